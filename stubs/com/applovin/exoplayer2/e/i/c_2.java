// Stand-in for an AppLovin bundled ExoPlayer extractor (com.applovin.exoplayer2.e.i.c_2; AppLovin is not served): b is its factory.
package com.applovin.exoplayer2.e.i;

import com.applovin.exoplayer2.e.h_2;

public class c_2 implements h_2 {
    public static h_2[] b() {
        return new h_2[] {new c_2()};
    }
}
