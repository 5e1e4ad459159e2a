// Stand-in for an obfuscated collections helper (t4.r_2): n0 gives a new list of the list's values followed by the value.
package t4;

import java.util.ArrayList;
import java.util.List;

public class r_2 {
    public static List<Object> n0(Object value, List<?> list) {
        List<Object> result = new ArrayList<>(list);
        result.add(value);
        return result;
    }
}
