/*
 * Receives Firebase Cloud Messaging callbacks: data messages become local notifications, and
 * refreshed registration tokens are either stored locally or sent to the server. onMessageReceived
 * takes the "msg" data value and hands it to showNotification. showNotification picks the launch
 * screen from stored preferences, builds a pending intent and posts the notification on the
 * default channel. onNewToken resolves a device id and compares the new token with the stored
 * fcm_token. Only a change from a non-empty stored token goes through SendTokenTask, whose
 * TokenSaveRunnable stores the token later; all shared state lives in preferences read and written
 * through MatrixApi.
 */
package com.cynorex.iiflaccess;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.schedule.AppState;
import app.util.MatrixApi;

public class FirebaseNotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (message == null) {
            return;
        }
        // Only messages with a data map produce a notification; a message whose data map is empty
        // is ignored here.
        if (!message.getData().isEmpty() && message.getData().size() > 0) {
            Log.v("FirebaseNotification", "getData: " + message.getData());
            // The millisecond clock cast to int keeps only the low 32 bits and may be negative, so
            // messages arriving at different times normally get distinct ids and do not replace
            // one another. Before Android 12 this id is also the pending intent's request code.
            int id = (int) System.currentTimeMillis();
            // If the data has no "msg" key, body is null and the notification shows no text.
            String body = message.getData().get("msg");
            // pageName is stored here and again inside showNotification, so it is set even if
            // building the notification throws.
            MatrixApi.savePreference(this, "pageName", "notification");
            showNotification(this, body, id);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.v("FirebaseNotification", "token: " + token);

        String device_id;
        // A device id stored earlier as regID is kept across token refreshes. Otherwise ANDROID_ID
        // is used, falling back to the token itself when ANDROID_ID is null or cannot be read.
        if (!MatrixApi.getPreference(this, "regID").equals("")) {
            device_id = MatrixApi.getPreference(this, "regID");
        } else {
            try {
                device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                if (device_id == null) {
                    device_id = token;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                device_id = token;
            }
        }

        Log.v("FirebaseNotification", "device_id: " + device_id);
        // The server is contacted only when a token was stored before and the new one differs. On
        // first install (empty fcm_token) or with an unchanged token, the else branch just records
        // the ids locally. The send branch writes neither regID nor fcm_token here; fcm_token is
        // saved later by TokenSaveRunnable, and only on a "Success" reply.
        if (!token.equals(MatrixApi.getPreference(this, "fcm_token")) && (!MatrixApi.getPreference(this, "fcm_token").equals(""))) {
            sendTokenToServer(token, this);
        }
        else {
            // The device id is also kept in memory in AppState.currentPage.
            AppState.currentPage = device_id;
            MatrixApi.savePreference(this, "regID", device_id);
            MatrixApi.savePreference(this, "fcm_token", token);
        }

    }

    public void sendTokenToServer(String token, Context context) {
        // The network call runs on an AsyncTask worker thread, so this method returns at once.
        new SendTokenTask(this, context, token).execute();
    }

    public void showNotification(Context context, String message, int id) {
        try {
            Intent intent;
            Log.v("FirebaseNotification", "msg " +message);
            // Users without a selected event or without a stored uuqid go to LoginActivity with
            // the pageName extra; the others go straight to MeetingSchedulesActivity.
            if (MatrixApi.getPreference(context, "Event_selected").equals("false") || MatrixApi.getPreference(context, "uuqid").equals("")) {
                MatrixApi.savePreference(context, "pageName", "notification");
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("pageName", "notification");

            } else {
                MatrixApi.savePreference(context, "pageName", "notification");
                intent = new Intent(context, MeetingSchedulesActivity.class);
            }
            PendingIntent pendingIntent;
            // From Android 12 on, a mutability flag is required. Older versions use FLAG_ONE_SHOT,
            // so the intent can fire only once; there each notification's id is its request code,
            // so each one gets its own intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_ONE_SHOT);
            }

            // The builder uses the channel id string resource, which must match the channel
            // created below for the notification to appear on Android 8 and later.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, context.getString(R.string.default_notification_channel_id))
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setAutoCancel(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not change that channel's
                // importance, so this can run on every message.
                NotificationChannel channel = new NotificationChannel(context.getString(R.string.default_notification_channel_id),
                        "default_notification_channel_id",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(id, notificationBuilder.build());
            // The badge flag is written only after notify succeeds. Any exception above is printed
            // and swallowed, leaving neither a notification nor a badge.
            MatrixApi.savePreference(context, "show_notification_badge", "1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
