/*
 * Runs one audio recording per service lifetime. onCreate sets the running flag, updates the Quick
 * Settings tile and shows the notification; as AudioConfig asks, it then adds a draggable timer
 * overlay and a battery receiver before starting MediaRecorder. While recording, a handler
 * runnable publishes the elapsed time to AudioLiveData, the overlay and the tile. Recording ends
 * via the overlay close button, the stop action, low memory or a low battery, after which
 * onDestroy finalises the file, publishes a STOP event and saves the record.
 */
package com.calririx.vigil.service.audio;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.app.AppException;
import com.calririx.vigil.app.AppNotification;
import com.calririx.vigil.callback.RecordingEvent;
import com.calririx.vigil.constant.RecordingEventType;
import com.calririx.vigil.constant.RecordingType;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.helper.CameraHelper;
import com.calririx.vigil.helper.PermissionHelper;
import com.calririx.vigil.ph.MyPhSplashActivity;
import com.calririx.vigil.receiver.BatteryLevelReceiver;
import com.calririx.vigil.viewmodel.audio.AudioLiveData;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Foreground service that records audio into an AAC/MPEG-4 file, the audio twin of
 * VideoRecorderService without the camera. onCreate shows the notification (and the mini overlay
 * when configured) and starts the recorder; every failure path calls stopSelf(), and onDestroy
 * saves and releases everything.
 */
public class AudioRecorderService extends Service implements View.OnTouchListener {

    /**
     * Intent action that makes onStartCommand end the service; any other start command leaves the
     * recording running.
     */
    public static final String ACTION_STOP_LISTEN = "action_stop_listen";
    /**
     * Source tag placed on every RecordingEvent this service publishes.
     */
    private static final String FRAGMENT_TAG = "AudioFragment";

    private View floating_view;
    private TextView tv_timer;
    private WindowManager windowManager;
    private WindowManager.LayoutParams currentLayoutParams;

    /**
     * Set in startRecordingAudio just before setOutputFile. The timer and onDestroy read it only
     * after start() has succeeded.
     */
    private String audioAbsolutePath;
    private AudioConfig audioConfig;
    private MediaRecorder mediaRecorder;
    /**
     * Guards onDestroy: it is true only between a successful start() and teardown.
     */
    private boolean recordingStarted = false;
    private BatteryLevelReceiver batteryLevelReceiver;

    private final AudioLiveData audioLiveData = AudioLiveData.getInstance();
    /**
     * Built with the no-argument constructor on the main thread that creates the service, so the
     * timer runnable runs on the main looper.
     */
    private final Handler customHandler = new Handler();
    /**
     * The uptimeMillis value taken at start(); the timer and onDestroy subtract it to get the
     * elapsed time.
     */
    private long startHTime = 0L;

    /**
     * Overlay position and raw touch point captured on ACTION_DOWN; each move adds the finger's
     * offset from that point to the saved position.
     */
    private int initialX = 0;
    private int initialY = 0;
    private float initialTouchX = 0;
    private float initialTouchY = 0;

