// Stand-in for the premium helper's full-screen content callback wrapper (y3.u_2); the stand-in shows no ad, so it keeps nothing.
package y3;

import com.zipoapps.premiumhelper.d;

public class u_2 {
    public u_2(d a, j3.D_2 b) {
    }
}
