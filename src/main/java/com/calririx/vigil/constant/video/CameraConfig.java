/*
 * Holds the camera and recording settings as one mutable object, cached in the static instance
 * field and persisted through AppHelper. getInstance loads lazily: it reads stored text and parses
 * it with fromJSON, falling back to getDefaultValue when nothing is stored or parsing fails.
 * setInstance replaces the cache and saves it, and clearInstance drops it so the next getInstance
 * reloads. fromJSON starts from the getDefaultValue baseline and overwrites it with what it finds,
 * reading the same keys toJSON writes. The static directory helpers return folders named after the
 * app_name string under system storage roots, creating them when missing.
 */
package com.calririx.vigil.constant.video;

import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.util.Size;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.app.AppException;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.model.video.CameraCamcorderProfile;
import com.calririx.vigil.model.video.CameraEncoderProfiles;
import com.calririx.vigil.model.video.CameraModel;
import com.calririx.vigil.ph.PhUtils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraConfig implements Serializable {
    /**
     * Process-wide cache shared by the static methods; null means nothing is loaded yet, and the
     * next getInstance call fills it.
     */
    public static CameraConfig instance;
    /**
     * Default is 480 wide by 640 high; fromJSON turns a missing width or height into 0.
     */
    public Size floatingPreviewSize;
    public boolean showFloatingPreview;
    public boolean showDashboardPreview;
    public LensFacing camera;
    public CameraFlashLight cameraFlashLight;
    public CameraAutofocus cameraAutofocus;
    public boolean showQuickTileIcon = false;

    public boolean showSecondaryIcon;
    public String fileFormat;
    public String fileLocation;
    public boolean cameraLocation;
    public boolean checkBatteryLow;
    public boolean checkSound;
    public boolean checkVibration;
    /**
     * Paired with videoOrientationName, which is stored separately, so changing one means keeping
     * the other in step; the default pair is 0 and "ROTATION 0".
     */
    public int videoOrientation;
    public String videoOrientationName;
    public CameraModel cameraModel;
    /**
     * Holds a MediaRecorder.AudioSource constant, paired with the display string in
     * audioSourceName; both default to CAMCORDER.
     */
    public int audioSource;
    public String audioSourceName;

    /**
     * Leaves every field at its Java default (null, false or 0), so toJSON on a bare instance
     * fails on the null floatingPreviewSize; fill it through getDefaultValue or fromJSON first.
     */
    public CameraConfig() {
    }

    /**
     * The cache is replaced before saving, so later getInstance calls see the new object even
     * though it is handed to AppHelper.saveCameraConfig only afterwards.
     */
    public static void setInstance(Context context, CameraConfig config) {
        instance = config;
        AppHelper.saveCameraConfig(context, config);
    }

    /**
     * Only drops the cache; stored data is untouched, so the next getInstance parses it again.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Parses stored JSON once and caches the result. With nothing stored, defaults are cached but
     * not saved. If the stored text is not valid JSON, the exception is reported and the
     * defaults are returned.
     */
    public static CameraConfig getInstance(Context context) {
        if (instance == null) {
            String config = AppHelper.getCameraConfig(context);
            if (config != null) {
                try {
                    JSONObject configObject = new JSONObject(config);
                    // fromJSON ignores the fields of its receiver and builds a fresh item, so the
                    // new CameraConfig here only serves to make the call.
                    instance = new CameraConfig().fromJSON(configObject);
                } catch (JSONException ex) {
                    AppException.getInstance().catchException(ex);
                    instance = getDefaultValue();
                }
            } else {
                instance = getDefaultValue();
                return instance;
            }
        }
        return instance;
    }

    /**
     * Building defaults has side effects: getGalleryDirectory may create the gallery folder, and
     * the device is queried for its camcorder profile, so this runs on each call, including every
     * fromJSON.
     */
    public static CameraConfig getDefaultValue() {
        CameraConfig item = new CameraConfig();
        item.showFloatingPreview = true;
        item.showDashboardPreview = true;
        item.floatingPreviewSize = new Size(480, 640);
        item.camera = LensFacing.BACK;
        item.cameraFlashLight = CameraFlashLight.OFF;
        item.cameraAutofocus = CameraAutofocus.ON;
        item.fileFormat = "dd_MM_YYYY";
        // Needs AppApplication.getInstance() to be set up, because the app context supplies the
        // app_name string used in the path.
        item.fileLocation = getGalleryDirectory(AppApplication.getInstance().getApplicationContext()).getAbsolutePath();
        item.cameraLocation = false;
        item.checkBatteryLow = false;
        item.checkSound = false;
        item.checkVibration = true;
        item.showSecondaryIcon = false;
        item.showQuickTileIcon = false;
        item.videoOrientation = 0;
        item.videoOrientationName = "ROTATION 0";

        CameraEncoderProfiles encoderProfiles = new CameraEncoderProfiles();
        // EncoderProfiles and CamcorderProfile.getAll exist only from API level S; below it, or
        // when getAll returns null for this camera and quality, encoderProfiles keeps its unset
        // values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // getAll takes the camera id as a string, so the int from getFacing is converted with
            // String.valueOf.
            android.media.EncoderProfiles profiles = CamcorderProfile.getAll(String.valueOf(item.camera.getFacing()), CamcorderProfile.QUALITY_HIGH);
            if (profiles != null) {
                encoderProfiles.setDefaultDurationSeconds(profiles.getDefaultDurationSeconds());
                encoderProfiles.setRecommendedFileFormat(profiles.getRecommendedFileFormat());
            }
        }
        // The camera value is passed as the int camera id and QUALITY_HIGH is turned into its
        // CamcorderProfile constant; each public profile field is then copied into
        // CameraCamcorderProfile so CameraModel can hold it.
        CamcorderProfile camcorderProfile = CamcorderProfile.get(item.camera.getFacing(), CameraQuality.QUALITY_HIGH.getCameraQuality());
        CameraCamcorderProfile cProfile = new CameraCamcorderProfile();
        cProfile.audioBitRate = camcorderProfile.audioBitRate;
        cProfile.audioChannels = camcorderProfile.audioChannels;
        cProfile.audioCodec = camcorderProfile.audioCodec;
        cProfile.audioSampleRate = camcorderProfile.audioSampleRate;
        cProfile.duration = camcorderProfile.duration;
        cProfile.fileFormat = camcorderProfile.fileFormat;
        cProfile.quality = camcorderProfile.quality;
        cProfile.videoBitRate = camcorderProfile.videoBitRate;
        cProfile.videoCodec = camcorderProfile.videoCodec;
        cProfile.videoFrameHeight = camcorderProfile.videoFrameHeight;
        cProfile.videoFrameRate = camcorderProfile.videoFrameRate;
        cProfile.videoFrameWidth = camcorderProfile.videoFrameWidth;

        // The same camera id and quality used for the profile lookups go into the model, so the
        // stored model and the profiles describe one configuration.
        item.cameraModel = new CameraModel(item.camera.getFacing(), CameraQuality.QUALITY_HIGH, encoderProfiles, cProfile);
        item.audioSource = MediaRecorder.AudioSource.CAMCORDER;
        item.audioSourceName = "CAMCORDER";
        return item;
    }


    /**
     * Like the other directory helpers, the mkdirs result is ignored, so the returned File may
     * point to a folder that could not be created; callers should check before writing.
     */
    public static File getDocumentsDirectory(Context context) {
        String appName = context.getString(AppResources.string.app_name);
        File mediaStorageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + appName);
        if (!mediaStorageDirectory.exists()) {
            mediaStorageDirectory.mkdirs();
        }
        AppHelper.log("getStorageDirectory " + mediaStorageDirectory.getAbsolutePath());
        return mediaStorageDirectory;
    }

    public static File getExternalCacheDirectory(Context context) {
        String appName = context.getString(AppResources.string.app_name);
        File mediaStorageDirectory = new File(context.getExternalCacheDir() + File.separator + appName);
        if (!mediaStorageDirectory.exists()) {
            mediaStorageDirectory.mkdirs();
        }
        AppHelper.log("getStorageDirectory " + mediaStorageDirectory.getAbsolutePath());
        return mediaStorageDirectory;
    }

    public static File getCacheDirectory(Context context) {
        String appName = context.getString(AppResources.string.app_name);
        File mediaStorageDirectory = new File(context.getCacheDir() + File.separator + appName);
        if (!mediaStorageDirectory.exists()) {
            mediaStorageDirectory.mkdirs();
        }
        AppHelper.log("getStorageDirectory " + mediaStorageDirectory.getAbsolutePath());
        return mediaStorageDirectory;
    }

    public static File getVideoCacheDirectory(Context context) {
        String appName = context.getString(AppResources.string.app_name);
        // Nests one level deeper than getCacheDirectory, under AppCache inside the app-named cache
        // folder.
        File mediaStorageDirectory = new File(context.getCacheDir() + File.separator + appName + File.separator + "AppCache");
        boolean res = false;
        if (!mediaStorageDirectory.exists()) {
            res = mediaStorageDirectory.mkdirs();
        }
        // Logs the mkdirs result, which stays false both when the folder already existed and when
        // creating it failed.
        AppHelper.log(String.valueOf(res));
        return mediaStorageDirectory;
    }

    public static File getDownloadsDirectory(Context context) {
        String appName = context.getString(AppResources.string.app_name);
        File mediaStorageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + appName);
        if (!mediaStorageDirectory.exists()) {
            mediaStorageDirectory.mkdirs();
        }
        AppHelper.log("getStorageDirectory " + mediaStorageDirectory.getAbsolutePath());
        return mediaStorageDirectory;
    }

    public static File getMoviesDirectory(Context context) {
        String appName = context.getString(AppResources.string.app_name);
        File mediaStorageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + File.separator + appName);
        if (!mediaStorageDirectory.exists()) {
            mediaStorageDirectory.mkdirs();
        }
        AppHelper.log("getStorageDirectory " + mediaStorageDirectory.getAbsolutePath());
        return mediaStorageDirectory;
    }

    public static File getGalleryDirectory(Context context) {
        String appName = context.getString(AppResources.string.app_name);
        File mediaStorageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + appName);
        if (!mediaStorageDirectory.exists()) {
            mediaStorageDirectory.mkdirs();
        }
        AppHelper.log("getStorageDirectory " + mediaStorageDirectory.getAbsolutePath());
        return mediaStorageDirectory;
    }

    /**
     * floatingPreviewSize and cameraModel must be non-null; any JSONException makes the whole
     * method return null rather than a partial object.
     */
    public JSONObject toJSON() {
        JSONObject data = new JSONObject();
        try {
            JSONObject sizeItem = new JSONObject()
                    .put("width", this.floatingPreviewSize.getWidth())
                    .put("height", this.floatingPreviewSize.getHeight());
            data.put("showFloatingPreview", this.showFloatingPreview);
            data.put("showDashboardPreview", this.showDashboardPreview);
            data.put("floatingPreviewSize", sizeItem);
            // The enum constants are put in as objects; written out as text they become their
            // names, which fromJSON compares with name().
            data.put("camera", this.camera);
            data.put("cameraFlashLight", this.cameraFlashLight);
            data.put("cameraAutofocus", this.cameraAutofocus);
            data.put("fileFormat", this.fileFormat);
            data.put("fileLocation", this.fileLocation);
            data.put("cameraLocation", this.cameraLocation);
            data.put("checkSound", this.checkSound);
            data.put("checkVibration", this.checkVibration);
            data.put("checkBatteryLow", this.checkBatteryLow);
            data.put("showSecondaryIcon", this.showSecondaryIcon);
            data.put("showQuickTileIcon", this.showQuickTileIcon);
            data.put("videoOrientation", this.videoOrientation);
            data.put("videoOrientationName", this.videoOrientationName);
            // Nested as a JSONObject built by CameraModel.toJSON, which fromJSON reads back
            // through CameraModel.fromJSON.
            data.put("cameraModel", this.cameraModel.toJSON());
            data.put("audioSource", this.audioSource);
            data.put("audioSourceName", this.audioSourceName);
        } catch (JSONException ex) {
            AppException.getInstance().catchException(ex);
            return null;
        }
        return data;
    }

    public CameraConfig fromJSON(JSONObject data) {
        // Starting from the defaults means any key that is missing, unrecognised or not reached
        // after an exception keeps its getDefaultValue value.
        CameraConfig item = CameraConfig.getDefaultValue();
        try {
            // The stored showFloatingPreview is read only when PhUtils.hasActivePurchase() returns
            // true; otherwise it is forced to true whatever was saved.
            if (PhUtils.hasActivePurchase()) {
                item.showFloatingPreview = data.optBoolean("showFloatingPreview", true);
            } else {
                item.showFloatingPreview = true;
            }
            item.showDashboardPreview = data.optBoolean("showDashboardPreview", true);
            JSONObject sizeItem = new JSONObject();
            // Accepts the size either as a nested object or as text holding one; text that does
            // not parse throws JSONException, which is caught below, leaving every later field at
            // its default.
            if (data.opt("floatingPreviewSize") instanceof JSONObject) {
                sizeItem = data.optJSONObject("floatingPreviewSize");
            } else {
                sizeItem = new JSONObject(data.optString("floatingPreviewSize"));
            }
            if (sizeItem != null) {
                item.floatingPreviewSize = new Size(sizeItem.optInt("width", 0), sizeItem.optInt("height", 0));
            } else {
                item.floatingPreviewSize = new Size(480, 640);
            }

            // An unmatched string leaves the default BACK; the same pattern holds for flashlight
            // and autofocus below.
            String cameraString = data.optString("camera", LensFacing.BACK.name());
            if (cameraString.equals(LensFacing.BACK.name())) {
                item.camera = LensFacing.BACK;
            } else if (cameraString.equals(LensFacing.FRONT.name())) {
                item.camera = LensFacing.FRONT;
            }
            String cameraFlashLightString = data.optString("cameraFlashLight", CameraFlashLight.OFF.name());
            if (cameraFlashLightString.equals(CameraFlashLight.ON.name())) {
                item.cameraFlashLight = CameraFlashLight.ON;
            } else if (cameraFlashLightString.equals(CameraFlashLight.OFF.name())) {
                item.cameraFlashLight = CameraFlashLight.OFF;
            }
            // The fallback here is OFF, so a stored object with no cameraAutofocus key loads with
            // autofocus OFF, although getDefaultValue starts it as ON.
            String cameraAutofocusString = data.optString("cameraAutofocus", CameraAutofocus.OFF.name());
            if (cameraAutofocusString.equals(CameraAutofocus.ON.name())) {
                item.cameraAutofocus = CameraAutofocus.ON;
            } else if (cameraAutofocusString.equals(CameraAutofocus.OFF.name())) {
                item.cameraAutofocus = CameraAutofocus.OFF;
            }
            item.fileFormat = data.optString("fileFormat", "dd_MM_YYYY");
            item.fileLocation = data.optString("fileLocation", getGalleryDirectory(AppApplication.getInstance().getApplicationContext()).getAbsolutePath());
            item.cameraLocation = data.optBoolean("cameraLocation", false);
            item.checkSound = data.optBoolean("checkSound", false);
            item.checkVibration = data.optBoolean("checkVibration", true);
            item.checkBatteryLow = data.optBoolean("checkBatteryLow", false);
            item.showSecondaryIcon = data.optBoolean("showSecondaryIcon", false);
            // The fallback is true, so data with no showQuickTileIcon key turns the tile icon on,
            // while getDefaultValue sets false.
            item.showQuickTileIcon = data.optBoolean("showQuickTileIcon", true);
            item.videoOrientation = data.optInt("videoOrientation", 0);
            item.videoOrientationName = data.optString("videoOrientationName", "ROTATION 0");
            JSONObject cameraModelItem = new JSONObject();
            // Handles cameraModel as an object or as JSON text, in the same way as
            // floatingPreviewSize; a parse failure skips audioSource and audioSourceName too.
            if (data.opt("cameraModel") instanceof JSONObject) {
                cameraModelItem = data.optJSONObject("cameraModel");
            } else {
                cameraModelItem = new JSONObject(data.optString("cameraModel"));
            }
            if (cameraModelItem != null) {
                item.cameraModel = new CameraModel().fromJSON(cameraModelItem);
            }
            item.audioSource = data.optInt("audioSource", MediaRecorder.AudioSource.CAMCORDER);
            item.audioSourceName = data.optString("audioSourceName", "CAMCORDER");
        } catch (JSONException ex) {
            AppException.getInstance().catchException(ex);
        }
        return item;
    }
}
