/*
 * Runs a Quick Settings tile for video recording: a tap opens VideoServiceActivity, and the static
 * methods let other code switch the tile between its recording and idle looks or show timer text.
 * The tile is kept in a static field. It is refreshed by each lifecycle callback and cleared on
 * destroy or removal, so static updates do nothing while no tile is held. When the tile becomes
 * visible, onStartListening matches its look to whether the video service is running.
 */
package com.calririx.vigil.service.video;

import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import androidx.annotation.RequiresApi;

import com.calririx.vigil.R;
import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.app.ELContext;
import com.calririx.vigil.ui.activity.video.VideoServiceActivity;

@RequiresApi(api = Build.VERSION_CODES.N)
public class VideoTileService extends TileService {

    /**
     * Shared by the service instance and the static updaters. A null value means no tile is
     * currently available, and every static method checks for it.
     */
    public static Tile tile;

    private void launch () {
        Intent intent = new Intent(this, VideoServiceActivity.class);
        // The activity is started from a service context, not an activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Synchronized on the class so concurrent callers do not interleave partial tile updates. Both
     * branches set the same label; only the state, subtitle and content description differ.
     */
    public static synchronized void onRecordingState(boolean recording) {
        if(tile != null) {
            if (recording) {
                tile.setState(Tile.STATE_ACTIVE);
                tile.setLabel(AppApplication.getInstance()
                        .getApplicationContext()
                        .getResources().getString(R.string.app_name) +
                        " " + ELContext.getContext().getString(R.string.ph_video));
                // Tile.setSubtitle exists only from API 29, so older devices show the label alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    tile.setSubtitle(ELContext.getContext()
                            .getString(R.string.ph_click_to_stop));
                }
                tile.setContentDescription(ELContext.getContext()
                        .getString(R.string.ph_stop));
            } else {
                tile.setState(Tile.STATE_INACTIVE);
                tile.setLabel(AppApplication.getInstance()
                        .getApplicationContext()
                        .getResources().getString(R.string.app_name) +
                        " " + ELContext.getContext().getString(R.string.ph_video));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    tile.setSubtitle(ELContext.getContext()
                            .getString(R.string.ph_click_to_start));
                }
                tile.setContentDescription(ELContext.getContext()
                        .getString(R.string.ph_start));
            }
            // Changes made to a Tile are not displayed until updateTile is called.
            tile.updateTile();
        }
    }

    private void unlockAndRun () {
        // TileService.unlockAndRun asks the user to unlock the device and then runs the given
        // Runnable.
        unlockAndRun(new Runnable() {
            @Override
            public void run() {
                launch();
            }
        });
    }

    /**
     * The label is replaced only while the tile is active, so timer ticks arriving after recording
     * stops are ignored. The next onRecordingState call restores the normal label.
     */
    public static void updateTimer (String text) {
        if(tile != null) {
            int state = tile.getState();
            if (state == Tile.STATE_ACTIVE) {
                tile.setLabel(text);
                tile.updateTile();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        this.tile = this.getQsTile();
        return super.onBind(intent);
    }

    @Override
    public void onClick() {
        this.tile = this.getQsTile();
        // On a locked device the activity is not started directly; the launch is handed to
        // TileService.unlockAndRun.
        if (this.isLocked()) {
            unlockAndRun();
        } else {
            launch();
        }
        super.onClick();
    }

    @Override
    public void onCreate() {
        this.tile = this.getQsTile();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        this.tile = null;
        super.onDestroy();
    }

    /**
     * Called when tile in status bar is visible to user.
     */
    @Override
    public void onStartListening() {
        this.tile = this.getQsTile();
        // Syncs the tile's look with the actual service state each time the tile is shown.
        this.onRecordingState(AppApplication
                .getInstance().isVideoServiceRunning());
        super.onStartListening();
    }

    /**
     * Called when tile in status bar is not visible to user again.
     */
    @Override
    public void onStopListening() {
        this.tile = this.getQsTile();
        super.onStopListening();
    }

    @Override
    public void onTileAdded() {
        this.tile = this.getQsTile();
        // A newly added tile always starts in the idle look, whatever the service state.
        this.onRecordingState(false);
        super.onTileAdded();
    }

    @Override
    public void onTileRemoved() {
        this.tile = null;
        super.onTileRemoved();
    }
}
