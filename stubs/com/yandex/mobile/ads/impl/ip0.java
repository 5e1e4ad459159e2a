// Stand-in for a Yandex Mobile Ads internal media data type (com.yandex.mobile.ads.impl.ip0; Yandex is not served); named as a type only.
package com.yandex.mobile.ads.impl;

public class ip0 {
}
