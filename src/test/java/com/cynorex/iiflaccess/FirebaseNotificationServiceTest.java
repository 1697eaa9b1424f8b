/*
 * Drives FirebaseNotificationService directly through handleIntent with the two intents FCM
 * delivers. A data message must post one notification on the default channel, whose tap opens
 * MeetingSchedulesActivity, and must set pageName to "notification". A new token must replace the
 * stored one and reach the server. The preferences saved first make the user signed in with an
 * event already chosen.
 */
package com.cynorex.iiflaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.util.MatrixApi;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FirebaseNotificationServiceTest {

    @Test
    public void aMessageShowsANotificationAndANewTokenIsSent() throws Exception {
        StubServer server = TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        MatrixApi.savePreference(context, "Event_selected", "true");
        MatrixApi.savePreference(context, "uuqid", "U1001");
        MatrixApi.savePreference(context, "id_user", "7");
        MatrixApi.savePreference(context, "fcm_token", "old-token");
        // create() runs the service's onCreate, so handleIntent can be called on a fully created
        // instance.
        FirebaseNotificationService service = Robolectric.buildService(FirebaseNotificationService.class).create().get();

        // delivered as FCM hands a data message and a new token to the app's messaging service
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "Your 10:00 meeting moved to Room 2"));
        List<Notification> shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(context.getString(R.string.default_notification_channel_id), shown.get(0).getChannelId());
        assertEquals("Your 10:00 meeting moved to Room 2", shadowOf(shown.get(0)).getContentText());
        // The saved intent of the notification's PendingIntent shows which activity a tap on it
        // would start.
        assertEquals(MeetingSchedulesActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("notification", MatrixApi.getPreference(context, "pageName"));

        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "new-token"));
        // Sending the token happens in the background, so the test waits until the stored value
        // changes from "old-token".
        assertTrue(TestServer.idleUntil(() -> "new-token".equals(MatrixApi.getPreference(context, "fcm_token"))));
        // The second user row must now hold the new token in its fcmtoken column.
        JsonObject user = server.table("users").get(1).getAsJsonObject();
        assertEquals("new-token", StubServer.text(user, "fcmtoken"));
    }
}
