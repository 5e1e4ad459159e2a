/*
 * Records video from a Camera2 device into a MediaRecorder file while showing a draggable overlay
 * window with a live preview and an elapsed-time label. Control runs from onCreate through init
 * and initWindow, which builds the overlay and waits for the texture surface, then openCamera,
 * whose onOpened callback calls startRecordingVideo; that prepares the recorder via
 * setUpMediaRecorder, builds a capture session, and starts recording and the timer runnable in
 * onReady. Camera, session, recorder, output path and timing fields are shared across these
 * callbacks, and a one-permit semaphore brackets camera opening. Every failure path calls
 * stopSelf, so teardown always goes through onDestroy and stopRecordingVideo.
 */
package com.calririx.vigil.service.video;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.app.AppException;
import com.calririx.vigil.app.AppNotification;
import com.calririx.vigil.callback.RecordingEvent;
import com.calririx.vigil.constant.AppConfig;
import com.calririx.vigil.constant.RecordingEventType;
import com.calririx.vigil.constant.RecordingType;
import com.calririx.vigil.constant.video.CameraConfig;
import com.calririx.vigil.custom.AutoFitTextureView;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.helper.CameraHelper;
import com.calririx.vigil.helper.PermissionHelper;
import com.calririx.vigil.ph.MyPhSplashActivity;
import com.calririx.vigil.receiver.BatteryLevelReceiver;
import com.calririx.vigil.viewmodel.video.VideoLiveData;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own touch listener, used to drag the overlay, and as its own SurfaceTextureListener,
 * used to open the camera once the preview surface exists.
 */
public class VideoRecorderService extends Service implements View.OnTouchListener, TextureView.SurfaceTextureListener {

    /**
     * An intent carrying this action makes onStartCommand drop the foreground state and stop the
     * service, which triggers the normal teardown in onDestroy.
     */
    public static final String ACTION_STOP_LISTEN = "action_stop_listen";

    private FrameLayout floating_camera_preview;
    private TextView tv_timer;

    private final String TAG = VideoRecorderService.class.getName();
    private String videoAbsolutePath;
    private CameraConfig cameraConfig;
    /**
     * One permit, taken in openCamera before the device is requested and released in onOpened
     * after recording begins, and again in stopRecordingVideo.
     */
    private final Semaphore mCameraOpenCloseLock = new Semaphore(1);

    private Size mPreviewSize;
    private Size mVideoSize;
    /**
     * Read from the camera characteristics in openCamera; setUpMediaRecorder switches on it, so a
     * null value makes that switch throw and the surrounding catch stops the service.
     */
    private Integer mSensorOrientation;
    private MediaRecorder mediaRecorder;

    private WindowManager windowManager;
    /**
     * Both are built with the same type, flags and start position; currentLayoutParams is the one
     * attached to the window and shifted by onTouch while dragging.
     */
    private WindowManager.LayoutParams defaultLayoutParams, currentLayoutParams;

    private BatteryLevelReceiver batteryLevelReceiver;

    private final VideoLiveData videoLiveData = VideoLiveData.getInstance();

    /**
     * Passed to the Camera2 calls; a null handler makes those callbacks arrive on the calling
     * thread's Looper.
     */
    private Handler handler = null; //main thread
    /**
     * Created when the service object is built, so it posts onto the main thread; it drives
     * updateTimerThread and is cleared in stopRecordingVideo.
     */
    private Handler customHandler = new Handler();

    /**
     * Window position and raw touch point captured on ACTION_DOWN, used as the anchor for each
     * drag step.
     */
    private int initialX = 0;
    private int initialY = 0;
    private float initialTouchX = 0;
    private float initialTouchY = 0;

    /**
     * startHTime is the uptime when the recorder starts, timeInMilliseconds the time elapsed since
     * then, and timeSwapBuff the total added at stop; the label shows timeSwapBuff plus
     * timeInMilliseconds.
     */
    private long timeInMilliseconds = 0L;
    private long timeSwapBuff = 0L;
    private long startHTime = 0L;

    private Runnable updateTimerThread;

