// Stand-in for an obfuscated list source (n0.a_2): its interface a_3 gives a list.
package n0;

import java.util.List;

public class a_2 {
    public interface a_3<T> {
        List<?> a();
    }
}
