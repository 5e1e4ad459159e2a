package com.calririx.vigil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;

import com.calririx.vigil.app.AppState;
import com.calririx.vigil.constant.SettingConfig;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.ph.PhUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirestoreTestAccess;
import com.zipoapps.premiumhelper.d;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowSettings;

/** Shared steps of the tests: a clean process, a signed-in user, granted permissions. */
public final class TestSupport {

    /**
     * Process-wide state (the stand-ins' stores, the app's singletons, the premium helper) outlives one
     * Robolectric test: start each test from a fresh install.
     */
    public static void freshInstall() {
        FirestoreTestAccess.clear();
        AppState.getInstance().clear();
        FirebaseAuth.getInstance().signOut();
        SettingConfig.clearInstance();
        CameraConfig.clearInstance();
        AudioConfig.clearInstance();
        d.E = null;
        PhUtils.initialize(RuntimeEnvironment.getApplication());
        camcorderProfiles();
    }

    /** The device's camcorder profiles, which CameraConfig and the recorder ask for: 1280x720 on the back and front cameras. */
    public static void camcorderProfiles() {
        for (int camera = 0; camera < 2; camera++) {
            for (int quality : new int[]{CamcorderProfile.QUALITY_HIGH, CamcorderProfile.QUALITY_8KUHD, CamcorderProfile.QUALITY_2160P,
                    CamcorderProfile.QUALITY_1080P, CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_CIF,
                    CamcorderProfile.QUALITY_QVGA, CamcorderProfile.QUALITY_QCIF}) {
                ShadowCamcorderProfile.addProfile(camera, quality, ShadowCamcorderProfile.createProfile(30, quality,
                        MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 8_000_000, 30, 1280, 720,
                        MediaRecorder.AudioEncoder.AAC, 128_000, 48_000, 2));
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in a guest through the sign-in stand-in, as LoginActivity's guest card does. */
    public static FirebaseUser signInGuest() {
        FirebaseAuth.getInstance().signInAnonymously();
        idle();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        AppState.getInstance().setFirebaseUser(user);
        return user;
    }

    public static void grantRequiredPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** A signed-in guest who has been through the intro. */
    public static FirebaseUser readyUser() {
        freshInstall();
        grantRequiredPermissions();
        PhUtils.setIntroComplete(true);
        return signInGuest();
    }

    /** The text of the latest toast, also of one shown with the app's toast_layout (AppHelper.showToast). */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        android.widget.TextView message = toast.getView() == null ? null : toast.getView().findViewById(com.calririx.vigil.AppResources.id.tv_message);
        return message != null ? message.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Whether the premium helper stand-in logged the text, e.g. for the rate dialog or consent it is asked to show. */
    public static boolean logged(String text) {
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("PremiumHelper")) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /** The premium helper stand-in logs each offering it is asked to show. */
    public static boolean premiumOfferingShown(String source) {
        return logged("Premium offering: none in the stand-in (source " + source);
    }
}
