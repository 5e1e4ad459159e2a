// Stand-in for an AppLovin bundled ExoPlayer bundleable (com.applovin.exoplayer2.am; AppLovin is not served): made by b.
package com.applovin.exoplayer2;

import android.os.Bundle;

public class am implements g_2 {
    public static am b(Bundle bundle) {
        return new am();
    }
}
