// Stand-in for AppLovin's bundled ExoPlayer media item (com.applovin.exoplayer2.ab; AppLovin is not served):
// its part e_2, made by b.
package com.applovin.exoplayer2;

import android.os.Bundle;

public class ab {
    public static class e_2 implements g_2 {
        public static e_2 b(Bundle bundle) {
            return new e_2();
        }
    }
}
