// Stand-in for the consent SDK's form error (U0.e_2): its code a and message b.
package U0;

public class e_2 {
    public final int a;
    public final String b;

    public e_2(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
