// Stand-in for AppLovin's bundled ExoPlayer load event info (com.applovin.exoplayer2.h.j_2; AppLovin is not served); named as a type only.
package com.applovin.exoplayer2.h;

public class j_2 {
}
