/*
 * Drives ClientSchedulesActivity, the screen listing fund or corporate schedules, against the
 * TestServer started before each test. open writes the preferences that sign-in and the event
 * choice would have left, with role, page name and client type varied per test, then builds the
 * activity through its whole lifecycle. Lists fill from network replies, so await alternates
 * running the main looper and sleeping until an adapter count or other condition holds, failing
 * after ten seconds. row creates and binds a holder itself to read a row's text without laying the
 * list out. Tests cover the all/my filter per role, server search, tapping a row once, the
 * attendance day view, the drawer menu and the report links.
 */
package com.cynorex.iiflaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import app.util.MatrixApi;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientSchedulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so the server is up before open triggers the activity's first
        // requests.
        TestServer.start();
    }

    /** The preferences that sign-in and the event choice leave, then the screen as they start it. */
    private ClientSchedulesActivity open(String role, String pageName, String ctype) {
        // id_role and pageName are the values tests vary: role 1 with fund gives the fund list,
        // role 3 with company the corporate list, and pageName Meeting_attendance the attendance
        // view.
        String[][] prefs = {{"id_user", "3"}, {"uuqid", "U1004"}, {"id_event", "101"}, {"euqid", "E101"}, {"id_comp", "0"},
                {"id_frep", "0"}, {"restrict_attendance", "0"}, {"id_role", role}, {"fullName", "Neha Kapoor"},
                {"userName", "neha.kapoor@organiser.example"}, {"Event_selected", "true"}, {"pageName", pageName}, {"ctype", ctype}};
        // All preferences must be saved before the activity is built, because setup runs onCreate,
        // onStart and onResume immediately.
        for (String[] pref : prefs) {
            MatrixApi.savePreference(context, pref[0], pref[1]);
        }
        return Robolectric.buildActivity(ClientSchedulesActivity.class).setup().get();
    }

    /**
     * Waits up to 10000 ms from now for the condition to hold.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each 20 ms step advances the paused main looper's clock and runs due tasks, so
            // callbacks posted from network threads are delivered; the real sleep gives those
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checks the condition once more, so a timeout fails here instead of returning silently.
        assertTrue(condition.getAsBoolean());
    }

    private static RecyclerView rows(ClientSchedulesActivity activity) {
        return activity.findViewById(R.id.rvEventList);
    }

    /** The texts a row shows, bound as the list binds it. */
    private static String row(ClientSchedulesActivity activity, int position, int textId) {
        // The holder is created and bound directly, outside layout, so any position can be read;
        // view type 0 is always passed, so this assumes every row of the list uses that type.
        RecyclerView list = rows(activity);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(textId)).getText().toString();
    }

    private static int count(ClientSchedulesActivity activity) {
        // Reads the count through the current adapter on each call, so await sees rows that arrive
        // after the request returns.
        return rows(activity).getAdapter().getItemCount();
    }

    @Test
    public void fundAndCorporateListsFollowTheAllMyFilter() throws Exception {
        // Role 1 with client type fund starts on all clients, which the server answers with three
        // rows.
        ClientSchedulesActivity fund = open("1", "fund", "fund");
        await(() -> count(fund) == 3);
        assertEquals("Fund Rep Schedules", ((TextView) fund.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Priya Nair", row(fund, 0, R.id.tvcompanyName));
        assertEquals("Alder Capital", row(fund, 0, R.id.tv_rm_name));
        // Switching to My Clients starts a new load; the list narrows to two once the reply
        // arrives, hence the await.
        fund.findViewById(R.id.rdo_myClient).performClick();
        await(() -> count(fund) == 2);

        // The same screen opened for role 3 in company mode shows the corporate list and relabels
        // the all button.
        ClientSchedulesActivity corporate = open("3", "company", "company");
        RadioButton all = corporate.findViewById(R.id.rdo_allClient);
        // roles 3 and 4 start on their own clients
        await(() -> count(corporate) == 1);
        assertEquals("Corporate Rep Schedules", ((TextView) corporate.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Delta Motors", row(corporate, 0, R.id.tv_rm_name));
        // In company mode the all button's text changes to All Corporate.
        assertEquals("All Corporate", all.getText().toString());
        // Switching to all clients loads the wider corporate list, growing it from one row to two.
        all.performClick();
        await(() -> count(corporate) == 2);
    }

    @Test
    public void searchAsksTheServerAndAnEmptyQueryRestoresTheList() throws Exception {
        ClientSchedulesActivity activity = open("1", "fund", "fund");
        await(() -> count(activity) == 3);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar menu is inflated after setup, so the search item may not exist at once; this
        // waits until it does.
        await(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Submitting the query (second argument true) sends it to the server; the lowercase text
        // still matches one company, so matching does not depend on case.
        search.setQuery("cedar", true);
        await(() -> count(activity) == 1);
        assertEquals("Cedar Partners", row(activity, 0, R.id.tv_rm_name));
        // Clearing the text without submitting brings back all three rows, so the empty query is
        // handled on text change, not only on submit.
        search.setQuery("", false);
        await(() -> count(activity) == 3);
    }

    @Test
    public void aTapOpensTheClientsScheduleOnce() throws Exception {
        ClientSchedulesActivity activity = open("1", "fund", "fund");
        await(() -> count(activity) == 3);
        RecyclerView list = rows(activity);
        // The list must be measured and laid out at a fixed 1080 by 1920 before it has child
        // views; getChildAt(1) is then the second row on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View second = list.getChildAt(1);
        float x = second.getLeft() + 10, y = second.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        // The down and up events reach the RecyclerView's touch handling, and performClick below
        // fires the card's own click listener, so both paths see the same tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // the same tap also clicks the row's card
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one MeetingSchedulesActivity start is expected; the assertNull after it shows
        // the two click paths together opened the schedule only once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeetingSchedulesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Birch Investments", started.getStringExtra("companyName"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The tapped row's ids and page name are written to preferences before the next screen
        // starts, and that screen reads them from there; mobile is saved as NA for this row.
        assertEquals("302", MatrixApi.getPreference(context, "MeetingWithID"));
        assertEquals("502", MatrixApi.getPreference(context, "RepresentativeID"));
        assertEquals("NA", MatrixApi.getPreference(context, "mobile"));
        assertEquals("client_schedule", MatrixApi.getPreference(context, "pageName"));
    }

    @Test
    public void attendanceShowsTodaysRoomsAndMyViewNarrowsThem() throws Exception {
        JsonObject today = new JsonObject();
        today.addProperty("id_event", "101");
        today.addProperty("id_day", "3");
        // Adds a day dated today for event 101 in the dd MMM yyyy form, so the attendance view
        // picks day 3 as the current day.
        today.addProperty("date", new SimpleDateFormat("dd MMM yyyy").format(new Date()));
        TestServer.server.table("event_days").add(today);
        for (String user : new String[] {"3", "9"}) {
            // Copies the first two room rows into day 3: index 0 for user 3, who is signed in, and
            // index 1 for user 9. deepCopy leaves the original rows unchanged.
            JsonObject room = TestServer.server.table("event_rooms").get(user.equals("3") ? 0 : 1).getAsJsonObject().deepCopy();
            room.addProperty("id_day", "3");
            TestServer.server.table("event_rooms").add(room);
        }
        ClientSchedulesActivity activity = open("1", "Meeting_attendance", "fund");
        // selectedDayId is a static field on the activity; waiting for it to become 3 confirms
        // that today's day was chosen before the rows are checked.
        await(() -> "3".equals(ClientSchedulesActivity.selectedDayId) && count(activity) == 1);
        assertEquals("Delta Motors", row(activity, 0, R.id.tvcompanyName));
        // With My View on at start, only the room for the signed-in user is listed, and its
        // shepherd line joins the shepherd's name and number.
        assertEquals("Shepherd: Neha Kapoor (9600000003)", row(activity, 0, R.id.tv_shepherd));
        ((CheckBox) activity.findViewById(R.id.cb_myview)).setChecked(false);
        // Unticking My View shows both of today's rooms.
        await(() -> count(activity) == 2);

        // a search keeps the cards opening their rooms
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        await(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("echo", true);
        // Read straight after setQuery without waiting, so this filtering is done on the rows
        // already loaded, not by a server request.
        assertEquals(1, count(activity));
        RecyclerView list = rows(activity);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        // The click must still open the filtered row's room, so the started intent has to carry id
        // 402 and its company name, not those of the row that was first before filtering.
        holder.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("402", started.getStringExtra("id_company"));
        assertEquals("Echo Pharma", started.getStringExtra("company_name"));
    }

    @Test
    public void drawerFollowsTheRoleAndSwitchesToCorporate() throws Exception {
        ClientSchedulesActivity activity = open("1", "fund", "fund");
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // The drawer's version item joins a fixed label with MatrixApi.getAppVersion.
        assertEquals("Version - " + MatrixApi.getAppVersion(context), drawer.getMenu().findItem(R.id.item_version).getTitle().toString());
        // Role 1 sees the free capacity item but not meeting_rs.
        assertTrue(drawer.getMenu().findItem(R.id.menu_free_capacity).isVisible());
        assertTrue(!drawer.getMenu().findItem(R.id.meeting_rs).isVisible());

        // Choosing Corporate Schedule saves ctype company, starts this same activity again and
        // finishes the current one.
        drawer.getMenu().performIdentifierAction(R.id.corporate_schedule, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClientSchedulesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("company", MatrixApi.getPreference(context, "ctype"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reportLinksComeFromTheEditorialContent() throws Exception {
        ClientSchedulesActivity activity = open("1", "fund", "fund");
        // The report URLs are saved in preferences once the editorial content has loaded; waiting
        // for valuation_matrix_url to be non-empty keeps the menu from being used before that.
        await(() -> !MatrixApi.getPreference(context, "valuation_matrix_url").isEmpty());
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Report items open CompendiumActivity with a heading and a URL under MatrixApi.baseUrl.
        drawer.getMenu().performIdentifierAction(R.id.menu_valuation, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompendiumActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MatrixApi.baseUrl + "/ConferenceMatrix/Banner/ValuationMatrix.pdf", started.getStringExtra("url"));
        assertEquals("Valuation Matrix", started.getStringExtra("heading"));

        // The IT Services report sits one folder deeper, under Content, than the valuation report.
        drawer.getMenu().performIdentifierAction(R.id.menu_it_services, 0);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("IT Services", started.getStringExtra("heading"));
        assertEquals(MatrixApi.baseUrl + "/ConferenceMatrix/Banner/Content/ITServices.pdf", started.getStringExtra("url"));
    }
}
