// Stand-in for the premium helper's preference reads (A3.a_2.a_3).
package A3;

import com.zipoapps.premiumhelper.d;

public class a_2 {
    public static final class a_3 {
        public static boolean b(d.Preferences preferences, String key, boolean def) {
            return preferences.a.getBoolean(key, def);
        }

        public static String a(d.Preferences preferences, String key, String def) {
            return preferences.a.getString(key, def);
        }
    }
}
