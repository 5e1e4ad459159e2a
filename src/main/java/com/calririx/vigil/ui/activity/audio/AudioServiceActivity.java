package com.calririx.vigil.ui.activity.audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.constant.audio.AudioConfig;
import com.calririx.vigil.helper.PermissionHelper;
import com.calririx.vigil.service.audio.AudioRecorderService;
import com.calririx.vigil.ui.activity.PermissionActivity;

/**
 * No UI: toggles AudioRecorderService and finishes. An activity is used so the foreground service
 * is started from the foreground, also when a tile or the dashboard asks for it.
 */
public class AudioServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, AudioRecorderService.class);
        if (AppApplication.getInstance().isAudioServiceRunning()) {
            // onDestroy of the service stops and saves the recording.
            stopService(intent);
        } else if (PermissionHelper.hasAudioPermission(this)
                && (!AudioConfig.getInstance(this).showFloatingPreview || PermissionHelper.hasOverlayPermission(this))) {
            ContextCompat.startForegroundService(this, intent);
        } else {
            startActivity(new Intent(this, PermissionActivity.class));
        }
        finish();
    }
}
