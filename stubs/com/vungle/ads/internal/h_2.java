// Stand-in for a Vungle impression tracker (com.vungle.ads.internal.h_2; Vungle is not served): its listener b.
package com.vungle.ads.internal;

import android.view.View;

public class h_2 {
    public interface b {
        void onImpression(View view);
    }
}
