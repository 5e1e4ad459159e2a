// Stand-in for a Yandex Mobile Ads internal listener holder (com.yandex.mobile.ads.impl.bl0; Yandex is not served): its marker interface a_2.
package com.yandex.mobile.ads.impl;

public class bl0 {
    public interface a_2 {
    }
}
