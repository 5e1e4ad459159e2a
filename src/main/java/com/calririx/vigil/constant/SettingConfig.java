/*
 * Holds the general app settings (theme, language and a blocked flag) as a cached object. It is
 * loaded from stored JSON text through AppHelper, with defaults used when nothing is stored or the
 * text does not parse. setInstance replaces the cache and saves it, clearInstance makes the next
 * getInstance read storage again, and fromJSON and toJSON convert to and from a three-key JSON
 * object.
 */
package com.calririx.vigil.constant;

import android.content.Context;

import com.calririx.vigil.app.AppException;
import com.calririx.vigil.helper.AppHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingConfig implements Serializable {
    public static final String THEME_DEFAULT_NAME = "DefaultTheme";
    /**
     * This field is public and static, so any code can swap the cached object directly, skipping
     * the save that setInstance performs.
     */
    public static SettingConfig instance = null;
    public String theme;
    public String language;
    public boolean userBlocked;

    public static void clearInstance() {
        instance = null;
    }

    public static SettingConfig getDefaultValue() {
        SettingConfig settingConfig = new SettingConfig();
        settingConfig.theme = THEME_DEFAULT_NAME;
        settingConfig.language = "en";
        settingConfig.userBlocked = false;
        return settingConfig;
    }

    /**
     * Returns stored JSON if present, otherwise defaults. If the stored text fails to parse, the
     * defaults are returned.
     */
    public static SettingConfig getInstance(Context context) {
        // Only the first call, or the first call after clearInstance, reads storage; after that
        // the result stays cached.
        if (instance == null) {
            String data = AppHelper.getSettingConfig(context);
            if (data != null) {
                try {
                    instance = new SettingConfig().fromJSON(new JSONObject(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    instance = getDefaultValue();
                }
            } else {
                instance = getDefaultValue();
            }
        }
        return instance;
    }

    public static void setInstance(Context context, SettingConfig instance) {
        SettingConfig.instance = instance;
        AppHelper.saveSettingConfig(context, instance);
    }

    public SettingConfig fromJSON(JSONObject data) {
        // Builds a new object from the defaults and never reads this object's fields, so it can be
        // called on any instance, as getInstance does with new SettingConfig().
        SettingConfig settingConfig = getDefaultValue();
        try {
            settingConfig.theme = data.optString("theme", THEME_DEFAULT_NAME);
            settingConfig.userBlocked = data.optBoolean("userBlocked");
            // getString throws when "language" is missing. The object is then returned with the
            // theme and userBlocked already read and language "en".
            settingConfig.language = data.getString("language");
        } catch (JSONException e) {
            AppException.getInstance().catchException(e);
        }
        return settingConfig;
    }

    /**
     * Writes the same three keys that fromJSON reads, and returns null if a put throws.
     */
    public JSONObject toJSON() {
        JSONObject data = new JSONObject();
        try {
            data.put("theme", theme);
            data.put("language", language);
            data.put("userBlocked", userBlocked);
            return data;
        } catch (JSONException e) {
            AppException.getInstance().catchException(e);
        }
        return null;
    }
}
