package com.calririx.vigil.model;

/**
 * Gson target of the stored deviceDetails; the field names are the keys AppHelper.getDeviceDetails
 * writes.
 */
public class DeviceDetails {
    private String applicationId;
    private long versionCode;
    private String fingerprint;

    public String getApplicationId() {
        return applicationId;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getFingerprint() {
        return fingerprint;
    }
}