    /**
     * Sends the elapsed "mm:ss" as an ONGOING event, to the tile and to the overlay. It reposts
     * itself once a second (the text changes once a second) until onDestroy removes it.
     */
    private final Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            try {
                final String audioTime = stringForTime(SystemClock.uptimeMillis() - startHTime);
                // Reposted before the rest of the work, so if a later step throws, the catch stops
                // the service and onDestroy removes the pending post.
                customHandler.postDelayed(this, 1000);
                RecordingEvent recordingEvent = new RecordingEvent(FRAGMENT_TAG, RecordingEventType.ONGOING);
                recordingEvent.setFile(new File(audioAbsolutePath));
                recordingEvent.setTime(audioTime);
                audioLiveData.setRecordingEvent(recordingEvent);
                if (tv_timer != null) tv_timer.setText(audioTime);
                // Tile labels exist only from API 24, so older devices get just the LiveData event
                // and the overlay text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) AudioTileService.updateTimer(audioTime);
            } catch (Exception e) {
                AppException.getInstance().catchException(e);
                stopSelf();
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This flag is cleared again at the start of onDestroy().
        AppApplication.getInstance().setAudioServiceRunning(true);
        audioConfig = AudioConfig.getInstance(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) AudioTileService.onRecordingState(true);
        // Shown first, so the foreground start is honoured even when a later step stops the service.
        new AppNotification().showNotificationService(RecordingType.AUDIO, this);
        try {
            // The overlay and battery receiver are set up before recording; if either throws, the
            // service stops without opening the recorder.
            if (audioConfig.showFloatingPreview) initWindow();
            if (audioConfig.checkBatteryLow) {
                batteryLevelReceiver = new BatteryLevelReceiver();
                registerReceiver(batteryLevelReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
        } catch (Exception e) {
            AppException.getInstance().catchException(e);
            stopSelf();
            // Returning here skips startRecordingAudio, so onDestroy finds no recorder and only
            // clears the flag, tile, overlay and receiver.
            return;
        }
        startRecordingAudio();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        if (intent != null && ACTION_STOP_LISTEN.equals(intent.getAction())) {
            stopForeground(true);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onLowMemory() {
        // Under memory pressure the recording is ended, which reaches onDestroy and finalises what
        // was recorded so far.
        this.stopSelf();
        super.onLowMemory();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initWindow() {
        // Inflated with a null parent because it becomes a root window added to the WindowManager
        // rather than part of a layout.
        floating_view = LayoutInflater.from(getApplicationContext()).inflate(AppResources.layout.camera_floating_view_mini, null);
        tv_timer = floating_view.findViewById(AppResources.id.tv_timer);
        // The close button ends the recording the same way the stop action does.
        floating_view.findViewById(AppResources.id.btn_floating_close).setOnClickListener(view -> finishAudioRecording());

        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays, while older versions
        // use TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input with whatever is underneath.
        int overlayFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        currentLayoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                overlayFlag,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                PixelFormat.TRANSLUCENT
        );
        currentLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Starts centred horizontally, 180 dp below the top of the screen, converted to pixels for
        // this display.
        currentLayoutParams.y = AppHelper.dpToPx(this, 180);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(floating_view, currentLayoutParams);
        floating_view.setOnTouchListener(this);
    }

    /**
     * A drag moves the overlay; a press and release within 10 px on both axes is a tap and opens
     * the app, as in VideoRecorderService.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = currentLayoutParams.x;
                initialY = currentLayoutParams.y;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // Example: down at (200, 300) and up at (206, 309) moves 6 and 9 px, both under
                // 10, so it counts as a tap; up at (212, 300) counts as a drag.
                if (Math.abs(event.getRawX() - initialTouchX) < 10 && Math.abs(event.getRawY() - initialTouchY) < 10) {
                    openApp();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: with the window at x 0, a press at raw x 300 and a finger now at 340
                // give x 40, so the window follows the finger by its offset.
                currentLayoutParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                currentLayoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                windowManager.updateViewLayout(floating_view, currentLayoutParams);
                return true;
            default:
                return false;
        }
    }

    private void openApp() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // If this app's process is already in the foreground, nothing is opened. Otherwise the
        // splash activity starts in a new task, which a start from a service context needs.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(getPackageName())
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return;
            }
        }
        Intent restartIntent = new Intent(this, MyPhSplashActivity.class);
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(restartIntent);
    }

    private void finishAudioRecording() {
        // Removes the notification before stopSelf, as the stop action does.
        stopForeground(true);
        this.stopSelf();
    }

    /**
     * MediaRecorder accepts calls only in this order: source, format, encoder, output file,
     * prepare(), start(). Without the audio permission the service ends here instead.
     */
    private void startRecordingAudio() {
        if (!PermissionHelper.hasAudioPermission(this)) {
            stopSelf();
            return;
        }
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(audioConfig.audioSource);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The output path comes from the configured folder and file-name format, passing the
            // MPEG_4 format the recorder was set to.
            audioAbsolutePath = CameraHelper.getOutputFilePath(this, audioConfig.fileLocation, audioConfig.fileFormat, MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(audioAbsolutePath);
            mediaRecorder.prepare();

            // The start cues come after prepare() and before start(); if either throws, the catch
            // stops the service before anything is recorded.
            if (audioConfig.checkVibration) AppHelper.playVibrate(getApplicationContext());
            if (audioConfig.checkSound) AppHelper.playCameraSound(true);
            mediaRecorder.start();
            // Set only after start() returns: stop() on a recorder that never started throws.
            recordingStarted = true;
            startHTime = SystemClock.uptimeMillis();
            // A zero delay runs the first tick on the next pass of the main looper, so the overlay
            // shows 00:00 at once.
            customHandler.postDelayed(updateTimerThread, 0);

            RecordingEvent recordingEvent = new RecordingEvent(FRAGMENT_TAG, RecordingEventType.START);
            recordingEvent.setFile(new File(audioAbsolutePath));
            recordingEvent.setTime(stringForTime(0));
            audioLiveData.setRecordingEvent(recordingEvent);

            // The record is saved twice: here with false while recording, and again in onDestroy
            // with true once the file exists.
            AppHelper.saveRecordingRecord(this, audioAbsolutePath, RecordingType.AUDIO, false);
        } catch (Exception e) {
            AppException.getInstance().catchException(e);
            stopSelf();
        }
    }

    /**
     * Teardown order as in VideoRecorderService: the overlay window is removed, then the recorder
     * is stopped so the file is finalised, then the battery receiver is unregistered.
     */
    @Override
    public void onDestroy() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) AudioTileService.onRecordingState(false);
            AppApplication.getInstance().setAudioServiceRunning(false);
            if (windowManager != null && floating_view != null) {
                windowManager.removeViewImmediate(floating_view);
            }

            if (mediaRecorder != null && recordingStarted) {
                // Measured before the recorder is stopped; for example, 65,500 ms after start
                // gives 01:05 in the STOP event.
                long elapsed = SystemClock.uptimeMillis() - startHTime;
                try {
                    mediaRecorder.stop();
                    mediaRecorder.reset();
                    mediaRecorder.release();
                } catch (Exception e) {
                    AppException.getInstance().catchException(e);
                    mediaRecorder.release();
                }
                // Removed before the STOP event is sent, so no ONGOING event follows it.
                customHandler.removeCallbacks(updateTimerThread);

                File file = new File(audioAbsolutePath);
                // No STOP event or toast is sent for a file that was never written.
                if (file.exists()) {
                    RecordingEvent recordingEvent = new RecordingEvent(FRAGMENT_TAG, RecordingEventType.STOP);
                    recordingEvent.setFile(file);
                    recordingEvent.setTime(stringForTime(elapsed));
                    audioLiveData.setRecordingEvent(recordingEvent);

                    AppHelper.saveRecordingRecord(this, audioAbsolutePath, RecordingType.AUDIO, true);
                    Toast.makeText(this, "Saved:-" + file.getName(), Toast.LENGTH_SHORT).show();
                }

                if (audioConfig.checkVibration) AppHelper.playVibrate(getApplicationContext());
                if (audioConfig.checkSound) AppHelper.playCameraSound(false);
            } else if (mediaRecorder != null) {
                mediaRecorder.release();
            }

            try {
                // Has its own catch, so a failure to unregister is only logged.
                if (audioConfig.checkBatteryLow && batteryLevelReceiver != null) unregisterReceiver(batteryLevelReceiver);
            } catch (Exception e) {
                AppException.getInstance().catchException(e);
            }
        } catch (Exception e) {
            AppException.getInstance().catchException(e);
        } finally {
            // Runs even if a step above throws: the timer is cancelled and the recorder fields are
            // reset, so no tick keeps reposting after the service ends.
            customHandler.removeCallbacks(updateTimerThread);
            mediaRecorder = null;
            recordingStarted = false;
            super.onDestroy();
        }
    }

    /**
     * Example: 65,500 ms gives "01:05", and 3,725,000 ms gives "1:02:05".
     */
    private String stringForTime(long timeMs) {
        // Whole seconds only, with the fraction dropped, so 999 ms gives 00:00.
        final int totalSeconds = Math.toIntExact(timeMs / 1000);
        final int seconds = totalSeconds % 60;
        final int minutes = totalSeconds / 60 % 60;
        final int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
