// Stand-in for a Yandex Mobile Ads internal listener set (com.yandex.mobile.ads.impl.il1; Yandex is not served):
// j tells one of its listeners (a_2) a value.
package com.yandex.mobile.ads.impl;

public class il1 {
    public interface a_2 {
        void a(mc0 value);
    }

    public static void j(il1 set, a_2 listener, mc0 value) {
        listener.a(value);
    }
}
