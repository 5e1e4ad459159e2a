// Stand-in for Yandex Mobile Ads' bundled player analytics listener (com.yandex.mobile.ads.impl.ua; Yandex is not served),
// with its event time a_2.
package com.yandex.mobile.ads.impl;

public interface ua {
    void onEvent(String name, a_2 eventTime, Object data);

    class a_2 {
    }
}
