/*
 * Turns each incoming push message into a status-bar notification that opens the notification
 * screen. The data payload supplies the title, a phone number (under the key subtitle) and the
 * body text. On Android 8.0 and later a channel is registered first. A pending intent carrying the
 * phone number is then attached, a bundled sound is played, and the notification is posted.
 */
package org.quarovex.blooddonation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        // Values come only from the data map, so a message without one of these keys gives a null
        // title, phone or text here.
        String title = message.getData().get("title");
        String user_phone = message.getData().get("subtitle");
        String sms_message = message.getData().get("message");
        // OREO_NOTIFICATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance means the channel itself plays no sound; the alert sound is played
            // separately below. The channel id must match the id given to the builder, or the
            // notification is not shown on these versions.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("my_channel_01", "MyApp events", importance);
            mChannel.setDescription("MyApp event controls");
            mChannel.setShowBadge(false);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notification = getSystemService(NotificationManager.class);
            notification.createNotificationChannel(mChannel);
        }
        // END_OREO_NOTIFICATION
        // creating intent and set action
        Intent notificationIntent = new Intent(this, NotificationActivity.class);
        notificationIntent.putExtra("phone", user_phone);
        // Add the new flag to the intent
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // adding flag clear top
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The fixed request code 301 with FLAG_UPDATE_CURRENT reuses one pending intent, so each
        // new message replaces the phone extra of any earlier notification still showing.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 301, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // creating notification builder
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "my_channel_01");
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(sms_message);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.drawable.blood_donation_logo);
        notificationBuilder.setColor(getResources().getColor(R.color.accent));
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //my custom notification sound
        MediaPlayer emergency_bell = MediaPlayer.create(this, R.raw.blood_notification);
        // Releasing the player when playback completes frees it without keeping a reference to it.
        emergency_bell.setOnCompletionListener(MediaPlayer::release);
        emergency_bell.start();
        // The same id 0 is used every time, so a new message replaces the previous notification
        // instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
