// Stand-in for a character reader over a byte stream (json.StreamCharReader): decodes with the given charset.
package json;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class StreamCharReader extends InputStreamReader {
    public StreamCharReader(InputStream stream, Charset charset) {
        super(stream, charset);
    }
}
