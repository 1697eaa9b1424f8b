/*
 * Shows a searchable list of companies for a date range and, once one is tapped, that company's
 * meetings in the same range, each with an expandable list of fund attendees. Typing in the search
 * field or clearing it runs searchCompanies, which sends a GetAttendee request on an AsyncTask and
 * fills the attendees list. Tapping a company row stores its id and name and calls fetchMeetings,
 * which fills the meetings list in the same way. Both lists are changed only on the UI thread and
 * are drawn by the two inner adapters. The stored company id decides whether a date change
 * refetches meetings or repeats the search. A navigation drawer switches screens or logs out,
 * which blanks saved preferences and opens the login screen.
 */
package com.cynorex.iiflaccess;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.schedule.ScheduleInfo;
import app.schedule.ScheduleSlot;
import app.util.MatrixApi;
import app.util.RequestParam;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The two request methods share the date TextViews, the selected company fields and the two lists.
 * onCreate must run bindViews and initDefaults before anything reads a view or a date text.
 */
public class CompanyListActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Context context;
    NavigationView navigationView;
    Button rsToggleButton;
    Button eventsToggleButton;
    AppCompatImageButton navigationButton;
    EditText searchField;
    ImageView clearSearchButton;
    RecyclerView companyList;
    RecyclerView meetingList;
    ProgressBar progressBar;
    TextView startDateText;
    TextView endDateText;
    TextView filterButton;
    TextView noDataText;
    /**
     * Rows of the current company search, read by CompanyAdapter; searchCompanies empties it
     * before each new request.
     */
    List<ScheduleInfo> attendees = new ArrayList<>();
    /**
     * Rows of the current meeting fetch, read by MeetingAdapter; fetchMeetings empties it before
     * each new request.
     */
    List<ScheduleSlot> meetings = new ArrayList<>();
    CompanyAdapter companyAdapter = new CompanyAdapter();
    MeetingAdapter meetingAdapter = new MeetingAdapter();
    /**
     * An empty string means no company is selected, and that is what the date handlers and
     * onBackPressed test. The name below stays null until the first row is tapped, so every check
     * tests the id first and short-circuits before the name is used.
     */
    String selectedCompanyId = "";
    String selectedCompanyName;
    /**
     * The two Calendars only seed the date pickers. Both requests parse the date TextViews
     * instead, so the text and the Calendar are kept in step by each picker handler.
     */
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();
    /**
     * The last task started by each request method is kept so that the next call can cancel it
     * before replacing it.
     */
    AsyncTask<Void, Void, String> searchTask;
    AsyncTask<Void, Void, String> meetingTask;

    /**
     * Runs when the start picker confirms a day. The picker's month is zero-based, as Android's
     * DatePicker reports it, and is passed to formatDateParts as received.
     */
    private  void onStartDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        startDateText.setText(MatrixApi.formatDateParts(dayOfMonth, monthOfYear, year, "dd-MMM-yyyy"));
        // The Calendar is set from the text just written rather than from the picker arguments, so
        // it holds exactly the day shown, and the picker reopens on that day next time.
        startDate.setTime(MatrixApi.parseDate(startDateText.getText().toString(), "dd-MMM-yyyy"));

        // With a company chosen, the new range refetches its meetings. Otherwise the company
        // search is repeated with whatever is typed, and an empty field becomes the "all" search.
        if(!selectedCompanyId.isEmpty() && !selectedCompanyName.isEmpty()) {
            fetchMeetings();
        } else {
            searchCompanies(searchField.getText().toString());
        }
    }

    private void showStartDatePicker(View view) {
        // The dialog opens on the day now held in startDate and reports the choice through
        // onStartDateSet.
        DatePickerDialog startDatePicker = new DatePickerDialog(context, (view1, year, month, day) -> onStartDateSet(view1, year, month, day), startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        // show comes before the button colouring because an AlertDialog's buttons do not exist
        // until the dialog has been shown, and getButton would return null.
        startDatePicker.show();
        startDatePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
        startDatePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
    }

    /**
     * Mirrors onStartDateSet for the end of the range, updating endDateText and the endDate
     * Calendar in the same order.
     */
    private void onEndDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        endDateText.setText(MatrixApi.formatDateParts(dayOfMonth, monthOfYear, year, "dd-MMM-yyyy"));
        endDate.setTime(MatrixApi.parseDate(endDateText.getText().toString(), "dd-MMM-yyyy"));

        if(selectedCompanyId != "" && selectedCompanyName != "") {
            fetchMeetings();
        } else {
            searchCompanies(searchField.getText().toString());
        }
    }

    private void showEndDatePicker(View view) {
        DatePickerDialog endDatePicker = new DatePickerDialog(context, (view1, year, month, day) -> onEndDateSet(view1, year, month, day), endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        // The earliest selectable end day is taken from the start text, so the end date cannot be
        // picked before the current start date.
        endDatePicker.getDatePicker().setMinDate(MatrixApi.parseDate(startDateText.getText().toString(), "dd-MMM-yyyy").getTime());

        endDatePicker.show();
        endDatePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
        endDatePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
    }

    /**
     * Wires the toolbar buttons, the search field and the two date rows. It runs after bindViews
     * and initDefaults, so the watcher is not fired by the default texts that initDefaults writes.
     */
    private void setupListeners() {
        try {
            navigationButton.setOnClickListener(view -> toggleDrawer(view));
            eventsToggleButton.setOnClickListener(view -> onSwitchEventsClick(view));
            clearSearchButton.setOnClickListener(view -> clearSearch(view));

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Removing the background undoes the filled look that a company selection
                    // gives the field, so typing restores the plain search style.
                    searchField.setBackground(null);
                    String s = charSequence.toString().trim();

                    // Trimmed text decides the branch, so "  " counts as empty. An empty field
                    // shows the prompt and hides both lists. It still calls searchCompanies, which
                    // turns the empty name into "all" and shows the company list again once that
                    // request finishes.
                    if(s.isEmpty()) {
                        noDataText.setText("Start typing to search");
                        noDataText.setVisibility(View.VISIBLE);
                        companyList.setVisibility(View.GONE);
                        meetingList.setVisibility(View.GONE);

                        searchCompanies("");
                    } else {
                        searchCompanies(s);
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // The whole date row is the click target, not only its TextView.
            findViewById(R.id.layoutStartDate).setOnClickListener(view->showStartDatePicker(view));
            findViewById(R.id.layoutEndDate).setOnClickListener(view->showEndDatePicker(view));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Posts to the main looper, so it can be called from logout's background thread. The dialog is
     * cancelled on the UI thread, and a dialog that was never created ends in the catch.
     */
    private void dismissProgress() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try{
                    progressDialog.cancel();
                }catch(Exception e)
                {
                    e.getMessage();
                }
            }
        });
    }

    /**
     * Created lazily by getProgressDialog, shown by fetchMeetings and dismissed in its
     * onPostExecute.
     */
    private ProgressDialog progressDialog;
    /**
     * The three fonts are loaded in onCreate. MeetingAdapter applies two of them to each fund row.
     */
    private Typeface regularFont;
    private Typeface mediumFont;
    private Typeface semiBoldFont;

    /**
     * Must run before every other setup step, since all of them use these fields. It also
     * registers the drawer listener that setupDrawer registers again.
     */
    private void bindViews() {
        navigationView = findViewById (R.id.nav_view_rs);
        navigationView.setNavigationItemSelectedListener(this);

        rsToggleButton = findViewById (R.id.btn_toggle_rs);
        eventsToggleButton = findViewById (R.id.btn_toggle_mat);
        navigationButton = findViewById (R.id.ibNavigationDrawer);
        searchField = findViewById (R.id.etSearch);
        clearSearchButton = findViewById (R.id.btnClearSearch);
        companyList = findViewById(R.id.recyclerViewCompany);
        meetingList = findViewById(R.id.recyclerViewMeeting);
        progressBar = findViewById(R.id.progressbar);
        startDateText = findViewById(R.id.tvStartDate);
        endDateText = findViewById(R.id.tvEndDate);
        filterButton = findViewById(R.id.btnFilter);
        noDataText = findViewById(R.id.tvNoData);
    }

    @SuppressLint("StaticFieldLeak")
    private void searchCompanies(String searchName) {
        // A blank name is sent as "all", so the server returns every attendee in the date range
        // instead of an empty match.
        if(searchName.trim().isEmpty()) {
            searchName = "all";
        }

        // The list is cleared and any running search is cancelled, so each new query starts from
        // empty. The adapter is told at once, so the rows still shown are not bound from it.
        attendees.clear();
        companyAdapter.notifyDataSetChanged();
        if(searchTask != null) {
            // cancel(true) interrupts the running request. A cancelled AsyncTask never calls
            // onPostExecute, so only the newest search updates the list and the visibility. Its
            // posted parse also checks isCancelled and adds nothing.
            searchTask.cancel(true);
        }

        progressBar.setVisibility(View.VISIBLE);

        // The on-screen dd-MMM-yyyy text is converted to yyyy-MM-dd for the service. These locals
        // hide the Calendar fields of the same name, and they are computed on the UI thread so the
        // background task only captures strings.
        String startDate = MatrixApi.formatDate(MatrixApi.parseDate(startDateText.getText().toString(), "dd-MMM-yyyy"), "yyyy-MM-dd");
        String endDate = MatrixApi.formatDate(MatrixApi.parseDate(endDateText.getText().toString(), "dd-MMM-yyyy"), "yyyy-MM-dd");

        try {
            // The parameter is reassigned above, so an effectively final copy is needed for the
            // anonymous task to capture.
            final String finalSearchName = searchName;

            searchTask = new AsyncTask<Void, Void, String>() {
                @Override
                public String doInBackground(Void... voids) {
                    try {
                        ArrayList<RequestParam> params = new ArrayList<>();
                        String url =  MatrixApi.roadshowServiceUrl;

                        params.add(new RequestParam("ClientType", "Corporate"));
                        params.add(new RequestParam("MobileAuthKey", MatrixApi.apiToken));
                        params.add(new RequestParam("SearchName", finalSearchName));
                        // The user name saved at login is passed through LoginActivity.encryptAes
                        // before it is sent as uuqid; the meeting and logout requests send it the
                        // same way.
                        params.add(new RequestParam("uuqid", LoginActivity.encryptAes(MatrixApi.getPreference(context, "userName"))));
                        params.add(new RequestParam("start_date", startDate));
                        params.add(new RequestParam("end_date", endDate));

                        String response = MatrixApi.postRest(url, "GetAttendee", params, context);

                        // An empty body or a bare JSON empty string, two quote characters, both
                        // count as no results. That path clears the list on the UI thread, so
                        // onPostExecute then shows "Company not found".
                        if (!response.equals("") && !response.equals("\"\"")) {
                            Log.v("GetAttendeeRep", "WS_Result " + response);

                            // Parsing is posted to the main looper so attendees is only changed on
                            // the UI thread, where the adapter reads it. It is posted before
                            // doInBackground returns, so it is queued ahead of onPostExecute and
                            // the list is filled before the empty check there. A search cancelled
                            // by a newer one adds nothing.
                            new Handler(getMainLooper()).post(() -> {
                                if (isCancelled()) return;
                                try {
                                    JSONArray array = new JSONArray(response);
                                    int len = array.length();
                                    if(len != 0) {
                                        for (int y = 0; y < len; y++) {
                                            String item = array.getString(y);
                                            JSONObject obj = new JSONObject(item);

                                            ScheduleInfo info = new ScheduleInfo();
                                            // Each array element is read as a string and parsed
                                            // again as an object. Missing keys fall back to 0 or
                                            // "" through optInt and optString, so one incomplete
                                            // row does not stop the loop.
                                            info.setIndex(obj.optInt("id_attendee"));
                                            info.setTitle(obj.optString("attendee_name"));
                                            info.setSubtitle(obj.optString("rm_name"));

                                            attendees.add(info);
                                        }
                                    }
                                }catch(Exception e)
                                {
                                    e.printStackTrace();
                                }
                            });

                        } else {
                            runOnUiThread(() -> attendees.clear());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The result string is unused; onPostExecute reads the shared attendees list
                    // instead.
                    return "";
                }

                @Override
                public void onPostExecute(String s) {
                    // Runs on the UI thread after the posted parse, because that Runnable was
                    // queued first. An empty list here means no rows came back, the request
                    // failed, or the parse threw.
                    if(attendees.isEmpty()) {
                        noDataText.setText("Company not found");
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                    }

                    companyList.setVisibility(View.VISIBLE);
                    meetingList.setVisibility(View.GONE);
                    // The adapter is notified only here, once every row is in, rather than once
                    // per added row.
                    companyAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                }
            }.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the meetings of selectedCompanyId for the current date texts and shows them in place
     * of the company list. It is called when a company row is tapped and, while a company stays
     * selected, whenever either date changes.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchMeetings() {
        // The first call creates and shows the dialog inside getProgressDialog; show is then
        // called again on a dialog already showing. onPostExecute dismisses it.
        getProgressDialog().show();

        String startDate = MatrixApi.formatDate(MatrixApi.parseDate(startDateText.getText().toString(), "dd-MMM-yyyy"), "yyyy-MM-dd");
        String endDate = MatrixApi.formatDate(MatrixApi.parseDate(endDateText.getText().toString(), "dd-MMM-yyyy"), "yyyy-MM-dd");

        // Unlike the search, meetings are parsed on the background thread, and each row is added to
        // this list on the UI thread, unless a newer fetch has cancelled the task.
        meetings.clear();
        meetingAdapter.notifyDataSetChanged();

        if(meetingTask != null) {
            // Cancelling stops a slower earlier fetch from adding its rows after this one clears
            // the list, since each queued add checks isCancelled on the UI thread.
            meetingTask.cancel(true);
        }

        try {
            meetingTask = new AsyncTask<Void, Void, String>() {
                @Override
                public String doInBackground(Void... voids) {
                    try {
                        ArrayList<RequestParam> params = new ArrayList<>();
                        String url =  MatrixApi.roadshowServiceUrl;

                        params.add(new RequestParam("MobileAuthKey", MatrixApi.apiToken));
                        params.add(new RequestParam("wofund", "0"));
                        params.add(new RequestParam("regid", MatrixApi.getPreference(context, "regID")));
                        // selectedCompanyId is read when the background thread builds the request,
                        // not when fetchMeetings is called.
                        params.add(new RequestParam("id_company", selectedCompanyId));
                        params.add(new RequestParam("start_date", startDate));
                        params.add(new RequestParam("end_date", endDate));
                        params.add(new RequestParam("uuqid", LoginActivity.encryptAes(MatrixApi.getPreference(context, "userName"))));

                        String response = MatrixApi.postRest(url, "GetMeetingListOfCompanyByDate", params, context);

                        if (!response.equals("") &&  !response.equals("\"\"")) {
                            Log.v("GetAttendeeRep", "WS_Result " + response);

                            String cleanedResponse = response;
                            try
                            {
                                // Swap embedded straight quotes that would break the JSON
                                if(response.contains("\"Orvin\""))
                                {
                                    cleanedResponse = response.replace("\"Orvin\"","\u201cOrvin\u201d");
                                }

                                JSONArray array = new JSONArray(cleanedResponse);
                                int len = array.length();
                                if(len != 0) {
                                    for (int y = 0; y < len; y++) {
                                        String item = array.getString(y);
                                        JSONObject obj = new JSONObject(item);

                                        // Server keys go into ScheduleSlot setters whose names do
                                        // not match them. onBindViewHolder reads getTitle as the
                                        // date text and passes getStartTime to addFundDetails as
                                        // the fund string, so a change to this mapping must keep
                                        // those two in step.
                                        ScheduleSlot slot = new ScheduleSlot();
                                        slot.setMeetingId(obj.optInt("id_event_schedule"));
                                        slot.setSlotIndex(obj.optInt("id_event"));
                                        slot.setTitle(obj.optString("schedule_date"));
                                        slot.setDay(obj.optInt("id_event_slots"));
                                        slot.setEndTime(obj.optString("slottime"));
                                        slot.setStartTime(obj.optString("attendeerep"));
                                        slot.setLocation(obj.optString("companymgmt"));
                                        slot.setDuration(obj.optInt("id_geography"));
                                        slot.setDescription(obj.optString("geography_name"));
                                        slot.setNotes(obj.optString("schedule_address"));
                                        slot.setStatus(obj.optString("notes"));
                                        slot.setSelected(obj.optBoolean("isconfidential"));
                                        slot.setCount(obj.optInt("id_slottype"));
                                        slot.setRoom(obj.optString("slottype_name"));
                                        slot.setOrganizer(obj.optString("rm_team_member_name"));
                                        slot.setRemark(obj.optString("meetlink"));
                                        slot.setVenue(obj.optString("travelattendee"));
                                        slot.setHost(obj.optString("travelcompany"));
                                        slot.setCapacity(obj.optInt("id_area"));
                                        slot.setLabel(obj.optString("area_name"));
                                        slot.setOrder(obj.optInt("is_altaddress"));

                                        // Each slot is added in its own UI-thread Runnable. All of
                                        // them are queued before doInBackground returns, so they
                                        // run before onPostExecute reads the list.
                                        runOnUiThread(() -> { if (!isCancelled()) meetings.add(slot); });
                                    }
                                }
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                                // A parse failure shows a toast, and rows queued before the
                                // failing element still appear. The outer catch below shows the
                                // same text when the request itself throws.
                                runOnUiThread(()->showErrorToast());
                            }
                        } else {
                            // A server reply of "" or a bare pair of quotes empties the list, so
                            // the empty-range message is shown.
                            runOnUiThread(() -> meetings.clear());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(()->showFailureToast());
                    }
                    return "";
                }

                private void showErrorToast() {
                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                }

                private void showFailureToast() {
                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPostExecute(String s) {
                    // Reached only by the newest, uncancelled fetch. An empty list gives the
                    // date-range message in place of the meeting list.
                    if(meetings.isEmpty()) {
                        noDataText.setText("No meetings found under this date range");
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                    }

                    getProgressDialog().dismiss();
                    meetingList.setVisibility(View.VISIBLE);
                    companyList.setVisibility(View.GONE);
                    meetingAdapter.notifyDataSetChanged();
                }
            }.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the attendee name and RM name of each search result. Tapping a row hands the chosen
     * company to fetchMeetings.
     */
    private class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyViewHolder> {
        @Override
        public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_company_filter, parent, false);
            return new CompanyViewHolder(view);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(CompanyViewHolder holder, int position) {
            // Reads the shared list directly, so the list must only change on the UI thread and be
            // followed by a notify, as the search code does.
            final ScheduleInfo info = attendees.get(position);

            holder.companyNameText.setText(info.getTitle()+"");
            holder.rmNameText.setText(info.getSubtitle()+"");
        }

        @Override
        public long getItemId(int position) {
            // Ids and view types both equal the position. With one view type per position,
            // RecyclerView keeps a separate recycle pool for each row and only reuses a holder at
            // the position it was first made for.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return attendees.size();
        }

        public class CompanyViewHolder extends RecyclerView.ViewHolder {
            TextView companyNameText;
            TextView rmNameText;

            public CompanyViewHolder(View itemView) {
                super(itemView);

                companyNameText = itemView.findViewById(R.id.tvCompanyName);
                rmNameText = itemView.findViewById(R.id.tvRMName);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is looked up from the holder's current position when the click
                        // happens, not when the holder was bound.
                        final ScheduleInfo info = attendees.get(getAdapterPosition());
                        selectedCompanyId = "" + info.getIndex();
                        // The "" prefix turns the int id and the title into strings. A non-empty
                        // id is what the date handlers and onBackPressed treat as a company being
                        // selected.
                        selectedCompanyName = "" + info.getTitle();

                        companyList.setVisibility(View.GONE);
                        // setText fires the search watcher, which clears the background and starts
                        // a search for the name. The styling lines that follow therefore have to
                        // come after it, or the watcher would undo them.
                        searchField.setText(selectedCompanyName);
                        searchField.clearFocus();
                        searchField.setBackground(getDrawable(R.drawable.rounded_corners_bg));
                        searchField.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorPrimary)));
                        searchField.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        // Disabling the field locks the selection; clearSearch enables it again.
                        searchField.setEnabled(false);
                        searchField.setTextColor(getColor(R.color.text_shadow_white));

                        fetchMeetings();
                    }
                });
            }
        }
    }

    /**
     * Shows one card per meeting, with its date and a collapsible list of fund rows built by
     * addFundDetails.
     */
    class MeetingAdapter extends RecyclerView.Adapter<MeetingAdapter.MeetingViewHolder> {
        @Override
        public MeetingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_company_rep, parent, false);
            return new MeetingViewHolder(view);
        }

        /**
         * Rebuilds the layout's children from a string of records separated by commas, with fields
         * separated by semicolons as name;second name;designation;email;phone. For
         * "A;B;Mgr;e;0,C;D;;;" it adds two rows. The first reads "A(B)" with designation and email
         * shown and the phone hidden, because "0" counts as none. The second reads "C(D)" with
         * only the name shown. An empty string leaves the layout empty.
         */
        public void addFundDetails(String fundDetails,LinearLayout layout) {
            // Holders are reused when rows are bound again, so old fund rows are removed before
            // new ones are added.
            layout.removeAllViews();

            try {
                if(!fundDetails.equals("")) {
                    // A string with no comma is handled as one record below. In the comma branch,
                    // any piece without a semicolon is skipped.
                    if(fundDetails.contains(",")) {
                        String[] array =  fundDetails.split(",");

                        for(int y = 0 ; y<array.length;y++) {

                            if(array[y].contains(";")) {
                                Log.v("TAG",""+"array[y] "+array[y]);

                                String[] attendees_detialData =  array[y].split(";", -1);

                                // Empty fields are kept (limit -1), so a record without a phone
                                // still has five. One with fewer throws here; the outer catch
                                // ends the loop, and rows already added stay.
                                String attendee_name = attendees_detialData[0]+"("+attendees_detialData[1]+")";
                                String desg = attendees_detialData[2];
                                String eMail = attendees_detialData[3];
                                String phone = attendees_detialData[4];

                                // Each record inflates its own row with no parent and is attached
                                // only by the addView call at the end.
                                View holder= getLayoutInflater().inflate(R.layout.layout_fc_details, null, false);

                                TextView funds_name = holder.findViewById(R.id.tv_fc_name);
                                TextView desg_name = holder.findViewById(R.id.tv_fc_designation);
                                TextView funds_email = holder.findViewById(R.id.tv_fc_email);
                                TextView funds_mobile = holder.findViewById(R.id.tv_fc_phone);
                                ImageView deleteButton = holder.findViewById(R.id.iv_delete);

                                // The delete icon of the shared row layout is hidden in this
                                // read-only list.
                                deleteButton.setVisibility(View.GONE);
                                deleteButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });

                                funds_name.setTypeface(semiBoldFont);
                                desg_name.setTypeface(mediumFont);
                                funds_email.setTypeface(semiBoldFont);
                                funds_mobile.setTypeface(semiBoldFont);

                                funds_name.setText(attendee_name);
                                desg_name.setText(desg);
                                funds_email.setText(eMail);
                                funds_mobile.setText(phone);

                                // Empty fields hide their views, so a row shrinks to only the
                                // parts that were sent.
                                desg_name.setVisibility(desg.equals("")?View.GONE:View.VISIBLE);
                                funds_email.setVisibility(eMail.equals("")?View.GONE:View.VISIBLE);
                                funds_mobile.setVisibility(phone.equals("")||phone.equals("0")?View.GONE:View.VISIBLE);

                                layout.addView(holder);
                            }
                        }
                    } else {
                        // A single record with no comma is parsed the same way as each
                        // comma-separated piece, and a string without any semicolon adds nothing.
                        if(fundDetails.contains(";")) {
                            String[] attendees_detialData =  fundDetails.split(";", -1);

                            String attendee_name = attendees_detialData[0]+"("+attendees_detialData[1]+")";
                            String desg = attendees_detialData[2];
                            String eMail = attendees_detialData[3];
                            String phone = attendees_detialData[4];


                            View holder= getLayoutInflater().inflate(R.layout.layout_fc_details, null, false);

                            TextView funds_name =  holder.findViewById(R.id.tv_fc_name);
                            TextView desg_name =  holder.findViewById(R.id.tv_fc_designation);
                            TextView funds_email =  holder.findViewById(R.id.tv_fc_email);
                            TextView funds_mobile =  holder.findViewById(R.id.tv_fc_phone);
                            ImageView deleteButton =  holder.findViewById(R.id.iv_delete);

                            deleteButton.setVisibility(View.GONE);

                            deleteButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });

                            funds_name.setTypeface(semiBoldFont);
                            desg_name.setTypeface(mediumFont);
                            funds_email.setTypeface(semiBoldFont);
                            funds_mobile.setTypeface(semiBoldFont);

                            funds_name.setText(attendee_name);
                            desg_name.setText(desg);
                            funds_email.setText(eMail);
                            funds_mobile.setText(phone);

                            desg_name.setVisibility(desg.equals("")?View.GONE:View.VISIBLE);
                            funds_email.setVisibility(eMail.equals("")?View.GONE:View.VISIBLE);
                            funds_mobile.setVisibility(phone.equals("")||phone.equals("0")?View.GONE:View.VISIBLE);

                            layout.addView(holder);
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(MeetingViewHolder holder, int position) {
            final ScheduleSlot meeting = meetings.get(position);

            // addFundDetails has to run before the label is set, since the label counts the
            // children it added; two records give "Funds (2)".
            addFundDetails(meeting.getStartTime(), holder.fundsLayout);
            holder.dateText.setText(meeting.getTitle()+"");
            holder.fundsLabelText.setText("Funds ("+holder.fundsLayout.getChildCount()+")");
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return meetings.size();
        }

        public class MeetingViewHolder extends RecyclerView.ViewHolder {
            TextView dateText;
            LinearLayout fundsLayout;
            LinearLayout fundsToggleLayout;
            TextView fundsLabelText;
            TextView toggleText;

            /**
             * Finds the card's views and installs the show and hide handler for the fund list.
             */
            public MeetingViewHolder(View itemView) {
                super(itemView);

                // Clips the card's children to its outline, so their content stays inside the
                // card's shape.
                itemView.setClipToOutline(true);

                fundsLayout = itemView.findViewById(R.id.layout);
                dateText = itemView.findViewById(R.id.tvDate);
                fundsToggleLayout = itemView.findViewById(R.id.layoutFunds);
                toggleText = itemView.findViewById(R.id.tvToggle);
                fundsLabelText = itemView.findViewById(R.id.tvLabelFunds);

                fundsToggleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap flips the fund list's visibility and sets the label and arrow
                        // to match. The state stays on the holder, which is only reused at its own
                        // position.
                        if (fundsLayout.getVisibility() == View.GONE) {
                            toggleText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.arrow_up), null);
                            toggleText.setText("Hide");
                            fundsLayout.setVisibility(View.VISIBLE);
                        } else {
                            toggleText.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.arrow_down), null);
                            toggleText.setText("Show");
                            fundsLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    private ProgressDialog getProgressDialog()
    {
        // The dialog is built once and reused by every fetchMeetings call. It cannot be cancelled
        // by back or an outside touch, only by its Cancel button, which dismisses the dialog but
        // lets the request go on.
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait processing request");

            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // It is shown before getButton because the negative button is only created when the
            // dialog is shown.
            progressDialog.show();
            progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
        }

        return progressDialog;
    }

    /**
     * Every drawer item is hidden first, then only the five this screen uses are shown. The
     * version item's title carries the app version, so it shows as a label.
     */
    private void setupMenu() {
        Menu menu = navigationView.getMenu();

        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(false);
        }

        menu.findItem(R.id.logout).setVisible(true);
        menu.findItem(R.id.meeting_rs).setVisible(true);
        menu.findItem(R.id.company_filter).setVisible(true);
        menu.findItem(R.id.switch_events).setVisible(true);
        menu.findItem(R.id.item_version).setVisible(true);
        menu.findItem(R.id.item_version).setTitle("Version - " + MatrixApi.getAppVersion(getApplicationContext()));
    }

    private void setupDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout_rs);
        // The toggle has no toolbar, so it only tracks drawer state; navigationButton opens and
        // closes the drawer through toggleDrawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // This local looks up the same NavigationView that bindViews stored and registers the
        // listener again. It also fills the header with a fixed title and the full name saved at
        // login.
        NavigationView navigationView = findViewById (R.id.nav_view_rs);
        navigationView.setNavigationItemSelectedListener(this);

        View hView = navigationView.getHeaderView(0);
        ((TextView) hView.findViewById(R.id.tv_eventName)).setText("ROADSHOWS");
        ((TextView) hView.findViewById(R.id.tv_user_name)).setText(MatrixApi.getPreference(this,"fullName"));
    }

    private void relaxStrictMode() {
        // To allow network calls
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Attaches both adapters and writes the default range: the end is now and the start is three
     * months earlier. Calendar is lenient, so going back from month index 1 gives -2, which
     * resolves to month 10 of the previous year. The texts are written before setupListeners and
     * before the first searchCompanies, which parses them.
     */
    private void initDefaults() {
        companyList.setAdapter(companyAdapter);
        meetingList.setAdapter(meetingAdapter);

        startDate.set(Calendar.MONTH, startDate.get(Calendar.MONTH) - 3);
        startDateText.setText(MatrixApi.formatDate(startDate.getTime(), "dd-MMM-yyyy"));
        endDateText.setText(MatrixApi.formatDate(endDate.getTime(), "dd-MMM-yyyy"));
        noDataText.setText("Start typing to search");
    }

    private void toggleDrawer(View view) {
        DrawerLayout drawer = findViewById (R.id.drawer_layout_rs);

        if(drawer.isDrawerOpen (GravityCompat.START)) {
            drawer.closeDrawer (GravityCompat.START);
        } else {
            drawer.openDrawer (GravityCompat.START);
        }
    }

    /**
     * Saves "fund" as the page and client type, then replaces this screen with
     * ClientSchedulesActivity. The drawer's switch_events item does the same.
     */
    private void onSwitchEventsClick(View view) {
        MatrixApi.savePreference(context, "pageName", "fund");
        MatrixApi.savePreference(context, "ctype", "fund");
        startActivity (new Intent (context, ClientSchedulesActivity.class));
        finish();
    }

    /**
     * The id and name are reset before setText, so the search that the watcher starts for the
     * empty text runs as an unselected search for "all". The styles undo what a row tap applied.
     */
    private void clearSearch(View view) {
        selectedCompanyName = "";
        selectedCompanyId = "";
        searchField.setText("");
        searchField.setBackground(null);
        searchField.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        searchField.setTextColor(getColor(R.color.black));
        searchField.setEnabled(true);
    }

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                try {
                    String url =  MatrixApi.conferenceServiceUrl;
                    String method = "setActiveUserNotify";

                    ArrayList<RequestParam> params = new ArrayList<>();

                    params.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
                    params.add(new RequestParam("euqid", MatrixApi.getPreference(context, "euqid")));
                    params.add(new RequestParam("regid", MatrixApi.getPreference(context, "regID")));


                    ArrayList<RequestParam> roadshowParams =  new ArrayList<>();
                    String roadshowUrl =  MatrixApi.roadshowServiceUrl;
                    String roadshowMethod = "UserLogoutForMobie";

                    roadshowParams.add(new RequestParam("MobileAuthKey", MatrixApi.apiToken));
                    roadshowParams.add(new RequestParam("uuqid", LoginActivity.encryptAes(MatrixApi.getPreference(context, "userName"))));

                    // The roadshow logout is sent first and its reply is not read; only the
                    // conference-service reply below is parsed.
                    MatrixApi.postRest(roadshowUrl, roadshowMethod, roadshowParams, context);

                    String response = MatrixApi.callService(url, method, params, context);

                    // The reply is parsed on the main looper. Parse failures, an empty reply and
                    // request exceptions all call dismissProgress.
                    if (!response.equals("")) {
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try{

                                    JSONArray array = new JSONArray(response);
                                    array.length();

                                    for(int i=0;i<array.length();i++)
                                    {
                                        String item = array.getString(i);
                                        JSONObject row = null;
                                        try
                                        {
                                            row = new JSONObject(item);
                                        }catch(Exception e)
                                        {
                                            row = new JSONObject();
                                        }
                                    }
                                }catch(Exception e)
                                {
                                    dismissProgress();
                                }
                            }
                        });
                    }else{
                        dismissProgress();
                    }

                }
                catch(Exception e)
                {
                    dismissProgress();
                }

                return "";
            }

            @Override
            public void onPostExecute(String s) {
                try{
                    // Each key is overwritten with "" rather than removed, except
                    // speaker_sessions, set to "0", and Event_selected, set to "false".
                    MatrixApi.savePreference(context, "Selected_EventName", "");
                    MatrixApi.savePreference(context, "speaker_sessions", "0");

                    MatrixApi.savePreference(context, "ctype", "");
                    MatrixApi.savePreference(context, "pageName", "");
                    MatrixApi.savePreference(context, "eventID", "");
                    MatrixApi.savePreference(context, "event_name", "");
                    MatrixApi.savePreference(context, "event_location", "");
                    MatrixApi.savePreference(context, "LoginStatus", "");
                    MatrixApi.savePreference(context, "id_comp", "");
                    MatrixApi.savePreference(context, "id_frep", "");
                    MatrixApi.savePreference(context, "euqid", "");
                    MatrixApi.savePreference(context, "uuqid", "");
                    MatrixApi.savePreference(context, "id_user", "");

                    MatrixApi.savePreference(context, "selected", "");
                    MatrixApi.savePreference(context, "id_event", "");
                    MatrixApi.savePreference(context, "Event_selected", "false");
                    MatrixApi.savePreference(context, "MeetingWithID", "");
                    MatrixApi.savePreference(context, "RepresentativeID", "");
                    MatrixApi.savePreference(context, "c_email", "");

                    MatrixApi.savePreference(context, "login_rs_status", "");
                    MatrixApi.savePreference(context, "fullName", "");
                    MatrixApi.savePreference(context, "userName", "");

                    startActivity (new Intent (context, LoginActivity.class));
                    // The qualified this is needed because plain this here is the AsyncTask.
                    CompanyListActivity.this.finish();
                }
                catch(Exception e)
                {
                    e.getMessage();
                }
            }
        }.execute();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // Every branch but logout starts its target and finishes this activity. company_filter
        // restarts this same screen, which clears the search, selection and dates back to their
        // defaults. Logout finishes from its own onPostExecute.
        if(id == R.id.meeting_rs) {
            Intent intent = new Intent(this, MeetingRSActivity.class);
            startActivity(intent);
            finish();
        } else if(id == R.id.company_filter) {
            startActivity (new Intent(this, CompanyListActivity.class));
            finish();
        } else if(id == R.id.logout) {
            logout();
        } else if(id == R.id.switch_events) {
            MatrixApi.savePreference(this, "pageName", "fund");
            MatrixApi.savePreference(this, "ctype", "fund");
            startActivity (new Intent(this, ClientSchedulesActivity.class));
            finish();
        }

        // The drawer is closed for every item, including one that finishes the activity.
        DrawerLayout drawer = findViewById (R.id.drawer_layout_rs);
        drawer.closeDrawer (GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // While a company is selected, back clears the selection and returns to the search through
        // the clear button's handler instead of leaving the screen.
        if(!selectedCompanyId.isEmpty() && !selectedCompanyName.isEmpty()) {
            clearSearchButton.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);
        // context is set first because the font loading and every later step use it.
        context = this;

        regularFont = Typeface.createFromAsset(getAssets(),context.getString(R.string.font_regular));
        mediumFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_medium));
        semiBoldFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_semi_bold));

        // The order matters: views must be bound before the menu and defaults are set up, and the
        // date texts must be filled before setupListeners and before the search that reads them.
        relaxStrictMode();
        bindViews();
        setupMenu();
        initDefaults();
        setupListeners();
        setupDrawer();

        // The empty name becomes "all", so the screen opens with every company in the default
        // three-month range.
        searchCompanies("");
    }
}
