package com.calririx.vigil.record;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.util.Size;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.TestSupport;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.constant.video.*;
import com.calririx.vigil.helper.CameraHelper;
import com.calririx.vigil.service.audio.AudioRecorderService;
import com.calririx.vigil.ui.fragment.audio.AudioFragment;
import com.calririx.vigil.ui.fragment.video.VideoFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecorderDevice.DeviceRecorder.class)
public class RecorderSettingsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.readyUser();
    }

    /** Taps the settings icon of a dashboard tab; returns the sheet's rows. */
    private static RecyclerView openSheet(int position, Class<? extends Fragment> type, int settingIcon, String tag) {
        View tab = RecorderDevice.dashboardTab(position, type);
        tab.findViewById(settingIcon).performClick();
        TestSupport.idle();
        return FragmentManager.findFragment(tab).getParentFragmentManager().findFragmentByTag(tag).requireView().findViewById(AppResources.id.rv_setting);
    }

    private static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        TestSupport.idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String description(RecyclerView rows, int position) {
        return ((TextView) row(rows, position).findViewById(AppResources.id.tv_description)).getText().toString();
    }

    private static void tap(RecyclerView rows, int position) {
        row(rows, position).performClick();
        TestSupport.idle();
    }

    /** Picks an item of the single-choice dialog the row opened. */
    private static void choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        TestSupport.idle();
    }

    private static void confirmRestore(RecyclerView rows) {
        ((View) rows.getParent()).findViewById(AppResources.id.iv_restore).performClick();
        TestSupport.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void audioSettingsSheet() {
        RecyclerView rows = openSheet(1, AudioFragment.class, AppResources.id.iv_audioSetting, "AudioSettingFragment");
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals("CAMCORDER", description(rows, 0));
        assertEquals("dd_MM_YYYY", description(rows, 1));
        assertEquals(AudioConfig.getInstance(context).fileLocation, description(rows, 2));

        tap(rows, 4); // vibration switch
        tap(rows, 0);
        choose(1); // MIC
        assertEquals("MIC", description(rows, 0));
        AudioConfig.clearInstance();
        AudioConfig stored = AudioConfig.getInstance(context);
        assertFalse(stored.checkVibration);
        assertEquals(MediaRecorder.AudioSource.MIC, stored.audioSource);
        // The recorder uses it next time.
        Robolectric.buildService(AudioRecorderService.class, new Intent(context, AudioRecorderService.class)).create().destroy();
        assertEquals(MediaRecorder.AudioSource.MIC, RecorderDevice.DeviceRecorder.last.getAudioSource());

        confirmRestore(rows);
        assertEquals("CAMCORDER", description(rows, 0));
        AudioConfig.clearInstance();
        stored = AudioConfig.getInstance(context);
        assertTrue(stored.checkVibration);
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, stored.audioSource);
    }

    @Test
    public void videoSettingsSheet() {
        RecyclerView rows = openSheet(0, VideoFragment.class, AppResources.id.iv_videoSetting, "VideoSettingFragment");
        assertEquals(13, rows.getAdapter().getItemCount());
        assertEquals("BACK", description(rows, 0));
        assertEquals("OFF", description(rows, 1));

        tap(rows, 1);
        choose(0); // ON
        assertEquals("ON", description(rows, 1));
        tap(rows, 5); // floating preview off: not kept without a purchase
        assertTrue(((CompoundButton) row(rows, 5).findViewById(AppResources.id.sc_switch)).isChecked());
        assertTrue(CameraConfig.getInstance(context).showFloatingPreview);
        CameraConfig.clearInstance();
        assertEquals(CameraFlashLight.ON, CameraConfig.getInstance(context).cameraFlashLight);
        assertTrue(CameraConfig.getInstance(context).showFloatingPreview);

        com.zipoapps.premiumhelper.d.a_2.a().h.purchased = true;
        tap(rows, 5);
        CameraConfig.clearInstance();
        assertFalse(CameraConfig.getInstance(context).showFloatingPreview);

        confirmRestore(rows);
        assertEquals("OFF", description(rows, 1));
        CameraConfig.clearInstance();
        assertEquals(CameraFlashLight.OFF, CameraConfig.getInstance(context).cameraFlashLight);
        assertTrue(CameraConfig.getInstance(context).showFloatingPreview);
    }

    /** CameraConfig survives toJSON/fromJSON; the stored floating-preview choice counts only with a purchase. */
    @Test
    public void configsKeepTheirSettings() throws Exception {
        CameraConfig camera = CameraConfig.getDefaultValue();
        camera.cameraAutofocus = CameraAutofocus.OFF;
        camera.showFloatingPreview = false;
        camera.floatingPreviewSize = new Size(720, 1280);
        camera.checkBatteryLow = true;
        JSONObject json = new JSONObject(camera.toJSON().toString());
        CameraConfig read = new CameraConfig().fromJSON(json);
        assertEquals(CameraAutofocus.OFF, read.cameraAutofocus);
        assertEquals(new Size(720, 1280), read.floatingPreviewSize);
        assertTrue(read.checkBatteryLow);
        assertEquals(720, read.cameraModel.getCamcorderProfile().videoFrameHeight);
        assertTrue(read.showFloatingPreview);
        com.zipoapps.premiumhelper.d.a_2.a().h.purchased = true;
        assertFalse(new CameraConfig().fromJSON(json).showFloatingPreview);
    }

    /** directory/<date by the pattern, Y as year>_HH_mm_ss.<extension by output format>, the folder created. */
    @Test
    public void outputFileNames() {
        File folder = new File(context.getFilesDir(), "rec/new");
        assertNamed(folder, "dd_MM_yyyy", ".mp4", () -> CameraHelper.getOutputFilePath(context, folder.getPath(), MediaRecorder.OutputFormat.MPEG_4));
        assertTrue(folder.isDirectory());
        assertNamed(folder, "yyyy_MM_dd", ".3gp", () -> CameraHelper.getOutputFilePath(context, folder.getPath(), "yyyy_MM_dd", MediaRecorder.OutputFormat.THREE_GPP));
        assertNamed(folder, "yyyy_MM_dd", ".webm", () -> CameraHelper.getOutputFilePath(context, folder.getPath(), "yyyy_MM_dd", MediaRecorder.OutputFormat.WEBM));
    }

    private static void assertNamed(File folder, String datePattern, String extension, java.util.function.Supplier<String> path) {
        SimpleDateFormat format = new SimpleDateFormat(datePattern + "_HH_mm_ss", Locale.US);
        String before = new File(folder, format.format(new Date()) + extension).getPath();
        String made = path.get();
        String after = new File(folder, format.format(new Date()) + extension).getPath();
        assertTrue(made, made.equals(before) || made.equals(after));
    }
}
