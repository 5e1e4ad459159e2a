/*
 * Bundles a camera id with its quality and the two profile holders, and converts them to and from
 * an org.json JSONObject. Gson turns each profile into a JSON string, which is reparsed as a
 * nested JSONObject; reading reverses this.
 */
package com.calririx.vigil.model.video;

import com.calririx.vigil.constant.video.CameraQuality;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The camera a recording uses: its id, quality and the profiles read for them. toJSON and fromJSON
 * round-trip it, the quality by name and each profile as a nested object.
 */
public class CameraModel {
    private int cameraId;
    private CameraQuality cameraQuality;
    private CameraEncoderProfiles encoderProfiles;
    private CameraCamcorderProfile camcorderProfile;

    /**
     * No-argument constructor, which gives an instance that fromJSON can be called on.
     */
    public CameraModel() {
    }

    public CameraModel(int cameraId, CameraQuality cameraQuality, CameraEncoderProfiles encoderProfiles, CameraCamcorderProfile camcorderProfile) {
        this.cameraId = cameraId;
        this.cameraQuality = cameraQuality;
        this.encoderProfiles = encoderProfiles;
        this.camcorderProfile = camcorderProfile;
    }

    public int getCameraId() {
        return cameraId;
    }

    public CameraQuality getCameraQuality() {
        return cameraQuality;
    }

    public CameraCamcorderProfile getCamcorderProfile() {
        return camcorderProfile;
    }

    /**
     * cameraQuality must be set, since name() is called on it. The id goes in as an int and each
     * profile as an object keyed by its field names.
     */
    public JSONObject toJSON() throws JSONException {
        Gson gson = new Gson();
        return new JSONObject()
                .put("cameraId", cameraId)
                .put("cameraQuality", cameraQuality.name())
                .put("encoderProfiles", new JSONObject(gson.toJson(encoderProfiles)))
                .put("camcorderProfile", new JSONObject(gson.toJson(camcorderProfile)));
    }

    /**
     * Returns a new CameraModel and leaves this one unchanged. The quality is looked up with
     * valueOf on the stored name, so a renamed constant makes older JSON throw
     * IllegalArgumentException, and a missing key throws JSONException.
     */
    public CameraModel fromJSON(JSONObject data) throws JSONException {
        Gson gson = new Gson();
        return new CameraModel(data.getInt("cameraId"),
                CameraQuality.valueOf(data.getString("cameraQuality")),
                gson.fromJson(data.getJSONObject("encoderProfiles").toString(), CameraEncoderProfiles.class),
                gson.fromJson(data.getJSONObject("camcorderProfile").toString(), CameraCamcorderProfile.class));
    }
}
