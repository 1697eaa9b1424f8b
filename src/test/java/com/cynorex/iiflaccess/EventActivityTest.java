/*
 * Robolectric tests of the two event-picking screens: EventActivity for an organiser and
 * EventRepActivity for a rep, plus the forced logout. Each test starts the stub server and stores
 * sign-in preferences through signedIn. It then builds the screen and waits with
 * TestServer.idleUntil until the server's rows appear, because the list loads in the background.
 * Launches are read from the activity shadow's next-started intent, and stored state is read
 * through MatrixApi.getPreference. Where one test opens a second screen, the first is destroyed
 * and its executor awaited, so no work from it is still running.
 */
package com.cynorex.iiflaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.util.MatrixApi;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {
    /**
     * The Robolectric application, so preferences written through it belong to the same
     * application as those the activities under test read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the three preferences the screens read for a signed-in user; restrict_attendance is
     * always "0" in these tests.
     */
    private void signedIn(String idUser, String uuqid) {
        MatrixApi.savePreference(context, "id_user", idUser);
        MatrixApi.savePreference(context, "uuqid", uuqid);
        MatrixApi.savePreference(context, "restrict_attendance", "0");
    }

    @Test
    public void choosingAnEventSavesItAndOpensTheClientSchedules() throws Exception {
        TestServer.start();
        signedIn("3", "U1004");
        ActivityController<EventActivity> controller = Robolectric.buildActivity(EventActivity.class).setup();
        EventActivity screen = controller.get();
        LinearLayout rows = screen.findViewById(R.id.layoutEvents);
        // Exactly two rows are expected; the assertion fails the test if the loaded rows never
        // reach that count.
        assertTrue(TestServer.idleUntil(() -> rows.getChildCount() == 2));
        assertEquals("Consumer Corporate Day", ((TextView) rows.getChildAt(1).findViewById(R.id.tvEvent)).getText().toString());
        // Clicking the second row must start ClientSchedulesActivity with id_event "102", store
        // euqid "E102" and set Event_selected to "true".
        rows.getChildAt(1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClientSchedulesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("id_event"));
        assertEquals("E102", MatrixApi.getPreference(context, "euqid"));
        assertEquals("true", MatrixApi.getPreference(context, "Event_selected"));
        controller.pause().stop().destroy(); // the finished list's pool threads end with it
        // The cast relies on executor being a ThreadPoolExecutor; awaitTermination returns true
        // only once the pool is shut down and its threads have ended within 5 seconds, so this
        // proves destroy stopped it.
        assertTrue(((ThreadPoolExecutor) screen.executor).awaitTermination(5, TimeUnit.SECONDS));

        // A fresh screen over the preferences left by the first half, checking the road-shows
        // button on its own.
        EventActivity again = Robolectric.buildActivity(EventActivity.class).setup().get();
        LinearLayout rowsAgain = again.findViewById(R.id.layoutEvents);
        assertTrue(TestServer.idleUntil(() -> rowsAgain.getChildCount() == 2));
        again.findViewById(R.id.btnRoadShows).performClick();
        assertEquals(MeetingRSActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // After the road-shows button the stored id_event is "101", not the "102" chosen in the
        // first half.
        assertEquals("101", MatrixApi.getPreference(context, "id_event"));
    }

    @Test
    public void aRepTapsAnEventToOpenTheirSchedule() throws Exception {
        TestServer.start();
        signedIn("7", "U1001");
        // visible() attaches the window, so the RecyclerView can lay out children and take touch
        // events.
        ActivityController<EventRepActivity> controller = Robolectric.buildActivity(EventRepActivity.class).setup().visible();
        EventRepActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rvEventList_rep);
        assertTrue(TestServer.idleUntil(() -> list.getChildCount() == 1));
        // the event's date heads its row, also when the row is bound again
        list.getAdapter().notifyDataSetChanged();
        // Measuring and laying out at a fixed 1080 by 1920 makes the rebinding take effect now, so
        // the date view checked below belongs to a freshly bound row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_date).getVisibility());
        View row = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // The row is tapped through the list's own touch dispatch, with DOWN and UP 50 ms apart 5
        // px inside the row, so item-touch handling on the RecyclerView sees it.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MeetingSchedulesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", MatrixApi.getPreference(context, "id_event"));
        assertEquals("my_schedule", MatrixApi.getPreference(context, "pageName"));
        controller.pause().stop().destroy();
        assertTrue(((ThreadPoolExecutor) screen.executor).awaitTermination(5, TimeUnit.SECONDS));

        // A user with no events, which must end in the not-invited alert instead of rows.
        signedIn("99", "U0000");
        Robolectric.buildActivity(EventRepActivity.class).setup();
        // This screen shows a framework android.app.AlertDialog, unlike the androidx one
        // EventActivity shows below, so the check uses that type.
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && "You have not been invited for the Events.".equals(String.valueOf(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage()))));
    }

    @Test
    public void theForcedLogoutClearsTheSessionAndOpensLogin() throws Exception {
        // The returned server is kept so its users table can be inspected after the logout.
        StubServer server = TestServer.start();
        signedIn("3", "U1004");
        MatrixApi.savePreference(context, "euqid", "E101");
        MatrixApi.savePreference(context, "userName", "neha.kapoor@organiser.example");
        // With auto_logout "1" the screen is expected to raise an androidx AlertDialog whose
        // positive button signs out.
        MatrixApi.savePreference(context, "auto_logout", "1");
        EventActivity screen = Robolectric.buildActivity(EventActivity.class).setup().get();
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The sign-out completes in the background, so the test waits until some activity has been
        // started.
        assertTrue(TestServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Cleared keys read back as "", as getPreference gives for keys never saved.
        assertEquals("", MatrixApi.getPreference(context, "euqid"));
        assertEquals("", MatrixApi.getPreference(context, "uuqid"));
        // The first row of the server's users table must now have active set to "0", showing the
        // server recorded the sign-out.
        assertEquals("0", StubServer.text(server.table("users").get(0).getAsJsonObject(), "active"));
    }
}
