// Stand-in for a Yandex Mobile Ads internal value (com.yandex.mobile.ads.impl.mc0; Yandex is not served).
package com.yandex.mobile.ads.impl;

public class mc0 {
}
