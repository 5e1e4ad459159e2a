/*
 * Has setters but no getters, so in the shown code its two ints are read only by Gson, which
 * serializes the private fields inside CameraModel.toJSON.
 */
package com.calririx.vigil.model.video;

/**
 * The scalar part of an android.media.EncoderProfiles (API 31).
 */
public class CameraEncoderProfiles {
    private int defaultDurationSeconds;
    private int recommendedFileFormat;

    public void setDefaultDurationSeconds(int defaultDurationSeconds) {
        this.defaultDurationSeconds = defaultDurationSeconds;
    }

    public void setRecommendedFileFormat(int recommendedFileFormat) {
        this.recommendedFileFormat = recommendedFileFormat;
    }
}
