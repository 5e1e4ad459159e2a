// Stand-in for a Yandex Mobile Ads internal component (com.yandex.mobile.ads.impl.xx; Yandex is not served):
// e stores the payload in the reference and keeps the text it came with.
package com.yandex.mobile.ads.impl;

public class xx {
    public String lastText;

    public static void e(kotlin.jvm.internal.y ref, xx owner, String text, T1.c_2 payload) {
        ref.a = payload;
        owner.lastText = text;
    }
}
