// Stand-in for the Rx-like default buffer size (e4.b.a).
package e4;

public class b {
    public static int a = 128;
}
