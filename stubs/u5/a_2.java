// Stand-in for the Timber-like logger the premium helper uses (u5.a_2): writes to logcat.
package u5;

import android.util.Log;

public class a_2 {
    private final String tag;

    private a_2(String tag) {
        this.tag = tag;
    }

    public static void a(String format, Object... args) {
        Log.d("PremiumHelper", String.format(format, args));
    }

    /** A logger with the given tag. */
    public static a_2 f(String tag) {
        return new a_2(tag);
    }

    /** Logs an error. */
    public void c(String message) {
        Log.e(tag, message);
    }
}
