/*
 * Builds the ongoing notification that keeps a recorder service in the foreground.
 * showNotificationService stores the given service and builds a title from the app name plus the
 * recording type. It then calls getNotification, which points a stop intent at the matching
 * recorder service and creates a notification channel named after that title. Finally the service
 * is promoted with startForeground. The stored service field is shared by all three methods, which
 * are synchronized.
 */
package com.calririx.vigil.app;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.calririx.vigil.AppResources;
import com.calririx.vigil.constant.RecordingType;
import com.calririx.vigil.service.audio.AudioRecorderService;
import com.calririx.vigil.service.video.VideoRecorderService;

public class AppNotification {
    private Service service;

    @NonNull
    private synchronized String createChannel(@NonNull String CHANNEL_NAME) {
        @SuppressLint("WrongConstant")
        NotificationManager mNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_NAME, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            } else {
                // Without a notification manager no channel can be made, so the service stops
                // itself, yet the channel id is still returned.
                service.stopSelf();
            }
        }
        return CHANNEL_NAME;
    }

    private synchronized Notification getNotification(RecordingType recordingType, String contentText, String contentTitle) {
        // Both enum cases replace this intent. A type matching neither case would leave the stop
        // intent without a target component.
        Intent intent = new Intent();

        switch (recordingType) {
            case VIDEO -> {
                intent = new Intent(service, VideoRecorderService.class);
            }
            case AUDIO -> {
                intent = new Intent(service, AudioRecorderService.class);
            }
        }

        // Tapping the notification delivers this action to the target recorder service through the
        // PendingIntent below.
        intent.setAction("action_stop_listen");
        // Audio and video intents name different components, so they yield distinct PendingIntents
        // even though both use request code 0. Giving FLAG_MUTABLE explicitly satisfies the API 31
        // rule that a mutability flag be stated.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        PendingIntent pendingIntent = PendingIntent.getService(service, 0, intent, flag);
        String channelId = createChannel(contentTitle);

        NotificationCompat.Builder notificationBuilder;
        notificationBuilder = new NotificationCompat.Builder(service, channelId);
        notificationBuilder
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSilent(true)
                .setVibrate(new long[]{1000, 1000})
                .setCategory(Notification.CATEGORY_SERVICE)
                .setSmallIcon(AppResources.drawable.ic_notification_icon)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(contentTitle)
                .setContentText(contentText);
        // setChronometerCountDown only exists from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder.setChronometerCountDown(true);
        }
        return notificationBuilder.build();
    }


    public synchronized void showNotificationService(RecordingType recordingType, Service service) {
        try {
            this.service = service;
            // The id is the enum constant's hash code, which stays the same for a given type
            // within one process, so repeated calls update the same notification.
            int id = recordingType.hashCode();
            String appName = service.getString(AppResources.string.app_name);
            switch (recordingType) {
                // The title becomes the app name, a space, and the localized type word, formatted
                // through "%s %s".
                case VIDEO -> appName = String.format("%s %s", appName, ELContext.getContext().getString(AppResources.string.ph_video));
                case AUDIO -> appName = String.format("%s %s", appName, ELContext.getContext().getString(AppResources.string.ph_audio));
            }

            Notification notification = getNotification(recordingType, service.getString(AppResources.string.notification_message), appName);
            int flag = 0;
            // The camera and microphone types exist only from API 30. On API 29 the typed overload
            // gets 0. An audio recording uses the microphone only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                flag = recordingType == RecordingType.AUDIO ? ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE : ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE | ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA;
            }
            // The three-argument startForeground exists from API 29, so older versions use the
            // two-argument form without a type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                service.startForeground(id, notification, flag);
            } else {
                service.startForeground(id, notification);
            }
        } catch (Exception e) {
            AppException.getInstance().catchException(e);
        }
    }
}
