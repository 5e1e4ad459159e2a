/*
 * Collects the string names used for database nodes and for the field keys inside them, so that
 * readers and writers share one spelling. Most are final constants, but a few are plain static
 * fields.
 */
package com.calririx.vigil.constant;

public class FirebaseKeys {
    public static final String DEFAULT_CONFIG = "DEFAULT_CONFIG";
    //Database Nodes
    public static final String USERS = "USERS";
    public static final String USERS_DATA = "USERS_DATA";
    public static final String VIDEOS = "VIDEOS";
    public static final String AUDIOS = "AUDIOS";
    public static final String APP_CONFIG = "APP_CONFIG";
    public static final String PAYMENT_HISTORY = "PAYMENT_HISTORY";
    //Database Keys
    public static final String uid = "uid";
    public static final String device = "device";
    public static final String name = "name";
    public static final String email = "email";
    public static final String photo = "photo";
    public static final String number = "number";
    public static final String providerId = "providerId";
    public static final String tenantId = "tenantId";
    /**
     * This field is not final, unlike its neighbours, so an assignment anywhere changes the key
     * that every later read or write uses.
     */
    public static String createdTime = "createdTime";
    public static final String lastUpdateTime = "lastUpdateTime";
    public static final String deviceDetails = "deviceDetails";
    public static final String userDetails = "userDetails";
    public static final String memoryDetails = "memoryDetails";
    public static final String creationTimestamp = "creationTimestamp";
    public static final String lastSignInTimestamp = "lastSignInTimestamp";

    /**
     * This field is also not final, as are localFile, message, forceExit and showAds below.
     */
    public static String cloudUploaded = "cloudUploaded";

    public static String localFile = "localFile";
    public static String message = "message";
    public static String forceExit = "forceExit";
    public static String showAds = "showAds";

    public static final String settingConfig = "settingConfig";
    public static final String cameraConfig = "cameraConfig";
    public static final String audioConfig = "audioConfig";
}
