// Stand-in for an obfuscated collections helper (D4.c_2): t gives a new list holding the one value.
package D4;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public static List<Object> t(Object value) {
        List<Object> list = new ArrayList<>();
        list.add(value);
        return list;
    }
}
