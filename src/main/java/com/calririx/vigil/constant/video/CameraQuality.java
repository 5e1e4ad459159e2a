/*
 * Maps each recording quality choice to its CamcorderProfile QUALITY_* constant, so code can keep
 * the enum and pass getCameraQuality() to CamcorderProfile lookups, as
 * CameraConfig.getDefaultValue does for QUALITY_HIGH.
 */
package com.calririx.vigil.constant.video;

import android.media.CamcorderProfile;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.Serializable;

public enum CameraQuality implements Serializable {
    QUALITY_HIGH(CamcorderProfile.QUALITY_HIGH),
    /**
     * Marked as requiring API level S, so lint flags uses of this constant on lower levels.
     */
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

    CameraQuality(int cameraQuality) {
        this.cameraQuality = cameraQuality;
    }

    public int getCameraQuality() {
        return cameraQuality;
    }
}
