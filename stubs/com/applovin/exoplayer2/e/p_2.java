// Stand-in for AppLovin's bundled ExoPlayer seek map (com.applovin.exoplayer2.e.p_2; AppLovin is not served):
// a maps a time in microseconds to a target time at the given rate.
package com.applovin.exoplayer2.e;

public class p_2 {
    public long sampleRate;

    public long a(long timeUs) {
        return timeUs * sampleRate / 1_000_000L;
    }
}
