// Stand-in for AdMob's InterstitialAd (AdMob is not served): a loaded ad with its response info.
package com.google.android.gms.ads.interstitial;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.ResponseInfo;

public class InterstitialAd {
    private final ResponseInfo responseInfo;

    public InterstitialAd(@NonNull ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    @NonNull
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
