/*
 * Provides one lazily created object that holds fixed preference-store names and key strings, plus
 * login switches that code can change at run time because those three flags are not final.
 */
package com.calririx.vigil.constant;

public class AppConfig {
    private static AppConfig instance = null;
    public final String SHARED_PREFERENCES_NAME = "APPDATA";
    public final String CAMERA_CONFIG = "CAMERA_CONFIG";
    public final String AUDIO_CONFIG = "AUDIO_CONFIG";
    public final String SETTING_CONFIG = "SETTING_CONFIG";
    public final String PREVIEW_CONFIG = "PREVIEW_CONFIG";
    public final float latitude = 0.0f;
    public final float longitude = 0.0f;

    public boolean ENABLE_GITHUB_LOGIN = false;
    public boolean ENABLE_GOOGLE_LOGIN = true;
    public boolean ENABLE_GUEST_LOGIN = true;

    private AppConfig() {
    }

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
