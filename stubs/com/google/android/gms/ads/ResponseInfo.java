// Stand-in for AdMob's ResponseInfo (AdMob is not served): the mediation adapter that served the ad, if any.
package com.google.android.gms.ads;

import androidx.annotation.Nullable;

public class ResponseInfo {
    private final String mediationAdapterClassName;

    public ResponseInfo(@Nullable String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    @Nullable
    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
