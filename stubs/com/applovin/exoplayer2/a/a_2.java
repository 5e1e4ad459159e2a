// Stand-in for AppLovin's bundled ExoPlayer analytics collector (com.applovin.exoplayer2.a.a_2; AppLovin is not served):
// its static event dispatchers tell a listener of an event.
package com.applovin.exoplayer2.a;

public class a_2 {
    public static void P(b.a_2 eventTime, b listener) {
        listener.onEvent("P", eventTime, null);
    }

    public static void C(b.a_2 eventTime, com.applovin.exoplayer2.v_2 data, com.applovin.exoplayer2.c.h_2 format, b listener) {
        listener.onEvent("C", eventTime, format);
    }

    public static void U(b.a_2 eventTime, com.applovin.exoplayer2.h.j_2 loadEventInfo, com.applovin.exoplayer2.h.m_2 mediaLoadData, b listener) {
        listener.onEvent("U", eventTime, mediaLoadData);
    }
}
