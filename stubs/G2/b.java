// Stand-in for the string helper G2.b.g: the text followed by the number.
package G2;

public class b {
    public static String g(int value, String text) {
        return text + value;
    }
}
