// Stand-in for AppLovin's bundled ExoPlayer binary search seeker (com.applovin.exoplayer2.e.a_2; AppLovin is not served):
// its time converter d.
package com.applovin.exoplayer2.e;

public class a_2 {
    public interface d {
        long timeUsToTargetTime(long timeUs);
    }
}
