// Stand-in for a Yandex Mobile Ads internal listener holder (com.yandex.mobile.ads.impl.oc0; Yandex is not served): its listener a_2 takes an mc0.
package com.yandex.mobile.ads.impl;

public class oc0 {
    public interface a_2 {
        void a(mc0 value);
    }
}
