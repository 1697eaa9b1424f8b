package com.cynorex.iiflaccess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.denzcoskun.imageslider.ImageSlider;
import com.google.android.material.navigation.NavigationView;
import com.cynorex.iiflaccess.customrecyclerview.SwipeMenuRecyclerView;

import app.schedule.MeetingCorporateAdapter;
import app.schedule.MeetingDetail;
import schedule.MeetingSpeakerAdapter;
import app.util.MatrixApi;
import app.util.RequestParam;

import banner.ListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for meeting schedules. Which views show and what loads depends on pageName and showHome,
 * so both must be set before initViews runs.
 */
public class MeetingSchedulesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    AppCompatImageButton menuButton, backButton;
    Context context;
    String statusText = "";
    RecyclerView recyclerView;
    RelativeLayout detailsLayout;
    Toolbar toolbar;
    ImageView logoView, clearButton, headerImage;
    /**
     * Static, so it holds the view of whichever instance ran initViews last.
     */
    static ProgressBar progressBar;
    LinearLayout containerOne;
    LinearLayout bottomLayout;
    AppCompatSpinner dateSpinner;
    LinearLayout containerFour, bottomLayout2;
    AppCompatAutoCompleteTextView searchInput;

    private TextView subtitleText, titleText, emailText2, mobileText, categoryText, repCategoryText, repNameText, companyText;
    CardView meetingInfoCard;
    LinearLayout filterLayout;
    /**
     * Static and rebuilt by each initViews call; it is shared by every instance of this screen.
     */
    private static MeetingSchedulesAdapter eventAdapter;
    private SwipeMenuRecyclerView swipeRecyclerView;
    /**
     * Shared static list. The adapter built in initViews wraps this same list, so changes here
     * show up there after a notify.
     */
    public static List<MeetingDetail> meetingList2 = new ArrayList<>();
    public static List<String> nameList = new ArrayList<>();
    String eventId = "";
    ProgressDialog progressDialog;
    ArrayList<ListItem> bannerItems;
    ConstraintLayout constraintLayout;
    LinearLayout contentLayout;
    private TextView headerText4, emailView, countView, codeView, nmDateText, emptyText, countText, quickRefInfoText;
    TextView headerText, amountView;
    private TextView emptyView, addressView, sessionView, availabilityText;
    private TextView errorText, priorityText, dateView;
    private TextView noMeetingsText, noDataText, reloadText, groupText;
    private ImageView bannerIcon;
    RecyclerView meetingList;
    private RecyclerView agendaRecycler, afternoonList;
    private LinearLayout demandLayout, addDemandLayout, headerLayout, afternoonLayout, agendaLayout;
    private LinearLayout demandDetailsLayout;
    private AppCompatSpinner fundRepSpinner;
    private Button applyButton;
    private ImageSlider imageSlider;
    private List<MeetingAvailability> companyList;
    private AutoCompleteTextView fundAutoSearch;
    private ImageView clearIcon;
    Executor executor;

    private ArrayAdapter<String> fundRepAdapter;
    private List<String> fundRepNames;
    private HashMap<String, String> fundRepIdMap;
    private MeetingSpeakerAdapter agendaAdapter;
    private List<MeetingDetail> meetingItems, corporateList;
    private MeetingCorporateAdapter apiClient;
    String pageName;
    String showHome = "";
    String logTag = "MeetingSchedulesActivity";
    private Typeface regularFont;
    private Typeface typeface;
    private Typeface boldFont;

    private String extraParam = "";

    /**
     * Shows a blocking dialog and then loads days for the current eventId. Both values of the
     * id_frep preference take the same call.
     */
    private void loadEventData() {
        try {
            boolean checkNetWork = MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this);

            if (!checkNetWork) {
                MatrixApi.showAlert(MeetingSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
            } else {

                progressDialog = new ProgressDialog(MeetingSchedulesActivity.this);
                progressDialog.setMessage("Getting Event data");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dialog.dismiss());
                progressDialog.show();
                // Dialog buttons only exist after show(), so their colours are set after it.
                progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

                // Any failure in this method is caught and swallowed, so the user gets no message.
                if (MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_frep").equals("0")) {
                    loadDays(this.eventId);
                } else {
                    loadDays(this.eventId);
                }

            }
        } catch (Exception e1) {
            e1.getMessage();
        }
    }

    /**
     * Fetches the event days off the main thread, picks one, and then loads meetings for it on the
     * main thread. The request is built from the stored id_event, uuqid and euqid preferences.
     */
    private void loadDaysData(Context ctx) {
        try {
            boolean checkNetWork = MatrixApi.isNetworkAvailable(ctx);

            if (!checkNetWork) {
                MatrixApi.showAlert(ctx, "Can't connect to the network. Check your data connection and try again.");
            } else {

                progressDialog = new ProgressDialog(ctx);
                progressDialog.setMessage("Getting Event data");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dialog.dismiss());
                progressDialog.show();
                progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

                // The dialog cannot be cancelled by touch or back. It closes through its Cancel
                // button, the posted runnable, or onPostExecute.
                new AsyncTask<Void, Void, String>() {

                    @SuppressLint("SimpleDateFormat")
                    @Override
                    protected String doInBackground(Void... voids) {
                        try {
                            String response = "";
                            final String k;

                            ArrayList<RequestParam> params = new ArrayList<>();
                            params.add(new RequestParam("id_event", MatrixApi.getPreference(ctx, "id_event")));
                            params.add(new RequestParam("uuqid", MatrixApi.getPreference(ctx, "uuqid")));
                            params.add(new RequestParam("euqid", MatrixApi.getPreference(ctx, "euqid")));
                            // An empty reply posts nothing, so no day is chosen and only
                            // onPostExecute closes the dialog.
                            k = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetDays", params, ctx);
                            if (!k.equals("")) {
                                // Parsing results feed text views and further loads, so they must
                                // run on the main looper, not the worker thread.
                                Handler mainHandler = new Handler(ctx.getMainLooper());
                                Runnable myRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String ids = "",
                                                    dday = "";
                                            // The reply must be a JSON array. An element that does
                                            // not parse as an object becomes an empty object and
                                            // is skipped.
                                            JSONArray obj2 = new JSONArray(k);

                                            // Start with the first day, but switch to today's date when it is listed.
                                            for (int i = 0; i < obj2.length(); i++) {
                                                String obj = obj2.getString(i);
                                                JSONObject jr;
                                                try {
                                                    jr = new JSONObject(obj);
                                                } catch (Exception e) {
                                                    jr = new JSONObject();
                                                }
                                                if (jr.length() > 0) {
                                                    // Formatted with the device's default locale, so a
                                                    // match needs the server's date in the same form and
                                                    // month language.
                                                    String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());
                                                    // The first element is the fallback only if it
                                                    // parsed. If it did not, ids and dday stay empty
                                                    // unless a later element matches today.
                                                    if (i == 0) {
                                                        ids = jr.getString("id_day").trim();
                                                        dday = jr.getString("date").trim();
                                                    }
                                                    // A later match overwrites an earlier one. For
                                                    // example, with days A, B and C where B is today, B
                                                    // is chosen; with no match, A is chosen.
                                                    if (today.equals(jr.getString("date").trim())) {
                                                        ids = jr.getString("id_day").trim();
                                                        dday = jr.getString("date").trim();
                                                    }
                                                }
                                            }

                                            // Closed before the dependent loads start. Those loads
                                            // receive an empty ids when the array is empty or has
                                            // no usable first element.
                                            progressDialog.dismiss();
                                            nmDateText.setText(dday);
                                            emptyText.setText(dday);
                                            loadMeetings2(ids);
                                            loadMeetingDetails(ids);
                                        } catch (Exception e1) {

                                            progressDialog.dismiss();
                                        }
                                    }

                                };
                                mainHandler.post(myRunnable);

                            }

                            // The reply is consumed inside the posted runnable. The returned value
                            // is only used to trigger onPostExecute.
                            return response.trim();
                        } catch (Exception e1) {
                            progressDialog.dismiss();
                            return "";

                        }

                    }

                    @Override
                    protected void onPostExecute(String s) {
                        progressDialog.dismiss();

                    }
                }.executeOnExecutor(executor);

            }
        } catch (Exception e1) {
            e1.getMessage();
        }
    }

    /**
     * Safe to call from any thread because the close is posted to the main looper. It does nothing
     * if the dialog was never created or is already closed.
     */
    final void dismissProgress() {
        Handler mainHandler = new Handler(getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        mainHandler.post(myRunnable);
    }

    /**
     * Needs context, pageName, showHome and the fonts set beforehand. An exception at any step
     * skips all later steps without notice.
     */
    private void initViews() {
        try {

            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            menuButton = (AppCompatImageButton) findViewById(R.id.ibNavigationDrawer);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            dateSpinner = (AppCompatSpinner) findViewById(R.id.day_select);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The preference must be a string Color.parseColor accepts, such as "#RRGGBB". A bad
            // value throws and stops the remaining view setup.
            if (!MatrixApi.getPreference(context, "Android_color_Header").equals("") &&
                    !MatrixApi.getPreference(context, "Android_color_Header").isEmpty()) {
                toolbar.setBackgroundColor(Color.parseColor(MatrixApi.getPreference(context, "Android_color_Header")));
            }
            subtitleText = (TextView) findViewById(R.id.tvTitle);
            titleText = (TextView) findViewById(R.id.meetings_text);
            titleText.setTypeface(boldFont);
            backButton = (AppCompatImageButton) findViewById(R.id.ibBack);
            swipeRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.rvEventList);
            // Built over the shared static meetingList2.
            eventAdapter = new MeetingSchedulesAdapter(MeetingSchedulesActivity.this, meetingList2, pageName, "");
            eventAdapter.notifyDataSetChanged();
            categoryText = findViewById(R.id.tv_meetingwith_cat_name);
            repCategoryText = findViewById(R.id.tv_meetingwith_rep_cat_name);
            emailText2 = findViewById(R.id.tv_email);
            repNameText = findViewById(R.id.tv_repname);
            mobileText = findViewById(R.id.tv_mobile);
            companyText = findViewById(R.id.tv_meetingwith_name);
            meetingInfoCard = (CardView) findViewById(R.id.meetingView);
            filterLayout = (LinearLayout) findViewById(R.id.meetingTitle);

            bottomLayout = (LinearLayout) findViewById(R.id.event_date);
            if (!MatrixApi.getPreference(context, "Android_color_Background").equals("") &&
                    !MatrixApi.getPreference(context, "Android_color_Background").isEmpty()) {
                bottomLayout.setBackgroundColor(Color.parseColor(MatrixApi.getPreference(context, "Android_color_Background")));
            }
            containerFour = (LinearLayout) findViewById(R.id.highlight_placeholder);
            bottomLayout2 = (LinearLayout) findViewById(R.id.Quick_Ref_placeholder);
            containerOne = (LinearLayout) findViewById(R.id.Main_lvl);
            searchInput = (AppCompatAutoCompleteTextView) findViewById(R.id.tv_autoSearch);
            detailsLayout = (RelativeLayout) findViewById(R.id.Rlv_meetingSchedule);
            logoView = (ImageView) findViewById(R.id.iv_search);
            clearButton = (ImageView) findViewById(R.id.iv_clear);
            headerImage = (ImageView) findViewById(R.id.send_mail);
            progressBar = (ProgressBar) findViewById(R.id.progressBar1);
            demandDetailsLayout = (LinearLayout) findViewById(R.id.sendAgendaLayout);
            afternoonLayout = (LinearLayout) findViewById(R.id.ll_speakerSession);
            demandLayout = (LinearLayout) findViewById(R.id.ll_availability);
            headerLayout = (LinearLayout) findViewById(R.id.titleAvailability);
            agendaRecycler = (RecyclerView) findViewById(R.id.rvSpeakerSessionList);
            afternoonList = (RecyclerView) findViewById(R.id.rvCorporateList);
            noMeetingsText = (TextView) findViewById(R.id.textNoRecordSpeakerSession);
            emptyView = (TextView) findViewById(R.id.textNoRecordCorporate);
            addressView = (TextView) findViewById(R.id.textCompanies);
            sessionView = (TextView) findViewById(R.id.textSpeakers);
            availabilityText = (TextView) findViewById(R.id.textAvailability);

            // These lists and adapters are only created for these two pages. On every other page
            // they stay null.
            if (pageName.equals("send_agenda") || pageName.equals("demand_details")) {

                meetingItems = new ArrayList<>();
                corporateList = new ArrayList<>();
                companyList = new ArrayList<>();
                apiClient = new MeetingCorporateAdapter(this, corporateList, pageName, "corporate", extraParam);
                Log.v(logTag, "pageName " + pageName);
                agendaAdapter = new MeetingSpeakerAdapter(this, meetingItems, pageName, "speaker", extraParam);

            }
            agendaLayout = (LinearLayout) findViewById(R.id.layout_mail_send_agenda);
            addDemandLayout = (LinearLayout) findViewById(R.id.layout_add_demand);
            fundAutoSearch = (AutoCompleteTextView) findViewById(R.id.tv_autoSearchFund);
            fundRepSpinner = (AppCompatSpinner) findViewById(R.id.spinner_fund_representative);
            applyButton = findViewById(R.id.btnNextDemand);
            clearIcon = (ImageView) findViewById(R.id.ivSearchFund);
            dateView = (TextView) findViewById(R.id.tv1x1);
            groupText = (TextView) findViewById(R.id.tvGroup);
            priorityText = (TextView) findViewById(R.id.tv_priority);

            // Same section, different headings. demand_details also reveals the slot, group and
            // priority columns.
            if (pageName.equals("send_agenda")) {
                availabilityText.setText("Availability");
                sessionView.setText("Speakers");
                addressView.setText("Companies");
            }
            if (pageName.equals("demand_details")) {
                availabilityText.setText("Availability");
                sessionView.setText("Speaker Session");
                addressView.setText("Corporate");
                dateView.setVisibility(View.VISIBLE);
                groupText.setVisibility(View.VISIBLE);
                priorityText.setVisibility(View.VISIBLE);
            }
            if (pageName.equals("demand")) {
                // The demand page starts loading funds for the stored event and user as soon as
                // the views are bound.
                loadFunds(MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_event"), MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_user"), "", "comp_name");
            }
            countView = (TextView) findViewById(R.id.txtSendSelectedDay);
            reloadText = (TextView) findViewById(R.id.txtSendAll);

            fundRepIdMap = new HashMap<>();
            fundRepNames = new ArrayList<>();
            // Index 0 is the hint row. Real representatives start at index 1.
            fundRepNames.add(0, "Select Fund Rep");
            fundRepAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout_text, fundRepNames) {

                @Override
                public View getDropDownView(int position, View convertView,

                                            ViewGroup parent) {


                    View mView;
                    TextView mTextView = null;

                    // The hint stays selectable as the spinner's shown value but is collapsed out
                    // of the drop-down.
                    if (position == 0) {
                        // Hide the hint entry from the drop-down list
                        mTextView = new TextView(getContext());
                        mTextView.setHeight(0);
                        mTextView.setVisibility(View.GONE);
                        mView = mTextView;
                    } else {
                        // Passing null rather than convertView stops the collapsed hint view from
                        // being recycled into a real row.
                        mView = super.getDropDownView(position, null, parent);
                    }

                    parent.setVerticalScrollBarEnabled(false);
                    return mView;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Cast requires spinner_layout_text to have a TextView as its root.
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setTypeface(regularFont);
                    return view;
                }
            };
            fundRepAdapter.setDropDownViewResource(R.layout.fund_represent_spinner);
            fundRepSpinner.setAdapter(fundRepAdapter);


            constraintLayout = (ConstraintLayout) findViewById(R.id.cl_home);
            contentLayout = (LinearLayout) findViewById(R.id.ll_ms);
            bannerIcon = (ImageView) findViewById(R.id.ivLogo);
            imageSlider = findViewById(R.id.imageSlider);
            errorText = (TextView) findViewById(R.id.tv_my_schedule);
            meetingList = (RecyclerView) findViewById(R.id.rv_speakers_session);
            recyclerView = (RecyclerView) findViewById(R.id.rv_my_schedule);
            noDataText = (TextView) findViewById(R.id.tv_sv);

            bannerItems = new ArrayList<ListItem>();
            emailView = (TextView) findViewById(R.id.tv_next_meeting);
            codeView = (TextView) findViewById(R.id.tv_main_track);
            nmDateText = (TextView) findViewById(R.id.tv_nm_date);
            emptyText = (TextView) findViewById(R.id.tv_mt_date);

            // Each RecyclerView gets its own LayoutManager, because one manager attached to two
            // lists throws.
            LinearLayoutManager mLinearLayoutManagerVertical = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            meetingList.setLayoutManager(mLinearLayoutManagerVertical);
            meetingList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            meetingList.setItemAnimator(new DefaultItemAnimator());

            LinearLayoutManager mLinearLayoutManagerVertical2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLinearLayoutManagerVertical2);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            headerText = (TextView) findViewById(R.id.tv_nm);
            amountView = (TextView) findViewById(R.id.tv_mt);
            // Only "1" shows the home layout and logo. Any other value, including empty, shows the
            // list layout with the title.
            if (showHome.equals("1")) {
                constraintLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                bannerIcon.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.GONE);
            } else {
                constraintLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                bannerIcon.setVisibility(View.GONE);
                subtitleText.setVisibility(View.VISIBLE);
            }
            headerText4 = (TextView) findViewById(R.id.tv_notification_info);


            if (pageName.equals("notification")) {
                headerText4.setVisibility(View.VISIBLE);
                // Opening the notification page clears the badge flag, so the badge check below
                // hides it in this same pass.
                MatrixApi.savePreference(context, "show_notification_badge", "");
            } else {
                headerText4.setVisibility(View.GONE);

            }

            countText = (TextView) findViewById(R.id.tv_date_ma);
            if (pageName.equals("Meeting_attendance")) {
                // The date line appears only when a slotday extra was passed. Otherwise the
                // layout's own visibility stays.
                if (getIntent() != null && getIntent().hasExtra("slotday")) {
                    countText.setVisibility(View.VISIBLE);
                    countText.setText("Date: " + getIntent().getExtras().getString("slotday"));
                }
            }

            quickRefInfoText = (TextView) findViewById(R.id.tv_quick_ref_info);


            if (pageName.equals("Quick_Ref")) {
                quickRefInfoText.setVisibility(View.VISIBLE);
                quickRefInfoText.setText(getString(R.string.quick_ref_info));
            } else {
                quickRefInfoText.setVisibility(View.GONE);

            }
            Menu menu = navigationView.getMenu();
            // Expects the notification menu item to have an action view. If it has none, the
            // exception is swallowed here.
            if (MatrixApi.getPreference(context, "show_notification_badge").equals("1")) {
                menu.findItem(R.id.notification).getActionView().setVisibility(View.VISIBLE);
            } else {
                menu.findItem(R.id.notification).getActionView().setVisibility(View.GONE);
            }

        } catch (Exception e1) {
            e1.getMessage();
        }
    }

    /**
     * If nothing has focus, getCurrentFocus gives null, the exception is swallowed, and the
     * keyboard is left as is.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e1) {
            e1.getMessage();
        }
    }

}
