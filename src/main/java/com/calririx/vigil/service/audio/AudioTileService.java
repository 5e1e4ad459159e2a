/*
 * Keeps one static Tile reference that the Quick Settings callbacks refresh and the recorder
 * service writes through. onRecordingState sets the state, label, subtitle and description, and
 * updateTimer swaps the label for the elapsed time while the tile is active. A click opens
 * AudioServiceActivity, after an unlock if the device is locked.
 */
package com.calririx.vigil.service.audio;

import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import androidx.annotation.RequiresApi;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.app.ELContext;
import com.calririx.vigil.ui.activity.audio.AudioServiceActivity;

/**
 * Quick Settings tile for the audio recorder, the twin of VideoTileService. A click opens
 * AudioServiceActivity, which starts or stops AudioRecorderService.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class AudioTileService extends TileService {

    /**
     * Static so the recorder service can reach the tile; null after onDestroy or onTileRemoved,
     * and both static methods then do nothing.
     */
    public static Tile tile;

    private void launch() {
        Intent intent = new Intent(this, AudioServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Synchronized on the class, so two calls to this method cannot interleave their setter calls.
     * The label is the app name followed by the audio label.
     */
    public static synchronized void onRecordingState(boolean recording) {
        if (tile != null) {
            tile.setState(recording ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
            tile.setLabel(ELContext.getContext().getString(AppResources.string.app_name) +
                    " " + ELContext.getContext().getString(AppResources.string.ph_audio));
            // Tile subtitles exist only from API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                tile.setSubtitle(ELContext.getContext()
                        .getString(recording ? AppResources.string.ph_click_to_stop : AppResources.string.ph_click_to_start));
            }
            tile.setContentDescription(ELContext.getContext()
                    .getString(recording ? AppResources.string.ph_stop : AppResources.string.ph_start));
            tile.updateTile();
        }
    }

    /**
     * Replaces the label only while the tile is active.
     */
    public static void updateTimer(String text) {
        if (tile != null && tile.getState() == Tile.STATE_ACTIVE) {
            tile.setLabel(text);
            tile.updateTile();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Refetched in each callback, so the static field follows the tile the system currently
        // gives this service.
        tile = getQsTile();
        return super.onBind(intent);
    }

    @Override
    public void onClick() {
        tile = getQsTile();
        // On a locked device the launch waits for the unlock.
        if (isLocked()) {
            unlockAndRun(this::launch);
        } else {
            launch();
        }
        super.onClick();
    }

    @Override
    public void onCreate() {
        tile = getQsTile();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        tile = null;
        super.onDestroy();
    }

    @Override
    public void onStartListening() {
        tile = getQsTile();
        // When the panel opens, the tile is synced to the running flag that the recorder service
        // sets in onCreate and clears in onDestroy.
        onRecordingState(AppApplication.getInstance().isAudioServiceRunning());
        super.onStartListening();
    }

    @Override
    public void onStopListening() {
        tile = getQsTile();
        super.onStopListening();
    }

    @Override
    public void onTileAdded() {
        tile = getQsTile();
        // A newly added tile starts inactive, without checking the running flag.
        onRecordingState(false);
        super.onTileAdded();
    }

    @Override
    public void onTileRemoved() {
        tile = null;
        super.onTileRemoved();
    }
}
