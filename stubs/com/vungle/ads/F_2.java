// Stand-in for a Vungle ad (com.vungle.ads.F_2; Vungle is not served): a records the view its impression was shown in.
package com.vungle.ads;

import android.view.View;

public class F_2 {
    public View impressionView;

    public static void a(F_2 ad, View view) {
        ad.impressionView = view;
    }
}
