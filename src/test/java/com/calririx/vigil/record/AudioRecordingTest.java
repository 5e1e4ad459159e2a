/*
 * Robolectric tests of audio recording, driven through the audio tab's record button, a
 * quick-settings tile on a locked device, and battery broadcasts. Each UI action only starts
 * AudioServiceActivity; the test then builds that activity and the AudioRecorderService it asked
 * for through the RecorderDevice helpers, with DeviceRecorder shadowing MediaRecorder so a real
 * file and duration exist. Results are read back from shared state: the AudioLiveData singleton,
 * DeviceRecorder.last, the shadow application's queues of started and stopped services, the toast,
 * and the Firestore record. AudioConfig changes go through setInstance before the service starts,
 * so the service sees them.
 */
package com.calririx.vigil.record;

import static android.os.BatteryManager.*;
import static com.calririx.vigil.AppResources.id.*;
import static com.calririx.vigil.TestSupport.*;
import static com.calririx.vigil.record.RecorderDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.service.quicksettings.Tile;
import android.view.View;
import android.widget.TextView;

import com.calririx.vigil.*;
import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.receiver.BatteryLevelReceiver;
import com.calririx.vigil.service.audio.*;
import com.calririx.vigil.service.video.VideoRecorderService;
import com.calririx.vigil.ui.activity.audio.AudioServiceActivity;
import com.calririx.vigil.ui.fragment.audio.AudioFragment;
import com.calririx.vigil.viewmodel.audio.AudioLiveData;
import com.google.firebase.auth.FirebaseUser;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecorderDevice.DeviceRecorder.class)
public class AudioRecordingTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Signed-in user from readyUser; its uid locates the Firestore record written when a recording
     * is saved.
     */
    private FirebaseUser user;

    @Before
    public void setUp() {
        user = readyUser();
    }

    /**
     * Scale is fixed at 100 so level reads directly as a percentage, e.g. battery(10, ...) is 10
     * %; a caller can put EXTRA_SCALE again to override it.
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, level)
                .putExtra(EXTRA_SCALE, 100).putExtra(EXTRA_STATUS, status);
    }

    @Test
    public void recordAudioFromDashboard() {
        // Position 1 is the audio tab; the view is the fragment's view as the dashboard shows it.
        View tab = dashboardTab(1, AudioFragment.class);
        TextView button = tab.findViewById(btn_record);
        button.performClick();
        Intent activity = startedActivity();
        assertStarted(AudioServiceActivity.class, activity);
        // The click does not start the service itself: startAudio creates the requested activity,
        // then builds the service from the next started-service intent.
        ServiceController<AudioRecorderService> controller = startAudio(activity);

        // The foreground notification's content intent carries ACTION_STOP_LISTEN, so tapping the
        // notification stops the recording.
        assertEquals(AudioRecorderService.ACTION_STOP_LISTEN,
                shadowOf(shadowOf(controller.get()).getLastForegroundNotification().contentIntent).getSavedIntent().getAction());
        // The file is taken from the live data's current recording event, so it must be read while
        // the recording runs.
        File file = AudioLiveData.getInstance().getRecordingEventLiveData().getValue().getFile();
        assertEquals(AudioConfig.getInstance(context).fileLocation, file.getParent());
        assertTrue(file.getName(), file.getName().matches(NAME));
        // CAMCORDER is the default source; DeviceRecorder.last is the recorder most recently
        // prepared.
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, DeviceRecorder.last.getAudioSource());
        // Advancing the clock 2 s drives the timer to 00:02 and also sets the duration
        // DeviceRecorder writes on stop: 2000 ms, stored as "00:02".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:02" + context.getString(AppResources.string.ph__nstop), button.getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(audioPreview).getVisibility());

        button.performClick();
        // The second click starts the service activity again; stop() asserts that the service was
        // stopped, then destroys it.
        stop(AudioServiceActivity.class, controller);
        assertEquals("Saved:-" + file.getName(), toastText());
        assertEquals(context.getString(AppResources.string.ph_start), button.getText().toString());
        // Saved at USERS_DATA/{uid}/AUDIOS/{file name}.
        Map<String, Object> record = record(user, "AUDIOS", file.getName());
        assertEquals(true, record.get("localFile"));
        assertEquals("audio/mp4", record.get("type"));
        assertEquals("00:02", record.get("duration"));
    }

    @Test
    public void audioTileStartsRecordingAfterUnlock() {
        AudioConfig config = AudioConfig.getInstance(context);
        // With the floating preview on, recording opens the overlay whose timer is checked below.
        config.showFloatingPreview = true;
        AudioConfig.setInstance(context, config);
        AudioTileService tileService = Robolectric.buildService(AudioTileService.class).create().get();
        tileService.onTileAdded();
        Tile tile = tileService.getQsTile();
        assertTileIdle(tile, AppResources.string.ph_audio);
        // While locked, onClick must unlock the device before anything starts.
        shadowOf(tileService).setLocked(true);
        tileService.onClick();
        assertFalse(tileService.isLocked());
        Intent activity = startedActivity();
        assertStarted(AudioServiceActivity.class, activity);
        // The activity is started from a service context, so it needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((activity.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ServiceController<AudioRecorderService> recorder = startAudio(activity);
        // After 3 s the tile and the overlay timer both read 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        assertEquals(context.getString(AppResources.string.ph_click_to_stop), tile.getSubtitle());
        assertEquals("00:03", tile.getLabel());
        assertEquals("00:03", ((TextView) overlay().findViewById(tv_timer)).getText().toString());

        tileService.onClick();
        stop(AudioServiceActivity.class, recorder);
        assertNull(overlay());
        assertTileIdle(tile, AppResources.string.ph_audio);
    }

    @Test
    public void lowBatteryStopsRecording() {
        AudioConfig config = AudioConfig.getInstance(context);
        // Only with checkBatteryLow set does the service register the battery receiver.
        config.checkBatteryLow = true;
        AudioConfig.setInstance(context, config);
        // The sticky 50 % broadcast gives the service a level above the threshold when it starts.
        context.sendStickyBroadcast(battery(50, BATTERY_STATUS_DISCHARGING));
        ServiceController<AudioRecorderService> controller = startAudio(new Intent(context, AudioServiceActivity.class));
        // 10 % is at or below the 15 % threshold while discharging, so the service is stopped.
        context.sendBroadcast(battery(10, BATTERY_STATUS_DISCHARGING));
        idle();
        assertEquals(AudioRecorderService.class.getName(), stoppedService());
        assertEquals(context.getString(AppResources.string.ph_battery_is_low_recordi), toastText());
        controller.destroy();
        // Destroying the service must unregister its BatteryLevelReceiver.
        assertTrue(shadowOf(context).getRegisteredReceivers().stream().noneMatch(r -> r.getBroadcastReceiver() instanceof BatteryLevelReceiver));
    }

    /** At or below 15 % of the scale and neither charging nor full, the running recorders stop. */
    @Test
    public void batteryThreshold() {
        // With the video service marked running, the receiver stops VideoRecorderService, so each
        // case shows up in the queue of stopped services.
        AppApplication.getInstance().setVideoServiceRunning(true);
        // Each row is {level, status, expected stop}; 15 and 16 test the edge, and full or
        // charging blocks the stop even at 5 %.
        Object[][] cases = {{15, BATTERY_STATUS_DISCHARGING, true}, {16, BATTERY_STATUS_DISCHARGING, false},
                {5, BATTERY_STATUS_NOT_CHARGING, true}, {5, BATTERY_STATUS_FULL, false},
                {5, BATTERY_STATUS_CHARGING, false}};
        for (Object[] c : cases) {
            new BatteryLevelReceiver().onReceive(context, battery((int) c[0], (int) c[1]));
            // Each expected stop takes one intent off the queue; a case that expects no stop needs
            // the queue to be empty, i.e. null.
            assertEquals(c[0] + "% status " + c[1], c[2] == Boolean.TRUE ? VideoRecorderService.class.getName() : null, stoppedService());
        }
        // 30 of 200 is 15 %; without level or scale nothing happens.
        new BatteryLevelReceiver().onReceive(context, battery(30, BATTERY_STATUS_DISCHARGING).putExtra(EXTRA_SCALE, 200));
        assertEquals(VideoRecorderService.class.getName(), stoppedService());
        new BatteryLevelReceiver().onReceive(context, new Intent(Intent.ACTION_BATTERY_CHANGED));
        assertNull(stoppedService());
    }
}
