// Stand-in for the default charset constant (text.CharsetConstants).
package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CharsetConstants {
    public static final Charset defaultCharset = StandardCharsets.UTF_8;
}
