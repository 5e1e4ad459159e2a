// Stand-in for the premium helper's rewarded-ad reward callback (d2.X_2): holds the helper and the listener.
package d2;

import com.zipoapps.premiumhelper.d;

public class X_2 {
    public final d a;
    public final j3.F_2 b;

    public X_2(d a, j3.F_2 b) {
        this.a = a;
        this.b = b;
    }
}
