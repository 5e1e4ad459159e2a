/*
 * Holds the twelve CamcorderProfile values as public ints, so Gson can write them into the nested
 * camcorderProfile object of CameraModel's JSON and read them back.
 */
package com.calririx.vigil.model.video;

/**
 * The app's copy of an android.media.CamcorderProfile, field for field.
 */
public class CameraCamcorderProfile {
    public int audioBitRate;
    public int audioChannels;
    public int audioCodec;
    public int audioSampleRate;
    public int duration;
    public int fileFormat;
    public int quality;
    public int videoBitRate;
    public int videoCodec;
    public int videoFrameHeight;
    public int videoFrameRate;
    public int videoFrameWidth;
}
