// Stand-in for an AppLovin bundled ExoPlayer type (com.applovin.exoplayer2.v_2; AppLovin is not served); named as a type only.
package com.applovin.exoplayer2;

public class v_2 {
}
