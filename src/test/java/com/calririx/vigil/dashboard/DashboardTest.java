package com.calririx.vigil.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.calririx.vigil.R;
import com.calririx.vigil.TestSupport;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.constant.SettingConfig;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.constant.video.LensFacing;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.fragment.audio.AudioFragment;
import com.calririx.vigil.ui.fragment.video.VideoFragment;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.android.material.tabs.TabLayout;
import com.zipoapps.premiumhelper.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void dashboardShowsTabsAndWritesTheUserDocument() {
        FirebaseUser user = TestSupport.readyUser();
        assertNull(AppHelper.getSettingConfig(Steps.app()));
        DashboardActivity activity = Steps.dashboard().get();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.ph_video), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.ph_audio_01), tabs.getTabAt(1).getText());
        assertNotNull(tabs.getTabAt(0).getIcon());
        assertNotNull(tabs.getTabAt(1).getIcon());
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f0") instanceof VideoFragment);
        pager.setCurrentItem(1, false);
        TestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f1") instanceof AudioFragment);
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.profilePicture)).getDrawable());

        Map<String, Object> stored = Steps.user(user.getUid());
        Map<String, Object> details = Steps.map(stored, "userDetails");
        assertEquals(user.getUid(), details.get("uid"));
        assertEquals(activity.getString(R.string.guest_user), details.get("name"));
        assertEquals(user.getUid(), details.get("email"));
        assertTrue(details.get("creationTimestamp") instanceof Timestamp);
        Map<String, Object> device = Steps.map(stored, "device");
        assertEquals(activity.getPackageName(), Steps.map(device, "deviceDetails").get("applicationId"));
        assertEquals(144L, Steps.map(device, "deviceDetails").get("versionCode"));
        assertTrue(Steps.map(device, "memoryDetails").containsKey("totalStorage"));
        assertEquals("DefaultTheme", Steps.map(device, "settingConfig").get("theme"));
        assertEquals("BACK", Steps.map(device, "cameraConfig").get("camera"));
        assertTrue(Steps.map(device, "audioConfig").containsKey("audioSource"));
        assertTrue(stored.get("lastUpdateTime") instanceof Timestamp);
        // The local configs are saved once the document is written.
        assertNotNull(AppHelper.getSettingConfig(Steps.app()));
        assertNotNull(AppHelper.getCameraConfig(Steps.app()));
        assertNotNull(AppHelper.getAudioConfig(Steps.app()));
    }

    private static void useFrontCamera() {
        CameraConfig camera = CameraConfig.getInstance(Steps.app());
        camera.camera = LensFacing.FRONT;
        CameraConfig.setInstance(Steps.app(), camera);
    }

    /**
     * With no stored document the local configs are written; mergeFirebaseData keeps the stored camera and audio
     * configs only when this build on this device stored them.
     */
    @Test
    public void storedConfigsAreKeptFromThisDeviceAndResetFromAnother() {
        FirebaseUser user = TestSupport.readyUser();
        SettingConfig setting = SettingConfig.getInstance(Steps.app());
        setting.theme = "Red";
        SettingConfig.setInstance(Steps.app(), setting);
        useFrontCamera();
        AudioConfig audio = AudioConfig.getInstance(Steps.app());
        boolean sound = audio.checkSound = !audio.checkSound;
        AudioConfig.setInstance(Steps.app(), audio);
        Steps.dashboard();

        // Reinstalled on the same device: the stored configs come back.
        Steps.wipeLocalConfigs();
        Steps.dashboard();
        assertEquals("Red", SettingConfig.getInstance(Steps.app()).theme);
        assertEquals(LensFacing.FRONT, CameraConfig.getInstance(Steps.app()).camera);
        assertEquals(sound, AudioConfig.getInstance(Steps.app()).checkSound);

        // Stored by another device: the camera and audio configs reset to defaults, the settings stay.
        Steps.changeDevice(user.getUid(), "deviceDetails", "fingerprint", "other/device:" + Build.FINGERPRINT);
        Steps.wipeLocalConfigs();
        Steps.dashboard();
        assertEquals("Red", SettingConfig.getInstance(Steps.app()).theme);
        assertEquals(LensFacing.BACK, CameraConfig.getInstance(Steps.app()).camera);
        assertEquals(!sound, AudioConfig.getInstance(Steps.app()).checkSound);
        Map<String, Object> rewritten = Steps.map(Steps.user(user.getUid()), "device");
        assertEquals("BACK", Steps.map(rewritten, "cameraConfig").get("camera"));
        assertEquals(Build.FINGERPRINT, Steps.map(rewritten, "deviceDetails").get("fingerprint"));
    }

    /** A stored document without the device object: the local configs are used and written. */
    @Test
    public void unreadableDocumentFallsBackToLocalConfigs() {
        FirebaseUser user = TestSupport.readyUser();
        useFrontCamera();
        Map<String, Object> broken = new HashMap<>();
        broken.put("userDetails", new HashMap<>());
        FirebaseFirestore.getInstance().collection("USERS").document(user.getUid()).set(broken);
        assertFalse(Steps.dashboard().get().isFinishing());
        Map<String, Object> rewritten = Steps.user(user.getUid());
        assertEquals("FRONT", Steps.map(Steps.map(rewritten, "device"), "cameraConfig").get("camera"));
        assertEquals(user.getUid(), Steps.map(rewritten, "userDetails").get("uid"));
    }

    @Test
    public void blockedUserIsLoggedOutAndTheDocumentKept() {
        FirebaseUser user = TestSupport.readyUser();
        Steps.dashboard();
        Object lastUpdate = Steps.changeDevice(user.getUid(), "settingConfig", "userBlocked", true).get("lastUpdateTime");

        DashboardActivity activity = Steps.dashboard().get();
        assertTrue(Steps.loggedOut(activity));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AppState.getInstance().getFirebaseUser());
        assertEquals(lastUpdate, Steps.user(user.getUid()).get("lastUpdateTime"));
    }

    @Test
    public void noSignedInUserLeadsToSignIn() {
        TestSupport.freshInstall();
        TestSupport.grantRequiredPermissions();
        assertTrue(Steps.loggedOut(Steps.dashboard().get()));
    }

    @Test
    public void backOnTheDashboardFinishesWhenThePremiumHelperAllows() {
        TestSupport.readyUser();
        DashboardActivity activity = Steps.dashboard().get();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void premiumButtonOpensTheOfferingUntilPaid() {
        TestSupport.readyUser();
        ActivityController<DashboardActivity> controller = Steps.dashboard();
        View premium = controller.get().findViewById(R.id.cta_premium);
        assertEquals(View.VISIBLE, premium.getVisibility());
        premium.performClick();
        assertTrue(TestSupport.premiumOfferingShown("main"));

        d.a_2.a().h.purchased = true;
        controller.pause().resume();
        assertEquals(View.GONE, premium.getVisibility());
    }
}
