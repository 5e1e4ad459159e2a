// Stand-in for AppLovin's activity lifecycle helper (com.applovin.impl.sdk.utils.b; AppLovin is not served): its callback a_2.
package com.applovin.impl.sdk.utils;

import android.app.Activity;

public class b {
    public interface a_2 {
        void onActivityCreated(Activity activity);
    }
}
