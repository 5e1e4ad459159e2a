package com.calririx.vigil.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.helper.PermissionHelper;
import com.calririx.vigil.service.video.VideoRecorderService;
import com.calririx.vigil.ui.activity.PermissionActivity;

/**
 * No UI: toggles VideoRecorderService and finishes. The service always shows its overlay, so the
 * overlay permission is needed beside camera and audio.
 */
public class VideoServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, VideoRecorderService.class);
        if (AppApplication.getInstance().isVideoServiceRunning()) {
            // onDestroy of the service stops and saves the recording.
            stopService(intent);
        } else if (PermissionHelper.hasCameraPermission(this) && PermissionHelper.hasAudioPermission(this)
                && PermissionHelper.hasOverlayPermission(this)) {
            ContextCompat.startForegroundService(this, intent);
        } else {
            startActivity(new Intent(this, PermissionActivity.class));
        }
        finish();
    }
}
