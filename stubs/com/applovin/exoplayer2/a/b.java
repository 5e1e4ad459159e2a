// Stand-in for AppLovin's bundled ExoPlayer analytics listener (com.applovin.exoplayer2.a.b; AppLovin is not served),
// with its event time a_2.
package com.applovin.exoplayer2.a;

public interface b {
    void onEvent(String name, a_2 eventTime, Object data);

    class a_2 {
    }
}
