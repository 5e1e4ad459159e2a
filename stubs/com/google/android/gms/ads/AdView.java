// Stand-in for AdMob's banner AdView (AdMob is not served): shows no ad; its response info is null until one loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class AdView extends FrameLayout {
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    @Nullable
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(@Nullable ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }
}
