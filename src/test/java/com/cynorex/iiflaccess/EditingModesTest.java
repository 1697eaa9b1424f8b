/*
 * Tests the editing pages of MeetingSchedulesActivity, chosen by the pageName preference, against
 * the StubServer that TestServer.start returns. Before each test a role 1 fund user with event 101
 * is signed in through preferences. open then adds the page name and any intent extras and runs
 * the full lifecycle. Lists fill asynchronously, so helpers wait with TestServer.idleUntil and lay
 * each RecyclerView out at a fixed size so its rows exist as views. Assertions read the bound
 * views, the newest alert dialog or toast, or the server's tables, which the app's requests
 * change. Some tests point static endpoints or the default SSL socket factory at local servers.
 * They restore the service URL and stop the push server in finally blocks.
 */
package com.cynorex.iiflaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import app.util.MatrixApi;
import stubserver.PushServer;
import stubserver.StubServer;

/** The editing pages of MeetingSchedulesActivity: corporate master, attendance, agenda, demands, availability. */
@RunWith(RobolectricTestRunner.class)
public class EditingModesTest {
    /**
     * Held so tests can search the tables the app writes to.
     */
    private StubServer server;

    @Before
    public void signedIn() throws Exception {
        server = TestServer.start();
        // Role 1, fund client type, event 101, user 7; tests layer page-specific preferences on
        // top of these.
        prefs("id_user", "7", "id_role", "1", "id_event", "101", "id_frep", "0", "id_comp", "0", "uuqid", "U1001",
                "euqid", "E101", "Event_selected", "true", "ClientType", "", "ctype", "fund", "fullName", "Ravi Shah");
    }

