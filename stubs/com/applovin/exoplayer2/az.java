// Stand-in for an AppLovin bundled ExoPlayer bundleable (com.applovin.exoplayer2.az; AppLovin is not served): made by c.
package com.applovin.exoplayer2;

import android.os.Bundle;

public class az implements g_2 {
    public static az c(Bundle bundle) {
        return new az();
    }
}
