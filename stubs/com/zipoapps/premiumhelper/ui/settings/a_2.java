// Stand-in for the premium helper's settings arguments builder: the arguments of the settings fragment (b), of
// which only D, what the fragment's launcher (b.d) is launched with, is read.
package com.zipoapps.premiumhelper.ui.settings;

import android.os.Bundle;

import java.io.Serializable;

public class a_2 implements Serializable {
    static final String KEY = "premium_helper_settings";

    public final String D;

    public a_2(String a, String b, Object p3, Object p4, Object p5, Object p6, Object p7, Object p8, Object p9,
            Object p10, Object p11, Object p12, Object p13, Object p14, Object p15, Object p16, Object p17,
            Object p18, Object p19, Object p20, Object p21, Object p22, Object p23, Object p24, Object p25,
            Object p26, Object p27, Object p28, Boolean C, String D) {
        this.D = D;
    }

    public Bundle a() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, this);
        return bundle;
    }
}
