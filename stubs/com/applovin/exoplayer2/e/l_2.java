// Stand-in for AppLovin's bundled ExoPlayer ExtractorsFactory (com.applovin.exoplayer2.e.l_2; AppLovin is not served).
// Its method is not named createExtractors: MultiSourceDispatcher also implements media3's ExtractorsFactory, and
// one class cannot have two createExtractors() differing only in their return type.
package com.applovin.exoplayer2.e;

public interface l_2 {
    h_2[] createAppLovinExtractors();
}
