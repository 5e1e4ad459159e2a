package com.calririx.vigil.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaActionSound;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.pm.PackageInfoCompat;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.app.AppException;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.app.ELContext;
import com.calririx.vigil.constant.AppConfig;
import com.calririx.vigil.constant.AppTheme;
import com.calririx.vigil.constant.FirebaseKeys;
import com.calririx.vigil.constant.RecordingType;
import com.calririx.vigil.constant.SettingConfig;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.ui.activity.LoginActivity;
import com.calririx.vigil.ui.activity.VideoPlayerActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the screens and services: stored configs, theme, toast, session,
 * device details and the recording records the galleries read.
 */
public final class AppHelper {
    private static final String TAG = "AppHelper";

    private AppHelper() {
    }

    // STORED CONFIGS: JSON text in the APPDATA preferences, null when nothing is stored.
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(AppConfig.getInstance().SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static void saveConfig(Context context, String key, JSONObject data) {
        preferences(context).edit().putString(key, data != null ? data.toString() : null).apply();
    }

    public static String getSettingConfig(Context context) {
        return preferences(context).getString(AppConfig.getInstance().SETTING_CONFIG, null);
    }

    public static void saveSettingConfig(Context context, SettingConfig config) {
        saveConfig(context, AppConfig.getInstance().SETTING_CONFIG, config.toJSON());
    }

    public static String getCameraConfig(Context context) {
        return preferences(context).getString(AppConfig.getInstance().CAMERA_CONFIG, null);
    }

    public static void saveCameraConfig(Context context, CameraConfig config) {
        saveConfig(context, AppConfig.getInstance().CAMERA_CONFIG, config.toJSON());
    }

    public static String getAudioConfig(Context context) {
        return preferences(context).getString(AppConfig.getInstance().AUDIO_CONFIG, null);
    }

    public static void saveAudioConfig(Context context, AudioConfig config) {
        saveConfig(context, AppConfig.getInstance().AUDIO_CONFIG, config.toJSON());
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    @SuppressWarnings("deprecation")
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The style is the AppResources.style field named like the AppTheme; an unknown or null name
     * gives DefaultTheme.
     */
    public static void applyTheme(Activity activity, String themeName) {
        int style;
        try {
            style = AppResources.style.class.getField(AppTheme.valueOf(themeName).name()).getInt(null);
        } catch (Exception e) {
            style = AppResources.style.DefaultTheme;
        }
        activity.setTheme(style);
    }

    @SuppressWarnings("deprecation")
    public static void showToast(Context context, String message) {
        View layout = LayoutInflater.from(context).inflate(AppResources.layout.toast_layout, null);
        TextView tv_message = layout.findViewById(AppResources.id.tv_message);
        tv_message.setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Ends the session (Firebase, Google and AppState), drops the cached configs and opens the
     * sign-in screen as a new task.
     */
    public static void logout(Activity activity) {
        AppState.getInstance().clear();
        FirebaseAuth.getInstance().signOut();
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        SettingConfig.clearInstance();
        CameraConfig.clearInstance();
        AudioConfig.clearInstance();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void accountBlocked(Activity activity) {
        showToast(activity, activity.getString(AppResources.string.session_destroy));
        logout(activity);
    }

    public static void launchVideoPlayer(Context context, String title, String type, Uri uri) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", uri.toString());
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Bitmap convertBase64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy, hh:mm:ss a", Locale.getDefault()).format(date);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @SuppressWarnings("deprecation")
    public static void playVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(200);
        }
    }

    public static void playCameraSound(boolean start) {
        new MediaActionSound().play(start ? MediaActionSound.START_VIDEO_RECORDING : MediaActionSound.STOP_VIDEO_RECORDING);
    }

    /**
     * Keys are DeviceDetails' field names, so Gson turns the map into a DeviceDetails.
     */
    public static Map<String, Object> getDeviceDetails() {
        Context context = ELContext.getContext();
        Map<String, Object> details = new HashMap<>();
        details.put("applicationId", context.getPackageName());
        long versionCode = 0;
        try {
            versionCode = PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            AppException.getInstance().catchException(e);
        }
        details.put("versionCode", versionCode);
        details.put("fingerprint", Build.FINGERPRINT);
        return details;
    }

    /**
     * RAM and internal storage in bytes.
     */
    public static Map<String, Object> getDeviceMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) ELContext.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        Map<String, Object> memory = new HashMap<>();
        memory.put("totalMemory", memoryInfo.totalMem);
        memory.put("availableMemory", memoryInfo.availMem);
        memory.put("totalStorage", statFs.getTotalBytes());
        memory.put("availableStorage", statFs.getAvailableBytes());
        return memory;
    }

    /**
     * Nested objects become maps and arrays lists. Text that does not parse gives an empty map.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> jsonToMap(String json) {
        try {
            return (Map<String, Object>) toValue(new JSONObject(json));
        } catch (JSONException e) {
            AppException.getInstance().catchException(e);
            return new HashMap<>();
        }
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toValue(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Writes the recording's record USERS_DATA/{uid}/{VIDEOS|AUDIOS}/{file name}: created when the
     * recording starts, completed with size, duration and the video details when it has finished.
     */
    public static void saveRecordingRecord(Context context, String filePath, RecordingType recordingType, boolean finished) {
        FirebaseUser user = AppState.getInstance().getFirebaseUser();
        if (user == null || filePath == null) return;
        File file = new File(filePath);
        boolean video = recordingType == RecordingType.VIDEO;
        DocumentReference document = FirebaseFirestore.getInstance()
                .collection(FirebaseKeys.USERS_DATA)
                .document(user.getUid())
                .collection(video ? FirebaseKeys.VIDEOS : FirebaseKeys.AUDIOS)
                .document(file.getName());
        Map<String, Object> data = new HashMap<>();
        data.put("size", Formatter.formatShortFileSize(context, file.length()));
        data.put("duration", "00:00");
        if (finished) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(filePath);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long seconds = duration != null ? Long.parseLong(duration) / 1000 : 0;
                data.put("duration", seconds >= 3600 ? String.format(Locale.getDefault(), "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                        : String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
                if (video) {
                    data.put("width", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    data.put("height", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    data.put("rotation", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    Bitmap frame = retriever.getFrameAtTime();
                    if (frame != null) {
                        Bitmap thumbnail = Bitmap.createScaledBitmap(frame, 240, Math.max(1, 240 * frame.getHeight() / frame.getWidth()), true);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                        data.put("thumbnailImage", Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP));
                    }
                }
                retriever.release();
            } catch (Exception e) {
                AppException.getInstance().catchException(e);
            }
            document.update(data).addOnFailureListener(e -> AppException.getInstance().catchException(e));
            return;
        }
        String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1);
        boolean location = video ? CameraConfig.getInstance(context).cameraLocation : AudioConfig.getInstance(context).cameraLocation;
        data.put("fileName", file.getName());
        data.put("filePath", filePath);
        data.put("documentID", file.getName());
        data.put("type", (video ? "video/" : "audio/") + (extension.equals("3gp") ? "3gpp" : extension));
        data.put("location", location ? AppConfig.getInstance().latitude + "," + AppConfig.getInstance().longitude : "");
        data.put(FirebaseKeys.createdTime, new Date());
        data.put(FirebaseKeys.localFile, true);
        data.put(FirebaseKeys.cloudUploaded, false);
        document.set(data).addOnFailureListener(e -> AppException.getInstance().catchException(e));
    }
}
