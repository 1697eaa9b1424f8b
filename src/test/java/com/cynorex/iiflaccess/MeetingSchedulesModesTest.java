/*
 * Drives the meeting-schedules screen under Robolectric the way the app starts it. Each test saves
 * session preferences through MatrixApi, saves the pageName preference and builds the activity
 * from an Intent. It then reads titles, view visibility and drawer menu state. A stub server,
 * started before every test, answers the screen's requests, and TestServer.idleUntil polls until
 * asynchronous results land. Preferences persist between open calls within a test, so each later
 * open sees every value saved before it, such as the badge flag and the role change near the end.
 */
package com.cynorex.iiflaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.MatrixApi;
import stubserver.StubServer;

/** MeetingSchedulesActivity as the app starts it: each mode's title and panels, the drawer, back. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSchedulesModesTest {

    @Before
    public void signedIn() throws Exception {
        // Started before any preference is saved, so requests made while the activities are built
        // reach the stub.
        TestServer.start();
        // the organiser Neha Kapoor (role 3) at event 101, neither fund rep nor company rep
        prefs("id_user", "3", "id_role", "3", "id_event", "101", "id_frep", "0", "id_comp", "0", "uuqid", "U1004",
                "euqid", "E101", "Event_selected", "true", "ClientType", "", "ctype", "fund", "fullName", "Neha Kapoor");
    }

    /**
     * Arguments alternate key and value, so i steps by two: ("a","1","b","2") saves a=1 and then
     * b=2; an odd count reads past the end and throws ArrayIndexOutOfBoundsException.
     */
    static void prefs(String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            MatrixApi.savePreference(RuntimeEnvironment.getApplication(), keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    /** Opens the screen on that page, with the extras the app's callers put. */
    static MeetingSchedulesActivity open(String pageName, String... extras) {
        // The screen picks its mode from the saved pageName preference rather than from an extra,
        // so it is saved before the Intent is built.
        prefs("pageName", pageName);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingSchedulesActivity.class);
        // Extras pair up the same way as in prefs and are all put as String extras.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs create, start, resume and visible, so the layout is inflated and
        // findViewById finds the views the tests read.
        return Robolectric.buildActivity(MeetingSchedulesActivity.class, intent).setup().get();
    }

    static boolean shown(MeetingSchedulesActivity activity, int id) {
        // Only VISIBLE counts: INVISIBLE and GONE both give false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(MeetingSchedulesActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the drawer shows the entry: an entry under a heading shows only with its heading. */
    static boolean drawerItem(MeetingSchedulesActivity activity, int id) {
        // A hidden heading hides its submenu's entries even when an entry's own flag says visible,
        // so the headings are checked first.
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem heading = menu.getItem(i);
            // The entry is found under this heading and the heading is hidden, so the entry counts
            // as not shown whatever its own flag is.
            if (heading.hasSubMenu() && heading.getSubMenu().findItem(id) != null && !heading.isVisible()) {
                return false;
            }
        }
        // No hidden heading holds the entry, so its own flag decides; Menu.findItem also searches
        // submenus.
        return menu.findItem(id).isVisible();
    }

    @Test
    public void eachModeOpensWithItsTitlePanelsAndDrawer() throws Exception {
        // Each pair is a pageName value and the title the screen must show for it.
        String[][] titles = {
                {"my_schedule", "My Schedule"}, {"speaker_sessions", "Speaker Sessions"},
                {"company", "Corporate Meeting Schedules"}, {"client_schedule", "Fund Meeting Schedules"},
                {"client_summaries", "Fund Summaries"}, {"corporate_summaries", "Corporate Summaries"},
                {"highlight", "Key Takeaways"}, {"Quick_Ref", "Quick Reference"}, {"Corporate_master", "Corporate Master"},
                {"notification", "Notifications"}, {"send_agenda", "Send Agenda"}, {"demand", "Add Demands"},
                {"anything_else", "Events"}};
        for (String[] page : titles) {
            MeetingSchedulesActivity activity = open(page[0]);
            // page[0] is the assertion message, so a failure names the mode that broke.
            assertEquals(page[0], page[1], text(activity, R.id.tvTitle));
            // the drawer header is the last thing onCreate sets up: nothing before it failed
            assertEquals(page[0], "Neha Kapoor", text(activity, R.id.tv_user_name));
        }
        // company opens as a sub page: it has the mail action, the meeting panel and a back
        // button, but no drawer button.
        MeetingSchedulesActivity company = open("company");
        assertTrue(shown(company, R.id.send_mail) && shown(company, R.id.meetingView) && shown(company, R.id.ibBack));
        assertEquals(View.GONE, company.findViewById(R.id.ibNavigationDrawer).getVisibility());
        // Saved before my_schedule opens, so that screen's drawer shows the notification badge.
        prefs("show_notification_badge", "1");
        MeetingSchedulesActivity mine = open("my_schedule");
        // my_schedule is a top page: it has no back button and no meeting panel, and the
        // fund-schedule entry is hidden from the drawer.
        assertTrue(!shown(mine, R.id.ibBack) && !shown(mine, R.id.meetingView) && !drawerItem(mine, R.id.client_schedule));
        // by role: free capacity for the organiser's role 3
        assertTrue(drawerItem(mine, R.id.menu_free_capacity) && drawerItem(mine, R.id.menu_valuation));
        // no thematic reports for role 3: their heading hides Banking and NBFC with it
        assertTrue(!drawerItem(mine, R.id.menu_thematic_report) && !drawerItem(mine, R.id.menu_banking)
                && !drawerItem(mine, R.id.menu_nbfc));
        // The notification entry's action view is the badge that the earlier preference switched
        // on.
        Menu drawer = ((NavigationView) mine.findViewById(R.id.nav_view)).getMenu();
        assertEquals(View.VISIBLE, drawer.findItem(R.id.notification).getActionView().getVisibility());
        // no search on this page
        Menu actions = ((Toolbar) mine.findViewById(R.id.toolbar)).getMenu();
        // The toolbar menu is read only after idleUntil sees the search item in it, because the
        // menu can still be empty when setup() returns.
        assertTrue(TestServer.idleUntil(() -> actions.findItem(R.id.action_search) != null));
        assertTrue(!actions.findItem(R.id.action_search).isVisible());
        // highlight and Quick_Ref show only placeholder panels here; Quick_Ref also shows its info
        // text.
        assertTrue(shown(open("highlight"), R.id.highlight_placeholder));
        MeetingSchedulesActivity quickRef = open("Quick_Ref");
        assertTrue(shown(quickRef, R.id.Quick_Ref_placeholder) && shown(quickRef, R.id.tv_quick_ref_info));
        MeetingSchedulesActivity notification = open("notification");
        assertTrue(shown(notification, R.id.tv_notification_info));
        // the notifications page clears the badge
        assertEquals(View.GONE, ((NavigationView) notification.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.notification).getActionView().getVisibility());
        MeetingSchedulesActivity demand = open("demand");
        // demand shows the add-demand form and hides the Main_lvl panel.
        assertTrue(shown(demand, R.id.layout_add_demand) && !shown(demand, R.id.Main_lvl));

        // Meeting_attendance takes its company and day from extras: the title is the company name,
        // and the date label is "Date: " plus the slotday extra.
        MeetingSchedulesActivity attendance = open("Meeting_attendance", "id_company", "401", "company_name", "Delta Motors",
                "slotday", "10 Feb 2027");
        assertEquals("Delta Motors", text(attendance, R.id.tvTitle));
        assertEquals("Date: 10 Feb 2027", text(attendance, R.id.tv_date_ma));
        // demand_details builds its title as "Demands : " followed by the fund_represent_name
        // extra.
        MeetingSchedulesActivity details = open("demand_details", "fund_represent_name", "Anita Rao", "fund_id_frep", "41");
        assertEquals("Demands : Anita Rao", text(details, R.id.tvTitle));
        assertTrue(shown(details, R.id.sendAgendaLayout));

        // roles 5 and 7 with show_home get the home page
        prefs("id_role", "5", "show_home", "1", "id_frep", "41", "id_user", "7");
        // The same my_schedule page with role 5 and show_home set opens as Home, with the home
        // panel shown in place of ll_ms.
        MeetingSchedulesActivity home = open("my_schedule");
        assertEquals("Home", text(home, R.id.tvTitle));
        assertTrue(shown(home, R.id.cl_home) && !shown(home, R.id.ll_ms) && drawerItem(home, R.id.menu_home));
        // Unlike role 3 above, this role sees the thematic heading, so Banking and NBFC show.
        assertTrue(drawerItem(home, R.id.menu_banking) && drawerItem(home, R.id.menu_nbfc));
    }

    @Test
    public void drawerItemsLeadToTheirScreens() throws Exception {
        // Runs with the @Before preferences: role 3 with an event chosen.
        MeetingSchedulesActivity activity = open("my_schedule");
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();

        // onNavigationItemSelected is called directly; client_summaries reopens this same activity
        // class after saving the new pageName.
        activity.onNavigationItemSelected(menu.findItem(R.id.client_summaries));
        assertEquals(MeetingSchedulesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("client_summaries", MatrixApi.getPreference(activity, "pageName"));

        // The corporate entry opens ClientSchedulesActivity and saves ctype as company.
        activity.onNavigationItemSelected(menu.findItem(R.id.corporate_schedule));
        assertEquals(ClientSchedulesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("company", MatrixApi.getPreference(activity, "ctype"));

        // Report entries open CompendiumActivity, with the heading and a PDF url built on
        // MatrixApi.baseUrl as extras.
        activity.onNavigationItemSelected(menu.findItem(R.id.menu_it_services));
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompendiumActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("IT Services", pdf.getStringExtra("heading"));
        assertEquals(MatrixApi.baseUrl + "/ConferenceMatrix/Banner/Content/ITServices.pdf", pdf.getStringExtra("url"));

        activity.onNavigationItemSelected(menu.findItem(R.id.switch_roadshows));
        assertEquals(MeetingRSActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the roadshow logout goes first and leaves the conference logout to clear the device's push token
        prefs("userName", "neha.kapoor@organiser.example");
        JsonObject neha = TestServer.server.table("users").get(0).getAsJsonObject();
        neha.addProperty("fcmtoken", "token-1");
        activity.onNavigationItemSelected(menu.findItem(R.id.logout));
        // Logout finishes asynchronously; peek waits for the login screen without taking the
        // Intent, which the next line consumes.
        assertTrue(TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logout leaves id_user as an empty string.
        assertEquals("", MatrixApi.getPreference(activity, "id_user"));
        assertEquals("", StubServer.text(neha, "fcmtoken"));

        // without a chosen event the event items do nothing
        prefs("Event_selected", "");
        // With Event_selected empty, the highlight entry starts nothing.
        activity.onNavigationItemSelected(menu.findItem(R.id.highlight));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backFromSubPages() {
        MeetingSchedulesActivity attendance = open("Meeting_attendance", "id_company", "401", "company_name", "Delta Motors",
                "slotday", "10 Feb 2027");
        // Back on the attendance sub page only finishes it, without starting another screen.
        attendance.findViewById(R.id.ibBack).performClick();
        assertTrue(attendance.isFinishing());

        MeetingSchedulesActivity company = open("company");
        company.findViewById(R.id.ibBack).performClick();
        // Back on company goes to ClientSchedulesActivity and finishes this screen.
        assertEquals(ClientSchedulesActivity.class.getName(), shadowOf(company).getNextStartedActivity().getComponent().getClassName());
        assertTrue(company.isFinishing());

        // a top page ignores back
        MeetingSchedulesActivity summaries = open("client_summaries");
        // client_summaries is a top page, so back neither finishes it nor starts anything.
        summaries.onBackPressed();
        assertTrue(!summaries.isFinishing());
        assertNull(shadowOf(summaries).getNextStartedActivity());

        // with the drawer open, back only closes the drawer; the next back leaves the page
        MeetingSchedulesActivity events = open("anything_else");
        DrawerLayout drawer = events.findViewById(R.id.drawer_layout);
        // false turns off animation, so the drawer is open at once for the back press that
        // follows.
        drawer.openDrawer(GravityCompat.START, false);
        events.onBackPressed();
        assertTrue(!events.isFinishing());
        assertNull(shadowOf(events).getNextStartedActivity());
        drawer.closeDrawer(GravityCompat.START, false);
        events.onBackPressed();
        assertEquals(ClientSchedulesActivity.class.getName(), shadowOf(events).getNextStartedActivity().getComponent().getClassName());
        assertTrue(events.isFinishing());
    }
}
