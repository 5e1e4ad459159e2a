// Stand-in for the premium helper's premium offering starter (N3.c_2.a_2): billing is a stand-in with nothing to
// sell, so it starts no screen and only logs the request.
package N3;

import android.app.Activity;

public class c_2 {
    public static final class a_2 {
        public static void a(Activity activity, String source, int theme) {
            u5.a_2.a("Premium offering: none in the stand-in (source %s, %s)", source, activity.getClass().getSimpleName());
        }
    }
}
