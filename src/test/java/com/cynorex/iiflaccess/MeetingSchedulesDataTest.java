/*
 * Exercises each mode of MeetingSchedulesActivity, opened through MeetingSchedulesModesTest.open
 * with a mode name, against the stub server that signedIn starts before each test. Preferences set
 * with prefs choose the user and the mode's inputs. A test may change some of them and reopen the
 * screen, and keys it does not set keep their earlier values. Rows are read by laying out a list
 * and joining its visible texts with '|'; rows(list, expected) repeats this until a known text
 * shows, since every mode loads in the background. Rows whose click runs through the list's touch
 * handling are tapped with tap, and started returns the next launched activity.
 */
package com.cynorex.iiflaccess;

import static com.cynorex.iiflaccess.MeetingSchedulesModesTest.open;
import static com.cynorex.iiflaccess.MeetingSchedulesModesTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.MatrixApi;
import app.util.RequestParam;

import java.util.Collections;

/** Each mode of MeetingSchedulesActivity loads its rows from the server stand-in, and its rows act. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSchedulesDataTest {

    @Before
    public void signedIn() throws Exception {
        // Starts the stub server before each test; the preferences that follow make the default
        // user the organiser at event 101.
        TestServer.start();
        // the organiser Neha Kapoor (user 3, the RM of the meetings) at event 101
        prefs("id_user", "3", "id_role", "3", "id_event", "101", "id_frep", "0", "id_comp", "0", "uuqid", "U1001",
                "euqid", "E101", "Event_selected", "true", "ClientType", "", "ctype", "fund", "show_home", "");
    }

    /** The shown texts of the list's rows (laid out as on a screen), once they show that text. */
    static String rows(RecyclerView list, String expected) throws InterruptedException {
        // A one-element array lets the lambda keep the last collected text, since lambdas may
        // capture only effectively final locals.
        String[] texts = {""};
        // The wait's result is not asserted: if the text never appears, the last collected string
        // is returned, and the caller's contains check fails with it as the message.
        TestServer.idleUntil(() -> (texts[0] = rows(list)).contains(expected));
        return texts[0];
    }

    static String rows(RecyclerView list) {
        // A fixed 1080 by 6000 measure, tall enough that every row in these tests gets a child
        // view; laying out here also applies any binding done since the last layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        StringBuilder texts = new StringBuilder();
        // With nothing visible the result is "", which the quick-reference test relies on after
        // clearing.
        collect(list, texts);
        return texts.toString();
    }

    /** A mail app, so that the screen's mailto: composer resolves. */
    static void mailApp() {
        // Two intents are registered, the bare mailto: and the one with the address, so both forms
        // the screen may resolve find this app.
        installApp("example.mail", "example.mail.Compose", new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:karan@delta.example")));
    }

    /** An app whose activity resolves the given intents. */
    static void installApp(String packageName, String activityName, Intent... intents) {
        // The ResolveInfo names the package on both activityInfo and its applicationInfo.
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        for (Intent intent : intents) {
            // The same ResolveInfo is registered for each given intent.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
        }
    }

    static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE drops its whole subtree, so texts inside GONE or INVISIBLE
        // parents never count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each text is followed by '|', so a title row then a time row give "Title|10:00 -
            // 10:45|"; tests can thus match exact sequences.
            texts.append(((TextView) view).getText()).append('|');
        }
        // Children are visited in index order, so the string follows the layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A finger's tap on the row at that position. */
    static void tap(RecyclerView list, int position) {
        // position is a child index among laid-out views, which matches the adapter position only
        // while the list is at its top.
        View row = list.getChildAt(position);
        // A point 10 px inside the row's top-left corner, in the list's coordinates, which is what
        // dispatchTouchEvent expects.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP 50 ms after the DOWN at the same point reads as a tap, not a long press or a
        // scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static RecyclerView eventList(MeetingSchedulesActivity activity) {
        return activity.findViewById(R.id.rvEventList);
    }

    static Intent started(MeetingSchedulesActivity activity) throws InterruptedException {
        // Asserted, so a test fails here when nothing launches; getNextStartedActivity consumes
        // the intent, so the next call sees the following launch.
        assertTrue(TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void myScheduleShowsTheChosenDaysMeetings() throws Exception {
        // the fund rep Anita Rao (user 7)
        prefs("id_user", "7", "id_role", "5", "id_frep", "41", "ClientType", "my_schedule");
        // The rep's own schedule, starting on the first day.
        MeetingSchedulesActivity activity = open("my_schedule");
        String day1 = rows(eventList(activity), "Example Industries Ltd");
        assertTrue(day1, day1.contains("10:00 - 10:45") && day1.contains("Ravi Shah") && day1.contains("#Room 1"));
        // Only the first day's meetings show; the afternoon slot and the second day's company must
        // be absent.
        assertTrue(day1, day1.contains("Sample Energy Ltd") && !day1.contains("Delta Motors") && !day1.contains("12:00 - 12:45"));

        ((Spinner) activity.findViewById(R.id.day_select)).setSelection(1);
        // After the spinner moves to the second day, the test waits for that day's slot to show.
        String day2 = rows(eventList(activity), "12:00 - 12:45");
        assertTrue(day2, day2.contains("Echo Pharma") && !day2.contains("Example Industries Ltd"));

        // the company rep Ravi Shah (user 8): the fund and rep met, and the company's presentation and profile links
        prefs("id_user", "8", "id_role", "7", "id_frep", "0", "id_comp", "31");
        // The exact order of one row's fields for a company rep, ending with the presentation and
        // profile links.
        String mine = "Alpha Capital|Anita Rao|10:00 - 10:45|#Room 1|1x1|Presentation|Profile|";
        String company = rows(eventList(open("my_schedule")), mine);
        assertTrue(company, company.contains(mine));

        // the organiser (neither fund nor company rep) with the fund rep Anita Rao chosen: her meetings of the day
        prefs("id_user", "3", "id_role", "3", "id_comp", "0", "ClientType", "my_schedule", "RepresentativeID", "41");
        // With RepresentativeID "41" the organiser sees that rep's first-day meetings only.
        String organiser = rows(eventList(open("my_schedule")), "Example Industries Ltd");
        assertTrue(organiser, organiser.contains("10:00 - 10:45") && !organiser.contains("12:00 - 12:45"));
    }

    @Test
    public void aSessionEndedOnTheServerShowsThePopupWhoseLoginSignsOut() throws Exception {
        // the fund rep Anita Rao (user 7) is signed in; the same user logs out on another device
        prefs("id_user", "7", "id_role", "5", "id_frep", "41", "ClientType", "my_schedule");
        // Marks the session on the server before the screen opens, so the screen's first check
        // already finds it.
        MatrixApi.callService(MatrixApi.conferenceServiceUrl, "setActiveUserNotify",
                Collections.singletonList(new RequestParam("uuqid", "U1001")), RuntimeEnvironment.getApplication());
        MeetingSchedulesActivity activity = open("my_schedule");
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        // The popup's login clears both session ids.
        assertEquals("", MatrixApi.getPreference(activity, "uuqid"));
        assertEquals("", MatrixApi.getPreference(activity, "euqid"));
    }

    @Test
    public void homeShowsBannersNextMeetingsAndMainTrack() throws Exception {
        // show_home "1" makes the screen show its home sections instead of the plain list.
        prefs("id_user", "7", "id_role", "5", "id_frep", "41", "show_home", "1");
        MeetingSchedulesActivity activity = open("my_schedule");
        String next = rows(activity.findViewById(R.id.rv_my_schedule), "Example Industries Ltd");
        assertTrue(next, next.contains("Ravi Shah") && next.contains("10:00 - 10:45") && !next.contains("Delta Motors"));
        String track = rows(activity.findViewById(R.id.rv_speakers_session), "Growth");
        assertTrue(track, track.contains("Growth in electric two-wheelers"));
        // Exactly one banner view is expected in the slider.
        assertTrue(TestServer.idleUntil(() -> ((ViewGroup) activity.findViewById(R.id.imageSlider)).getChildCount() == 1));
        // The compendium link is stored under the base URL's Banner path.
        assertEquals(MatrixApi.baseUrl + "/ConferenceMatrix/Banner/Compendium.pdf", MatrixApi.getPreference(activity, "compendium_url"));

        // the thematic Banking report opens its own one-page file
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.menu_banking));
        // started also consumes the intent, so later checks see only newer launches.
        Intent banking = started(activity);
        assertEquals("Thematic - Banking Report", banking.getStringExtra("heading"));
        assertEquals(MatrixApi.baseUrl + "/ConferenceMatrix/Banner/Banking.pdf", banking.getStringExtra("url"));
        // CompendiumActivity is built with that same intent, so it loads the given url.
        PDFView pdf = Robolectric.buildActivity(CompendiumActivity.class, banking).setup().get().findViewById(R.id.pdf_view_compendium);
        assertTrue(TestServer.idleUntil(() -> pdf.getChildCount() == 1));
        // The PDF view's page label shows a one-page file.
        assertEquals("Page 1 / 1", ((TextView) pdf.getChildAt(0)).getText().toString());
    }

    @Test
    public void speakerSessionsShowTopicAndOpenThePresentation() throws Exception {
        prefs("id_user", "7", "id_frep", "41");
        MeetingSchedulesActivity activity = open("speaker_sessions");
        String sessions = rows(eventList(activity), "Example Industries Ltd");
        assertTrue(sessions, sessions.contains("Growth in electric two-wheelers") && !sessions.contains("Echo Pharma"));
        // The presentation link is a child view of the first row, so a plain performClick reaches
        // it.
        eventList(activity).getChildAt(0).findViewById(R.id.tv_presentation).performClick();
        Intent pdf = started(activity);
        assertEquals(CompendiumActivity.class.getName(), pdf.getComponent().getClassName());
        // The expected url is built through TestServer.server.url, here rather than from
        // MatrixApi.baseUrl.
        assertEquals(TestServer.server.url("/ConferenceMatrix/Banner/key_takeaways.pdf"), pdf.getStringExtra("url"));
    }

    @Test
    public void companyScheduleWithTheRepCardMailAndDial() throws Exception {
        prefs("ClientType", "comp", "MeetingWithID", "401", "RepresentativeID", "601", "companyName", "Delta Motors",
                "comrepName", "Karan Mehta", "c_email", "karan@delta.example", "mobile", "9700000001");
        MeetingSchedulesActivity activity = open("company");
        String meetings = rows(eventList(activity), "14:00 - 14:45");
        // Only the company's own slot shows, not the morning one.
        assertTrue(meetings, meetings.contains("#Room 1") && !meetings.contains("10:00 - 10:45"));
        assertEquals("Karan Mehta", MeetingSchedulesModesTest.text(activity, R.id.tv_repname));
        // The company name is shown in upper case.
        assertEquals("DELTA MOTORS", MeetingSchedulesModesTest.text(activity, R.id.tv_meetingwith_name));

        // a device without a dialer: the tap opens nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, an intent starts only when something resolves it, so before a
        // dialer exists the tap records nothing.
        activity.findViewById(R.id.tv_mobile).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The dialer resolves exactly this tel: intent.
        installApp("example.dialer", "example.dialer.Dial", new Intent(Intent.ACTION_DIAL, Uri.parse("tel:9700000001")));
        activity.findViewById(R.id.tv_mobile).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:9700000001"), dial.getData());
        mailApp();
        activity.findViewById(R.id.tv_email).performClick();
        assertEquals(Uri.parse("mailto:karan@delta.example"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void clientScheduleRowOpensFeedback() throws Exception {
        prefs("ClientType", "", "RepresentativeID", "41");
        MeetingSchedulesActivity activity = open("client_schedule");
        String meetings = rows(eventList(activity), "11:30 - 12:15");
        assertTrue(meetings, meetings.contains("10:00 - 10:45") && meetings.contains("Anita Rao") && !meetings.contains("14:00"));
        // rows bound again show their attendees once each, in their own rows
        eventList(activity).getAdapter().notifyDataSetChanged();
        // Rebinding every row must give exactly the same text, with no attendee repeated or shown
        // in the wrong row.
        assertEquals(meetings, rows(eventList(activity)));
        // The row's click comes through the list's touch handling, hence tap rather than
        // performClick.
        tap(eventList(activity), 0);
        Intent feedback = started(activity);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("501", feedback.getStringExtra("id_companyslot"));
        assertEquals("10:00 - 10:45", feedback.getStringExtra("slottime"));
        assertEquals("anita.rao@alpha.example", feedback.getStringExtra("frep_email"));
        // Both ids are joined so one assertion checks them together.
        assertEquals("31|41", feedback.getStringExtra("id_company") + "|" + feedback.getStringExtra("id_frep"));

        // Cedar Partners has no meetings: none of the last client's rows stay
        prefs("RepresentativeID", "503");
        // A client with no meetings: the alert must show and the list must be empty, not still
        // holding the last client's rows.
        MeetingSchedulesActivity none = open("client_schedule");
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && String.valueOf(
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).startsWith("You have no meetings")));
        assertEquals(0, eventList(none).getAdapter().getItemCount());
    }

    @Test
    public void summariesShowTheRmsMeetingsAndOpenFeedback() throws Exception {
        // Uses the default organiser preferences from signedIn.
        MeetingSchedulesActivity activity = open("client_summaries");
        String meetings = rows(eventList(activity), "Delta Motors");
        assertTrue(meetings, meetings.contains("Alpha Capital - Anita Rao") && meetings.contains("Example Industries Ltd"));
        // The click target is the row's rvl child.
        eventList(activity).getChildAt(0).findViewById(R.id.rvl).performClick();
        Intent feedback = started(activity);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("501", feedback.getStringExtra("id_companyslot"));

        // ClientType "comp" is set for the corporate summaries mode.
        prefs("ClientType", "comp");
        String corporate = rows(eventList(open("corporate_summaries")), "Sample Energy Ltd");
        assertTrue(corporate, corporate.contains("Shepherd: Neha Kapoor") && corporate.contains("Tom Baker"));
    }

    @Test
    public void highlightRowOpensItsFile() throws Exception {
        MeetingSchedulesActivity activity = open("highlight");
        String highlights = rows(eventList(activity), "Energy transition notes");
        assertTrue(highlights, highlights.contains("Sector outlook") && highlights.contains("Energy transition notes"));
        // Index 1 is the second highlight, whose heading and file the intent must carry.
        tap(eventList(activity), 1);
        Intent pdf = started(activity);
        assertEquals(CompendiumActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(MatrixApi.baseUrl + "/ConferenceMatrix/Banner/key_takeaways.pdf", pdf.getStringExtra("url"));
        assertEquals("Energy transition notes", pdf.getStringExtra("heading"));
    }

    @Test
    public void quickReferenceFindsACompanysSlotsAndWhoIsInThem() throws Exception {
        // id_user "0" for the quick-reference lookup.
        prefs("id_user", "0");
        MeetingSchedulesActivity activity = open("Quick_Ref");
        TextView search = activity.findViewById(R.id.tv_autoSearch);
        search.setText("Delta");
        // Typing part of a name fills nameToIdMap in the background with the matching companies.
        assertTrue(TestServer.idleUntil(() -> activity.nameToIdMap.containsKey("Delta Motors")));
        // The full name is typed so the search button can find it in nameToIdMap.
        search.setText("Delta Motors");
        activity.findViewById(R.id.iv_search).performClick();
        String slots = rows(eventList(activity), "Room 1");
        assertTrue(slots, slots.contains("14:00 - 14:45") && slots.contains("Room 1"));
        // Tapping the slot's format view opens a dialog listing who attends it, one entry here.
        eventList(activity).getChildAt(0).findViewById(R.id.ll_format).performClick();
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_funds)).getAdapter().getItemCount() == 1));
        assertTrue(rows(ShadowDialog.getLatestDialog().findViewById(R.id.rv_funds), "Priya Nair").contains("Priya Nair"));
        // clearing the search leaves no slot on screen
        activity.findViewById(R.id.iv_clear).performClick();
        // Clearing the search leaves no visible text in the list.
        assertEquals("", rows(eventList(activity)));
    }

    @Test
    public void notificationsListConversationsAndOpenOne() throws Exception {
        MeetingSchedulesActivity activity = open("notification");
        String conversations = rows(eventList(activity), "Karan Mehta");
        assertTrue(conversations, conversations.contains("Ravi Shah") && conversations.contains("Yes, 11:30 in Room 2 works.")
                && conversations.contains("The presentation is now uploaded."));
        // Tapping the first conversation opens NotificationActivity with that sender's uuqid and
        // name.
        tap(eventList(activity), 0);
        Intent chat = started(activity);
        assertEquals(NotificationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("U1002", chat.getStringExtra("from_uuqid"));
        assertEquals("Ravi Shah", chat.getStringExtra("userName"));
    }

    @Test
    public void mailsTheScheduleToTheRep() throws Exception {
        prefs("ClientType", "comp", "MeetingWithID", "401", "RepresentativeID", "601", "companyName", "Delta Motors",
                "comrepName", "Karan Mehta", "c_email", "karan@delta.example", "mobile", "9700000001");
        mailApp();
        MeetingSchedulesActivity activity = open("company");
        rows(eventList(activity), "14:00 - 14:45");
        // The mail is composed after the server builds the schedule text, so started waits for it.
        activity.findViewById(R.id.send_mail).performClick();
        Intent mail = started(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("karan@delta.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Your schedule at the India Investor Conference 2026 Conference", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Priya Nair") && !body.contains("Anita Rao"));
        // The server records the parameters of each call by method name; the schedule request must
        // send headerText.
        assertTrue(TestServer.server.received.get("getGenerateScheduleHTMLForAndroid").containsKey("headerText"));
    }

    @Test
    public void mailsTheAgendaOfTheDayOrOfAllDays() throws Exception {
        mailApp();
        MeetingSchedulesActivity activity = open("send_agenda");
        // dayId turns "1" once the days load; the lists below depend on it.
        assertTrue(TestServer.idleUntil(() -> activity.dayId.equals("1")));
        String listed = rows(activity.findViewById(R.id.rvSpeakerSessionList), "Anil Rao") + rows(activity.findViewById(R.id.rvCorporateList), "Karan Mehta");
        assertTrue(listed, listed.contains("Keynote: Capital Markets") && listed.contains("Delta Motors"));
        activity.findViewById(R.id.send_mail).performClick();
        // send_mail only reveals the choice between the selected day and all days.
        assertTrue(MeetingSchedulesModesTest.shown(activity, R.id.layout_mail_send_agenda));
        activity.findViewById(R.id.txtSendSelectedDay).performClick();
        Intent day = started(activity);
        assertEquals("Agenda", day.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = day.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Keynote: Capital Markets") && body.contains("Anil Rao") && body.contains("Delta Motors")
                && body.contains("Karan Mehta") && !body.contains("Echo Foods"));

        // All days add the second day's company, absent from the single-day mail above.
        activity.findViewById(R.id.txtSendAll).performClick();
        body = started(activity).getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Delta Motors") && body.contains("Echo Foods"));
    }

    @Test
    public void searchNarrowsTheSummaries() throws Exception {
        MeetingSchedulesActivity activity = open("client_summaries");
        assertTrue(rows(eventList(activity), "Delta Motors").contains("Delta Motors"));
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar menu is inflated after setup, so the test waits for the search item.
        assertTrue(TestServer.idleUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null));
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView)
                toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // true submits the query, which must narrow the rows already shown.
        search.setQuery("Sample", true);
        assertTrue(TestServer.idleUntil(() -> !rows(eventList(activity)).contains("Delta Motors")
                && rows(eventList(activity)).contains("Sample Energy Ltd")));
    }
}
