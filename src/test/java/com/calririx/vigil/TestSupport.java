package com.calririx.vigil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.*;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calririx.vigil.app.AppState;
import com.calririx.vigil.constant.SettingConfig;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.ph.PhUtils;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.google.firebase.auth.*;
import com.google.firebase.firestore.FirestoreTestAccess;
import com.zipoapps.premiumhelper.d;

import org.robolectric.*;
import org.robolectric.shadows.*;

/** Shared steps of the tests: a clean process, a signed-in user, granted permissions. */
public final class TestSupport {
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /** Process-wide state (the stand-ins' stores, the app's singletons, the premium helper) outlives one Robolectric test. */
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** A signed-in guest who has been through the intro. */
    public static FirebaseUser readyUser() {
        freshInstall();
        grantRequiredPermissions();
        PhUtils.setIntroComplete(true);
        return signInGuest();
    }

    /** A purchase, which only tests may set: the billing stand-in answers unpaid. */
    public static void pay() {
        d.a_2.a().h.purchased = true;
    }

    /** The dashboard on a tab (0 video, 1 audio). */
    public static DashboardActivity dashboard(int tab) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((ViewPager2) dashboard.findViewById(AppResources.id.view_pager)).setCurrentItem(tab, false);
        idle();
        return dashboard;
    }

    /**
     * The system's permission screen answers the activity's pending request, the last result standing for the rest
     * (none: dismissed); granted ones are granted. Gives the permissions asked.
     */
    public static String[] answerPermissions(Activity activity, int... results) {
        shadowOf(activity).getNextStartedActivity();
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = screen.getStringArrayExtra(NAMES);
        int[] all = new int[names.length];
        for (int i = 0; i < all.length && results.length > 0; i++) {
            all[i] = results[Math.min(i, results.length - 1)];
            if (all[i] == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names[i]);
        }
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, results.length == 0 ? null
                : new Intent().putExtra(NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", all));
        idle();
        return names;
    }

    public static void assertStarted(Class<?> type, Intent intent) {
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** The row at a position of a list, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void chooseItem(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
    }

    /** The text of the latest toast, also of one shown with the app's toast_layout (AppHelper.showToast). */
    public static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(AppResources.id.tv_message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Whether the premium helper stand-in logged the text, e.g. for the rate dialog or consent it is asked to show. */
    public static boolean logged(String text) {
        return ShadowLog.getLogsForTag("PremiumHelper").stream().anyMatch(item -> item.msg.contains(text));
    }

    /** The premium helper stand-in logs each offering it is asked to show. */
    public static boolean premiumOfferingShown(String source) {
        return logged("Premium offering: none in the stand-in (source " + source);
    }
}
