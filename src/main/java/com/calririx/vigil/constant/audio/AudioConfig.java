/*
 * Holds the audio recording preferences as a process-wide cached object. It is loaded from stored
 * JSON text, falls back to built-in defaults, and is written back through AppHelper. getInstance
 * parses once and caches the result, setInstance replaces the cache and saves it, and
 * clearInstance drops it so the next getInstance reads storage again. The static directory helpers
 * each build a folder named after the app name string under a system location, create it if it is
 * missing, and return it.
 */
package com.calririx.vigil.constant.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Size;

import com.calririx.vigil.R;
import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.app.AppException;
import com.calririx.vigil.helper.AppHelper;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioConfig implements Serializable {

    /**
     * Shared cache: it stays null until the first getInstance or setInstance call, and
     * clearInstance resets it to null.
     */
    public static AudioConfig instance = null;

    public boolean showFloatingPreview;
    public boolean showDashboardPreview;
    /**
     * Persisted as a nested object such as {"width":480,"height":640}, not in the string form of
     * Size.
     */
    public Size floatingPreviewSize;
    public String fileFormat;
    public String fileLocation;
    public boolean cameraLocation;
    public boolean checkBatteryLow;
    public boolean checkSound;
    public boolean checkVibration;
    public boolean showSecondaryIcon;
    public boolean showQuickTileIcon = false;
    /**
     * Holds a MediaRecorder.AudioSource constant; audioSourceName is a separate label stored
     * alongside it and is not derived from the number.
     */
    public int audioSource;
    public String audioSourceName;

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Resolves to <cache dir>/<app name>. mkdirs runs only when the folder is absent, and its
     * return value is ignored.
     */
    public static File getCacheDirectory(Context context) {
        String name = context.getString(R.string.app_name);
        File file = new File(context.getCacheDir() + File.separator + name);
        if (!file.exists()) {
            file.mkdirs();
        }
        AppHelper.log("getStorageDirectory " + file.getAbsolutePath());
        return file;
    }

    /**
     * Builds a fresh object on each call, so callers can change it without touching the cached
     * instance. The file location is the app folder under the public Music directory, which
     * getMusicDirectory creates when needed.
     */
    public static AudioConfig getDefaultValue() {
        AudioConfig settingConfig = new AudioConfig();
        settingConfig.showFloatingPreview = false;
        settingConfig.showDashboardPreview = true;
        settingConfig.floatingPreviewSize = new Size(480, 640);
        settingConfig.fileFormat = "dd_MM_YYYY";
        settingConfig.fileLocation = getMusicDirectory(AppApplication.getInstance().getApplicationContext()).getAbsolutePath();
        settingConfig.cameraLocation = false;
        settingConfig.checkBatteryLow = false;
        settingConfig.checkSound = false;
        settingConfig.checkVibration = true;
        settingConfig.showSecondaryIcon = false;
        settingConfig.showQuickTileIcon = false;
        settingConfig.audioSource = MediaRecorder.AudioSource.CAMCORDER;
        settingConfig.audioSourceName = "CAMCORDER";
        return settingConfig;
    }

    /**
     * Same pattern as getCacheDirectory but under the shared Documents folder; the Downloads,
     * Movies, Music and external cache helpers differ only in their base directory.
     */
    public static File getDocumentsDirectory(Context context) {
        String name = context.getString(R.string.app_name);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + name);
        if (!file.exists()) {
            file.mkdirs();
        }
        AppHelper.log("getStorageDirectory " + file.getAbsolutePath());
        return file;
    }

    public static File getDownloadsDirectory(Context context) {
        String name = context.getString(R.string.app_name);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + name);
        if (!file.exists()) {
            file.mkdirs();
        }
        AppHelper.log("getStorageDirectory " + file.getAbsolutePath());
        return file;
    }

    public static File getExternalCacheDirectory(Context context) {
        String name = context.getString(R.string.app_name);
        File file = new File(context.getExternalCacheDir() + File.separator + name);
        if (!file.exists()) {
            file.mkdirs();
        }
        AppHelper.log("getStorageDirectory " + file.getAbsolutePath());
        return file;
    }

    /**
     * Returns stored JSON if present, otherwise defaults. If the stored text fails to parse, the
     * defaults are returned.
     */
    public static AudioConfig getInstance(Context context) {
        if (instance == null) {
            String data = AppHelper.getAudioConfig(context);
            if (data != null) {
                try {
                    instance = new AudioConfig().fromJSON(new JSONObject(data));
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

    public static File getMoviesDirectory(Context context) {
        String name = context.getString(R.string.app_name);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + File.separator + name);
        if (!file.exists()) {
            file.mkdirs();
        }
        AppHelper.log("getStorageDirectory " + file.getAbsolutePath());
        return file;
    }

    public static File getMusicDirectory(Context context) {
        String name = context.getString(R.string.app_name);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + name);
        if (!file.exists()) {
            file.mkdirs();
        }
        AppHelper.log("getStorageDirectory " + file.getAbsolutePath());
        return file;
    }

    /**
     * Resolves to <cache dir>/<app name>/Cache. value stays false when the folder already exists,
     * so a logged false covers both an existing folder and a failed mkdirs.
     */
    public static File getVideoCacheDirectory(Context context) {
        String name = context.getString(R.string.app_name);
        File file = new File(context.getCacheDir() + File.separator + name + File.separator + "Cache");
        boolean value = false;
        if (!file.exists()) {
            value = file.mkdirs();
        }
        AppHelper.log(String.valueOf(value));
        return file;
    }

    /**
     * The cache is set before saving, so later getInstance calls return this exact object rather
     * than re-reading storage.
     */
    public static void setInstance(Context context, AudioConfig instance) {
        AudioConfig.instance = instance;
        AppHelper.saveAudioConfig(context, instance);
    }

    /**
     * Ignores the receiver's fields and starts from getDefaultValue. For each key, though, the
     * fallback passed to the opt call wins, so an object without showFloatingPreview or
     * showQuickTileIcon yields true for that flag.
     */
    public AudioConfig fromJSON(JSONObject data) {
        AudioConfig settingConfig = getDefaultValue();
        try {
            settingConfig.showFloatingPreview = data.optBoolean("showFloatingPreview", true);
            settingConfig.showDashboardPreview = data.optBoolean("showDashboardPreview", true);
            // The size may arrive as a nested object, as toJSON writes it, or as a string holding
            // JSON. If the value is neither and its text does not parse, the constructor throws,
            // and the catch returns the object with only the two preview flags read and every
            // later field left at its default.
            JSONObject previewSize = new JSONObject();
            if (data.opt("floatingPreviewSize") instanceof JSONObject) {
                previewSize = data.optJSONObject("floatingPreviewSize");
            } else {
                previewSize = new JSONObject(data.optString("floatingPreviewSize"));
            }

            if (previewSize != null) {
                // A missing side becomes 0; for example, {"width":720} gives a 720x0 size.
                settingConfig.floatingPreviewSize = new Size(previewSize.optInt("width", 0), previewSize.optInt("height", 0));
            } else {
                settingConfig.floatingPreviewSize = new Size(480, 640);
            }
            settingConfig.fileFormat = data.optString("fileFormat", "dd_MM_YYYY");
            // The fallback argument is evaluated before optString runs, so getMusicDirectory
            // creates that folder even when a stored location exists.
            settingConfig.fileLocation = data.optString("fileLocation", getMusicDirectory(AppApplication.getInstance().getApplicationContext()).getAbsolutePath());
            settingConfig.cameraLocation = data.optBoolean("cameraLocation", false);
            settingConfig.checkSound = data.optBoolean("checkSound", false);
            settingConfig.checkVibration = data.optBoolean("checkVibration", true);
            settingConfig.checkBatteryLow = data.optBoolean("checkBatteryLow", false);
            settingConfig.showSecondaryIcon = data.optBoolean("showSecondaryIcon", false);
            settingConfig.showQuickTileIcon = data.optBoolean("showQuickTileIcon", true);
            settingConfig.audioSource = data.optInt("audioSource", MediaRecorder.AudioSource.CAMCORDER);
            settingConfig.audioSourceName = data.optString("audioSourceName", "CAMCORDER");
        } catch (JSONException e) {
            AppException.getInstance().catchException(e);
        }
        return settingConfig;
    }

    /**
     * Writes every field under the same keys that fromJSON reads, so a round trip keeps all
     * values. It returns null on a JSONException, so callers must handle null.
     */
    public JSONObject toJSON() {
        JSONObject data = new JSONObject();
        try {
            JSONObject previewSize = new JSONObject().put("width", floatingPreviewSize.getWidth()).put("height", floatingPreviewSize.getHeight());
            data.put("showFloatingPreview", showFloatingPreview);
            data.put("showDashboardPreview", showDashboardPreview);
            data.put("floatingPreviewSize", previewSize);
            data.put("fileFormat", fileFormat);
            data.put("fileLocation", fileLocation);
            data.put("cameraLocation", cameraLocation);
            data.put("checkSound", checkSound);
            data.put("checkVibration", checkVibration);
            data.put("checkBatteryLow", checkBatteryLow);
            data.put("showSecondaryIcon", showSecondaryIcon);
            data.put("showQuickTileIcon", showQuickTileIcon);
            data.put("audioSource", audioSource);
            data.put("audioSourceName", audioSourceName);
            return data;
        } catch (JSONException e) {
            AppException.getInstance().catchException(e);
        }
        return null;
    }
}
