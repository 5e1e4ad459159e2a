// Stand-in for an AppLovin bundled ExoPlayer bundleable (com.applovin.exoplayer2.am; AppLovin is not served): read back by b.
package com.applovin.exoplayer2;

import android.os.Bundle;

public class am implements g_2 {
    public final Bundle values;

    public am(Bundle values) {
        this.values = values;
    }

    public static am b(Bundle bundle) {
        return new am(new Bundle(bundle));
    }
}
