// Stand-in for an AppLovin bundled ExoPlayer extractor (com.applovin.exoplayer2.e.b.b; AppLovin is not served): d is its factory.
package com.applovin.exoplayer2.e.b;

import com.applovin.exoplayer2.e.h_2;

public class b implements h_2 {
    public static h_2[] d() {
        return new h_2[] {new b()};
    }
}
