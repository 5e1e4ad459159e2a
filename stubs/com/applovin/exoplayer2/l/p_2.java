// Stand-in for AppLovin's bundled ExoPlayer listener set (com.applovin.exoplayer2.l.p_2; AppLovin is not served): its event a_2.
package com.applovin.exoplayer2.l;

public class p_2 {
    public interface a_2<T> {
        void invoke(T listener);
    }
}
