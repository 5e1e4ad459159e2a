package com.calririx.vigil.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zipoapps.permissions.MultiplePermissionsRequester;
import com.zipoapps.permissions.PermissionRequester;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Checks and requests for the permissions and settings the recorders need. Camera, audio,
 * storage and overlay are required; notifications and battery optimization are optional.
 */
public class PermissionHelper {

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasNotificationPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || granted(context, Manifest.permission.POST_NOTIFICATIONS);
    }

    public static boolean hasCameraPermission(Context context) {
        return granted(context, getCameraPermission());
    }

    public static boolean hasAudioPermission(Context context) {
        return granted(context, getAudioPermission());
    }

    public static boolean hasStoragePermission(Context context) {
        return EasyPermissions.hasPermissions(context, getStoragePermissions());
    }

    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean hasBatteryOptimizationDisabled(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static boolean hasAllRequiredPermissionsAndSettings(Context context) {
        return hasCameraPermission(context) && hasAudioPermission(context) && hasStoragePermission(context) && hasOverlayPermission(context);
    }

    public static String getCameraPermission() {
        return Manifest.permission.CAMERA;
    }

    public static String getAudioPermission() {
        return Manifest.permission.RECORD_AUDIO;
    }

    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * The system list of apps; the user finds this app there (battery_optimization_hint).
     */
    public static Intent getBatteryOptimizationIntent() {
        return new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
    }

    public static Intent getOverlayPermissionIntent(Context context) {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
    }

    /**
     * Must be called while the activity is being created, so the requester can register for the
     * permission result.
     */
    public static MultiplePermissionsRequester getStoragePermissionRequester(AppCompatActivity activity) {
        return new MultiplePermissionsRequester(activity, getStoragePermissions());
    }

    public static void onPermissionResult(PermissionRequester requester, boolean granted) {
        AppHelper.log("Permission " + requester.e + (granted ? " granted" : " denied"));
    }
}
