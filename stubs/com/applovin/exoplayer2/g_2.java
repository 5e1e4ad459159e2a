// Stand-in for AppLovin's bundled ExoPlayer Bundleable (com.applovin.exoplayer2.g_2; AppLovin is not served),
// with its creator a_2.
package com.applovin.exoplayer2;

import android.os.Bundle;

public interface g_2 {
    interface a_2<T extends g_2> {
        T fromBundle(Bundle bundle);
    }
}
