// Stand-in for AppLovin's bundled ExoPlayer media item (com.applovin.exoplayer2.ab; AppLovin is not served):
// its part e_2, read back from a bundle by b.
package com.applovin.exoplayer2;

import android.os.Bundle;

public class ab implements g_2 {
    public static class e_2 implements g_2 {
        public final Bundle values;

        public e_2(Bundle values) {
            this.values = values;
        }

        public static e_2 b(Bundle bundle) {
            return new e_2(new Bundle(bundle));
        }
    }
}
