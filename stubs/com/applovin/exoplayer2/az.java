// Stand-in for an AppLovin bundled ExoPlayer bundleable (com.applovin.exoplayer2.az; AppLovin is not served): read back by c.
package com.applovin.exoplayer2;

import android.os.Bundle;

public class az implements g_2 {
    public final Bundle values;

    public az(Bundle values) {
        this.values = values;
    }

    public static az c(Bundle bundle) {
        return new az(new Bundle(bundle));
    }
}
