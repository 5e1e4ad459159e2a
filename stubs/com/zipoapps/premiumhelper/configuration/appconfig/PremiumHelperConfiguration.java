// Stand-in for the premium helper's configuration and its builder (a_2), as PhUtils.initialize fills them.
package com.zipoapps.premiumhelper.configuration.appconfig;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

public class PremiumHelperConfiguration {
    /** The main activity and the intro activity. */
    public final Class<? extends Activity> i, j;
    /** The properties, by key name (A3.b.Key.a). */
    public final HashMap<String, String> b;

    // The other arguments are not kept: the stand-in shows no premium or rate screens.
    public PremiumHelperConfiguration(Class<? extends Activity> i, Class<? extends Activity> j, Object unused3, int c,
            int[] d, Object unused6, Object unused7, int[] g, int[] h, boolean unused10, boolean k, boolean l,
            com.zipoapps.premiumhelper.ui.rate.g.b m, Bundle n, HashMap<String, String> b) {
        this.i = i;
        this.j = j;
        this.b = b;
    }

    public static final class a_2 {
        public Class<? extends Activity> i, j;
        public final HashMap<String, String> b = new HashMap<>();
        public int c;
        public int[] d = new int[0], g = new int[0], h = new int[0];
        public boolean k_3, l;
        public com.zipoapps.premiumhelper.ui.rate.g.b m;
        public final Bundle n = new Bundle();

        public a_2(int unused) {
        }

        /** Stores a typed value under its key, as a string. */
        public <T> void a(A3.b.Key<T> key, T value) {
            b.put(key.a, String.valueOf(value));
        }
    }
}