    /**
     * Takes alternating keys and values; an odd count would throw ArrayIndexOutOfBoundsException
     * on the last key.
     */
    private static void prefs(String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            MatrixApi.savePreference(RuntimeEnvironment.getApplication(), keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    private static MeetingSchedulesActivity open(String pageName, String... extras) {
        // pageName chooses the page, so it is saved before the activity is built; extras come in
        // alternating key and value pairs.
        prefs("pageName", pageName);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingSchedulesActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(MeetingSchedulesActivity.class, intent).setup().get();
    }

    /** The list's row at that position once the list shows it, laid out. */
    private static View row(MeetingSchedulesActivity activity, int listId, int position) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // Waits until the list has an adapter with more than position items; an adapter alone is
        // not enough, because rows arrive later.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position));
        // Width exactly 1080 and height at most 4000 lets every expected row be laid out, so
        // findViewHolderForAdapterPosition returns a holder; a row past that height would have
        // none and fail with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A corporate master row, bound once the day and status lists it shows have loaded too. */
    private static View masterRow(MeetingSchedulesActivity activity, int position) throws Exception {
        // Waits for the first row, then for the static corpAdapter and a statusAdapter holding
        // statuses, then rebinds every row so the requested row shows the loaded day and status
        // lists.
        row(activity, R.id.rvEventList, 0);
        assertTrue(TestServer.idleUntil(() -> MeetingSchedulesActivity.corpAdapter != null
                && MeetingSchedulesActivity.statusAdapter != null && MeetingSchedulesActivity.statusAdapter.getCount() > 0));
        ((RecyclerView) activity.findViewById(R.id.rvEventList)).getAdapter().notifyDataSetChanged();
        return row(activity, R.id.rvEventList, position);
    }

    private JsonObject tableRow(String table, String field, String value) {
        // Linear scan that returns the first row whose field text equals value, or null when none
        // does.
        for (com.google.gson.JsonElement element : server.table(table)) {
            if (StubServer.text(element.getAsJsonObject(), field).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String latestDialogMessage() {
        // Searches newest first and returns the message of the latest alert. Because && binds
        // tighter than ||, the ProgressDialog exclusion only affects the framework branch, which
        // is where ProgressDialog belongs since it extends android.app.AlertDialog. Returns null
        // when no alert was shown.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog instanceof AlertDialog || dialog instanceof android.app.AlertDialog && !(dialog instanceof ProgressDialog)) {
                return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void corporateMasterSetsACompanysStatusAndTimes() throws Exception {
        MeetingSchedulesActivity activity = open("Corporate_master");
        View delta = masterRow(activity, 0);
        assertEquals("Delta Motors", ((TextView) delta.findViewById(R.id.tv_id_corp)).getText().toString());
        Spinner status = delta.findViewById(R.id.select_status);
        // Company 401 starts as Invited; selection 1 is the status this test expects to see stored
        // as Accepted.
        assertEquals("Invited", status.getSelectedItem());
        status.setSelection(1);
        ((TextView) delta.findViewById(R.id.et_startTime)).setText("10:00");
        ((TextView) delta.findViewById(R.id.et_endTime)).setText("12:30");
        // The tick saves the row. The stored dates take their date part, 2027-02-10, from the
        // row's day and their times from the two fields, so 10:00 becomes 2027-02-10 10:00:00.
        delta.findViewById(R.id.iv_corp_status).performClick();
        assertTrue(TestServer.idleUntil(() -> "Accepted".equals(StubServer.text(tableRow("corporate_master", "id_company", "401"), "status"))));
        JsonObject saved = tableRow("corporate_master", "id_company", "401");
        assertEquals("2027-02-10 10:00:00", StubServer.text(saved, "st_date"));
        assertEquals("2027-02-10 12:30:00", StubServer.text(saved, "end_date"));
        // The confirmation dialog is checked only after the table changes, and it may show later
        // than that.
        assertTrue(TestServer.idleUntil(() -> "Record updated successfully.".equals(latestDialogMessage())));
    }

    @Test
    public void offlineTheCorporateListAndTheMeetingStartSaySo() throws Exception {
        MeetingSchedulesActivity activity = open("Corporate_master");
        masterRow(activity, 0);
        // the network drops before the corporate list loads after the days
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Reloading the days with no connection must make the follow-up corporate load show the
        // offline message.
        activity.loadDays("101");
        String offline = "Can't connect to the network. Check your data connection and try again.";
        assertTrue(TestServer.idleUntil(() -> offline.equals(latestDialogMessage())));
        // Clears the dialog record so the next message can only come from markMeetingStarted.
        ShadowDialog.reset();
        activity.markMeetingStarted("501");
        // Read without waiting, so markMeetingStarted shows the offline message itself before any
        // request is made.
        assertEquals(offline, latestDialogMessage());
    }

    /** The views of that type inside the group, in order. */
    private static <T extends View> List<T> views(View group, Class<T> type) {
        // Pre-order walk: the view itself comes before its children, and children are visited
        // depth first, so indexes follow layout order.
        List<T> found = new ArrayList<>();
        if (type.isInstance(group)) {
            found.add(type.cast(group));
        }
        if (group instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) group).getChildAt(i), type));
            }
        }
        return found;
    }

    private JsonObject attendee(String idField, String id) {
        // Attendance rows live in room_details, keyed by id_rep for company reps and id_frep for
        // fund reps.
        return tableRow("room_details", idField, id);
    }

    private MeetingSchedulesActivity openAttendance() {
        // selectedDayId is a static field that ClientSchedulesActivity normally sets; it is set
        // here because the attendance page is opened directly.
        ClientSchedulesActivity.selectedDayId = "1";
        return open("Meeting_attendance", "id_company", "401", "company_name", "Delta Motors", "slotday", "10 Feb 2027");
    }

    @Test
    public void attendanceTickMarksARepPresentAndShowingRowsSendsNothing() throws Exception {
        MeetingSchedulesActivity activity = openAttendance();
        row(activity, R.id.rvEventList, 0);
        // the row bound again shows each attendee once
        ((RecyclerView) activity.findViewById(R.id.rvEventList)).getAdapter().notifyDataSetChanged();
        // Rebinds the first meeting row after notifyDataSetChanged, so the counts below would
        // catch attendees added twice.
        View meeting = row(activity, R.id.rvEventList, 0);
        // Binding rows must not start an Updating data progress dialog, so showing attendance
        // sends no update.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(!(dialog instanceof ProgressDialog) || !"Updating data".equals(shadowOf((ProgressDialog) dialog).getMessage()));
        }
        assertEquals(1, views(meeting.findViewById(R.id.meeting_attend_main), CheckBox.class).size());
        CheckBox karan = views(meeting.findViewById(R.id.meeting_attend_main), CheckBox.class).get(0);
        List<CheckBox> funds = views(meeting.findViewById(R.id.fund_attend_main), CheckBox.class);
        assertEquals(2, funds.size());
        // The company rep starts unticked, and exactly one of the two fund reps starts ticked.
        assertTrue(!karan.isChecked() && funds.get(0).isChecked() != funds.get(1).isChecked());
        karan.performClick();
        // Ticking the company rep stores comprep_attendance True for rep 601; the stored values
        // are the capitalised strings True and False.
        assertTrue(TestServer.idleUntil(() -> "True".equals(StubServer.text(attendee("id_rep", "601"), "comprep_attendance"))));
        CheckBox priya = funds.get(0).isChecked() ? funds.get(0) : funds.get(1);
        // Unticking the fund rep who was present stores frep_attendance False for 501.
        priya.performClick();
        assertTrue(TestServer.idleUntil(() -> "False".equals(StubServer.text(attendee("id_frep", "501"), "frep_attendance"))));
    }

