// Stand-in for a Yandex Mobile Ads internal marker interface (com.yandex.mobile.ads.impl.xn; Yandex is not served): a(value).
package com.yandex.mobile.ads.impl;

public interface xn {
    void a(Object value);
}
