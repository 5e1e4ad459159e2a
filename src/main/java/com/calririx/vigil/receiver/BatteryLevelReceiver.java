/*
 * Reads level, scale and status from each battery broadcast and works out the percentage. When
 * power is low and the device is not charging, it shows a toast and stops whichever recorder
 * services AppApplication reports as running.
 */
package com.calririx.vigil.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.app.AppApplication;
import com.calririx.vigil.helper.AppHelper;
import com.calririx.vigil.service.audio.AudioRecorderService;
import com.calririx.vigil.service.video.VideoRecorderService;

/**
 * Registered for ACTION_BATTERY_CHANGED while a recording runs. At or below LOW_LEVEL percent and
 * not charging, it stops the running recorders.
 */
public class BatteryLevelReceiver extends BroadcastReceiver {
    private static final int LOW_LEVEL = 15;

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        // Missing extras come back as -1 and end the method, as does a charging or full status.
        // With integer division, level 14 of scale 100 gives 14, which is not above 15, so
        // recording stops. Level 31 of 200 gives 3100/200 = 15, which also stops it, while 16 of
        // 100 returns.
        if (level < 0 || scale <= 0 || charging || level * 100 / scale > LOW_LEVEL) {
            return;
        }
        AppHelper.showToast(context, context.getString(AppResources.string.ph_battery_is_low_recordi));
        if (AppApplication.getInstance().isVideoServiceRunning()) {
            context.stopService(new Intent(context, VideoRecorderService.class));
        }
        if (AppApplication.getInstance().isAudioServiceRunning()) {
            context.stopService(new Intent(context, AudioRecorderService.class));
        }
    }
}
