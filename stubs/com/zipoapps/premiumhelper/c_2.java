// Stand-in for the premium helper's entry point (com.zipoapps.premiumhelper.c_2) and its app share (c_2.a_2).
package com.zipoapps.premiumhelper;

import android.app.Activity;
import android.content.Intent;

public class c_2 {
    /** The helper instance. */
    public static d a() {
        return d.a_2.a();
    }

    public static final class a_2 {
        /** Shares the app's store link through the system share chooser. */
        public static void a(Activity activity) {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }
}
