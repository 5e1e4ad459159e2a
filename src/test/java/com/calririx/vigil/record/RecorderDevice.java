package com.calririx.vigil.record;

import static android.media.MediaMetadataRetriever.*;
import static com.calririx.vigil.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.*;
import android.hardware.camera2.*;
import android.media.MediaRecorder;
import android.os.*;
import android.service.quicksettings.Tile;
import android.util.Size;
import android.view.*;

import androidx.fragment.app.Fragment;

import com.calririx.vigil.*;
import com.calririx.vigil.service.audio.AudioRecorderService;
import com.calririx.vigil.service.video.VideoRecorderService;
import com.calririx.vigil.ui.activity.audio.AudioServiceActivity;
import com.calririx.vigil.ui.activity.video.VideoServiceActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.*;

import org.junit.Assert;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

/**
 * The device under the recorders: a back and a front camera, a recorder that writes its file, the
 * overlay's surface, and the main looper run task by task (the video timer reposts itself with no
 * delay, so a full idle() never ends while it runs).
 */
final class RecorderDevice {
    /** A recording's file name: the date by the default pattern, the time, the extension of MPEG-4. */
    static final String NAME = "\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.mp4";
    static CaptureRequest.Builder lastRequest;
    static String lastCameraId;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Camera "0" faces back, "1" front, as LensFacing's ids say. */
    static void cameras() {
        lastRequest = null;
        lastCameraId = null;
        for (int id = 0; id < 2; id++) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics shadow = shadowOf(characteristics);
            shadow.set(CameraCharacteristics.LENS_FACING, id == 0 ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT);
            shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, id == 0 ? 90 : 270);
            shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                    StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1280, 720)).build());
            shadowOf(app().getSystemService(CameraManager.class)).addCamera(String.valueOf(id), characteristics);
        }
    }

    /** The dashboard's tab (0 video, 1 audio) as the user opens it. */
    static View dashboardTab(int position, Class<? extends Fragment> type) {
        for (Fragment fragment : dashboard(position).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.requireView();
        }
        throw new AssertionError("no tab " + position);
    }

    /** The service activity starts the recorder, the system creates it, the overlay's surface appears. */
    static ServiceController<VideoRecorderService> startVideo(Intent serviceActivity) {
        Robolectric.buildActivity(VideoServiceActivity.class, serviceActivity).create();
        ServiceController<VideoRecorderService> controller = Robolectric.buildService(VideoRecorderService.class, startedService())
                .create().startCommand(0, 1);
        showSurface();
        run(20);
        return controller;
    }

    static ServiceController<AudioRecorderService> startAudio(Intent serviceActivity) {
        Robolectric.buildActivity(AudioServiceActivity.class, serviceActivity).create();
        return Robolectric.buildService(AudioRecorderService.class, startedService()).create().startCommand(0, 1);
    }

    /** The service activity of a tap while recording stops the recorder, which the system then destroys. */
    static void stop(Class<? extends android.app.Activity> serviceActivity, ServiceController<?> recorder) {
        Robolectric.buildActivity(serviceActivity, startedActivity()).create();
        Assert.assertEquals(recorder.get().getClass().getName(), stoppedService());
        recorder.destroy();
    }

    static void run(int n) {
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).runOneTask();
    }

    static View overlay() {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(WindowManager.class))).getViews()) {
            if (view.findViewById(AppResources.id.btn_floating_close) != null) return view;
        }
        return null;
    }

    /** The display gives the overlay's TextureView its surface, as a device's renderer does on the first draw. */
    static void showSurface() {
        TextureView textureView = (TextureView) ((ViewGroup) overlay().findViewById(AppResources.id.floatCardPreview)).getChildAt(0);
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        textureView.setSurfaceTexture(surfaceTexture);
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(surfaceTexture, 480, 640);
    }

    /** A tile while no recording runs: app name + type, ph_click_to_start. */
    static void assertTileIdle(Tile tile, int type) {
        Assert.assertEquals(Tile.STATE_INACTIVE, tile.getState());
        Assert.assertEquals("Vigil " + app().getString(type), tile.getLabel());
        Assert.assertEquals(app().getString(AppResources.string.ph_click_to_start), tile.getSubtitle());
    }

    /** USERS_DATA/{uid}/{kind}/{file name} (read when no 0 ms timer runs). */
    static Map<String, Object> record(FirebaseUser user, String kind, String name) {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection("USERS_DATA").document(user.getUid())
                .collection(kind).document(name).get();
        idle();
        return task.getResult().getData();
    }

    static Intent startedActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static Intent startedService() {
        return shadowOf(app()).getNextStartedService();
    }

    static String stoppedService() {
        Intent intent = shadowOf(app()).getNextStoppedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * A device's MediaRecorder creates its output file in prepare() and has written the recording
     * when stop() returns; the file then tells its duration, size, rotation and frames.
     */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        static DeviceRecorder last;
        private long startedAt;
        private int orientationHint;

        @Implementation
        protected void setOrientationHint(int degrees) {
            orientationHint = degrees;
        }

        @Override
        @Implementation
        protected void prepare() {
            super.prepare();
            last = this;
            write(new byte[0]);
        }

        @Override
        @Implementation
        protected void start() {
            super.start();
            startedAt = SystemClock.uptimeMillis();
        }

        @Override
        @Implementation
        protected void stop() {
            super.stop();
            write(new byte[4096]);
            String path = getOutputPath();
            ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, String.valueOf(SystemClock.uptimeMillis() - startedAt));
            if (getVideoWidth() > 0) {
                ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, String.valueOf(getVideoWidth()));
                ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, String.valueOf(getVideoHeight()));
                ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_ROTATION, String.valueOf(orientationHint));
                // Robolectric's getFrameAtTime() asks for the frame at time 1.
                ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(getVideoWidth(), getVideoHeight(), Bitmap.Config.ARGB_8888));
            }
        }

        private void write(byte[] data) {
            try {
                Files.write(new File(getOutputPath()).toPath(), data);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * A device's camera follows a new capture session's onConfigured with onReady (no requests
     * yet), on the caller's looper when no handler is given. Keeps the last request built.
     */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
    public static class DeviceCamera extends ShadowCameraDeviceImpl {
        @RealObject
        private Object device;

        @Override
        @Implementation
        protected CaptureRequest.Builder createCaptureRequest(int templateType) {
            lastCameraId = ((CameraDevice) device).getId();
            return lastRequest = super.createCaptureRequest(templateType);
        }

        @Override
        @Implementation
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler) throws CameraAccessException {
            super.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    callback.onConfigured(session);
                    callback.onReady(session);
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    callback.onConfigureFailed(session);
                }
            }, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }
}