    private AutoFitTextureView mTextureView;
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mPreviewSession;
    private CaptureRequest.Builder mPreviewBuilder;

    /**
     * Becomes true only after mediaRecorder.start succeeds; stopRecordingVideo uses it to choose
     * between stop-and-release and release alone, since stop on a recorder that never started
     * throws.
     */
    private boolean recordingStarted = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents and its own
        // overlay.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public void onDestroy() {
        // All cleanup lives in stopRecordingVideo, which also calls super.onDestroy from its
        // finally block.
        stopRecordingVideo();
    }

    @Override
    public void onLowMemory() {
        // Stopping here runs the usual onDestroy teardown, so the recorder is stopped and the file
        // finalised.
        this.stopSelf();
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_STOP_LISTEN.equals(intent.getAction())) {
            stopForeground(true);
            stopSelf();
        }
        // Not sticky, so the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    //SurfaceTextureListener
    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // Reached only when the surface was not ready during initWindow; the surface size feeds
        // the preview transform.
        openCamera(width, height);
    }

    //SurfaceTextureListener
    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        // Recomputes the preview transform for the new view size with the same preview size and
        // orientation.
        CameraHelper.configureTransform(width, height, mTextureView, mPreviewSize, cameraConfig.videoOrientation);
    }

    //SurfaceTextureListener
    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    //SurfaceTextureListener
    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A drag moves the overlay; a press released close to where it started counts as a tap and
        // opens the app.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = currentLayoutParams.x;
                initialY = currentLayoutParams.y;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                int moveX = (int) (event.getRawX() - initialTouchX);
                int moveY = (int) (event.getRawY() - initialTouchY);
                // Example: down at raw (100,200) and up at (105,207) moves 5 and 7 pixels, both
                // under 10, so the app opens; up at (130,200) moves 30 and counts as a drag.
                if (Math.abs(moveX) < 10 && Math.abs(moveY) < 10) {
                    openApp();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are relative to the TOP|CENTER_HORIZONTAL gravity, so with initialX 0
                // and a 40-pixel rightward move the window sits 40 pixels right of centre.
                currentLayoutParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                currentLayoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                windowManager.updateViewLayout(floating_camera_preview, currentLayoutParams);
                // Consumes move events so the drag keeps receiving the rest of the gesture.
                return true;
            default:
                return false;
        }
        return true;
    }

    private void finishVideoRecording() {
        // STOP_FOREGROUND_REMOVE exists from API 24; older releases use the boolean form, which
        // also removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        this.stopSelf();
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    private void init() {
        // The running flag and the quick-settings tile state are set before the window is built
        // and reset at the start of stopRecordingVideo.
        AppApplication.getInstance().setVideoServiceRunning(true);
        cameraConfig = CameraConfig.getInstance(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) VideoTileService.onRecordingState(true);
        initWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initWindow() {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
            // The config flag chooses between the full preview layout and the mini layout; both
            // must hold the card, close button and timer views looked up below.
            if (cameraConfig.showFloatingPreview) {
                floating_camera_preview = (FrameLayout) layoutInflater.inflate(AppResources.layout.camera_floating_view, null);
            } else {
                floating_camera_preview = (FrameLayout) layoutInflater.inflate(AppResources.layout.camera_floating_view_mini, null);
            }

            windowManager = getWindowManager();
            // The texture view is created in code and added to the card later, so the inflated
            // layouts hold only its container.
            mTextureView = new AutoFitTextureView(this);

            CardView floatCardPreview = floating_camera_preview.findViewById(AppResources.id.floatCardPreview);
            ImageButton btn_floating_close = floating_camera_preview.findViewById(AppResources.id.btn_floating_close);
            tv_timer = floating_camera_preview.findViewById(AppResources.id.tv_timer);

            btn_floating_close.setOnClickListener(this::handleCloseClick);

            //From Android O the overlay window type is TYPE_APPLICATION_OVERLAY
            int overlayFlag = WindowManager.LayoutParams.TYPE_PHONE;
            // TYPE_PHONE is the overlay type before API 26; from API 26 apps must use
            // TYPE_APPLICATION_OVERLAY.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                overlayFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }

            // Not focusable, so key input and the soft keyboard stay with whatever app is
            // underneath while touches on the overlay still arrive.
            defaultLayoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    overlayFlag,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    PixelFormat.TRANSLUCENT
            );

            currentLayoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    overlayFlag,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    PixelFormat.TRANSLUCENT
            );

            // Both sets of params start 180 dp below the top edge, centred horizontally.
            int yOffset = AppHelper.dpToPx(this, 180);

            defaultLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            defaultLayoutParams.y = yOffset;

            currentLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            currentLayoutParams.y = yOffset;

            floatCardPreview.addView(mTextureView);
            // Adding an overlay needs the draw-over-apps permission; a refusal throws and the
            // outer catch stops the service.
            windowManager.addView(floating_camera_preview, currentLayoutParams);
            floating_camera_preview.setOnTouchListener(this);

            //If the SurfaceTexture is already available, open the camera now; otherwise wait for the listener.
            if (mTextureView.isAvailable()) {
                openCamera(mTextureView.getWidth(), mTextureView.getHeight());
            } else {
                mTextureView.setSurfaceTextureListener(this);
            }

            // Battery-changed is a sticky broadcast, so the receiver gets the current level
            // immediately after registering.
            if (cameraConfig.checkBatteryLow) {
                try {
                    batteryLevelReceiver = new BatteryLevelReceiver();
                    registerReceiver(batteryLevelReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                } catch (Exception e) {
                    AppException.getInstance().catchException(e);
                }
            }
            AppNotification appNotification = new AppNotification();
            appNotification.showNotificationService(RecordingType.VIDEO, this);

            // Built here but first posted in onReady; it reads videoAbsolutePath, which
            // setUpMediaRecorder has set by then. Example: startHTime 10000 and uptime 75500 give
            // 65500 ms, shown as "01:05".
            updateTimerThread = new Runnable() {
                @Override
                public void run() {
                    try {
                        timeInMilliseconds = SystemClock.uptimeMillis() - startHTime;
                        long updatedTime = timeSwapBuff + timeInMilliseconds;
                        final String videoTime = stringForTime(updatedTime);
                        // Reposts itself with no delay, so it runs again whenever the main queue
                        // is free, until stopRecordingVideo removes the callback.
                        customHandler.postDelayed(this, 0);
                        RecordingEvent recordingEvent = new RecordingEvent("VideoFragment", RecordingEventType.ONGOING);
                        recordingEvent.setFile(new File(videoAbsolutePath));
                        recordingEvent.setTime(videoTime);
                        videoLiveData.setRecordingEvent(recordingEvent);
                        tv_timer.setText(videoTime);
                        // Also pushes the time to the quick-settings tile, which exists only from
                        // API 24.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) VideoTileService.updateTimer(videoTime);
                    } catch (Exception e) {
                        AppException.getInstance().catchException(e);
                        stopSelf();
                    }
                }
            };

        } catch (Exception e) {
            AppException.getInstance().catchException(e);
            stopSelf();
        }
    }

    /**
     * Looks for this package's process in the running-process list and reports whether its
     * importance is foreground; a null list or no match gives false.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(getPackageName())) {
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    private void openApp() {
        // A tap while the app is already in front does nothing; otherwise the splash activity is
        // launched, and NEW_TASK is required when starting an activity from a service context.
        if (isAppInForeground()) return;

        Intent restartIntent = new Intent(this, MyPhSplashActivity.class);
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(restartIntent);
    }

    private void handleCloseClick(View view) {
        finishVideoRecording();
    }

    @SuppressLint("MissingPermission")
    private void openCamera(int width, int height) {
        CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            // Waits up to 2.5 seconds for the open/close permit before asking the service to stop.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                Log.v(TAG, "Time out waiting to lock camera opening.");
                stopSelf();
            }

            // The camera id string is the decimal text of the configured facing value.
            String cameraId = String.valueOf(cameraConfig.camera.getFacing());
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            mSensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

            // Without a stream configuration map there is nothing to size the streams from, so the
            // service is asked to stop.
            if (streamConfigurationMap == null) {
                Log.v(TAG, "Cannot get available preview/video sizes");
                stopSelf();
            }

            // The recorded frame size comes from the configured camera model's camcorder profile,
            // not from the stream map.
            int videoWidth = cameraConfig.cameraModel.getCamcorderProfile().videoFrameWidth;
            int videoHeight = cameraConfig.cameraModel.getCamcorderProfile().videoFrameHeight;
            mVideoSize = new Size(videoWidth, videoHeight);

            // The preview size is fixed by config; for portrait the ratio is swapped, so 640x480
            // becomes 480:640 while landscape keeps 640:480.
            mPreviewSize = cameraConfig.floatingPreviewSize;
            if (cameraConfig.videoOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                mTextureView.setAspectRatio(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            } else {
                mTextureView.setAspectRatio(mPreviewSize.getHeight(), mPreviewSize.getWidth());
            }

            CameraHelper.configureTransform(width, height, mTextureView, mPreviewSize, cameraConfig.videoOrientation);

            // Permission is checked here because openCamera throws a SecurityException without it;
            // this check backs the MissingPermission suppression.
            if (!PermissionHelper.hasCameraPermission(this)) {
                stopSelf();
                return;
            }

            // onOpened stores the device, starts recording, releases the permit, then re-applies
            // the transform; disconnect, error and close each stop the service.
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {

                @Override
                public void onOpened(@NonNull CameraDevice cameraDevice) {
                    mCameraDevice = cameraDevice;
                    startRecordingVideo();
                    mCameraOpenCloseLock.release();
                    if (null != mTextureView) {
                        CameraHelper.configureTransform(width, height, mTextureView, mPreviewSize, cameraConfig.videoOrientation);
                    }
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice cameraDevice) {
                    stopSelf();
                }

                @Override
                public void onError(@NonNull CameraDevice cameraDevice, int error) {
                    stopSelf();
                }

                @Override
                public void onClosed(@NonNull CameraDevice cameraDevice) {
                    // Closing the device during teardown also lands here and calls stopSelf again.
                    super.onClosed(cameraDevice);
                    stopSelf();
                }

            }, handler);

        } catch (Exception e) {
            AppException.getInstance().catchException(e);
            stopSelf();
        }
    }

    /**
     * Call order follows the MediaRecorder state machine: sources first, then the profile that
     * sets format and encoders, then output and size, and prepare last; getSurface in
     * startRecordingVideo is only valid after prepare.
     */
    private void setUpMediaRecorder() {
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(cameraConfig.audioSource);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            // A profile is fetched fresh for the model's camera id and quality, and its file
            // format picks the extension of the output path.
            CamcorderProfile camcorderProfile = CamcorderProfile.get(cameraConfig.cameraModel.getCameraId(), cameraConfig.cameraModel.getCameraQuality().getCameraQuality());
            mediaRecorder.setProfile(camcorderProfile);
            videoAbsolutePath = CameraHelper.getOutputFilePath(this, cameraConfig.fileLocation, camcorderProfile.fileFormat);
            mediaRecorder.setOutputFile(videoAbsolutePath);
            // Overrides the profile's frame size with the size stored in openCamera.
            mediaRecorder.setVideoSize(mVideoSize.getWidth(), mVideoSize.getHeight());
            mediaRecorder.setPreviewDisplay(new Surface(mTextureView.getSurfaceTexture()));

            // Optionally tags the file with the last location held in AppConfig.
            if (cameraConfig.cameraLocation) {
                mediaRecorder.setLocation(AppConfig.getInstance().latitude, AppConfig.getInstance().longitude);
            }

            // The configured orientation value is used as the key into the helper's orientation
            // tables.
            int rotation = cameraConfig.videoOrientation;

            // Only sensor orientations 90 and 270 set a rotation hint; any other value leaves the
            // file without one.
            switch (mSensorOrientation) {
                case 90:
                    mediaRecorder.setOrientationHint(CameraHelper.DEFAULT_ORIENTATIONS.get(rotation));
                    break;
                case 270:
                    mediaRecorder.setOrientationHint(CameraHelper.INVERSE_ORIENTATIONS.get(rotation));
                    break;
            }
            mediaRecorder.prepare();
        } catch (Exception e) {
            AppException.getInstance().catchException(e);
            stopSelf();
        }
    }

    //The current method will be invoked after the camera be opened if the TextureView is already available
    // or the SurfaceTexture has been initialised by TextureView.SurfaceTextureListener.onSurfaceTextureAvailable.
    private void startRecordingVideo() {
        // Needs an opened device, an available surface and a preview size; if any is missing
        // nothing is started.
        if (null == mCameraDevice || !mTextureView.isAvailable() || null == mPreviewSize) {
            return;
        }

        try {
            // The recorder must be prepared first so its input surface exists when the session is
            // created below.
            setUpMediaRecorder();
            SurfaceTexture surfaceTexture = mTextureView.getSurfaceTexture();
            if (surfaceTexture != null) {
                // Sizing the buffer to the preview size makes the camera deliver frames at that
                // resolution to the preview surface.
                surfaceTexture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            }

            List<Surface> surfaces = new ArrayList<>();
            // TEMPLATE_RECORD gives a request tuned for steady frame rate during recording.
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

            //Torch
            switch (cameraConfig.cameraFlashLight) {
                // Only ON and OFF change the flash; any other value keeps the template default.
                case ON:
                    mPreviewBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                    break;
                case OFF:
                    mPreviewBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                    break;
            }

            //AF
            switch (cameraConfig.cameraAutofocus) {
                // Continuous-video autofocus when ON, manual focus when OFF; other values keep the
                // template default.
                case ON:
                    mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                    break;
                case OFF:
                    mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                    break;
            }

            // Set up Surface for the camera preview
            Surface previewSurface = new Surface(surfaceTexture);
            // Every request target must also be one of the session outputs, so each surface goes
            // into both the list and the builder.
            surfaces.add(previewSurface);
            mPreviewBuilder.addTarget(previewSurface);

            //Set Surface for MediaRecorder
            try {
                Surface recorderSurface = mediaRecorder.getSurface();
                surfaces.add(recorderSurface);
                mPreviewBuilder.addTarget(recorderSurface);
            } catch (Exception e) {
                AppException.getInstance().catchException(e);
                stopSelf();
            }

            // onConfigured only stores the session; recording starts in onReady.
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {

                @Override
                public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                    try {
                        mPreviewSession = cameraCaptureSession;
                    } catch (Exception e) {
                        AppException.getInstance().catchException(e);
                        stopSelf();
                    }
                }

                @Override
                public void onReady(@NonNull CameraCaptureSession session) {
                    super.onReady(session);
                    try {
                        mPreviewSession = session;
                        if (mediaRecorder != null) {
                            if (cameraConfig.checkVibration) AppHelper.playVibrate(getApplicationContext());
                            if (cameraConfig.checkSound) AppHelper.playCameraSound(true);

                            // The repeating request is started before the recorder so frames are
                            // already reaching its surface when it begins.
                            updatePreview();
                            mediaRecorder.start();

                            // Marks the recorder as started and stamps the start time before the
                            // first timer post, so the label starts near zero.
                            recordingStarted = true;
                            startHTime = SystemClock.uptimeMillis();
                            customHandler.postDelayed(updateTimerThread, 0);

                            RecordingEvent recordingEvent = new RecordingEvent("VideoFragment", RecordingEventType.START);
                            recordingEvent.setFile(new File(videoAbsolutePath));
                            recordingEvent.setTime(stringForTime(0));
                            videoLiveData.setRecordingEvent(recordingEvent);

                            // Stores a record for the file with the false flag at start;
                            // stopRecordingVideo stores it again with true once the file is
                            // finished.
                            AppHelper.saveRecordingRecord(VideoRecorderService.this, videoAbsolutePath, RecordingType.VIDEO, false);

                        } else {
                            stopSelf();
                        }
                    } catch (Exception e) {
                        AppException.getInstance().catchException(e);
                        stopSelf();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                    stopSelf();
                }
            }, handler);
        } catch (Exception e) {
            AppException.getInstance().catchException(e);
            stopSelf();
        }
    }

    /**
     * Teardown runs in order: reset flags and tile, remove the overlay, stop or release the
     * recorder, stop the timer, report the finished file, close session then device, release the
     * permit and unregister the battery receiver.
     */
    private void stopRecordingVideo() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) VideoTileService.onRecordingState(false);
            AppApplication.getInstance().setVideoServiceRunning(false);
            if (windowManager != null && floating_camera_preview != null) {
                windowManager.removeViewImmediate(floating_camera_preview);
            }

            // stop is only valid after a successful start; a recorder that was merely prepared is
            // just released in the else branch.
            if (mediaRecorder != null && recordingStarted) {
                try {
                    mediaRecorder.stop();
                    mediaRecorder.reset();
                    mediaRecorder.release();
                } catch (Exception e) {
                    AppException.getInstance().catchException(e);
                    // If stop or reset throws, the recorder is still released so its resources are
                    // freed.
                    mediaRecorder.release();
                }
                // Adds this run to the total before the STOP event; for example 0 plus 65500 gives
                // a final time of "01:05".
                timeSwapBuff += timeInMilliseconds;
                customHandler.removeCallbacks(updateTimerThread);

                if (videoAbsolutePath != null) {
                    File file = new File(videoAbsolutePath);
                    // The STOP event, saved record and toast are produced only if the output file
                    // exists on disk.
                    if (file.exists()) {
                        RecordingEvent recordingEvent = new RecordingEvent("VideoFragment", RecordingEventType.STOP);
                        recordingEvent.setFile(new File(videoAbsolutePath));
                        recordingEvent.setTime(stringForTime(timeSwapBuff));
                        videoLiveData.setRecordingEvent(recordingEvent);

                        AppHelper.saveRecordingRecord(this, videoAbsolutePath, RecordingType.VIDEO, true);
                        Toast.makeText(this, "Saved:-" + file.getName(), Toast.LENGTH_SHORT).show();
                    }
                }

                if (cameraConfig.checkVibration) AppHelper.playVibrate(getApplicationContext());
                if (cameraConfig.checkSound) AppHelper.playCameraSound(false);
            } else if (mediaRecorder != null) {
                mediaRecorder.release();
            }

            // The session is closed before the device that owns it.
            if (mPreviewSession != null) {
                mPreviewSession.close();
                mPreviewSession = null;
            }
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }


            mCameraOpenCloseLock.release();

            try {
                if (cameraConfig.checkBatteryLow && batteryLevelReceiver != null) unregisterReceiver(batteryLevelReceiver);
            } catch (Exception e) {
                AppException.getInstance().catchException(e);
            }
        } catch (Exception e) {
            AppException.getInstance().catchException(e);
        } finally {
            // Runs even after an exception, so references are cleared and super.onDestroy is
            // always called from here.
            customHandler = null;
            handler = null;
            mediaRecorder = null;
            recordingStarted = false;
            super.onDestroy();
        }

    }

    /**
     * Needs the device, session and builder; the helper sets extra request options, then the
     * request repeats with no per-frame listener, and failures stop the service.
     */
    public void updatePreview() {
        if (null == mCameraDevice || mPreviewSession == null) {
            return;
        }
        if (mPreviewBuilder == null) {
            return;
        }
        try {
            CameraHelper.setUpCaptureRequestBuilder(mPreviewBuilder);
            mPreviewSession.setRepeatingRequest(mPreviewBuilder.build(), null, handler);
        } catch (CameraAccessException | IllegalStateException | NullPointerException e) {
            AppException.getInstance().catchException(e);
            stopSelf();
        }
    }

    /**
     * Formats milliseconds as M:SS-style text using the default locale. Example: 3725000 ms is
     * 3725 s, giving hours 1, minutes 2, seconds 5, so "1:02:05"; 65500 ms gives "01:05".
     * toIntExact throws if the seconds exceed the int range.
     */
    private String stringForTime(long timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        final int totalSeconds = Math.toIntExact(timeMs / 1000);

        final int seconds = totalSeconds % 60;
        final int minutes = totalSeconds / 60 % 60;
        final int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

}
