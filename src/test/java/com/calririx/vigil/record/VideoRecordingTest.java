/*
 * Robolectric tests that drive video recording from the dashboard button, the quick settings tile
 * and the recorder service, and check what the user sees and what gets saved. The two
 * RecorderDevice shadows replace the platform's recorder and camera. The tests read what those
 * shadows captured, the last camera id and the last CaptureRequest, through static imports.
 * TestSupport helpers start the activity and service, advance the timer and read toasts, the
 * overlay and saved records. Each test starts from the user and cameras prepared in setUp.
 */
package com.calririx.vigil.record;

import static com.calririx.vigil.AppResources.id.*;
import static com.calririx.vigil.TestSupport.*;
import static com.calririx.vigil.record.RecorderDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.hardware.camera2.CaptureRequest;
import android.service.quicksettings.Tile;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.calririx.vigil.*;
import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.constant.video.*;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.service.video.*;
import com.calririx.vigil.ui.activity.PermissionActivity;
import com.calririx.vigil.ui.activity.video.VideoServiceActivity;
import com.calririx.vigil.ui.fragment.video.VideoFragment;
import com.calririx.vigil.viewmodel.video.VideoLiveData;
import com.google.firebase.auth.FirebaseUser;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/**
 * Without these shadows the service would reach Robolectric's own camera and recorder, so
 * lastCameraId and lastRequest would never be set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecorderDevice.DeviceRecorder.class, RecorderDevice.DeviceCamera.class})
public class VideoRecordingTest {

    private final Application context = RuntimeEnvironment.getApplication();
    // Set fresh in setUp. recordVideoFromDashboard uses it at the end to look up the saved video
    // record under this user.
    private FirebaseUser user;

    @Before
    public void setUp() {
        user = readyUser();
        cameras();
    }

    // Unboxes the value that the last capture request held for key. If that request never set the
    // key, get returns null and the unboxing throws NullPointerException.
    private static int request(CaptureRequest.Key<Integer> key) {
        return lastRequest.get(key);
    }

    @Test
    public void recordVideoFromDashboard() {
        View tab = dashboardTab(0, VideoFragment.class);
        TextView button = tab.findViewById(btn_record);
        button.performClick();
        // The button does not start the service itself: it opens VideoServiceActivity, and that
        // intent is handed to startVideo to run VideoRecorderService.
        Intent activity = startedActivity();
        assertStarted(VideoServiceActivity.class, activity);
        ServiceController<VideoRecorderService> controller = startVideo(activity);

        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("Vigil " + context.getString(AppResources.string.ph_video), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(AppResources.string.notification_message), notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's tap target is VideoRecorderService with ACTION_STOP_LISTEN, so
        // tapping the notification stops the recording.
        Intent stop = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(VideoRecorderService.ACTION_STOP_LISTEN, stop.getAction());
        assertStarted(VideoRecorderService.class, stop);
        // camera_floating_view: the 120dp card showing the camera's preview.
        assertEquals(AppHelper.dpToPx(context, 120), overlay().findViewById(floatCardPreview).getLayoutParams().width);
        assertEquals("0", lastCameraId);
        assertEquals(CaptureRequest.FLASH_MODE_OFF, request(CaptureRequest.FLASH_MODE));
        assertEquals(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO, request(CaptureRequest.CONTROL_AF_MODE));
        // The output file comes from the recording event in VideoLiveData. It must sit in the
        // configured folder, and its name must match NAME.
        File file = VideoLiveData.getInstance().getRecordingEventLiveData().getValue().getFile();
        assertEquals(CameraConfig.getInstance(context).fileLocation, file.getParent());
        assertTrue(file.getName(), file.getName().matches(NAME));

        // Virtual time moves 3 seconds and run(5) processes the pending work, so the button, the
        // overlay timer and later the saved duration all read "00:03".
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        run(5);
        assertEquals("00:03" + context.getString(AppResources.string.ph__nstop), button.getText().toString());
        assertEquals("00:03", ((TextView) overlay().findViewById(tv_timer)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(lottie_ripple).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(cameraPreview).getVisibility());
        // While a recording runs, switching the camera is refused with a toast, and the stored
        // camera stays BACK.
        tab.findViewById(iv_cameraMode).performClick();
        assertEquals(context.getString(AppResources.string.can_t_switch_camera), toastText());
        assertEquals(LensFacing.BACK, CameraConfig.getInstance(context).camera);

        button.performClick();
        stop(VideoServiceActivity.class, controller);
        assertNull(overlay());
        assertEquals("Saved:-" + file.getName(), toastText());
        assertEquals(context.getString(AppResources.string.ph_start), button.getText().toString());
        // record reads the saved entry under "VIDEOS" by file name. Every field except localFile
        // is compared as a string, size in formatShortFileSize's form for 4096 bytes.
        Map<String, Object> record = record(user, "VIDEOS", file.getName());
        assertEquals(true, record.get("localFile"));
        assertEquals(Formatter.formatShortFileSize(context, 4096), record.get("size"));
        assertEquals("00:03", record.get("duration"));
        assertEquals("1280", record.get("width"));
        assertEquals("720", record.get("height"));
        assertEquals("90", record.get("rotation"));
        assertNotNull(record.get("thumbnailImage"));
    }

    @Test
    public void overlayCloseAndNotificationStopTheConfiguredRecording() {
        // clearInstance after setInstance drops the instance held in memory. The service therefore
        // has to pick up the saved front camera, torch flash, autofocus off and the mini overlay.
        pay();
        CameraConfig config = CameraConfig.getInstance(context);
        config.camera = LensFacing.FRONT;
        config.cameraFlashLight = CameraFlashLight.ON;
        config.cameraAutofocus = CameraAutofocus.OFF;
        config.showFloatingPreview = false;
        CameraConfig.setInstance(context, config);
        CameraConfig.clearInstance();

        ServiceController<VideoRecorderService> controller = startVideo(new Intent(context, VideoServiceActivity.class));
        // FRONT maps to camera id "1", flash ON to FLASH_MODE_TORCH, and autofocus OFF to
        // CONTROL_AF_MODE_OFF.
        assertEquals("1", lastCameraId);
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, request(CaptureRequest.FLASH_MODE));
        assertEquals(CaptureRequest.CONTROL_AF_MODE_OFF, request(CaptureRequest.CONTROL_AF_MODE));
        // camera_floating_view_mini: timer and close only.
        assertEquals(AppHelper.dpToPx(context, 1), overlay().findViewById(floatCardPreview).getLayoutParams().width);
        // Closing the overlay makes the service stop itself. destroy then completes its lifecycle
        // before the second run.
        overlay().findViewById(btn_floating_close).performClick();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();

        controller = startVideo(new Intent(context, VideoServiceActivity.class));
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        // The notification's saved intent is delivered straight to onStartCommand with startId 2.
        // After the self-stop and destroy, the application no longer reports the video service as
        // running.
        controller.get().onStartCommand(shadowOf(notification.contentIntent).getSavedIntent(), 0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertFalse(AppApplication.getInstance().isVideoServiceRunning());
    }

    @Test
    public void withoutCameraPermissionNothingRecords() {
        shadowOf(context).denyPermissions(Manifest.permission.CAMERA);
        Robolectric.buildActivity(VideoServiceActivity.class, new Intent(context, VideoServiceActivity.class)).create();
        assertStarted(PermissionActivity.class, startedActivity());
        // Without CAMERA, VideoServiceActivity sends the user to PermissionActivity and starts no
        // recorder service.
        assertNull(startedService());

        // Started anyway (the permission taken back meanwhile): the service stops itself.
        ServiceController<VideoRecorderService> controller = Robolectric.buildService(VideoRecorderService.class).create();
        showSurface();
        idle();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // No capture request was ever built. This relies on lastRequest being empty when the test
        // starts.
        assertNull(lastRequest);
    }

    @Test
    public void videoTileStartsAndStopsRecording() {
        VideoTileService tileService = Robolectric.buildService(VideoTileService.class).create().get();
        // onStartListening comes before getQsTile so that the tile shows the idle state with the
        // ph_video label.
        tileService.onStartListening();
        Tile tile = tileService.getQsTile();
        assertTileIdle(tile, AppResources.string.ph_video);
        tileService.onClick();
        Intent activity = startedActivity();
        assertStarted(VideoServiceActivity.class, activity);
        ServiceController<VideoRecorderService> recorder = startVideo(activity);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        run(5);
        // While recording, the tile is active, its subtitle asks for a click to stop and its label
        // shows the elapsed 4 seconds.
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        assertEquals(context.getString(AppResources.string.ph_click_to_stop), tile.getSubtitle());
        assertEquals("00:04", tile.getLabel());

        tileService.onClick();
        stop(VideoServiceActivity.class, recorder);
        assertTileIdle(tile, AppResources.string.ph_video);
    }

    @Test
    public void switchCamera() {
        View cameraMode = dashboardTab(0, VideoFragment.class).findViewById(iv_cameraMode);
        cameraMode.performClick();
        assertEquals(context.getString(AppResources.string.front_camera_active), toastText());
        // Dropping the cached config shows that the click saved the choice: FRONT with camera
        // model id 1. A second click switches back to BACK.
        CameraConfig.clearInstance();
        assertEquals(LensFacing.FRONT, CameraConfig.getInstance(context).camera);
        assertEquals(1, CameraConfig.getInstance(context).cameraModel.getCameraId());
        cameraMode.performClick();
        assertEquals(context.getString(AppResources.string.back_camera_active), toastText());
        CameraConfig.clearInstance();
        assertEquals(LensFacing.BACK, CameraConfig.getInstance(context).camera);
    }
}
