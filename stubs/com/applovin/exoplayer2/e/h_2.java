// Stand-in for AppLovin's bundled ExoPlayer Extractor (com.applovin.exoplayer2.e.h_2; AppLovin is not served).
package com.applovin.exoplayer2.e;

public interface h_2 {
}
