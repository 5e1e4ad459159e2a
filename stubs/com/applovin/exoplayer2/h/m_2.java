// Stand-in for AppLovin's bundled ExoPlayer media load data (com.applovin.exoplayer2.h.m_2; AppLovin is not served); named as a type only.
package com.applovin.exoplayer2.h;

public class m_2 {
}
