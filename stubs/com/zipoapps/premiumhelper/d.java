// Stand-in for the premium helper (com.zipoapps.premiumhelper.d), built once by PhUtils.initialize.
// Ads, consent, rating and billing are plain stand-ins: nothing is shown and no purchase is ever made.
package com.zipoapps.premiumhelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;
import com.zipoapps.premiumhelper.ui.rate.h_2;

import java.util.HashMap;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public class d {
    public static volatile d E;
    public static final Object C = new Object();

    public final Preferences h;
    public final A3.b i;
    public final Analytics j = new Analytics();
    /** Values recorded through util.x_2.a. */
    public final HashMap<String, String> k_3 = new HashMap<>();
    public final SkipState n = new SkipState();
    public final h_2 o;
    public final Billing r = new Billing();
    public final AdManager z_2;

    public d(Application application, PremiumHelperConfiguration configuration) {
        h = new Preferences(application);
        i = new A3.b(configuration);
        o = new h_2(i, h);
        z_2 = new AdManager(application, i);
    }

    public static final class a_2 {
        public static d a() {
            return E;
        }
    }

    public static void e(d helper) {
        u5.a_2.a("PremiumHelper started, main activity %s", helper.i.a.i.getSimpleName());
    }

    /** Shows an interstitial: the stand-in has none to show. */
    public static void m(d helper, Activity activity, j3.D_2 callback, boolean ignored, int mask) {
        u5.a_2.a("InterstitialAd: no ad in the stand-in (%s)", activity.getClass().getSimpleName());
    }

    /** Whether a consent form is available: the stand-in has none. */
    public boolean h() {
        return false;
    }

    /** Ignores the next app start: the stand-in shows nothing on app start anyway. */
    public void g() {
        u5.a_2.a("ignoreNextAppStart");
    }

    public static final class Preferences {
        public final SharedPreferences a;
        /** Set only by tests: true makes hasActivePurchase answer paid. */
        public boolean purchased;

        Preferences(Context context) {
            a = context.getSharedPreferences("premium_helper", Context.MODE_PRIVATE);
        }

        /** Whether there is an active purchase. */
        public boolean h() {
            return purchased;
        }

        public void m(String key, boolean value) {
            a.edit().putBoolean(key, value).apply();
        }
    }

    public static final class SkipState {
        public boolean g, h, i;
    }

    public static final class Billing {
        /** Purchase results: the stand-in billing makes none. */
        public final Flow<z3.n_2> i = FlowKt.emptyFlow();
    }

    public static final class Analytics {
        public void k(String adUnitId, Object adValue, String adapterClassName) {
            u5.a_2.a("Paid impression: %s %s %s", adUnitId, adValue, adapterClassName);
        }
    }

    public static final class AdManager {
        public final Application b_4;
        /** The unit ids come from the configuration. */
        public final A3.b i;
        public final RewardedLoader j = new RewardedLoader();

        AdManager(Application b_4, A3.b i) {
            this.b_4 = b_4;
            this.i = i;
        }

        public u5.a_2 d() {
            return u5.a_2.f("AdManager");
        }

        /** Back press on the main activity: no exit ad, so the activity may finish. */
        public boolean i(Activity activity) {
            return true;
        }
    }

    public static final class RewardedLoader {
        public void a(Context context, A3.b unitIds, Activity activity, d2.X_2 reward, y3.u_2 content) {
            u5.a_2.a("RewardedAd: no ad in the stand-in (unit %s)", unitIds.g(A3.b.q));
        }
    }
}
