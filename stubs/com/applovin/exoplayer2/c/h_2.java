// Stand-in for an AppLovin bundled ExoPlayer decoder type (com.applovin.exoplayer2.c.h_2; AppLovin is not served); named as a type only.
package com.applovin.exoplayer2.c;

public class h_2 {
}
