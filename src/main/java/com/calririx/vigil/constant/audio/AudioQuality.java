/*
 * Maps each quality choice to its CamcorderProfile level constant, which getCameraQuality returns
 * for CamcorderProfile lookups. QUALITY_8KUHD is annotated to require API level 31, so check the
 * version before using it.
 */
package com.calririx.vigil.constant.audio;

import android.media.CamcorderProfile;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.Serializable;

public enum AudioQuality implements Serializable {

    QUALITY_HIGH(CamcorderProfile.QUALITY_HIGH),
    @RequiresApi(api = Build.VERSION_CODES.S)
    QUALITY_8KUHD(CamcorderProfile.QUALITY_8KUHD),
    QUALITY_2160P(CamcorderProfile.QUALITY_2160P),
    QUALITY_1080P(CamcorderProfile.QUALITY_1080P),
    QUALITY_720P(CamcorderProfile.QUALITY_720P),
    QUALITY_480P(CamcorderProfile.QUALITY_480P),
    QUALITY_CIF(CamcorderProfile.QUALITY_CIF),
    QUALITY_QVGA(CamcorderProfile.QUALITY_QVGA),
    QUALITY_QCIF(CamcorderProfile.QUALITY_QCIF);


    private final int cameraQuality;

    AudioQuality(int cameraQuality) {
        this.cameraQuality = cameraQuality;
    }

    public int getCameraQuality() {
        return cameraQuality;
    }
}