    @Test
    public void bellNotifiesAnAbsentRepAndTheirRmByPush() throws Exception {
        PushServer push = new PushServer();
        // Port 0 lets the push server pick a free port, which start returns; fcmUrl is a static
        // field, so the app sends to this local HTTPS endpoint.
        MatrixApi.fcmUrl = "https://127.0.0.1:" + push.start(0) + "/fcm/send";
        // Replaces the process-wide default socket factory with one that trusts the push server's
        // certificate, so HttpsURLConnection accepts the local server.
        HttpsURLConnection.setDefaultSSLSocketFactory(push.trustingContext().getSocketFactory());
        try {
            View meeting = row(openAttendance(), R.id.rvEventList, 0);
            // The first image in the company rep block is the bell; confirming its dialog sends
            // two pushes, one to the rep's token and one to their RM's.
            views(meeting.findViewById(R.id.meeting_attend_main), ImageView.class).get(0).performClick();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(TestServer.idleUntil(() -> push.messages().size() == 2));
            String all = String.join("\n", push.messages());
            assertTrue(all.contains("\"to\":\"token-karan\"") && all.contains("\"to\":\"token-meera\""));
            assertTrue(all.contains("Karan Mehta, your meeting has started and you are awaited."));
        } finally {
            push.stop();
        }
    }

