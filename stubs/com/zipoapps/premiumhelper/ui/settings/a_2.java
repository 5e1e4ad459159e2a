// Stand-in for the premium helper's settings arguments builder: the support e-mails and the two later settings
// the callers give, as the arguments of the settings fragment (b).
package com.zipoapps.premiumhelper.ui.settings;

import android.os.Bundle;

import java.io.Serializable;

public class a_2 implements Serializable {
    static final String KEY = "premium_helper_settings";

    /** The support e-mail and the VIP support e-mail. */
    public final String a, b;
    public final Boolean C;
    /** What the settings fragment's launcher (b.d) is launched with. */
    public final String D;

    // The 26 arguments the callers pass as null are not kept.
    public a_2(String a, String b, Object p3, Object p4, Object p5, Object p6, Object p7, Object p8, Object p9,
            Object p10, Object p11, Object p12, Object p13, Object p14, Object p15, Object p16, Object p17,
            Object p18, Object p19, Object p20, Object p21, Object p22, Object p23, Object p24, Object p25,
            Object p26, Object p27, Object p28, Boolean C, String D) {
        this.a = a;
        this.b = b;
        this.C = C;
        this.D = D;
    }

    public Bundle a() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, this);
        return bundle;
    }
}
