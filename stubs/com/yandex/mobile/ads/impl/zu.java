// Stand-in for Yandex Mobile Ads' bundled player analytics collector (com.yandex.mobile.ads.impl.zu; Yandex is not served):
// its static event dispatchers tell a listener of an event.
package com.yandex.mobile.ads.impl;

public class zu {
    public static void f0(ua.a_2 eventTime, Exception error, ua listener) {
        listener.onEvent("f0", eventTime, error);
    }

    public static void d0(ua.a_2 eventTime, i91.a_2 details, ua listener) {
        listener.onEvent("d0", eventTime, details);
    }

    public static void E(ua.a_2 eventTime, ip0 data, ua listener) {
        listener.onEvent("E", eventTime, data);
    }

    public static void q(ua.a_2 eventTime, String text, ua listener) {
        listener.onEvent("q", eventTime, text);
    }
}