    @Test
    public void fundNameAddsAColleagueToTheMeeting() throws Exception {
        // Attendance must not be restricted for the fund name to open the colleague picker.
        prefs("restrict_attendance", "0");
        View meeting = row(openAttendance(), R.id.rvEventList, 0);
        List<TextView> texts = views(meeting.findViewById(R.id.fund_attend_main), TextView.class);
        texts.stream().filter(t -> t.getText().toString().equals("Alder Capital")).findFirst().get().performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView colleagues = picker.findViewById(R.id.rv_funds);
        // The picker loads colleagues from the server; only one is expected, so position 0 is the
        // colleague being added.
        assertTrue(TestServer.idleUntil(() -> colleagues.getAdapter().getItemCount() == 1));
        colleagues.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        colleagues.layout(0, 0, 800, 2000);
        View sara = colleagues.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sara Kim", ((TextView) sara.findViewById(R.id.tv_name)).getText().toString());
        sara.findViewById(R.id.cb_fundrep).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK adds a room_details row for fund rep 503 with allocation 7001.
        assertTrue(TestServer.idleUntil(() -> attendee("id_frep", "503") != null));
        assertEquals("7001", StubServer.text(attendee("id_frep", "503"), "id_allocation"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void corporateMasterChecksStatusAllocationAndRange() throws Exception {
        MeetingSchedulesActivity activity = open("Corporate_master");
        View delta = masterRow(activity, 0);
        delta.findViewById(R.id.iv_corp_status).performClick();
        // Saving with the status unchanged is refused, and the message text must match exactly.
        assertEquals("Please change status of campany.", latestDialogMessage());
        ((Spinner) delta.findViewById(R.id.select_status)).setSelection(1);
        ((TextView) delta.findViewById(R.id.et_endTime)).setText("19:00");
        delta.findViewById(R.id.iv_corp_status).performClick();
        assertEquals("Date and time should be in valid range.", latestDialogMessage());
        // Saving the second row clashes with an allocated slot, and the status check below
        // confirms nothing was written to company 401.
        masterRow(activity, 1).findViewById(R.id.iv_corp_status).performClick();
        assertEquals("Slot already allocated.", latestDialogMessage());
        assertEquals("Invited", StubServer.text(tableRow("corporate_master", "id_company", "401"), "status"));
        // declining needs no valid times
        ((Spinner) delta.findViewById(R.id.select_status)).setSelection(2);
        // Selection 2 saves as Declined, even though the 19:00 end time still in the field is out
        // of range.
        delta.findViewById(R.id.iv_corp_status).performClick();
        assertTrue(TestServer.idleUntil(() -> "Declined".equals(StubServer.text(tableRow("corporate_master", "id_company", "401"), "status"))));
    }

    @Test
    public void sendAgendaListsTheDaysSpeakersAndCorporates() throws Exception {
        MeetingSchedulesActivity activity = open("send_agenda");
        // The speaker and corporate lists load separately, so each row is awaited on its own.
        View speaker = row(activity, R.id.rvSpeakerSessionList, 0);
        View corporate = row(activity, R.id.rvCorporateList, 0);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvSpeakerSessionList)).getAdapter().getItemCount());
        assertEquals("Anil Rao", text(speaker, R.id.tv_meeting_attendees_name));
        assertEquals("Keynote: Capital Markets", text(speaker, R.id.tv_designation));
        assertEquals("09:30 - 10:00", text(speaker, R.id.tv_slottime));
        assertEquals("Delta Motors", text(corporate, R.id.tv_meeting_attendees_name));
        assertEquals("Karan Mehta", text(corporate, R.id.tv_designation));
        // the search box, typed in and cleared, leaves the lists (this page has no swipe list)
        AutoCompleteTextView search = activity.findViewById(R.id.tv_autoSearch);
        // Typing and then clearing the search must leave the corporate list at its single row.
        search.setText("Delta");
        search.setText("");
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvCorporateList)).getAdapter().getItemCount());
    }

    @Test
    public void demandPicksAFundRepAfterItsChecks() throws Exception {
        MeetingSchedulesActivity activity = open("demand");
        // Next with no fund chosen shows a toast and starts nothing.
        activity.findViewById(R.id.btnNextDemand).performClick();
        assertEquals("please select fund", ShadowToast.getTextOfLatestToast());
        AutoCompleteTextView fund = activity.findViewById(R.id.tv_autoSearchFund);
        fund.setText("Alder Capital");
        // The typed text fetches fund suggestions from the server; exactly one must match.
        assertTrue(TestServer.idleUntil(() -> fund.getAdapter() != null && fund.getAdapter().getCount() == 1));
        activity.findViewById(R.id.btnNextDemand).performClick();
        assertEquals("please select fund rep", ShadowToast.getTextOfLatestToast());
        // Calls the suggestion listener directly with position 0, because the popup is not shown
        // here; null views are passed, so the listener must rely only on the position.
        fund.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Spinner reps = activity.findViewById(R.id.spinner_fund_representative);
        // Picking the fund loads its reps, giving four spinner entries; selection 2 is rep 502.
        assertTrue(TestServer.idleUntil(() -> reps.getCount() == 4));
        reps.setSelection(2);
        activity.findViewById(R.id.btnNextDemand).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeetingSchedulesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Arun Das", next.getStringExtra("fund_represent_name"));
        assertEquals("502", next.getStringExtra("fund_id_frep"));
        // pageName is switched to demand_details before the next MeetingSchedulesActivity starts,
        // so that screen opens on the details page.
        assertEquals("demand_details", MatrixApi.getPreference(activity, "pageName"));
    }

    @Test
    public void demandTicksAddAFundRepsDemands() throws Exception {
        MeetingSchedulesActivity activity = open("demand_details", "fund_represent_name", "Priya Nair", "fund_id_frep", "501");
        View keynote = row(activity, R.id.rvSpeakerSessionList, 0);
        View delta = row(activity, R.id.rvCorporateList, 0);
        assertEquals("Keynote: Capital Markets", text(keynote, R.id.tvDemandDesignation));
        assertEquals("Delta Motors", text(delta, R.id.tvDemandMeetingName));
        // The group box stores format 3 and the 1x1 box format 1, each with priority 0, keyed by
        // the row's company and the fund rep from the extras.
        keynote.findViewById(R.id.checkBoxGroup).performClick();
        delta.findViewById(R.id.checkBox1x1).performClick();
        // Two ticks must bring the demands table to three rows, so one row is already there before
        // they are made.
        assertTrue(TestServer.idleUntil(() -> server.table("demands").size() == 3));
        assertTrue(server.table("demands").toString().contains("{\"id_event\":\"101\",\"id_frep\":\"501\",\"id_company\":\"801\",\"id_priority\":\"0\",\"id_format\":\"3\"}"));
        assertTrue(server.table("demands").toString().contains("{\"id_event\":\"101\",\"id_frep\":\"501\",\"id_company\":\"401\",\"id_priority\":\"0\",\"id_format\":\"1\"}"));
    }

    @Test
    public void availabilityDialogSavesTheTickedSlots() throws Exception {
        open("demand_details", "fund_represent_name", "Priya Nair", "fund_id_frep", "501");
        // Opening demand_details shows the availability dialog by itself once its data loads.
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AvailabilityDialog));
        AvailabilityDialog dialog = (AvailabilityDialog) ShadowDialog.getLatestDialog();
        RecyclerView days = dialog.findViewById(R.id.rvAvailabilityList);
        days.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        days.layout(0, 0, 800, 2000);
        // Counts the first day's boxes, then rebinds and lays out again so the count below would
        // catch slots added twice.
        int boxes = views(days.findViewHolderForAdapterPosition(0).itemView, CheckBox.class).size();
        // a day bound again shows its slots once
        days.getAdapter().notifyDataSetChanged();
        days.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        days.layout(0, 0, 800, 2000);
        List<CheckBox> firstDay = views(days.findViewHolderForAdapterPosition(0).itemView, CheckBox.class);
        assertEquals(boxes, firstDay.size());
        // The first box is the day itself, labelled with its date; the slot boxes follow it.
        assertEquals("10 Feb 2027", firstDay.get(0).getText().toString());
        // Slot 1 is saved already, so it is ticked and locked, and slot 2 is free; OK stays
        // disabled until something changes.
        assertTrue(firstDay.get(1).isChecked() && !firstDay.get(1).isEnabled() && !firstDay.get(2).isChecked());
        assertTrue(!dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // The box is marked pressed before the click, as a finger tap leaves it; the click then
        // enables OK.
        firstDay.get(2).setPressed(true);
        firstDay.get(2).performClick();
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving adds slot 12 for fund rep 501, making two availability rows.
        assertTrue(TestServer.idleUntil(() -> server.table("availability").size() == 2));
        assertTrue(server.table("availability").toString().contains("\"id_frep\":\"501\",\"id_slot\":\"12\""));

        // with no connection the closed dialog says the save failed
        open("demand_details", "fund_represent_name", "Priya Nair", "fund_id_frep", "501");
        // Waits for a new dialog instance, not the closed one that is still the latest.
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof AvailabilityDialog));
        AvailabilityDialog again = (AvailabilityDialog) ShadowDialog.getLatestDialog();
        days = again.findViewById(R.id.rvAvailabilityList);
        days.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        days.layout(0, 0, 800, 2000);
        CheckBox slot = views(days.findViewHolderForAdapterPosition(0).itemView, CheckBox.class).get(2);
        slot.setPressed(true);
        slot.performClick();
        String service = MatrixApi.conferenceServiceUrl;
        // conferenceServiceUrl is static, so pointing it at a loopback address where the save
        // cannot connect makes it fail; the finally block restores it for later tests.
        MatrixApi.conferenceServiceUrl = "http://127.0.0.1:1/ConferenceMatrix/MatrixService";
        try {
            again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(TestServer.idleUntil(() -> "Something went wrong !!".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            MatrixApi.conferenceServiceUrl = service;
        }
    }
}
