// Stand-in for the premium helper's full-screen content callback wrapper (y3.u_2): holds the helper and the callback.
package y3;

import com.zipoapps.premiumhelper.d;

public class u_2 {
    public final d a;
    public final j3.D_2 b;

    public u_2(d a, j3.D_2 b) {
        this.a = a;
        this.b = b;
    }
}
