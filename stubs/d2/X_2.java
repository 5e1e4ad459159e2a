// Stand-in for the premium helper's rewarded-ad reward callback (d2.X_2); the stand-in shows no ad, so it keeps nothing.
package d2;

import com.zipoapps.premiumhelper.d;

public class X_2 {
    public X_2(d a, j3.F_2 b) {
    }
}
