/*
 * Drives DashboardActivity under Robolectric through the Steps helpers and checks what it shows
 * and what it writes to the user's document in the USERS collection. Each test signs a user in
 * with readyUser and launches the dashboard with dashboard(), which sets the activity up and
 * idles. It then reads the stored document back through user(uid) and walks its nested maps with
 * map. The config tests change local configs or the stored document between launches, and use
 * wipeLocalConfigs to clear the saved preferences and config singletons. The assertions therefore
 * depend on the exact order of launches, wipes and document edits.
 */
package com.calririx.vigil.dashboard;

import static com.calririx.vigil.TestSupport.*;
import static com.calririx.vigil.dashboard.Steps.*;
import static org.junit.Assert.*;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.calririx.vigil.*;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.constant.SettingConfig;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.constant.video.*;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.fragment.audio.AudioFragment;
import com.calririx.vigil.ui.fragment.video.VideoFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.*;
import com.google.firebase.firestore.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void dashboardShowsTabsAndWritesTheUserDocument() {
        FirebaseUser user = readyUser();
        // This is checked before the first launch, so the non-null checks at the end show that the
        // launch itself saved the configs.
        assertNull(AppHelper.getSettingConfig(app()));
        DashboardActivity activity = dashboard().get();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.ph_video), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.ph_audio_01), tabs.getTabAt(1).getText());
        assertNotNull(tabs.getTabAt(0).getIcon());
        assertNotNull(tabs.getTabAt(1).getIcon());
        // ViewPager2's fragment adapter tags its pages "f" plus the item id. Switching to item 1
        // and idling lets the second page be created before it is looked up as "f1".
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f0") instanceof VideoFragment);
        ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f1") instanceof AudioFragment);
        assertNotNull(((ImageView) activity.findViewById(R.id.profilePicture)).getDrawable());

        Map<String, Object> stored = user(user.getUid());
        Map<String, Object> details = map(stored, "userDetails");
        // A guest has no name or email of its own, so the document stores the uid in the email
        // field and the guest_user string as the name.
        assertEquals(user.getUid(), details.get("uid"));
        assertEquals(activity.getString(R.string.guest_user), details.get("name"));
        assertEquals(user.getUid(), details.get("email"));
        assertTrue(details.get("creationTimestamp") instanceof Timestamp);
        Map<String, Object> device = map(stored, "device");
        assertEquals(activity.getPackageName(), map(device, "deviceDetails").get("applicationId"));
        assertEquals(144L, map(device, "deviceDetails").get("versionCode"));
        assertTrue(map(device, "memoryDetails").containsKey("totalStorage"));
        // Nothing was changed locally before launch, so the stored device configs hold the
        // defaults: DefaultTheme and the back camera.
        assertEquals("DefaultTheme", map(device, "settingConfig").get("theme"));
        assertEquals("BACK", map(device, "cameraConfig").get("camera"));
        assertTrue(map(device, "audioConfig").containsKey("audioSource"));
        assertTrue(stored.get("lastUpdateTime") instanceof Timestamp);
        // The local configs are saved once the document is written.
        assertNotNull(AppHelper.getSettingConfig(app()));
        assertNotNull(AppHelper.getCameraConfig(app()));
        assertNotNull(AppHelper.getAudioConfig(app()));
    }

    /**
     * Reads the CameraConfig singleton, switches it to the front lens and stores it back. Later
     * getInstance calls and the next dashboard launch then see FRONT.
     */
    private static void useFrontCamera() {
        CameraConfig camera = CameraConfig.getInstance(app());
        camera.camera = LensFacing.FRONT;
        CameraConfig.setInstance(app(), camera);
    }

    /**
     * With no stored document the local configs are written; mergeFirebaseData keeps the stored camera and audio
     * configs only when this build on this device stored them.
     */
    @Test
    public void storedConfigsAreKeptFromThisDeviceAndResetFromAnother() {
        FirebaseUser user = readyUser();
        SettingConfig setting = SettingConfig.getInstance(app());
        setting.theme = "Red";
        SettingConfig.setInstance(app(), setting);
        useFrontCamera();
        AudioConfig audio = AudioConfig.getInstance(app());
        // Flips checkSound and keeps the new value, so the test holds whatever the default is.
        // After the device change, !sound is the default coming back.
        boolean sound = audio.checkSound = !audio.checkSound;
        AudioConfig.setInstance(app(), audio);
        // The first launch has no stored document, so the changed local configs are written to it.
        dashboard();

        // Reinstalled on the same device: the stored configs come back.
        wipeLocalConfigs();
        dashboard();
        assertEquals("Red", SettingConfig.getInstance(app()).theme);
        assertEquals(LensFacing.FRONT, CameraConfig.getInstance(app()).camera);
        assertEquals(sound, AudioConfig.getInstance(app()).checkSound);

        // Stored by another device: the camera and audio configs reset to defaults, the settings stay.
        changeDevice(user.getUid(), "deviceDetails", "fingerprint", "other/device:" + Build.FINGERPRINT);
        wipeLocalConfigs();
        dashboard();
        assertEquals("Red", SettingConfig.getInstance(app()).theme);
        assertEquals(LensFacing.BACK, CameraConfig.getInstance(app()).camera);
        assertEquals(!sound, AudioConfig.getInstance(app()).checkSound);
        // The reset configs are written back. The document now holds the back camera and this
        // device's fingerprint in place of the altered one.
        Map<String, Object> rewritten = map(user(user.getUid()), "device");
        assertEquals("BACK", map(rewritten, "cameraConfig").get("camera"));
        assertEquals(Build.FINGERPRINT, map(rewritten, "deviceDetails").get("fingerprint"));
    }

    /** A stored document without the device object: the local configs are used and written. */
    @Test
    public void unreadableDocumentFallsBackToLocalConfigs() {
        FirebaseUser user = readyUser();
        useFrontCamera();
        // Stores a document that has userDetails but no device map, so the dashboard has nothing
        // to merge.
        FirebaseFirestore.getInstance().collection("USERS").document(user.getUid()).set(Map.of("userDetails", Map.of()));
        // Unlike the blocked case, the activity stays open and rewrites the document from the
        // local configs, hence FRONT.
        assertFalse(dashboard().get().isFinishing());
        Map<String, Object> rewritten = user(user.getUid());
        assertEquals("FRONT", map(map(rewritten, "device"), "cameraConfig").get("camera"));
        assertEquals(user.getUid(), map(rewritten, "userDetails").get("uid"));
    }

    @Test
    public void blockedUserOrUnloadableDocumentIsLoggedOutAndTheDocumentKept() {
        // Blocked in the stored settings, or the document (another theme here) can't be loaded: the app is offline.
        for (boolean offline : new boolean[]{false, true}) {
            FirebaseUser user = readyUser();
            dashboard();
            // changeDevice returns the document as it stored it, so the final equality shows the
            // logout path wrote nothing back.
            Map<String, Object> stored = offline ? changeDevice(user.getUid(), "settingConfig", "theme", "Red")
                    : changeDevice(user.getUid(), "settingConfig", "userBlocked", true);
            FirestoreTestAccess.offline(offline);

            DashboardActivity activity = dashboard().get();
            // Offline mode is turned off right after the launch, so user() can read the document
            // back below.
            FirestoreTestAccess.offline(false);
            // loggedOut requires a LoginActivity intent carrying FLAG_ACTIVITY_CLEAR_TASK and a
            // finishing dashboard.
            assertTrue(loggedOut(activity));
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
            assertNull(AppState.getInstance().getFirebaseUser());
            assertEquals(stored, user(user.getUid()));
        }
    }

    @Test
    public void backOnTheDashboardFinishesWhenThePremiumHelperAllows() {
        readyUser();
        DashboardActivity activity = dashboard().get();
        // The back press goes through the dispatcher, so it reaches whatever callback the
        // dashboard registered.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void premiumButtonOpensTheOfferingUntilPaid() {
        readyUser();
        ActivityController<DashboardActivity> controller = dashboard();
        View premium = controller.get().findViewById(R.id.cta_premium);
        assertEquals(View.VISIBLE, premium.getVisibility());
        premium.performClick();
        // The click logs the premium offering with the "main" source.
        assertTrue(premiumOfferingShown("main"));

        pay();
        // The pause and resume cycle lets the dashboard read the paid state again before the
        // button's visibility is checked.
        controller.pause().resume();
        assertEquals(View.GONE, premium.getVisibility());
    }
}
