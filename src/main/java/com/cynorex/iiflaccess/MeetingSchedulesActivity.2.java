package com.cynorex.iiflaccess;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.cynorex.iiflaccess.customrecyclerview.SwipeMenuRecyclerView;

import app.schedule.MeetingDetail;
import app.util.MatrixApi;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import z.a_2;

/**
 * Screen listing meeting schedules. The pageName field decides which data loads, what the header
 * does and where a tapped row leads. The lists are static, so they are shared by every instance of
 * this screen, including the copies it starts of itself.
 */
public class MeetingSchedulesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public List<String> companyNames = new ArrayList<>();
    public List<String> clientNames = new ArrayList<>();

    Context context;
    String pageName, statusFilter = "", dayId = "", companyId = "", clientType = "";
    /**
     * Rows in the swipe list are matched to this list by position. A click reads
     * meetingList2.get(position), so it must stay in step with what is shown. Emptying a search
     * box clears it.
     */
    public static List<MeetingDetail> meetingList2 = new ArrayList<>();
    AppCompatSpinner dateSpinner;
    AppCompatAutoCompleteTextView searchInput;
    ImageView headerImage, clearButton, logoView;
    private LinearLayout demandLayout,agendaLayout,headerLayout;
    LinearLayout contentLayout, filterLayout;
    CardView summaryCard;
    private TextView repCategoryText,categoryText,emptyText,reloadText,errorText, countView, countText;
    /**
     * Parallel to the date spinner's entries. The spinner position i is used directly as an index
     * here, so both must have the same order and length.
     */
    public static List<String> dayIdList = new ArrayList<>();
    public static List<String> selectedSlotIds = new ArrayList<>();
    private AppCompatSpinner fundRepSpinner;
    private AutoCompleteTextView fundAutoSearch;
    private Button applyButton;
    private ArrayAdapter<String> fundRepAdapter;
    private List<String> fundRepNames;
    private HashMap<String, String> fundRepIdMap;
    private SwipeMenuRecyclerView swipeRecyclerView;
    private Typeface boldFont, regularFont;
    Boolean isRefreshing = false;
    AppCompatImageButton backButton, menuButton;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    Boolean enabledFlag = true;
    String searchText = "";
    /**
     * Looked up by the exact text shown in the search boxes, after a suggestion is picked. It
     * serves both the company search and the fund search.
     */
    a_2<String, String> nameToIdMap = new a_2<>();
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    private boolean agendaVisible = false;

    /**
     * Only the registrations inside the try stop at the first exception. The apply, error and
     * header listeners sit after the try and are always registered.
     */
    private void initListeners() {
        try{
            swipeRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() { @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) { super.onScrollStateChanged(recyclerView, newState); }
                @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) { super.onScrolled(recyclerView, dx, dy);}
            });
            searchInput.addTextChangedListener(new TextWatcher() { @Override public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
                @Override public void afterTextChanged(Editable s) {
                    // Android calls onTextChanged before afterTextChanged. Clearing the box
                    // therefore first starts a lookup with an empty query, then empties the shared
                    // lists.
                    if (s.length() == 0) {
                        meetingList2.clear(); selectedSlotIds.clear();
                    }}
                // Every keystroke starts a client lookup. The network check comes first so no
                // request goes out offline.
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this)) {
                        MatrixApi.showAlert(MeetingSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
                    } else {
                        loadClients(MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_event"), MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_user"), s.toString(), "comp_name");
                    }}
            });
            searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() { @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the field's text, not from the clicked position. It only
                // resolves if the text matches a stored name exactly.
                String selectedName = searchInput.getText().toString();
                companyId = nameToIdMap.get(selectedName);
                hideKeyboard(MeetingSchedulesActivity.this);
                String displayDate = dateSpinner.getSelectedItem().toString();
                // The spinner shows day, short month name and four-digit year, and the API takes
                // year-month-day with a numeric month. Neither format sets a locale, so month
                // names are parsed in the device's default locale. If parsing fails, the catch
                // swallows it and nothing loads.
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd");
                try { // Parse the selected display date and convert it
                    Date selectedDate = displayFormat.parse(displayDate);
                    String formattedDateForApi = apiFormat.format(selectedDate);
                    loadDaySchedule(formattedDateForApi); // Call API with correctly formatted date
                } catch (Exception e) { }}
            });
            menuButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (drawer.C(GravityCompat.START)) {
                    drawer.d(GravityCompat.START);
                } else {
                    hideKeyboard(MeetingSchedulesActivity.this);
                    drawer.K(GravityCompat.START);
                }}
            });
            // A day change clears searchText and takes dayId from the parallel list before any
            // load starts.
            dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    searchText = ""; // Reset search when changing day
                    dayId = dayIdList.get(i);
                    String displayDate = dateSpinner.getSelectedItem().toString();  // Get selected date from spinner (display format)
                    SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy"); // Format shown in the spinner
                    // On Quick_Ref a day change with an empty search box only clears the lists. A
                    // schedule loads only once a search term is present.
                    if (pageName.equals("Quick_Ref")) {
                        if (searchInput.getText().toString().equals("")) {
                            meetingList2.clear(); selectedSlotIds.clear();
                        } else {
                            Date selectedDate = displayFormat.parse(displayDate); // Parse and reformat the selected date
                            String formattedDateForApi = new SimpleDateFormat("yyyy-MM-dd").format(selectedDate);
                            loadDaySchedule(formattedDateForApi); // Call API with correctly formatted date
                        }
                    } else {
                        Date selectedDate = displayFormat.parse(displayDate); // Parse and reformat the selected date
                        String formattedDateForApi = new SimpleDateFormat("yyyy-MM-dd").format(selectedDate);
                        loadDaySchedule(formattedDateForApi); // Call API with correctly formatted date
                    }
                } catch (Exception e) { }}
                @Override public void onNothingSelected(AdapterView<?> adapterView) { }
            });
            toolbar.setNavigationOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { finish(); }});
            backButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                // The first check reads the saved preference, while the second reads this screen's
                // own pageName. The two can differ after another screen saves a new value.
                if (MatrixApi.getPreference(MeetingSchedulesActivity.this, "pageName").equals("Meeting_attendance") || pageName.equals("demand_details")) {
                    onBackPressed();
                } else {
                    Intent intent = new Intent(MeetingSchedulesActivity.this, ClientSchedulesActivity.class);
                    startActivity(intent);
                    finish();
                }}
            });
            headerImage.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                try{
                    // On send_agenda the header icon only toggles the agenda panel, and
                    // agendaVisible tracks its state. On every other page it starts the email
                    // task.
                    if (pageName.equals("send_agenda")) {
                        if (agendaVisible) {
                            agendaVisible = false;  // hide it
                            agendaLayout.setVisibility(View.GONE);
                        } else {
                            agendaVisible = true; // show it
                            agendaLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (!MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this)) {
                            MatrixApi.showAlert(MeetingSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
                        } else {
                            ScheduleEmailTask task = new ScheduleEmailTask(false);
                            task.execute();
                        }
                    }
                }catch (Exception e){ e.getMessage();}}
            });
            // This path and reloadText both hide the agenda panel before the task starts.
            // reloadText passes true where the others pass false.
            countText.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                try {
                    agendaLayout.setVisibility(View.GONE);  // hide it
                    if (!MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this)) {
                        MatrixApi.showAlert(MeetingSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
                    } else {
                        ScheduleEmailTask task = new ScheduleEmailTask(false);
                        task.execute();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }}
            });
            reloadText.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                try {
                    agendaLayout.setVisibility(View.GONE);  // hide it
                    if (!MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this)) {
                        MatrixApi.showAlert(MeetingSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
                    } else {
                        ScheduleEmailTask task = new ScheduleEmailTask(true);
                        task.execute();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }}
            });
            logoView.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                String selectedName = searchInput.getText().toString();
                companyId = nameToIdMap.get(selectedName);
                hideKeyboard(MeetingSchedulesActivity.this);
                String displayDate = dateSpinner.getSelectedItem().toString();
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {  // Parse the selected display date and convert it
                    Date selectedDate = displayFormat.parse(displayDate);
                    String formattedDateForApi = apiFormat.format(selectedDate);
                    loadDaySchedule(formattedDateForApi); // Call API with correctly formatted date
                } catch (Exception e) { }}
            });
            clearButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                searchInput.setText("");
            }});
            swipeRecyclerView.k(new RecyclerItemClickListener(getApplicationContext(), swipeRecyclerView, new OnItemClickListener() { @Override public void onItemClick(View view, int position) {
                // A tap is handled only while enabledFlag is true and no refresh is marked.
                // Otherwise the tap is consumed and just clears isRefreshing, so the next tap goes
                // through.
                if (enabledFlag.equals(true) && isRefreshing.equals(false)) {
                    clientType.equals("comp");
                    // Taps on these pages, and on Quick_Ref, Corporate_master and
                    // Meeting_attendance below, do nothing.
                    if (pageName.equals("client_summaries") || pageName.equals("company") || pageName.equals("corporate_summaries") || pageName.equals("my_schedule") || pageName.equals("speaker_sessions")) { } else {
                        if (pageName.equals("highlight")) {
                            MeetingDetail meetingDetail = meetingList2.get(position);
                            Intent intent = new Intent(MeetingSchedulesActivity.this, CompendiumActivity.class);
                            // The extra note is added straight after the Banner path, so it must
                            // carry any separator it needs. This branch also finishes the list
                            // screen.
                            intent.putExtra("url", MatrixApi.baseUrl+"/ConferenceMatrix/Banner"+meetingDetail.getExtraNote());
                            intent.putExtra("heading", meetingDetail.getId());
                            startActivity(intent);
                            finish();
                        } else if (pageName.equals("Quick_Ref") || pageName.equals("Corporate_master")) { } else {
                            if (pageName.equals("Meeting_attendance")) { } else {
                                if (pageName.equals("notification")) {
                                    MeetingDetail meetingDetail = meetingList2.get(position);
                                    Intent intent = new Intent(MeetingSchedulesActivity.this, NotificationActivity.class);
                                    intent.putExtra("from_uuqid", meetingDetail.getNote());
                                    intent.putExtra("userName", meetingDetail.getDurationText());
                                    startActivity(intent);
                                } else {
                                    MeetingDetail meetingDetail = meetingList2.get(position);
                                    Intent intent = new Intent(MeetingSchedulesActivity.this, FeedbackActivity.class);
                                    intent.putExtra("id_companyslot", meetingDetail.getTag());
                                    intent.putExtra("id_company", meetingDetail.getContactEmail());
                                    intent.putExtra("company_name", meetingDetail.getTitle());
                                    intent.putExtra("fund_name", meetingDetail.getRoomName());
                                    intent.putExtra("id_frep", meetingDetail.getContactName());
                                    intent.putExtra("id_feedback", "0");
                                    intent.putExtra("Rep_name", meetingDetail.getExtraInfo());
                                    intent.putExtra("slotday", meetingDetail.getCity());
                                    intent.putExtra("slottime", meetingDetail.getPinCode());
                                    intent.putExtra("isstarted", meetingDetail.getContactPhone());
                                    intent.putExtra("pageName", pageName);
                                    // The value is compared with the literal text "null", and that
                                    // text is replaced with "NA" before it is passed on. The same
                                    // applies to the contact below.
                                    if (meetingDetail.getEndTime().equals("null")) {
                                        intent.putExtra("frep_email", "NA");
                                    } else {
                                        intent.putExtra("frep_email", meetingDetail.getEndTime());
                                    }
                                    if (meetingDetail.getStartTime().equals("null")) {
                                        intent.putExtra("frep_contact", "NA");
                                    } else {
                                        intent.putExtra("frep_contact", meetingDetail.getStartTime());
                                    }
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                } else {
                    isRefreshing = false;
                }}
                @Override public void onItemLongClick(View view, int position) {}
            }));
            fundAutoSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() { @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedName = fundAutoSearch.getText().toString();
                String fundId = nameToIdMap.get(selectedName);
                hideKeyboard(MeetingSchedulesActivity.this);
                // The rep list is reset to just the placeholder at index 0 before reps for the new
                // fund load. The spinner then never shows reps from an earlier fund.
                fundRepNames.clear();
                fundRepNames.add(0, "Select Fund Rep");
                if (fundRepAdapter != null) {
                    fundRepAdapter.notifyDataSetChanged();
                }
                loadFundReps(fundId);
            }});
            fundAutoSearch.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void afterTextChanged(Editable s) {
                    // Emptying the fund box also resets the rep spinner to the placeholder alone,
                    // so no rep stays selected for a fund that was removed.
                    if (s.length() == 0) {
                        meetingList2.clear(); selectedSlotIds.clear();
                        fundRepNames.clear();
                        fundRepNames.add(0, "Select Fund Rep");
                        if (fundRepAdapter != null) {
                            fundRepAdapter.notifyDataSetChanged();
                        }}}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this)) {
                        MatrixApi.showAlert(MeetingSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
                    } else {
                        loadFunds(MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_event"), MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_user"), s.toString(), "comp_name");
                    }}
            });
        } catch (Exception e) { e.printStackTrace(); }
        applyButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            if (validateInputs()) {
                if (!MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this)) {
                    MatrixApi.showAlert(MeetingSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
                } else {
                    Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
                    // The name and its id must be read before the fund box is cleared below.
                    // Clearing it empties fundRepNames through the text watcher.
                    String selectedName = fundRepSpinner.getSelectedItem().toString();
                    String selectedId = fundRepIdMap.get(selectedName);
                    intent.putExtra("fund_represent_name", selectedName);
                    intent.putExtra("fund_id_frep", selectedId);
                    // The new copy of this screen reads its page from this preference, so it must
                    // be saved before startActivity.
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "pageName", "demand_details");
                    startActivity(intent);
                    // Clearing runs only after startActivity, which leaves this screen's fund
                    // search empty when the user returns.
                    fundAutoSearch.setText("");
                }}
        }});
        errorText.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            // Acts only when the Event_selected preference is exactly "true". For roles 5 and 7,
            // show_home is also cleared before the screen restarts as my_schedule.
            if(MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
                if(MatrixApi.getPreference(context, "id_role").equals("5") || MatrixApi.getPreference(context, "id_role").equals("7")){
                    MatrixApi.savePreference(context, "show_home", "");
                }
                MatrixApi.savePreference(MeetingSchedulesActivity.this, "pageName", "my_schedule");
                MatrixApi.savePreference(MeetingSchedulesActivity.this, "ClientType", "my_schedule");
                Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
                startActivity(intent);
                finish();
            }
        }});
        headerLayout.setOnClickListener(view -> {
            onFilterClick(view);
        });
    }
    /**
     * Chooses which schedule request to make for the given year-month-day date. A non-"0" id_frep
     * comes before id_comp, and the id_comp branch is skipped on Meeting_attendance. The
     * send_agenda and demand_details branches ignore the date. Any exception is swallowed, which
     * can leave the progress dialog showing.
     */
    private void loadDaySchedule(String selectedDate2) {
        try{
            if (!MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this)) {
                MatrixApi.showAlert(MeetingSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
            } else {
                progressDialog = new ProgressDialog(MeetingSchedulesActivity.this); progressDialog.setMessage("Please wait processing request"); progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); progressDialog.setCancelable(false);
                // Cancel only closes the dialog. Requests already started keep running.
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialogInterface, int i) { dialogInterface.dismiss(); }});
                progressDialog.show();
                // The colours are set after show() because the dialog's buttons exist only once it
                // is shown.
                progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_frep").equals("0")) { loadSchedules("", "", "", selectedDate2); summaryCard.setVisibility(View.GONE); filterLayout.setVisibility(View.GONE);
                } else if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_comp").equals("0") && !pageName.equals("Meeting_attendance")) {
                    loadSchedules("", "", "", selectedDate2); summaryCard.setVisibility(View.GONE); filterLayout.setVisibility(View.GONE);
                } else { if (pageName.equals("client_summaries")) { summaryCard.setVisibility(View.GONE); filterLayout.setVisibility(View.GONE); loadSchedules(clientType, MatrixApi.getPreference(MeetingSchedulesActivity.this, "MeetingWithID"), MatrixApi.getPreference(MeetingSchedulesActivity.this, "RepresentativeID"), selectedDate2);
                } else if (pageName.equals("corporate_summaries")) { summaryCard.setVisibility(View.GONE); filterLayout.setVisibility(View.GONE); loadSchedules(clientType, MatrixApi.getPreference(MeetingSchedulesActivity.this, "MeetingWithID"), MatrixApi.getPreference(MeetingSchedulesActivity.this, "RepresentativeID"), selectedDate2);
                } else if (pageName.equals("Meeting_attendance")) { summaryCard.setVisibility(View.GONE); filterLayout.setVisibility(View.GONE); loadSchedules(this.getIntent().getExtras().getString("id_company"), ClientSchedulesActivity.selectedDayId, MatrixApi.getPreference(MeetingSchedulesActivity.this, "RepresentativeID"), selectedDate2);
                } else if (pageName.equals("send_agenda") || pageName.equals("demand_details")) {
                    // Only demand_details shows the demand panel and fetches availability. This
                    // happens before sessions and meetings are loaded.
                    if (pageName.equals("demand_details")) {
                        demandLayout.setVisibility(View.VISIBLE);
                        fetchAvailability(true);
                    }
                    loadSpeakerSessions();
                    loadMeetings();
                } else { loadSchedules(clientType, MatrixApi.getPreference(MeetingSchedulesActivity.this, "MeetingWithID"), MatrixApi.getPreference(MeetingSchedulesActivity.this, "RepresentativeID"), selectedDate2); }}
            }
        } catch (Exception e) { }
    }

}
