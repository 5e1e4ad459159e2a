/*
 * Robolectric tests of the video and audio settings sheets and of how their choices last. Helpers
 * open a sheet by tapping a tab's settings icon, find the sheet fragment by tag, and then tap its
 * rows or confirm its restore dialog. The config singletons are cleared to force a fresh read from
 * storage, and that reread shows what was actually saved. The choices are checked three ways: in
 * the sheet rows, in the camera or MediaRecorder the recorders then use, and in the user's
 * Firestore document, which a fresh dashboard reads back. A final test round-trips CameraConfig
 * through JSON.
 */
package com.calririx.vigil.record;

import static com.calririx.vigil.AppResources.id.*;
import static com.calririx.vigil.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.*;
import android.media.MediaRecorder;
import android.util.Size;
import android.view.*;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.*;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.app.AppState;
import com.calririx.vigil.constant.*;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.constant.video.*;
import com.calririx.vigil.dashboard.SettingsThemeTest;
import com.calririx.vigil.service.audio.AudioRecorderService;
import com.calririx.vigil.ui.activity.DashboardActivity;
import com.calririx.vigil.ui.activity.video.VideoServiceActivity;
import com.calririx.vigil.ui.fragment.audio.AudioFragment;
import com.calririx.vigil.ui.fragment.video.VideoFragment;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecorderDevice.DeviceRecorder.class, RecorderDevice.DeviceCamera.class})
public class RecorderSettingsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Signs a user in; its uid is later read through AppState for the user's document.
        readyUser();
    }

    /** Taps the settings icon of a dashboard tab; returns the sheet's rows. */
    private static RecyclerView openSheet(int position, Class<? extends Fragment> type, int settingIcon, String tag) {
        View tab = RecorderDevice.dashboardTab(position, type);
        tab.findViewById(settingIcon).performClick();
        idle();
        // The sheet is added to the tab fragment's parent manager under the given tag; rv_setting
        // holds its rows.
        return FragmentManager.findFragment(tab).getParentFragmentManager().findFragmentByTag(tag).requireView().findViewById(rv_setting);
    }

    private static RecyclerView videoSheet() {
        return openSheet(0, VideoFragment.class, iv_videoSetting, "VideoSettingFragment");
    }

    private static RecyclerView audioSheet() {
        return openSheet(1, AudioFragment.class, iv_audioSetting, "AudioSettingFragment");
    }

    /** The audio source of a recording the system starts now. */
    private int nextAudioSource() {
        // Create and destroy are enough here: DeviceRecorder.last is set in prepare(), so this
        // relies on the service preparing its recorder during creation with the stored audio
        // source.
        Robolectric.buildService(AudioRecorderService.class, new Intent(context, AudioRecorderService.class)).create().destroy();
        return RecorderDevice.DeviceRecorder.last.getAudioSource();
    }

    private static String description(RecyclerView rows, int position) {
        return text(row(rows, position), tv_description);
    }

    private static void tap(RecyclerView rows, int position) {
        row(rows, position).performClick();
        // Idle so the row's click runs its dialog or write before the test looks.
        idle();
    }

    private static void confirmRestore(RecyclerView rows) {
        ((View) rows.getParent()).findViewById(iv_restore).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void audioSettingsSheet() {
        RecyclerView rows = audioSheet();
        // Seven rows; rows 0, 1 and 2 show the defaults for audio source, date pattern and file
        // location.
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals("CAMCORDER", description(rows, 0));
        assertEquals("dd_MM_YYYY", description(rows, 1));
        assertEquals(AudioConfig.getInstance(context).fileLocation, description(rows, 2));

        tap(rows, 4); // vibration switch
        rows.getAdapter().notifyItemChanged(4); // the row redrawn shows the stored value
        idle();
        // The unchecked switch reflects the stored value, not just the tap.
        assertFalse(((CompoundButton) row(rows, 4).findViewById(sc_switch)).isChecked());
        tap(rows, 0);
        chooseItem(1); // MIC
        assertEquals("MIC", description(rows, 0));
        // Clearing the instance makes getInstance read storage again, proving the picks were
        // saved.
        AudioConfig.clearInstance();
        AudioConfig stored = AudioConfig.getInstance(context);
        assertFalse(stored.checkVibration);
        assertEquals(MediaRecorder.AudioSource.MIC, stored.audioSource);
        assertEquals(MediaRecorder.AudioSource.MIC, nextAudioSource());

        // Restore brings back CAMCORDER and turns vibration back on, in the rows and in storage.
        confirmRestore(rows);
        assertEquals("CAMCORDER", description(rows, 0));
        AudioConfig.clearInstance();
        stored = AudioConfig.getInstance(context);
        assertTrue(stored.checkVibration);
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, stored.audioSource);
    }

    @Test
    public void videoSettingsSheet() {
        RecyclerView rows = videoSheet();
        // Thirteen rows; row 0 is the camera facing and row 1 the flash.
        assertEquals(13, rows.getAdapter().getItemCount());
        assertEquals("BACK", description(rows, 0));
        assertEquals("OFF", description(rows, 1));

        tap(rows, 1);
        chooseItem(0); // ON
        assertEquals("ON", description(rows, 1));
        tap(rows, 5); // floating preview off: not kept without a purchase
        // The switch and the config stay on because the off choice is refused without a purchase.
        assertTrue(((CompoundButton) row(rows, 5).findViewById(sc_switch)).isChecked());
        assertTrue(CameraConfig.getInstance(context).showFloatingPreview);
        // The flash pick survives a reload, and so does the refused preview setting.
        CameraConfig.clearInstance();
        assertEquals(CameraFlashLight.ON, CameraConfig.getInstance(context).cameraFlashLight);
        assertTrue(CameraConfig.getInstance(context).showFloatingPreview);

        pay();
        // After pay() the same tap turns the preview off and it is saved.
        tap(rows, 5);
        CameraConfig.clearInstance();
        assertFalse(CameraConfig.getInstance(context).showFloatingPreview);

        // Restore resets the flash to OFF and the preview back on.
        confirmRestore(rows);
        assertEquals("OFF", description(rows, 1));
        CameraConfig.clearInstance();
        assertEquals(CameraFlashLight.OFF, CameraConfig.getInstance(context).cameraFlashLight);
        assertTrue(CameraConfig.getInstance(context).showFloatingPreview);
    }

    private static View shownView(FragmentActivity activity, String tag) {
        // Idle first so the pending fragment transaction is committed before the tag lookup.
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    /** A new process: the configs are read again from storage. */
    private static void restart() {
        SettingConfig.clearInstance();
        CameraConfig.clearInstance();
        AudioConfig.clearInstance();
    }

    /** Each pick, restore and camera switch is also written to the user's document, which every dashboard open reads and stores locally. */
    @Test
    public void picksAreKeptThroughTheUsersDocument() {
        // setup() runs the full lifecycle; the idle lets the dashboard finish its startup reads.
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        idle();
        // Two picks in a row check that the later one, Teal, replaces Red.
        for (AppTheme theme : new AppTheme[]{AppTheme.Red, AppTheme.Teal}) {
            // Profile → Account → Theme → its row: the dashboard is recreated and reads the document again.
            dashboard.get().findViewById(profilePicture).performClick();
            idle();
            ShadowDialog.getLatestDialog().findViewById(card_account).performClick();
            shownView(dashboard.get(), "AccountFragment").findViewById(card_theme).performClick();
            // The row index is the enum ordinal, so rows follow AppTheme's order.
            row(shownView(dashboard.get(), "ThemeFragment").findViewById(rv_theme), theme.ordinal()).performClick();
            idle();
        }
        assertEquals("Teal", SettingConfig.getInstance(context).theme);
        RecyclerView video = videoSheet();
        tap(video, 3);
        // Row 3 is quality, and list item 5 is 480p.
        chooseItem(5); // QUALITY_480P
        RecyclerView audio = audioSheet();
        tap(audio, 0);
        chooseItem(4); // VOICE_COMMUNICATION

        // After the first restart the sheets show the picks from local storage.
        restart();
        assertEquals("QUALITY_480P", description(videoSheet(), 3));
        assertEquals("VOICE_COMMUNICATION", description(audioSheet(), 0));
        restart();
        // A second restart and a new dashboard show the theme applied, compared by primary colour
        // with the Teal style.
        DashboardActivity next = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        assertEquals(SettingsThemeTest.primaryColour(new ContextThemeWrapper(context, AppResources.style.Teal)), SettingsThemeTest.primaryColour(next));
        assertEquals("Teal", SettingConfig.getInstance(context).theme);
        // The user's document lives under FirebaseKeys.USERS/{uid}; the theme is at
        // device.settingConfig.theme.
        Task<DocumentSnapshot> document = FirebaseFirestore.getInstance().collection(FirebaseKeys.USERS)
                .document(AppState.getInstance().getFirebaseUser().getUid()).get();
        idle();
        assertEquals("Teal", document.getResult().get("device.settingConfig.theme"));
        // The next recordings use them.
        assertEquals(CameraQuality.QUALITY_480P, CameraConfig.getInstance(context).cameraModel.getCameraQuality());
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, nextAudioSource());

        // Restore on each sheet, then the front camera: each dashboard open below reads the document.
        confirmRestore(videoSheet());
        confirmRestore(audioSheet());
        // iv_cameraMode switches the facing to FRONT, which is also written to the document.
        RecorderDevice.dashboardTab(0, VideoFragment.class).findViewById(iv_cameraMode).performClick();
        restart();
        video = videoSheet();
        assertEquals("FRONT", description(video, 0));
        // Quality is back at the default after the restore.
        assertEquals(CameraConfig.getDefaultValue().cameraModel.getCameraQuality().name(), description(video, 3));
        assertEquals("CAMCORDER", description(audioSheet(), 0));
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, nextAudioSource());
        // Registers back camera "0" and front camera "1" and resets lastCameraId.
        RecorderDevice.cameras();
        RecorderDevice.startVideo(new Intent(context, VideoServiceActivity.class)).destroy();
        // The video recorder opened camera "1", so the FRONT pick reached the camera.
        assertEquals("1", RecorderDevice.lastCameraId);
    }

    /** CameraConfig survives toJSON/fromJSON; a stored floating-preview choice without a purchase reads as shown. */
    @Test
    public void configsKeepTheirSettings() throws Exception {
        // Starts from the defaults and changes three fields, then round-trips them through a JSON
        // string.
        CameraConfig camera = CameraConfig.getDefaultValue();
        camera.showFloatingPreview = false;
        camera.floatingPreviewSize = new Size(720, 1280);
        camera.checkBatteryLow = true;
        JSONObject json = new JSONObject(camera.toJSON().toString());
        CameraConfig read = new CameraConfig().fromJSON(json);
        assertEquals(new Size(720, 1280), read.floatingPreviewSize);
        assertTrue(read.checkBatteryLow);
        // The camera model comes back too: its camcorder profile is 720 pixels high.
        assertEquals(720, read.cameraModel.getCamcorderProfile().videoFrameHeight);
        // The stored false reads as true because no purchase has been made.
        assertTrue(read.showFloatingPreview);
    }
}
