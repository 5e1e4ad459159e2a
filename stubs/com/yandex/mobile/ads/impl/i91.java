// Stand-in for a Yandex Mobile Ads internal details holder (com.yandex.mobile.ads.impl.i91; Yandex is not served); its a_2 is named as a type only.
package com.yandex.mobile.ads.impl;

public class i91 {
    public static class a_2 {
    }
}
