package com.calririx.vigil.dashboard;

import static com.calririx.vigil.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;

import androidx.fragment.app.*;
import androidx.fragment.app.DialogFragment;

import com.calririx.vigil.TestSupport;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.constant.*;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.ui.activity.*;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.*;
import com.google.firebase.firestore.*;

import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.util.*;

/** Steps shared by the dashboard-area tests. */
final class Steps {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static ActivityController<DashboardActivity> dashboard() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        idle();
        return controller;
    }

    /** Ann, signed in with a Google account through the sign-in stand-in, after the intro. */
    static FirebaseUser ann() {
        return google(new GoogleSignInAccount("id1", "ann@example.com", "Ann", null));
    }

    /** Signed in with the Google account through the sign-in stand-in, after the intro. */
    static FirebaseUser google(GoogleSignInAccount account) {
        readyUser();
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null));
        idle();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        AppState.getInstance().setFirebaseUser(user);
        return user;
    }

    static Map<String, Object> user(String uid) {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection("USERS").document(uid).get();
        idle();
        return task.getResult().getData();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Map<String, Object> map, String key) {
        return (Map<String, Object>) map.get(key);
    }

    /** Stores the user's document with one field of device.{part} changed; returns the document as it was. */
    static Map<String, Object> changeDevice(String uid, String part, String key, Object value) {
        Map<String, Object> stored = new HashMap<>(user(uid));
        Map<String, Object> device = new HashMap<>(map(stored, "device"));
        Map<String, Object> changed = new HashMap<>(map(device, part));
        changed.put(key, value);
        device.put(part, changed);
        stored.put("device", device);
        FirebaseFirestore.getInstance().collection("USERS").document(uid).set(stored);
        return stored;
    }

    /** The app's stored configs wiped, as after a reinstall on this device: the account stays signed in. */
    static void wipeLocalConfigs() {
        app().getSharedPreferences(AppConfig.getInstance().SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        SettingConfig.clearInstance();
        CameraConfig.clearInstance();
        AudioConfig.clearInstance();
    }

    static String text(Dialog dialog, int id) {
        return TestSupport.text(dialog.getWindow().getDecorView(), id);
    }

    static <T extends DialogFragment> T shown(FragmentActivity activity, String tag, Class<T> type) {
        idle();
        T fragment = type.cast(activity.getSupportFragmentManager().findFragmentByTag(tag));
        assertNotNull(tag, fragment);
        assertTrue(fragment.getDialog().isShowing());
        return fragment;
    }

    /** Whether the activity opened the sign-in screen as a new task and finished. */
    static boolean loggedOut(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())
                && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && activity.isFinishing();
    }
}
