// Stand-in for AppLovin's SDK logger (com.applovin.impl.sdk.y; AppLovin is not served): b logs a message under a tag.
package com.applovin.impl.sdk;

import android.util.Log;

public class y {
    public void b(String tag, String message) {
        Log.i(tag == null ? "AppLovinSdk" : tag, message);
    }
}
