// Stand-in for the premium helper's rate helper (h_2) and its mode (h_2.b). The stand-in shows no rate dialog.
package com.zipoapps.premiumhelper.ui.rate;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.zipoapps.premiumhelper.d;

public class h_2 {
    public enum b { VALIDATE_INTENT, ALL, NONE }

    public final A3.b a;
    public final d.Preferences b_4;

    public h_2(A3.b a, d.Preferences b_4) {
        this.a = a;
        this.b_4 = b_4;
    }

    /** Shows the rate dialog: the stand-in has none to show. */
    public void f(FragmentManager fm, int theme, String source, Object listener) {
        u5.a_2.a("RateDialog: none in the stand-in (source %s)", source);
    }

    /** Rate dialog on back press: none shows, so what follows runs at once. */
    public static void d(Activity activity, y3.p_2 then) {
        u5.a_2.a("RateDialog on back press: none in the stand-in");
        then.run();
    }
}
