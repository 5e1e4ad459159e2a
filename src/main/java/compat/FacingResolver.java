package compat;

import android.media.CamcorderProfile;
import android.media.EncoderProfiles;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * The encoder profiles of a camera at QUALITY_HIGH, or null when the camera has none.
 */
public final class FacingResolver {
    private FacingResolver() {
    }

    @RequiresApi(api = Build.VERSION_CODES.S)
    public static EncoderProfiles resolve(String cameraId) {
        return CamcorderProfile.getAll(cameraId, CamcorderProfile.QUALITY_HIGH);
    }
}
