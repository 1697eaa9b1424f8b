/*
 * Exercises the roadshow screens against the stub server: the MeetingRSActivity access gate and
 * event list, CompanyListActivity search and meetings, and FreeCapacityActivity slots, fund-rep
 * picker and mail. The screens do their work in AsyncTasks. Tests wait with TestServer.idleUntil
 * and read the activities' fields directly. Where a task's onPostExecute has to have run, the test
 * queues a marker on AsyncTask.SERIAL_EXECUTOR, waits for it, then idles the main looper. setUp
 * saves the signed-in user and event, which the screens read from preferences.
 */
package com.cynorex.iiflaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import app.util.MatrixApi;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoadshowsTest {
    /**
     * Set in setUp; used for preferences and for the package manager shadow.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // The gate test shows this user passes, while a different userName is refused.
        MatrixApi.savePreference(app, "userName", "neha.kapoor@organiser.example");
        MatrixApi.savePreference(app, "id_event", "101");
    }

    /** A tap as the finger gives it, on the row's centre, through the list's touch listener. */
    static void tap(RecyclerView list, int row) {
        // Coordinates are in the list's space: a child at x 0 and 480 wide gives x 240, its
        // centre.
        View child = list.getChildAt(row);
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart read as a tap to the list's item touch
        // listener, which performClick on the child would skip.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A mail app, so that the screen's mailto: composer resolves. */
    private void mailApp() {
        // startActivity resolves an implicit Intent only to a filter with the DEFAULT category, so
        // the filter carries it along with SENDTO and the mailto scheme.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("mail.app", "mail.app.Compose"));
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        mail.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("mail.app", "mail.app.Compose"), mail);
    }

    /** The company list, searched for the query in November 2026. */
    private static CompanyListActivity companyList(String query) throws Exception {
        CompanyListActivity a = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        // The first load must end before the fields are set, so that it cannot overwrite them.
        TestServer.idleUntil(() -> a.progressBar.getVisibility() == View.GONE);
        a.startDateText.setText("01-Nov-2026");
        a.endDateText.setText("20-Nov-2026");
        // The query is set last, after the dates, so the search that the text change starts
        // already sees the range.
        a.searchField.setText(query);
        return a;
    }

    @Test
    public void gatePassesARoadshowUserAndSendsOthersToTheFundSideOnce() throws Exception {
        MeetingRSActivity passed = Robolectric.buildActivity(MeetingRSActivity.class).setup().get();
        // The gate has passed once the month spinner fills, and the pass is saved as
        // login_rs_status "1".
        assertTrue(TestServer.idleUntil(() -> passed.monthSpinner.getCount() > 0));
        assertEquals("1", MatrixApi.getPreference(app, "login_rs_status"));

        // The saved pass is cleared so the gate checks again for the other user.
        MatrixApi.savePreference(app, "login_rs_status", "");
        MatrixApi.savePreference(app, "userName", "ravi.shah@example.com");
        MeetingRSActivity refused = Robolectric.buildActivity(MeetingRSActivity.class).setup().get();
        assertTrue(TestServer.idleUntil(refused::isFinishing));
        // the gate task's onPostExecute runs too: tasks run one after another, each posting its end first
        CountDownLatch ended = new CountDownLatch(1);
        // await returns only after the marker runs, and on the serial executor that is after the
        // gate task's background work has posted its result to the main looper.
        AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
        ended.await();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You have no access to roadshows.", ShadowToast.getTextOfLatestToast());
        assertEquals(ClientSchedulesActivity.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());
        // A second read gives null, so ClientSchedulesActivity was started exactly once.
        assertNull(shadowOf(refused).getNextStartedActivity());
        // The refusal leaves pageName set to fund.
        assertEquals("fund", MatrixApi.getPreference(app, "pageName"));
    }

    @Test
    public void eventsByMonthFilterByRegionAndOpenTheDetailOfTheRowShown() throws Exception {
        // Saved as a passed gate leaves it, before the screen is built.
        MatrixApi.savePreference(app, "login_rs_status", "1");
        MeetingRSActivity a = Robolectric.buildActivity(MeetingRSActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rvEventList_rs);
        // The stub data has two months, with three events in the first.
        assertTrue(TestServer.idleUntil(() -> a.monthSpinner.getCount() == 2 && list.getAdapter().getItemCount() == 3));
        assertEquals("Nov 2026", a.monthSpinner.getItemAtPosition(0));
        // Each month selection reloads the list: one event in the second month, three again in the
        // first.
        a.monthSpinner.setSelection(1);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        a.monthSpinner.setSelection(0);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 3));

        a.findViewById(R.id.btnFilter).performClick();
        // The dialog's root is reached through a view inside it, so the Apply button can be found
        // next to the spinner.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.spinnerRegion).getRootView();
        AppCompatSpinner regions = dialog.findViewById(R.id.spinnerRegion);
        // Position 3 of the region spinner holds London.
        regions.setSelection(3);
        assertEquals("London", regions.getSelectedItem());
        dialog.findViewById(R.id.btnApply).performClick();
        // The wait's result is not checked; the exact count and the row's name are asserted next.
        TestServer.idleUntil(() -> list.getChildCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutFilteredRegion).getVisibility());
        assertEquals("India Consumer Roadshow", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // After filtering, row 0 is the London event, so the detail opened is the one for id 703
        // and not the first unfiltered event.
        tap(list, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(RSDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("703", detail.getStringExtra("id"));
        // The detail screen is built from the very Intent the tap started.
        RSDetailActivity d = Robolectric.buildActivity(RSDetailActivity.class, detail).setup().get();
        assertEquals("London", ((TextView) d.findViewById(R.id.tv_loc)).getText().toString());
        assertEquals("24 Nov 2026", ((TextView) d.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void aCompanysMeetingsInTheDateRangeWithItsFunds() throws Exception {
        CompanyListActivity a = companyList("acme");
        // All three must hold: loading done, one matching attendee, and its row laid out so it can
        // be clicked.
        assertTrue(TestServer.idleUntil(() -> a.progressBar.getVisibility() == View.GONE && a.attendees.size() == 1
                && a.companyList.getChildCount() == 1));
        // Clicking the company row loads its meetings into meetingList.
        a.companyList.getChildAt(0).performClick();
        assertTrue(TestServer.idleUntil(() -> a.meetingList.getVisibility() == View.VISIBLE && a.meetingList.getChildCount() == 1));

        View meeting = a.meetingList.getChildAt(0);
        assertEquals("2026-11-10", ((TextView) meeting.findViewById(R.id.tvDate)).getText().toString());
        // the second rep has no phone, the third one comes after it
        assertEquals("Funds (3)", ((TextView) meeting.findViewById(R.id.tvLabelFunds)).getText().toString());
        // Clicking the funds row opens the fund list and turns the toggle to Hide.
        meeting.findViewById(R.id.layoutFunds).performClick();
        assertEquals("Hide", ((TextView) meeting.findViewById(R.id.tvToggle)).getText().toString());
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.layout).getVisibility());

        // The clear button empties the query and leaves the field enabled.
        a.findViewById(R.id.btnClearSearch).performClick();
        assertEquals("", a.searchField.getText().toString());
        assertTrue(a.searchField.isEnabled());
    }

    @Test
    public void aNewSearchReplacesTheCompaniesShown() throws Exception {
        CompanyListActivity a = companyList("a");
        // The query "a" matches two companies.
        assertTrue(TestServer.idleUntil(() -> a.progressBar.getVisibility() == View.GONE && a.companyList.getChildCount() == 2));

        // the search is edited while its rows are shown, and the list (one row high) is scrolled before the new one ends
        int row = a.companyList.getChildAt(0).getHeight();
        a.companyList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
        a.companyList.layout(0, 0, 480, row);
        a.searchField.setText("ac");
        a.companyList.scrollBy(0, 2 * row);

        // typed on after the last search had its reply but before its rows were shown: only the new query's rows
        a.searchField.setText("a");
        // The marker waits on the serial executor until the earlier search tasks have run, so
        // "acme" is typed after they replied but before their rows were shown.
        CountDownLatch ended = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
        ended.await();
        a.searchField.setText("acme");
        assertTrue(TestServer.idleUntil(() -> a.progressBar.getVisibility() == View.GONE));
        // Only the last query's company remains.
        assertEquals(1, a.attendees.size());
        assertEquals("Acme Industries", a.attendees.get(0).getTitle());
    }

    @Test
    public void fundRecordsWithEmptyFieldsAreKept() {
        CompanyListActivity a = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        LinearLayout layout = new LinearLayout(a);
        // Records are comma-separated and fields semicolon-separated: name, fund, designation,
        // email, phone. The first has an empty phone, and the second an empty designation and
        // phone "0"; the third's phone is 98.
        a.meetingAdapter.addFundDetails("Priya Shah;Alpha Fund;Analyst;priya@alpha.example;,John Roe;Beta Capital;;;0,Mei Lin;Gamma;PM;mei@gamma.example;98", layout);
        assertEquals(3, layout.getChildCount());
        // The name row shows as name(fund).
        assertEquals("Priya Shah(Alpha Fund)", ((TextView) layout.getChildAt(0).findViewById(R.id.tv_fc_name)).getText().toString());
        assertEquals(View.GONE, layout.getChildAt(0).findViewById(R.id.tv_fc_phone).getVisibility());
        assertEquals(View.GONE, layout.getChildAt(1).findViewById(R.id.tv_fc_designation).getVisibility());
        // A phone of "0" is hidden like an empty one.
        assertEquals(View.GONE, layout.getChildAt(1).findViewById(R.id.tv_fc_phone).getVisibility());
        assertEquals(View.VISIBLE, layout.getChildAt(2).findViewById(R.id.tv_fc_phone).getVisibility());
    }

    @Test
    public void freeCapacityReportFundRepPickerAndMail() throws Exception {
        FreeCapacityActivity a = Robolectric.buildActivity(FreeCapacityActivity.class).setup().get();
        // slotList is a static field, so the wait reads it on the class rather than on the
        // activity.
        assertTrue(TestServer.idleUntil(() -> a.slotRecyclerView.getVisibility() == View.VISIBLE && FreeCapacityActivity.slotList.size() == 1));
        // The second capacity choice gives one row that joins two slots at the same time.
        a.capacitySpinner.setSelection(1);
        assertTrue(TestServer.idleUntil(() -> FreeCapacityActivity.slotList.size() == 1
                && FreeCapacityActivity.slotList.get(0).getName().contains("Bharat")));
        // two slots at the same time make one row
        assertEquals("Acme Industries Room 1\nBharat Textiles Room 2\n", FreeCapacityActivity.slotList.get(0).getName());
        assertEquals("09:00 AM", FreeCapacityActivity.slotList.get(0).getSlot());
        // Checking the speaker box reloads the slots and adds a second row.
        a.includeSpeakerCheckBox.setChecked(true);
        assertTrue(TestServer.idleUntil(() -> FreeCapacityActivity.slotList.size() == 2));

        // Clicking the fund-rep field opens a dialog whose list loads from the stub.
        a.fundRepEditText.performClick();
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_funds) != null));
        View popup = ShadowDialog.getLatestDialog().findViewById(R.id.rv_funds).getRootView();
        ((EditText) popup.findViewById(R.id.et_search)).setText("beta");
        // Searching "beta" narrows the reps to one row.
        RecyclerView reps = popup.findViewById(R.id.rv_funds);
        assertTrue(TestServer.idleUntil(() -> reps.getChildCount() == 1));
        tap(reps, 0);
        // The tap fills the picked rep's name into the field.
        assertEquals("John Roe", a.fundRepEditText.getText().toString());

        // The mail app is registered before the click, so the composer Intent resolves.
        mailApp();
        a.findViewById(R.id.iv_mail_fc).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // The recipient is the picked rep's address, and the body lists the slot data.
        assertEquals("john@beta.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Crest Capital"));
    }

    @Test
    public void aDayWithoutFreeSlotsSaysSoAndHasNothingToMail() throws Exception {
        // the second day's one slot is booked beyond ten
        TestServer.server.table("capacity_slots").get(4).getAsJsonObject().addProperty("booked", "15");
        // The booked count is changed before the activity is built, so the first load already sees
        // it.
        FreeCapacityActivity a = Robolectric.buildActivity(FreeCapacityActivity.class).setup().get();
        assertTrue(TestServer.idleUntil(() -> a.slotRecyclerView.getVisibility() == View.VISIBLE && FreeCapacityActivity.slotList.size() == 1));
        // The second day has no free slot left, so the list hides and the info text reads "No
        // Data".
        a.dateSpinner.setSelection(1);
        assertTrue(TestServer.idleUntil(() -> "No Data".equals(a.infoView.getText().toString())));
        assertEquals(View.GONE, a.slotRecyclerView.getVisibility());

        mailApp();
        a.findViewById(R.id.iv_mail_fc).performClick();
        // With no slots there is nothing to mail: no Intent starts and a toast says so.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Email-Id content not available!", ShadowToast.getTextOfLatestToast());
    }
}
