package com.calririx.vigil.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.calririx.vigil.TestSupport;
import com.calririx.vigil.constant.AppConfig;
import com.calririx.vigil.constant.SettingConfig;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.activity.LoginActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** Steps shared by the dashboard-area tests. */
final class Steps {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static ActivityController<DashboardActivity> dashboard() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        TestSupport.idle();
        return controller;
    }

    static Map<String, Object> document(String collection, String id) {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection(collection).document(id).get();
        TestSupport.idle();
        return task.getResult().getData();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Map<String, Object> map, String key) {
        return (Map<String, Object>) map.get(key);
    }

    /** The app's stored configs wiped, as after a reinstall on this device: the account stays signed in. */
    static void wipeLocalConfigs() {
        app().getSharedPreferences(AppConfig.getInstance().SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        SettingConfig.clearInstance();
        CameraConfig.clearInstance();
        AudioConfig.clearInstance();
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    static boolean premiumOfferingShown(String source) {
        return logged("PremiumHelper", "Premium offering: none in the stand-in (source " + source);
    }

    /** Whether the activity asked for the sign-in screen as a new task and finished. */
    static boolean loggedOut(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())
                && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && activity.isFinishing();
    }
}
