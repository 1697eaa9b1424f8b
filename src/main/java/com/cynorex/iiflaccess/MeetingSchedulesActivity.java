/*
 * Runs one Android screen that plays many roles, chosen by the saved "pageName" preference:
 * meeting schedules, fund and corporate summaries, speaker sessions, highlights, quick reference,
 * corporate master, attendance, notifications, agenda mailing, demands and a banner home screen.
 * onCreate reads preferences, builds the views, applies the per-page layout, wires listeners and
 * creates the thread pool, then starts that page's loads. Most loads are AsyncTasks that call the
 * conference service off the main thread and post their JSON parsing to the main looper. There
 * they refill static lists such as meetingList2, which the list adapters wrap. Drawer items save a
 * new pageName and restart this activity.
 */
package com.cynorex.iiflaccess;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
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
import androidx.recyclerview.widget.RecyclerView;
import com.denzcoskun.imageslider.ImageSlider;
import com.google.android.material.navigation.NavigationView;
import com.cynorex.iiflaccess.customrecyclerview.SwipeMenuRecyclerView;
import com.cynorex.iiflaccess.customrecyclerview.SwipeMenuRow;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import app.schedule.MeetingCorporateAdapter;
import app.schedule.MeetingDetail;
import app.schedule.ScheduleInfo;
import com.cynorex.iiflaccess.customrecyclerview.RecyclerItemView;
import com.cynorex.iiflaccess.customrecyclerview.SwipeMenuCreator;
import com.cynorex.iiflaccess.customrecyclerview.SwipeMenuItemClickListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import androidx.core.view.GravityCompat;
import app.util.MatrixApi;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.util.RequestParam;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import listener.ItemClickListener;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import android.text.Html;
import android.view.MenuItem;
import android.widget.Toast;
import android.app.SearchManager;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import java.text.ParseException;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The activity is its own drawer listener: onNavigationItemSelected handles every drawer tap, and
 * both initViews and setupDrawer register this instance. Much state lives in static fields, so a
 * new instance started from the drawer sees the lists an earlier instance left behind until its
 * onCreate clears them.
 */
public class MeetingSchedulesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    static ProgressBar progressBar;
    ArrayAdapter<String> dateAdapter;
    ArrayAdapter<String> fundAdapter;
    /**
     * Main row list for the swipe list. eventAdapter and every MeetingSchedulesAdapter built after
     * a load wrap this same list, so loads change it in place on the main thread and then notify.
     * Being static, it is shared by all instances. onCreate clears it, and the schedule,
     * conversation and corporate-master parses clear it before adding rows.
     */
    public static List<MeetingDetail> meetingList2 = new ArrayList<>();
    /**
     * Parallel day lists filled by loadDays, one entry per day at the same index. dateList holds
     * the display date in "dd MMM yyyy" form that the day spinner shows. dayIdList holds the id
     * that the spinner listener copies into dayId for the picked position.
     */
    public static List<String> dateList = new ArrayList<>();
    public static List<String> dayIdList = new ArrayList<>();
    /**
     * End and start dates of each day, kept at the same indexes as dateList; loadDays clears and
     * refills them together with the other day lists.
     */
    public static List<String> endDateList = new ArrayList<>();
    public static List<String> startDateList = new ArrayList<>();
    public static List<String> nameList = new ArrayList<>();
    /**
     * Meeting_attendance rep rows, one string per server row: repname, slottime,
     * comprep_attendance, id_rep, meetingwith_name and format_name, joined by "/#". Cleared at the
     * start of every schedule, corporate and speaker-session parse.
     */
    public static List<String> descriptions = new ArrayList<>();
    /**
     * Meeting_attendance attendee rows in the "#/" and "/#" layout built in loadSchedules. Like
     * descriptions, it is rebuilt on each attendance load and cleared again in onCreate.
     */
    public static List<String> attendeeAttendanceRows = new ArrayList<>();
    static int selectedIndex = 0;
    static boolean firstLoad = true;
    static String lastKey = "";
    private static List<MeetingDetail> filteredMeetings2 = new ArrayList<>();

    TextView nextMeetingEmptyText, attendanceDateText;
    RecyclerView recyclerView, meetingRecycler;
    Toolbar toolbar;
    AppCompatImageButton backButton, menuButton;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    RelativeLayout mainLayout;
    /**
     * Task queue and pool for executeOnExecutor, both created at the end of setupRecyclerViews.
     * onCreate calls setupRecyclerViews before it starts any load. Tasks started with execute()
     * use the platform's serial executor instead and need neither field.
     */
    BlockingQueue<Runnable> taskQueue;
    Executor executor;
    ImageView sendMailIcon, logoIcon;
    AppCompatSpinner dateSpinner;
    AppCompatAutoCompleteTextView searchInput;
    Context context;

    /**
     * Which screen this instance shows, copied from the "pageName" preference in onCreate before
     * any view setup. Nearly every method branches on it, and nothing in this class assigns it
     * again, so it stays fixed for the life of the instance.
     */
    String pageName;
    /**
     * progressDialog is shared. Each loader that shows a dialog stores a new one here, and later
     * tasks set the message of, show, cancel or dismiss whatever dialog the field holds at that
     * moment. corpProgressDialog is made only by loadDays for Corporate_master and is cancelled by
     * loadCorporateMaster.
     */
    ProgressDialog progressDialog, corpProgressDialog;
    ArrayAdapter<String> clientAdapter;
    ImageView clearButton;
    LinearLayout containerOne, containerTwo, containerThree, highlightPlaceholder, filterLayout, bottomLayout;
    /**
     * Corporate status names from loadCorporateStatus, in reply order; statusAdapter wraps this
     * list.
     */
    public List<String> companyNames = new ArrayList<>();
    /**
     * Suggestion names from the latest company or fund lookup. loadClients and loadFunds both
     * clear and refill it, so it holds whichever reply arrived last.
     */
    public List<String> clientNames = new ArrayList<>();
    public List<String> clientTypeNames = new ArrayList<>();

    ConstraintLayout constraintLayout;

    String subject = "";
    /**
     * timeoutSeconds, maxPageSize and pageSize are used only to build the executor in
     * setupRecyclerViews: 60 core threads, at most 128 threads, a 10 second keep-alive, and 128 as
     * the queue capacity.
     */
    int timeoutSeconds = 60;
    int maxPageSize = 128;
    int pageSize = 10;
    /**
     * Set back to 0 each time a schedule, corporate or speaker-session load completes.
     */
    int pageIndex = 0;
    int retryCount = 0;
    /**
     * Server id of the day picked in the spinner, "" until one is picked. GetSlot and the demand
     * requests send "0" in that case, while the other requests send the value as it is.
     */
    String dayId = "";
    String companyId = "";
    /**
     * Replaced by the "id_user" preference in onCreate; "0" only until then.
     */
    String userId = "0";
    TextView mainTrackDateText, noDataText;

    /**
     * Loaded from assets in onCreate: typeface from font_regular, regularFont from
     * font_regular_medium and boldFont from font_regular_semi_bold. typeface styles the header
     * band after an empty or agenda load. The other two style it after a finished schedule load
     * and style the whole view tree in onStart.
     */
    private Typeface typeface, regularFont, boldFont;

    private LinearLayout agendaLayout;
    private RecyclerView agendaRecycler;
    private ScheduleInfo scheduleInfo;
    /**
     * Corporate rows for the agenda and demand pages. The list is created in initViews and wrapped
     * by apiClient, and loadCorporateList refills it in place before notifying.
     */
    private List<MeetingDetail> corporateList;
    private TextView titleText, categoryText, dateText, addressText, notificationInfoText;
    private ImageView logoImage;

    /**
     * Speaker-session rows for the same two pages, wrapped by agendaAdapter and refilled in place
     * by loadSpeakerSessions.
     */
    private List<MeetingDetail> meetingItems;
    private LinearLayout clientDashboardLayout, clientCorporateDashboardLayout;
    private RecyclerView rvDashCorporate;
    /**
     * apiMethod names the service method a loader last chose and is written from several worker
     * threads; loaders that may run together copy it into a local first. city holds the
     * "speaker_sessions" preference while applyScreenConfiguration runs. fundName is one of the
     * grouping keys described below.
     */
    String apiMethod = "", clientType = "", city = "", fundName = "";
    /**
     * MeetingCorporateAdapter over corporateList, built only on the send_agenda and demand_details
     * pages.
     */
    private MeetingCorporateAdapter apiClient;
    private ImageSlider imageSlider;

    /**
     * Grouping keys for loadSchedules. Together with fundName they hold the slottime, format_name,
     * roomname and meetingwith_name of the last meeting started, so an adjacent row with equal
     * keys joins that meeting instead of starting a new one. Every parse resets all four to ""
     * first.
     */
    String companyFilter = "", companyGroup = "null", companySlot = "";
    TextView speakersHeading, companiesHeading, dateView, sendSelectedDayText, mainTrackLabel, companyText, mainTrackEmptyText, repEmailText, nextMeetingLabel, repCategoryText, repNameText, mobileText, categoryText2;
    /**
     * eventId is the "id_event" preference read in onCreate. dateLabel holds today's date when
     * loadDays finds it among the event days, and the "no date" marker otherwise, which tells
     * loadDays to leave the spinner where it is.
     */
    String eventId = "", companyCode = "", dateLabel = "no date";
    /**
     * Item taps act only while this is TRUE. It starts TRUE and this class never changes it.
     */
    Boolean enabledFlag = Boolean.TRUE;
    private final int[] bannerResIds = {R.drawable.banner_1, R.drawable.banner_2, R.drawable.banner_3, R.drawable.banner_4};
    /**
     * Slides for the home banner slider, refilled by loadHomeBanners on each home load.
     */
    ArrayList<SlideModel> bannerItems;
    /**
     * Set TRUE by a swipe-menu action. The next item tap then only sets it back to false and opens
     * nothing.
     */
    Boolean isRefreshing = Boolean.FALSE;
    boolean isDataLoaded = false;
    private TextView noSpeakerSessionText;

    private AppCompatSpinner fundSpinner2;
    private ArrayAdapter<String> fundAdapter2;
    private AutoCompleteTextView searchInput2;
    private ArrayAdapter<String> titleAdapter2;
    private Button applyButton;
    private ImageView clearIcon;
    private SwipeMenuRecyclerView swipeRecyclerView;
    String requestMethod = "";
    String requestTarget = "";
    HashMap<String, String> paramMap = new HashMap<>();
    String fromDate = "";
    String toDate = "";
    String fundId = "";
    String fundRepId = "";
    String searchText = "";
    private LinearLayout addDemandLayout;

    /**
     * Whether the agenda send panel is open on send_agenda. The mail icon toggles it, while both
     * send links hide the panel without resetting this flag.
     */
    private boolean agendaVisible = false;
    private LinearLayout sendAgendaLayout, availabilityLayout;
    private TextView groupText, startText, endText, locationText, priorityText;
    /**
     * companyList holds the availability grouped by day from fetchAvailability and is the list the
     * availability dialog edits. selectedFunds receives pojo.clone() of each group and is handed
     * to the dialog as the saved choices.
     */
    private List<MeetingAvailability> companyList;
    private List<MeetingAvailability> selectedFunds = new ArrayList<>();

    String logTag = "MeetingSchedulesActivity";
    String clientId = "";
    String clientName = "";
    String meetingDate = "";
    String meetingTime = "";
    String meetingVenue = "";
    private Paint paint = new Paint();

    /**
     * Names for the fund-rep spinner, with the hint "Select Fund Rep" at index 0 after every
     * rebuild. fundRepAdapter wraps this list, so loadFundReps rebuilds it in place. fundRepIdMap
     * maps each rep name to its id, and a repeated name keeps the id of its last row.
     */
    private List<String> fundRepNames;
    private HashMap<String, String> fundRepIdMap;
    private String selectedFundRep = "";

    /**
     * Adds no items to either menu row.
     */
    private SwipeMenuCreator swipeListener = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenuRow swipeLeftMenu, SwipeMenuRow swipeRightMenu, int viewType) {
        }
    };
    /**
     * Runs when a swipe-menu item is tapped. It marks isRefreshing, then for menu position 0 looks
     * up the row's slot id and calls markMeetingStarted, which ends by reloading the shown day.
     */
    private SwipeMenuItemClickListener actionListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(RecyclerItemView menuView, int adapterPosition, int menuPosition, int direction) {
            MeetingSchedulesActivity.this.isRefreshing = Boolean.TRUE;
            // The first menu action opens the selected meeting
            if (menuPosition == 0) {
                // An out-of-range position, a failed cast or an exception from
                // markMeetingStarted is caught here, and the click then has no further effect.
                try {
                    // Reads from the static adapter that the latest load installed on the list. In
                    // the schedule parses getTag holds the row's id_companyslot.
                    String detailId = ((MeetingDetail) ((ArrayList) MeetingSchedulesActivity.adapter.getMeetings()).get(adapterPosition)).getTag();
                    MeetingSchedulesActivity.this.markMeetingStarted(detailId);
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        }
    };

    /**
     * Given to eventAdapter in setupRecyclerViews; page clicks have no effect.
     */
    private ItemClickListener pageListener = new ItemClickListener() {
        @Override
        public void onItemClick(int pageNumber) {
        }
    };

    /**
     * Shows the availability dialog for companyList, with the earlier picks in selectedFunds
     * restored, and reloads the screen once it is saved.
     */
    private void showAvailabilityDialog(){

            // The dialog receives companyList itself. After a save, refreshData reloads that list
            // through fetchAvailability.
            AvailabilityDialog dialog = new AvailabilityDialog(context, companyList);
            dialog.setSavedAvailabilities(selectedFunds);
            // Read from the intent that opened demand_details, where the apply button put the
            // chosen rep's id. A non-empty id is passed on to the dialog.
            String fundId = getIntent().getExtras().getString("fund_id_frep");
            if(!fundId.equals("")){
                dialog.setFrepId(fundId);
            }
            dialog.showSafely();

            MeetingSchedulesActivity activity = this;
            // The save listener is attached only after showSafely() has been called. Each save
            // then runs refreshData() on this activity.
            dialog.setSaveListener(() -> activity.refreshData());
    }
    String statusFilter = "";
    ImageView searchIcon;
    private LinearLayout availabilityTitle;
    LinearLayout contentLayout;
    private TextView sendAllText,mySchedulesLink;
    /**
     * Attendee strings for the current rows of a schedule load, built by loadSchedules in the
     * formats shown there. It is cleared at the start of each load, on a Quick_Ref day change with
     * an empty search, and when either search box is emptied.
     */
    public static List<String> selectedSlotIds = new ArrayList<>();
    private AppCompatSpinner fundRepSpinner;
    private AutoCompleteTextView fundAutoSearch;
    private ArrayAdapter<String> fundRepAdapter;
    /**
     * Name-to-id map shared by two lookups. loadClients fills it with comprep_name to
     * id_companygroup, and loadFunds with fund_name to id_fund. Each clears it first, so it holds
     * only the latest reply, and a name that was typed but never offered maps to null.
     */
    HashMap<String, String> nameToIdMap = new HashMap<>();

    /**
     * Wires every view listener and must run after initViews, whose fields it uses. All but the
     * apply button, the schedule link and the availability title are registered inside one try, so
     * a failure there skips the remaining registrations inside it while those three still get
     * wired.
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
                    // lists. The agenda and demand pages have no swipe list to tell.
                    if (s.length() == 0) {
                        meetingList2.clear(); selectedSlotIds.clear();
                        if (swipeRecyclerView.getAdapter() != null) swipeRecyclerView.getAdapter().notifyDataSetChanged();
                    }}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This fires on every edit, before afterTextChanged, and each call queues a
                    // GetClientList lookup with the box's current text. loadClients uses
                    // execute(), so the lookups run one after another on the platform's serial
                    // executor, and the last edit's reply updates the suggestions last.
                    if (!MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this)) {
                        MatrixApi.showAlert(MeetingSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
                    } else {
                        // The ctype sent is "comp_name"; the event and user ids are read from
                        // preferences, not from the activity fields.
                        loadClients(MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_event"), MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_user"), s.toString(), "comp_name");
                    }}
            });
            searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() { @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedName = searchInput.getText().toString();
                // The picked suggestion text is turned back into its id_companygroup. The
                // Quick_Ref request sends this companyId as id_company.
                companyId = nameToIdMap.get(selectedName);
                hideKeyboard(MeetingSchedulesActivity.this);
                // The spinner shows "dd MMM yyyy" and the service wants "yyyy-MM-dd". Both formats
                // use the default locale, so the month names must match it. A parse failure is
                // swallowed and nothing loads.
                String displayDate = dateSpinner.getSelectedItem().toString();
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd");
                try { // Parse the selected display date and convert it
                    Date selectedDate = displayFormat.parse(displayDate);
                    String formattedDateForApi = apiFormat.format(selectedDate);
                    // The converted date reaches the request only on the default schedule path and
                    // in Quick_Ref rows; the other paths read dayId.
                    loadDaySchedule(formattedDateForApi); // Call API with correctly formatted date
                } catch (Exception e) { }}
            });
            menuButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                // Toggles the drawer. The keyboard is hidden only when the drawer is opened.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    hideKeyboard(MeetingSchedulesActivity.this);
                    drawer.openDrawer(GravityCompat.START);
                }}
            });
            // Android reports a selection once loadDays sets this spinner's adapter and starting
            // position. This listener therefore starts a page's schedule load after the days
            // arrive, as well as on each later day change.
            dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    searchText = ""; // Reset search when changing day
                    // Spinner position i maps to dayIdList.get(i) because loadDays adds to
                    // dateList and dayIdList together, row by row.
                    dayId = dayIdList.get(i);
                    String displayDate = dateSpinner.getSelectedItem().toString();  // Get selected date from spinner (display format)
                    SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy"); // Format shown in the spinner
                    // On Quick_Ref a day change with an empty search box only empties the list. A
                    // schedule loads only once a search term is present.
                    if (pageName.equals("Quick_Ref")) {
                        if (searchInput.getText().toString().equals("")) {
                            meetingList2.clear(); selectedSlotIds.clear();
                            swipeRecyclerView.getAdapter().notifyDataSetChanged();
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
                // The first test reads the saved preference, the second the field. They differ
                // once another screen has saved a new pageName after this instance started, for
                // example when the apply button opens demand_details on top of the demand screen.
                if (MatrixApi.getPreference(MeetingSchedulesActivity.this, "pageName").equals("Meeting_attendance") || pageName.equals("demand_details")) {
                    onBackPressed();
                } else {
                    // Every other page goes back to ClientSchedulesActivity and closes this one.
                    Intent intent = new Intent(MeetingSchedulesActivity.this, ClientSchedulesActivity.class);
                    startActivity(intent);
                    finish();
                }}
            });
            sendMailIcon.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                try{
                    // On send_agenda the icon only opens or closes the panel that holds the two
                    // send links. On any other page it starts a mail task for that page's schedule
                    // right away.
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
                            // false means the current day only. Outside send_agenda the task never
                            // reads the flag.
                            ScheduleEmailTask task = new ScheduleEmailTask(false);
                            task.execute();
                        }
                    }
                }catch (Exception e){ e.getMessage();}}
            });
            // This path and sendAllText both hide the agenda panel before the task starts.
            // sendAllText passes true where the others pass false.
            sendSelectedDayText.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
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
            sendAllText.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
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
            searchIcon.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                // Same path as picking a suggestion, for text submitted with the search icon. The
                // typed text must match a suggestion exactly to find a companyId.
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
            // Taps are detected by RecyclerItemClickListener below. The position it passes is a
            // layout position and is used directly as an index into meetingList2, the list every
            // adapter here wraps.
            swipeRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), swipeRecyclerView, new OnItemClickListener() { @Override public void onItemClick(View view, int position) {
                // A tap that follows a swipe-menu action only clears isRefreshing.
                if (enabledFlag.equals(true) && isRefreshing.equals(false)) {
                    clientType.equals("comp");
                    // On these pages a tap does nothing.
                    if (pageName.equals("client_summaries") || pageName.equals("company") || pageName.equals("corporate_summaries") || pageName.equals("my_schedule") || pageName.equals("speaker_sessions")) { } else {
                        if (pageName.equals("highlight")) {
                            MeetingDetail meetingDetail = meetingList2.get(position);
                            // A highlight without a file is shown page by page in HighlightsActivity.
                            Intent intent = new Intent(MeetingSchedulesActivity.this, meetingDetail.getExtraNote().isEmpty() ? HighlightsActivity.class : CompendiumActivity.class);
                            // The highlight parse fills getId from "subject" and getCode from
                            // "huqid", so heading and title both carry the subject. This screen
                            // closes after starting the next one.
                            intent.putExtra("url", MatrixApi.baseUrl+"/ConferenceMatrix/Banner"+meetingDetail.getExtraNote());
                            intent.putExtra("heading", meetingDetail.getId());
                            intent.putExtra("huqid", meetingDetail.getCode());
                            intent.putExtra("title", meetingDetail.getId());
                            startActivity(intent);
                            finish();
                        } else if (pageName.equals("Quick_Ref") || pageName.equals("Corporate_master")) { } else {
                            if (pageName.equals("Meeting_attendance")) { } else {
                                if (pageName.equals("notification")) {
                                    MeetingDetail meetingDetail = meetingList2.get(position);
                                    Intent intent = new Intent(MeetingSchedulesActivity.this, NotificationActivity.class);
                                    // from_uuqid comes from the conversation row that
                                    // loadConversations stored with setNote.
                                    intent.putExtra("from_uuqid", meetingDetail.getNote());
                                    intent.putExtra("userName", meetingDetail.getDurationText());
                                    startActivity(intent);
                                } else {
                                    // Every other page opens feedback for the row. The extra names
                                    // do not follow the getters: for rows from the full parse,
                                    // getTag is id_companyslot, getContactEmail
                                    // id_meeting_attendees, getTitle the attendee name,
                                    // getRoomName meetingwith_name, getContactName id_rep,
                                    // getExtraInfo repname, getCity slotday, getPinCode slottime
                                    // and getContactPhone isstarted. id_feedback is "0" on every
                                    // tap.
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
                                    // JSONObject.getString turns a JSON null into the text "null",
                                    // so that text is replaced by "NA". In the full parse
                                    // getEndTime holds frep_email and getStartTime frep_mobile.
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
                    // Consumes the pending swipe-action flag.
                    isRefreshing = false;
                }}
                @Override public void onItemLongClick(View view, int position) {}
            }));
            fundAutoSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() { @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the picked fund name into its id_fund through nameToIdMap, which loadFunds
                // filled.
                String selectedName = fundAutoSearch.getText().toString();
                String fundId = nameToIdMap.get(selectedName);
                hideKeyboard(MeetingSchedulesActivity.this);
                // The rep list is reset to the hint before the request, so the previous fund's
                // reps are not on offer while the new ones load.
                fundRepNames.clear();
                fundRepNames.add(0, "Select Fund Rep");
                if (fundRepAdapter != null) {
                    fundRepAdapter.notifyDataSetChanged();
                }
                loadFundReps(fundId);
            }});
            fundAutoSearch.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                // Emptying the fund box also empties the rep spinner and the shared row lists.
                @Override public void afterTextChanged(Editable s) {
                    if (s.length() == 0) {
                        meetingList2.clear(); selectedSlotIds.clear();
                        fundRepNames.clear();
                        fundRepNames.add(0, "Select Fund Rep");
                        if (fundRepAdapter != null) {
                            fundRepAdapter.notifyDataSetChanged();
                        }}}
                // Every edit queues a getFund lookup through loadFunds. That request carries only
                // the event id and the text; the user id and "comp_name" passed here are not sent.
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this)) {
                        MatrixApi.showAlert(MeetingSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
                    } else {
                        loadFunds(MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_event"), MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_user"), s.toString(), "comp_name");
                    }}
            });
        } catch (Exception e) { e.printStackTrace(); }
        // Opens demand_details as a new instance of this activity. The page name is saved as a
        // preference first because onCreate reads it from there. The rep name and id travel as
        // extras, which the title, availability and demand requests read. This instance is not
        // finished, so back returns to it.
        applyButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            if (validateInputs()) {
                if (!MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this)) {
                    MatrixApi.showAlert(MeetingSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
                } else {
                    Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
                    // validateInputs has already ruled out the hint at position 0, so the picked
                    // name comes from loadFundReps and has an entry in fundRepIdMap.
                    String selectedName = fundRepSpinner.getSelectedItem().toString();
                    String selectedId = fundRepIdMap.get(selectedName);
                    intent.putExtra("fund_represent_name", selectedName);
                    intent.putExtra("fund_id_frep", selectedId);
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "pageName", "demand_details");
                    startActivity(intent);
                    // Clearing the fund box fires its watcher, which resets the rep spinner and
                    // starts an empty-text fund lookup.
                    fundAutoSearch.setText("");
                }}
        }});
        mySchedulesLink.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            // Acts only once an event is selected. Roles "5" and "7" clear show_home, so the new
            // instance opens the schedule layout instead of the home layout.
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
        availabilityTitle.setOnClickListener(view -> {
            onAvailabilityTitleClick(view);
        });
    }
    /**
     * Shows a blocking progress dialog and starts the loads for the current page and user. The
     * date argument is "yyyy-MM-dd" or empty. Every branch hides the user card and filter bar
     * except the agenda branch, which leaves them as applyScreenConfiguration set them.
     */
    private void loadDaySchedule(String selectedDate2) {
        try{
            if (!MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this)) {
                MatrixApi.showAlert(MeetingSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
            } else {
                progressDialog = new ProgressDialog(MeetingSchedulesActivity.this); progressDialog.setMessage("Please wait processing request"); progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); progressDialog.setCancelable(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialogInterface, int i) { dialogInterface.dismiss(); }});
                // The dialog is cancelled by whichever load finishes. Its Cancel button only
                // closes the dialog, and the load goes on.
                progressDialog.show();
                progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                // A fund rep (id_frep not "0") goes to loadSchedules with empty filters whatever
                // the page, so the page branches below are reached only by other users.
                // loadSchedules then picks its request from pageName and the saved ids.
                if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_frep").equals("0")) { loadSchedules("", "", "", selectedDate2); meetingInfoCard.setVisibility(View.GONE); filterLayout.setVisibility(View.GONE);
                } else if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_comp").equals("0") && !pageName.equals("Meeting_attendance")) {
                    // Company reps take the same path, except on Meeting_attendance. There, and
                    // for other users, attendance passes the id_company extra and
                    // ClientSchedulesActivity.selectedDayId, which loadSchedules sends as
                    // id_company and id_day. Summaries pass the ClientType preference as c_type,
                    // plus the MeetingWithID and RepresentativeID preferences.
                    loadSchedules("", "", "", selectedDate2); meetingInfoCard.setVisibility(View.GONE); filterLayout.setVisibility(View.GONE);
                } else { if (pageName.equals("client_summaries")) { meetingInfoCard.setVisibility(View.GONE); filterLayout.setVisibility(View.GONE); loadSchedules(clientType, MatrixApi.getPreference(MeetingSchedulesActivity.this, "MeetingWithID"), MatrixApi.getPreference(MeetingSchedulesActivity.this, "RepresentativeID"), selectedDate2);
                } else if (pageName.equals("corporate_summaries")) { meetingInfoCard.setVisibility(View.GONE); filterLayout.setVisibility(View.GONE); loadSchedules(clientType, MatrixApi.getPreference(MeetingSchedulesActivity.this, "MeetingWithID"), MatrixApi.getPreference(MeetingSchedulesActivity.this, "RepresentativeID"), selectedDate2);
                } else if (pageName.equals("Meeting_attendance")) { meetingInfoCard.setVisibility(View.GONE); filterLayout.setVisibility(View.GONE); loadSchedules(this.getIntent().getExtras().getString("id_company"), ClientSchedulesActivity.selectedDayId, MatrixApi.getPreference(MeetingSchedulesActivity.this, "RepresentativeID"), selectedDate2);
                } else if (pageName.equals("send_agenda") || pageName.equals("demand_details")) {
                    // demand_details also fetches availability with isAdapterRefresh true, which
                    // opens the availability dialog once the slots arrive.
                    if (pageName.equals("demand_details")) {
                        availabilityLayout.setVisibility(View.VISIBLE);
                        fetchAvailability(true);
                    }
                    // Both agenda pages load speaker sessions and corporates. These tasks and the
                    // availability fetch run at the same time on the pool and share
                    // progressDialog.
                    loadSpeakerSessions();
                    loadCorporateList();
                } else { loadSchedules(clientType, MatrixApi.getPreference(MeetingSchedulesActivity.this, "MeetingWithID"), MatrixApi.getPreference(MeetingSchedulesActivity.this, "RepresentativeID"), selectedDate2); }}
            }
        } catch (Exception e) { }
    }
    String statusText = "";
    RelativeLayout detailsLayout;
    LinearLayout quickRefPlaceholder;

    private TextView subtitleText;
    CardView meetingInfoCard;
    /**
     * Adapter over meetingList2 built in initViews and attached by setupRecyclerViews.
     * loadConversations and loadDays notify it directly, while schedule loads put a new adapter on
     * the list in its place.
     */
    private static MeetingSchedulesAdapter eventAdapter;
    private TextView nmDateText,quickRefInfoText;
    private TextView noCorporateText,availabilityText;
    RecyclerView meetingList;
    private RecyclerView corporateRecycler;
    private LinearLayout speakerSessionLayout;
    /**
     * Speaker-session adapter for the agenda pages, wrapping meetingItems.
     */
    private app.schedule.MeetingSchedulesAdapter agendaAdapter;
    String showHome = "";

    /**
     * The fund_id_frep extra, copied in onCreate on demand_details only. loadCorporateList sends
     * it as id_frep when it is not empty.
     */
    private String extraParam = "";

    /**
     * Shows the event-data dialog and loads the event days; the day spinner's first selection then
     * starts the page load. Either value of id_frep leads to the same loadDays call.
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
                progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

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
     * Home-screen version of the day load. It picks one day, shows its date in two headers and
     * starts the attendee and speaker meeting tasks for that day, without touching the day
     * spinner. ctx is the activity here.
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

                new AsyncTask<Void, Void, String>() {

                    @SuppressLint("SimpleDateFormat")
                    @Override
                    protected String doInBackground(Void... voids) {
                        try {
                            String response = "";
                            final String daysReply;

                            ArrayList<RequestParam> params = new ArrayList<>();
                            params.add(new RequestParam("id_event", MatrixApi.getPreference(ctx, "id_event")));
                            params.add(new RequestParam("uuqid", MatrixApi.getPreference(ctx, "uuqid")));
                            params.add(new RequestParam("euqid", MatrixApi.getPreference(ctx, "euqid")));
                            // GetDays is asked with the event id and the uuqid and euqid
                            // preferences.
                            daysReply = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetDays", params, ctx);
                            if (!daysReply.equals("")) {
                                // The parse runs on the main thread because it sets views. It is
                                // posted before doInBackground returns, so it runs ahead of
                                // onPostExecute on the same looper.
                                Handler mainHandler = new Handler(ctx.getMainLooper());
                                Runnable myRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String ids = "",
                                                    dday = "";
                                            JSONArray daysArray = new JSONArray(daysReply);

                                            // Start with the first day, but switch to today's date when it is listed.
                                            for (int i = 0; i < daysArray.length(); i++) {
                                                String dayEntry = daysArray.getString(i);
                                                JSONObject dayJson;
                                                try {
                                                    dayJson = new JSONObject(dayEntry);
                                                } catch (Exception e) {
                                                    dayJson = new JSONObject();
                                                }
                                                // An entry that is not a JSON object becomes an
                                                // empty object and is skipped. If that happens to
                                                // the first entry, ids stays "" unless today is
                                                // listed. For days A, B and C where today equals B's
                                                // date, B's id wins; with no match, A's id stays.
                                                if (dayJson.length() > 0) {
                                                    // Today is formatted as "dd MMM yyyy" in the default
                                                    // locale, and it matches only when the server's date
                                                    // text is identical.
                                                    String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());
                                                    if (i == 0) {
                                                        ids = dayJson.getString("id_day").trim();
                                                        dday = dayJson.getString("date").trim();
                                                    }
                                                    if (today.equals(dayJson.getString("date").trim())) {
                                                        ids = dayJson.getString("id_day").trim();
                                                        dday = dayJson.getString("date").trim();
                                                    }
                                                }
                                            }

                                            progressDialog.dismiss();
                                            nmDateText.setText(dday);
                                            mainTrackDateText.setText(dday);
                                            // Both tasks get the same day id.
                                            loadAttendeeMeetings(ids);
                                            loadSpeakerMeetings(ids);
                                        } catch (Exception e1) {

                                            progressDialog.dismiss();
                                        }
                                    }

                                };
                                mainHandler.post(myRunnable);

                            }

                            // The result is always "", so onPostExecute only closes the dialog.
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
     * Closes the shared dialog from any thread by posting to the main looper. The isShowing check
     * makes repeated calls harmless. cancel also runs any cancel listener before dismissing.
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
     * Looks up views and builds the adapters and page-specific texts. It runs first in onCreate
     * because applyScreenConfiguration, initListeners and setupRecyclerViews use these fields. All
     * the work is inside one try, so a failure leaves every later field unset.
     */
    private void initViews() {
        try {

            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            menuButton = (AppCompatImageButton) findViewById(R.id.ibNavigationDrawer);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            dateSpinner = (AppCompatSpinner) findViewById(R.id.day_select);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // Header colour comes from the "Android_color_Header" preference. Color.parseColor
            // accepts forms such as "#RRGGBB" and throws on anything else, which ends the rest of
            // initViews.
            if (!MatrixApi.getPreference(context, "Android_color_Header").equals("") &&
                    !MatrixApi.getPreference(context, "Android_color_Header").isEmpty()) {
                toolbar.setBackgroundColor(Color.parseColor(MatrixApi.getPreference(context, "Android_color_Header")));
            }
            subtitleText = (TextView) findViewById(R.id.tvTitle);
            titleText = (TextView) findViewById(R.id.meetings_text);
            titleText.setTypeface(boldFont);
            backButton = (AppCompatImageButton) findViewById(R.id.ibBack);
            swipeRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.rvEventList);
            // Built with the current pageName over meetingList2. It stays the list's adapter until
            // a schedule load replaces it.
            eventAdapter = new MeetingSchedulesAdapter(MeetingSchedulesActivity.this, meetingList2, pageName, "");
            eventAdapter.notifyDataSetChanged();
            categoryText = findViewById(R.id.tv_meetingwith_cat_name);
            repCategoryText = findViewById(R.id.tv_meetingwith_rep_cat_name);
            repEmailText = findViewById(R.id.tv_email);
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
            highlightPlaceholder = (LinearLayout) findViewById(R.id.highlight_placeholder);
            quickRefPlaceholder = (LinearLayout) findViewById(R.id.Quick_Ref_placeholder);
            containerOne = (LinearLayout) findViewById(R.id.Main_lvl);
            searchInput = (AppCompatAutoCompleteTextView) findViewById(R.id.tv_autoSearch);
            detailsLayout = (RelativeLayout) findViewById(R.id.Rlv_meetingSchedule);
            searchIcon = (ImageView) findViewById(R.id.iv_search);
            clearButton = (ImageView) findViewById(R.id.iv_clear);
            sendMailIcon = (ImageView) findViewById(R.id.send_mail);
            progressBar = (ProgressBar) findViewById(R.id.progressBar1);
            sendAgendaLayout = (LinearLayout) findViewById(R.id.sendAgendaLayout);
            speakerSessionLayout = (LinearLayout) findViewById(R.id.ll_speakerSession);
            availabilityLayout = (LinearLayout) findViewById(R.id.ll_availability);
            availabilityTitle = (LinearLayout) findViewById(R.id.titleAvailability);
            agendaRecycler = (RecyclerView) findViewById(R.id.rvSpeakerSessionList);
            corporateRecycler = (RecyclerView) findViewById(R.id.rvCorporateList);
            noSpeakerSessionText = (TextView) findViewById(R.id.textNoRecordSpeakerSession);
            noCorporateText = (TextView) findViewById(R.id.textNoRecordCorporate);
            companiesHeading = (TextView) findViewById(R.id.textCompanies);
            speakersHeading = (TextView) findViewById(R.id.textSpeakers);
            availabilityText = (TextView) findViewById(R.id.textAvailability);

            // The agenda adapters and their lists exist only on these two pages, matching the
            // condition in setupRecyclerViews that attaches them.
            if (pageName.equals("send_agenda") || pageName.equals("demand_details")) {

                meetingItems = new ArrayList<>();
                corporateList = new ArrayList<>();
                companyList = new ArrayList<>();
                apiClient = new MeetingCorporateAdapter(this, corporateList, pageName, "corporate", extraParam);
                Log.v(logTag, "pageName " + pageName);
                agendaAdapter = new app.schedule.MeetingSchedulesAdapter(this, meetingItems, pageName, "speaker", extraParam);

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

            if (pageName.equals("send_agenda")) {
                availabilityText.setText("Availability");
                speakersHeading.setText("Speakers");
                companiesHeading.setText("Companies");
            }
            // demand_details also shows the date, group and priority headings above the lists.
            if (pageName.equals("demand_details")) {
                availabilityText.setText("Availability");
                speakersHeading.setText("Speaker Session");
                companiesHeading.setText("Corporate");
                dateView.setVisibility(View.VISIBLE);
                groupText.setVisibility(View.VISIBLE);
                priorityText.setVisibility(View.VISIBLE);
            }
            if (pageName.equals("demand")) {
                // The demand page loads the whole fund list at once with empty search text.
                // loadFunds uses execute(), so it does not need the executor that
                // setupRecyclerViews creates later.
                loadFunds(MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_event"), MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_user"), "", "comp_name");
            }
            sendSelectedDayText = (TextView) findViewById(R.id.txtSendSelectedDay);
            sendAllText = (TextView) findViewById(R.id.txtSendAll);

            fundRepIdMap = new HashMap<>();
            fundRepNames = new ArrayList<>();
            // Index 0 is the hint; validateInputs rejects it as a choice.
            fundRepNames.add(0, "Select Fund Rep");
            fundRepAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout_text, fundRepNames) {

                @Override
                public View getDropDownView(int position, View convertView,

                                            ViewGroup parent) {


                    View mView;
                    TextView mTextView = null;

                    if (position == 0) {
                        // Hide the hint entry from the drop-down list
                        mTextView = new TextView(getContext());
                        mTextView.setHeight(0);
                        mTextView.setVisibility(View.GONE);
                        mView = mTextView;
                    } else {
                        // null is passed instead of convertView, so the zero-height hint view is
                        // never reused for a real entry.
                        mView = super.getDropDownView(position, null, parent);
                    }

                    // The drop-down's scroll bar is turned off each time an entry is drawn.
                    parent.setVerticalScrollBarEnabled(false);
                    return mView;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // The closed spinner, hint included, shows its text in regularFont.
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setTypeface(regularFont);
                    return view;
                }
            };
            fundRepAdapter.setDropDownViewResource(R.layout.fund_represent_spinner);
            fundRepSpinner.setAdapter(fundRepAdapter);


            constraintLayout = (ConstraintLayout) findViewById(R.id.cl_home);
            contentLayout = (LinearLayout) findViewById(R.id.ll_ms);
            logoIcon = (ImageView) findViewById(R.id.ivLogo);
            imageSlider = findViewById(R.id.imageSlider);
            mySchedulesLink = (TextView) findViewById(R.id.tv_my_schedule);
            meetingList = (RecyclerView) findViewById(R.id.rv_speakers_session);
            recyclerView = (RecyclerView) findViewById(R.id.rv_my_schedule);
            noDataText = (TextView) findViewById(R.id.tv_sv);

            bannerItems = new ArrayList<>();
            nextMeetingLabel = (TextView) findViewById(R.id.tv_next_meeting);
            mainTrackLabel = (TextView) findViewById(R.id.tv_main_track);
            nmDateText = (TextView) findViewById(R.id.tv_nm_date);
            mainTrackDateText = (TextView) findViewById(R.id.tv_mt_date);

            // Two home-screen lists, each laid out vertically with dividers.
            LinearLayoutManager mLinearLayoutManagerVertical = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            meetingList.setLayoutManager(mLinearLayoutManagerVertical);
            meetingList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            meetingList.setItemAnimator(new DefaultItemAnimator());

            LinearLayoutManager mLinearLayoutManagerVertical2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLinearLayoutManagerVertical2);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            nextMeetingEmptyText = (TextView) findViewById(R.id.tv_nm);
            mainTrackEmptyText = (TextView) findViewById(R.id.tv_mt);
            // Home layout, possible only for roles "5" and "7" with show_home "1": the banner
            // screen and logo replace the schedule content and the subtitle.
            if (showHome.equals("1")) {
                constraintLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                logoIcon.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.GONE);
            } else {
                constraintLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                logoIcon.setVisibility(View.GONE);
                subtitleText.setVisibility(View.VISIBLE);
            }
            notificationInfoText = (TextView) findViewById(R.id.tv_notification_info);


            if (pageName.equals("notification")) {
                notificationInfoText.setVisibility(View.VISIBLE);
                // Opening notifications clears the badge preference, so the check below hides the
                // badge.
                MatrixApi.savePreference(context, "show_notification_badge", "");
            } else {
                notificationInfoText.setVisibility(View.GONE);

            }

            attendanceDateText = (TextView) findViewById(R.id.tv_date_ma);
            if (pageName.equals("Meeting_attendance")) {
                // Attendance shows the slotday extra as its date when the intent has one.
                if (getIntent() != null && getIntent().hasExtra("slotday")) {
                    attendanceDateText.setVisibility(View.VISIBLE);
                    attendanceDateText.setText("Date: " + getIntent().getExtras().getString("slotday"));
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
            // The badge is the notification item's action view, shown only when the preference is
            // "1".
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
     * Hides the soft keyboard for whatever view has focus. With no focused view, getCurrentFocus
     * returns null and the catch turns the call into a no-op.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e1) {
            e1.getMessage();
        }
    }
    /**
     * category holds "IsDaywiseList" on demand_details. homeOverrideFlag holds "show_home_menu"
     * for roles "5" and "7" and makes the Home item visible.
     */
    String category = "",homeOverrideFlag = "";
    private Paint dividerPaint = new Paint();

    /**
     * Sets the title, hides panels and trims drawer items for the current page, then applies
     * role-based menu rules that override the per-page ones. It must run after initViews, and it
     * ends by making the toolbar the action bar. Each page that hides drawer items lists its own
     * findItem calls.
     */
    private void applyScreenConfiguration() {
        // city is cleared here and set again only for speaker_sessions.
        city = "";
        // My Schedule hides the filter card and nearly all staff menu items.
        if (pageName.equals("my_schedule")) {
            subtitleText.setText("My Schedule");
            backButton.setVisibility(View.GONE);
            meetingInfoCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            quickRefPlaceholder.setVisibility(View.GONE);
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.client_schedule).setVisible(false);
            nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
            nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
            nav_Menu.findItem(R.id.client_summaries).setVisible(false);
            nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
            nav_Menu.findItem(R.id.demand).setVisible(false);
            nav_Menu.findItem(R.id.Meeting_attendance).setVisible(false);
            nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
            nav_Menu.findItem(R.id.send_agenda).setVisible(false);
            nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
        } else if (pageName.equals("speaker_sessions")) {
            // ctype and the speaker_sessions flag were saved by the drawer's Speaker Sessions item
            // as "company" and "1".
            companyCode = MatrixApi.getPreference(this, "ctype");
            city = MatrixApi.getPreference(this, "speaker_sessions");
            // For ctype "company" there are four variants: company rep, fund rep, role "8", and
            // everyone else. The two rep variants hide the same items. Role "8" hides more,
            // including My Schedule, Speaker Sessions and highlights, while Meeting_attendance
            // stays. Everyone else loses only My Schedule.
            if (companyCode.equals("company")) {

                if (city.equals("1") && !MatrixApi.getPreference(this, "id_comp").equals("0")) {
                    subtitleText.setText("Speaker Sessions");
                    backButton.setVisibility(View.GONE);
                    quickRefPlaceholder.setVisibility(View.GONE);
                    meetingInfoCard.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);

                    Menu nav_Menu = navigationView.getMenu();
                    nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                    nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                    nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                    nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                    nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                    nav_Menu.findItem(R.id.demand).setVisible(false);
                    nav_Menu.findItem(R.id.Meeting_attendance).setVisible(false);
                    nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                    nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                    nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
                } else if (city.equals("1") && !MatrixApi.getPreference(this, "id_frep").equals("0")) {
                    subtitleText.setText("Speaker Sessions");
                    backButton.setVisibility(View.GONE);
                    quickRefPlaceholder.setVisibility(View.GONE);
                    meetingInfoCard.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);

                    Menu nav_Menu = navigationView.getMenu();
                    nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                    nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                    nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                    nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                    nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                    nav_Menu.findItem(R.id.demand).setVisible(false);
                    nav_Menu.findItem(R.id.Meeting_attendance).setVisible(false);
                    nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                    nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                    nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
                } else if (MatrixApi.getPreference(this, "id_role").equals("8")) {
                    quickRefPlaceholder.setVisibility(View.GONE);
                    meetingInfoCard.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                    subtitleText.setText("Speaker Sessions");
                    backButton.setVisibility(View.GONE);
                    Menu nav_Menu = navigationView.getMenu();
                    nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                    nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                    nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                    nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                    nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                    nav_Menu.findItem(R.id.demand).setVisible(false);
                    nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                    nav_Menu.findItem(R.id.My_schedule).setVisible(false);
                    nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
                    nav_Menu.findItem(R.id.highlight).setVisible(false);
                    nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                    nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
                } else {
                    quickRefPlaceholder.setVisibility(View.GONE);
                    meetingInfoCard.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                    subtitleText.setText("Speaker Sessions");
                    backButton.setVisibility(View.GONE);
                    Menu nav_Menu = navigationView.getMenu();
                    nav_Menu.findItem(R.id.My_schedule).setVisible(false);
                }
            } else {
                // Any other ctype gets the same trimmed menu as the rep variants.
                subtitleText.setText("Speaker Sessions");
                backButton.setVisibility(View.GONE);
                quickRefPlaceholder.setVisibility(View.GONE);
                meetingInfoCard.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);

                Menu nav_Menu = navigationView.getMenu();
                nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                nav_Menu.findItem(R.id.demand).setVisible(false);
                nav_Menu.findItem(R.id.Meeting_attendance).setVisible(false);
                nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
            }
        } else if (pageName.equals("company")) {
            // The fund and corporate schedule pages show the mail icon and hide the drawer button;
            // the drawer itself is not locked.
            subtitleText.setText("Corporate Meeting Schedules");
            sendMailIcon.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.GONE);
            quickRefPlaceholder.setVisibility(View.GONE);

        } else if (pageName.equals("client_schedule")) {
            subtitleText.setText("Fund Meeting Schedules");
            sendMailIcon.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.GONE);
            quickRefPlaceholder.setVisibility(View.GONE);

        } else if (pageName.equals("client_summaries")) {
            // Summaries keep the staff menu but hide My Schedule and Speaker Sessions.
            subtitleText.setText("Fund Summaries");
            quickRefPlaceholder.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            meetingInfoCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);
            nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);

        } else if (pageName.equals("corporate_summaries")) {
            subtitleText.setText("Corporate Summaries");
            quickRefPlaceholder.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            meetingInfoCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);
            nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);

        } else if (pageName.equals("highlight")) {
            // This uses the same id_comp, then id_frep, precedence as speaker sessions, but
            // without the flag check. Every Key Takeaways variant swaps bottomLayout out for
            // highlightPlaceholder.
            if (!MatrixApi.getPreference(this, "id_comp").equals("0")) {
                subtitleText.setText("Key Takeaways");
                quickRefPlaceholder.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                meetingInfoCard.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                highlightPlaceholder.setVisibility(View.VISIBLE);
                Menu nav_Menu = navigationView.getMenu();
                nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                nav_Menu.findItem(R.id.demand).setVisible(false);
                nav_Menu.findItem(R.id.Meeting_attendance).setVisible(false);
                nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
            } else if (!MatrixApi.getPreference(this, "id_frep").equals("0")) {
                subtitleText.setText("Key Takeaways");
                quickRefPlaceholder.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                meetingInfoCard.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                highlightPlaceholder.setVisibility(View.VISIBLE);
                Menu nav_Menu = navigationView.getMenu();
                nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                nav_Menu.findItem(R.id.demand).setVisible(false);
                nav_Menu.findItem(R.id.Meeting_attendance).setVisible(false);
                nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
            } else {
                subtitleText.setText("Key Takeaways");
                quickRefPlaceholder.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                meetingInfoCard.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                highlightPlaceholder.setVisibility(View.VISIBLE);
                Menu nav_Menu = navigationView.getMenu();
                nav_Menu.findItem(R.id.My_schedule).setVisible(false);
                nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
            }

        } else if (pageName.equals("Quick_Ref")) {

            // Quick reference shows the date band and its own placeholder instead of the highlight
            // one.
            subtitleText.setText("Quick Reference");
            bottomLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            meetingInfoCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            highlightPlaceholder.setVisibility(View.GONE);
            quickRefPlaceholder.setVisibility(View.VISIBLE);

            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);
            nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
        } else if (pageName.equals("Corporate_master")) {
            subtitleText.setText("Corporate Master");
            backButton.setVisibility(View.GONE);
            meetingInfoCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            highlightPlaceholder.setVisibility(View.GONE);
            quickRefPlaceholder.setVisibility(View.GONE);
            // setPadding works in pixels, so the top gap is 40 pixels whatever the screen density.
            containerOne.setPadding(0, 40, 0, 0);

            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);
            nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);

        } else if (pageName.equals("Meeting_attendance")) {
            // Attendance locks the drawer shut and titles the page with the company_name extra.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            subtitleText.setText(getIntent().getExtras().getString("company_name"));
            menuButton.setVisibility(View.GONE);
            meetingInfoCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            highlightPlaceholder.setVisibility(View.GONE);
            quickRefPlaceholder.setVisibility(View.GONE);
            containerOne.setPadding(0, 40, 0, 0);

            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);
            nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
        } else if (pageName.equals("notification")) {
            subtitleText.setText("Notifications");
            backButton.setVisibility(View.GONE);
            meetingInfoCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            quickRefPlaceholder.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            containerOne.setPadding(0, 40, 0, 0);


            Menu nav_Menu = navigationView.getMenu();

            // Notifications trim the menu by role. Roles "1", "3" and "4" lose only My Schedule
            // and Speaker Sessions, role "8" loses most staff and report entries, and every other
            // role loses the staff entries.
            if (MatrixApi.getPreference(this, "id_role").equals("1") || MatrixApi.getPreference(this, "id_role").equals("3") || MatrixApi.getPreference(this, "id_role").equals("4"))
            {
                nav_Menu.findItem(R.id.My_schedule).setVisible(false);
                nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
            } else if ( MatrixApi.getPreference(this, "id_role").equals("8")) {
                nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                nav_Menu.findItem(R.id.demand).setVisible(false);
                nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                nav_Menu.findItem(R.id.My_schedule).setVisible(false);
                nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
                nav_Menu.findItem(R.id.highlight).setVisible(false);
                nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
            } else {
                nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                nav_Menu.findItem(R.id.demand).setVisible(false);
                nav_Menu.findItem(R.id.Meeting_attendance).setVisible(false);
                nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
            }
        } else if (pageName.equals("send_agenda")) {
            subtitleText.setText("Send Agenda");
            quickRefPlaceholder.setVisibility(View.GONE);

            backButton.setVisibility(View.GONE);
            meetingInfoCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            sendMailIcon.setVisibility(View.VISIBLE);

            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);
            nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
        } else if (pageName.equals("demand")) {
            subtitleText.setText("Add Demands");
            quickRefPlaceholder.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            meetingInfoCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            // The demand page swaps the list container for the add-demand form.
            containerOne.setVisibility(View.GONE);
            addDemandLayout.setVisibility(View.VISIBLE);
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);
            nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
        } else if (pageName.equals("demand_details")) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // demand_details locks the drawer and shows the rep name extra in the title. The date
            // band shows only when IsDaywiseList is "true" in any letter case; an empty or other
            // value hides it.
            subtitleText.setText("Demands : " + getIntent().getExtras().getString("fund_represent_name"));
            menuButton.setVisibility(View.GONE);
            meetingInfoCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            swipeRecyclerView.setVisibility(View.GONE);
            category = MatrixApi.getPreference(context, "IsDaywiseList");
            if (!category.equals("")) {
                if (category.equalsIgnoreCase("true")) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            highlightPlaceholder.setVisibility(View.GONE);
            quickRefPlaceholder.setVisibility(View.GONE);
            // The agenda panel is used for demands as well.
            sendAgendaLayout.setVisibility(View.VISIBLE);
            containerOne.setPadding(0, 40, 0, 0);
            containerOne.setVisibility(View.VISIBLE);


            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);

        } else {
            // Any page not named above is titled Events and has no drawer button.
            quickRefPlaceholder.setVisibility(View.GONE);
            subtitleText.setText("Events");
            menuButton.setVisibility(View.GONE);
        }

        // This block runs after every page branch, so what it sets overrides the per-page choices.
        // For example, Speaker_Sessions hidden for the notification page comes back for roleId
        // 1, 3 or 4. Any exception, such as a menu item id missing from the inflated menu,
        // silently skips the rest of the block.
        try {
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.meeting_rs).setVisible(false);
            nav_Menu.findItem(R.id.switch_events).setVisible(false);
            // The version item shows the running app version.
            nav_Menu.findItem(R.id.item_version).setTitle("Version - " + MatrixApi.getAppVersion(getApplicationContext()));
            // Because showHome and homeOverrideFlag are read only for roles "5" and "7", Home can
            // show only for them. show_home "1" also retitles the page.
            if (showHome.equals("1") || homeOverrideFlag.equals("1")) {
                nav_Menu.findItem(R.id.menu_home).setVisible(true);
                if (showHome.equals("1")) {
                    subtitleText.setText("Home");
                }
            } else {
                nav_Menu.findItem(R.id.menu_home).setVisible(false);
            }

            // These three report entries are tied to the "id_role" preference, while the checks
            // below use the roleId field.
            if (MatrixApi.getPreference(context, "id_role").equals("5") || MatrixApi.getPreference(context, "id_role").equals("7")) {
                nav_Menu.findItem(R.id.menu_compendium).setVisible(true);
                nav_Menu.findItem(R.id.menu_thematic_report).setVisible(true);
                nav_Menu.findItem(R.id.menu_footwear).setVisible(true);
            } else {
                nav_Menu.findItem(R.id.menu_compendium).setVisible(false);
                nav_Menu.findItem(R.id.menu_thematic_report).setVisible(false);
                nav_Menu.findItem(R.id.menu_footwear).setVisible(false);
            }
            // Valuation is visible for every roleId except "8", including the default "".
            if (roleId.equals("8")){
                nav_Menu.findItem(R.id.menu_valuation).setVisible(false);
            }
            else {
                nav_Menu.findItem(R.id.menu_valuation).setVisible(true);
            }
            if (roleId.equals("1") || roleId.equals("3") || roleId.equals("4")) {
                nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(true);
            }
            //Corporate Free Capacity
            if (roleId.equals("1") || roleId.equals("3")) {
                nav_Menu.findItem(R.id.menu_free_capacity).setVisible(true);
            } else {
                nav_Menu.findItem(R.id.menu_free_capacity).setVisible(false);
            }
        } catch (Exception ignored) {
        }
        // Making the toolbar the action bar leads the activity to build its options menu, where
        // onCreateOptionsMenu sets up the search view.
        setSupportActionBar(toolbar);
    }
    String filterName = "";
    private TextView morningText;
    private TextView afternoonText;

    /**
     * Connects the drawer toggle and fills the header with the selected event and the user's full
     * name. It runs last in onCreate, after the loads have started, and any failure is swallowed.
     */
    private void setupDrawer(){
        try {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, null,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    super.onDrawerSlide(drawerView, slideOffset);
                    // Sliding the drawer hides the keyboard.
                    hideKeyboard(MeetingSchedulesActivity.this);
                }
            };
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            navigationView.setNavigationItemSelectedListener(this);
            View header = navigationView.getHeaderView(0);
            TextView tv_eventName = (TextView) header.findViewById(R.id.tv_eventName);
            tv_eventName.setText(MatrixApi.getPreference(this,"Selected_EventName"));
            tv_eventName.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_caret_down, 0);
            tv_eventName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the event name leaves for the event picker. Roles "5" and "7" get
                    // EventRepActivity; others save ctype "fund" and get EventActivity. This
                    // screen closes either way.
                    if(MatrixApi.getPreference(MeetingSchedulesActivity.this,"id_role").equals("5") || MatrixApi.getPreference(MeetingSchedulesActivity.this,"id_role").equals("7")) {
                        Intent intent = new Intent(MeetingSchedulesActivity.this, EventRepActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        MatrixApi.savePreference(MeetingSchedulesActivity.this,"ctype","fund");
                        Intent intent = new Intent(MeetingSchedulesActivity.this, EventActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }
            });
            TextView tv_user_name = (TextView) header.findViewById(R.id.tv_user_name);
            tv_user_name.setText(MatrixApi.getPreference(this,"fullName"));
        }catch (Exception e){

        }
    }

    /**
     * Attaches layout managers and adapters for the page, then creates the thread pool. Agenda
     * pages get the speaker and corporate lists. Every other page except demand gets the swipe
     * list with eventAdapter and the swipe-menu hooks.
     */
    private void setupRecyclerViews() {

        if (pageName.equals("send_agenda") || pageName.equals("demand_details")) {

            // use a linear layout manager
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            agendaRecycler.setLayoutManager(mLayoutManager);
            agendaRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            agendaRecycler.setItemAnimator(new DefaultItemAnimator());
            // specify an adapter
            agendaRecycler.setAdapter(agendaAdapter);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            corporateRecycler.setLayoutManager(layoutManager);
            corporateRecycler.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
            corporateRecycler.setItemAnimator(new DefaultItemAnimator());
            // specify an adapter
            corporateRecycler.setAdapter(apiClient);

        } else {
            if (!pageName.equals("demand")) {
                swipeRecyclerView.setHasFixedSize(false);
                // use a linear layout manager
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                // Keeps up to 200 off-screen item views instead of rebinding them.
                swipeRecyclerView.setItemViewCacheSize(200);
                swipeRecyclerView.setDrawingCacheEnabled(true);
                swipeRecyclerView.setLayoutManager(mLayoutManager);
                swipeRecyclerView.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
                swipeRecyclerView.setItemAnimator(new DefaultItemAnimator());

                swipeRecyclerView.setSwipeMenuCreator(swipeListener);
                swipeRecyclerView.setSwipeMenuItemClickListener(actionListener);
                eventAdapter.setClickListener(pageListener);
                // specify an adapter
                swipeRecyclerView.setAdapter(eventAdapter);
            }
        }

        // Queue of capacity 128 with 60 core threads, a 128-thread maximum and a 10 second
        // keep-alive. Up to 60 tasks start at once, each on its own thread. Later tasks wait in
        // the queue, extra threads start only when the queue is full, and a task arriving with 128
        // threads busy and 128 queued is rejected. demand_details starts three tasks, which all
        // run at once.
        taskQueue = new LinkedBlockingQueue<Runnable>(maxPageSize);
        executor = new ThreadPoolExecutor(timeoutSeconds, maxPageSize, pageSize, TimeUnit.SECONDS, taskQueue);
    }

    /**
     * Reopens the availability dialog over the slots last fetched.
     */
    private void onAvailabilityTitleClick(View view) {
        showAvailabilityDialog();
    }

    /**
     * Runs after the dialog saves. It refetches availability without opening the dialog again,
     * then reloads both agenda lists.
     */
    private void refreshData() {
        fetchAvailability(false);
        loadSpeakerSessions();
        loadCorporateList();
    }

    /**
     * Walks the view tree depth first and sets regularFont on every TextView. EditText and Button
     * extend TextView, so they take the TextView branch too. On the company and client_schedule
     * pages, TextViews keep their layout fonts.
     */
    private void applyTypeface(Context context, View v) {

        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    applyTypeface(context, child);
                }
            } else if (v instanceof TextView) {

                if(pageName.equals("company") || pageName.equals("client_schedule")) {

                } else {
                    if(((TextView) v).getId() == R.id.tv_meeting_attendees_name || ((TextView) v).getId() == R.id.tv_topic) {
                        ((TextView)v).setTypeface(regularFont);
                    } else {
                        ((TextView) v).setTypeface(regularFont);
                    }
                }

            } else if (v instanceof EditText) {
                ((EditText) v).setTypeface(regularFont);
            } else if (v instanceof Button) {
                ((Button) v).setTypeface(regularFont);
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Shows a message that back presses and outside taps cannot dismiss; its only button, Login,
     * runs logout. The dialog view is inflated against the given layout without being attached to
     * it.
     */
    public void showAutoLogoutDialog(Activity activity, CoordinatorLayout coordinatorLayout)
    {
        try {
            LayoutInflater inflater = activity.getLayoutInflater();

            View dialogView = inflater.inflate(R.layout.fragment_popup_default, coordinatorLayout, false);

            TextView tv_message = dialogView.findViewById(R.id.tv_message);
            tv_message.setText(activity.getString(R.string.str_on_autologout));

            AlertDialog.Builder dialogBuilder =
                    new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            dialogBuilder
                    .setView(dialogView)
                    .setCancelable(false)
                    .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            logout();
                        }
                    });
            dialogBuilder.create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares the latest_version preference with the running version as plain strings, so any
     * difference, higher or lower, counts as outdated. With a message set, "1" in
     * version_compulsory gives a dialog with only Update Now; any other value adds Download later.
     * Without a message no dialog shows.
     */
    public void checkAppVersion() {
        try {
            String currentVersion = MatrixApi.getPreference(this,"latest_version");
            String compulsoryUpdate = MatrixApi.getPreference(this,"version_compulsory");
            String message = MatrixApi.getPreference(this,"version_message");

            if (currentVersion != null && !currentVersion.equals("")) {
                if (!currentVersion.equals(MatrixApi.getAppVersion(getApplicationContext()))) {
                    if (message != null && !message.equals("")) {
                        // a compulsory update leaves out the "later" button
                        if (compulsoryUpdate.equals("1")) {
                            showUpdateDialog(this, context.getString(R.string.app_name), message, "Update Now", "Download later", false);
                        } else if (!message.equals("")) {
                            showUpdateDialog(this, context.getString(R.string.app_name), message, "Update Now", "Download later", true);
                        }
                    }

                }
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Builds the update prompt. The context parameter hides the activity's field, so the button
     * colours go through MeetingSchedulesActivity.this.context. Update Now opens the store app by
     * market URI and falls back to the web store page when no app handles that URI.
     */
    public void showUpdateDialog(final Context context, String title, String message, String posButtonText, String negButtonText, final boolean isOuterTouch) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setPositiveButton(posButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    final String appName = context.getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
                    }
                }
            });
            // The later button is added only when isOuterTouch is true; the dialog is
            // non-cancelable either way.
            if (isOuterTouch) {
                alertDialog.setNegativeButton(negButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

            AlertDialog alert = alertDialog.create();
            alert.setCancelable(false);
            alert.show();
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(MeetingSchedulesActivity.this.context.getResources().getColor(R.color.colorPrimary));
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(MeetingSchedulesActivity.this.context.getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {

        }
    }


    /**
     * Fetches the event slots with GetSlot, groups them by date into companyList and
     * selectedFunds, and shows the availability section on the agenda pages. With isAdapterRefresh
     * true the dialog opens after the parse. It runs on the pool, so it can overlap the speaker
     * and corporate loads.
     */
    @SuppressLint("StaticFieldLeak")
    public void fetchAvailability(Boolean isAdapterRefresh) {
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> availabilityTask = new AsyncTask<Void, Void, String>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public String doInBackground(Void... params) {
                try {
                    String response;
                    ArrayList<RequestParam> requestParamList = new ArrayList<>();
                    requestParamList.add(new RequestParam("id_event", eventId));
                    requestParamList.add(new RequestParam("textsearch", searchText));
                    // A day not yet picked is sent as id_day "0".
                    if (dayId.equals("")) {
                        requestParamList.add(new RequestParam("id_day", "0"));
                    } else {
                        requestParamList.add(new RequestParam("id_day", dayId));
                    }

                    Bundle extras = getIntent().getExtras();
                    // The fund_id_frep extra; an empty id is left out of the request.
                    String frepid = extras.getString("fund_id_frep");
                    if (!frepid.equals("")) {
                        requestParamList.add(new RequestParam("id_frep", frepid));
                    }
                    requestParamList.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                    requestParamList.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));

                    // The method is kept in a local: the speaker-session and corporate loads set
                    // apiMethod on other threads at the same time.
                    String method = apiMethod = "GetSlot";
                    requestParamList.add(new RequestParam("os", "Android"));

                    response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, method, requestParamList, context);

                    if (!response.equals("")) {
                        Log.d("response  : " + apiMethod, "response " + response);
                        final String finalResponse = response;
                        // the lists and views are updated on the main thread
                        new Handler(getMainLooper()).post(() -> {

                            try {
                                companyList.clear();
                                selectedFunds.clear();
                                // Both lists were cleared just before, so a failed parse leaves
                                // them empty.
                                final JSONArray jArray1 = new JSONArray(finalResponse);
                                Log.d(logTag, "run: " + jArray1);
                                // These locals hide the activity's eventId and dayId fields, so
                                // reading rows here does not change the selected day.
                                String row_number = "", isChecked = "", slotId = "", slotNo = "", eventId = "", eventName = "", dayId = "", date = "", startTime = "", endTime = "", isMeal = "", dayName = "", slotTime = "", dayNo = "", isMeal1 = "", allocationId = "";

                                if (jArray1.length() == 0) {
                                    if (!pageName.equals("send_agenda") && !pageName.equals("demand_details") && !pageName.equals("highlight")) {
                                        MatrixApi.showAlert(MeetingSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");
                                    }
                                } else {
                                    List<String> listDay = new ArrayList<>();
                                    List<AvailabilitySlot> listSlot = new ArrayList<>();
                                    for (int i = 0; i < jArray1.length(); i++) {
                                        AvailabilitySlot slot = new AvailabilitySlot();
                                        JSONObject jObject = jArray1.optJSONObject(i);
                                        row_number = jObject.optString("RowNumber");
                                        isChecked = jObject.optString("IsChecked");
                                        slotId = jObject.optString("id_slot");
                                        slotNo = jObject.optString("slot_no");
                                        eventId = jObject.optString("id_event");
                                        eventName = jObject.optString("event_name");
                                        dayId = jObject.optString("id_day");
                                        date = jObject.optString("date");
                                        startTime = jObject.optString("starttime");
                                        endTime = jObject.optString("endtime");
                                        isMeal = jObject.optString("ismeal");
                                        dayName = jObject.optString("day_name");
                                        slotTime = jObject.optString("slot_time");
                                        dayNo = jObject.optString("day_no");
                                        isMeal1 = jObject.optString("ismeal1");
                                        allocationId = jObject.optString("id_allocation");

                                        slot.setRowNumber(row_number);
                                        slot.setChecked(isChecked);
                                        slot.setSlotId(slotId);
                                        slot.setSlotNo(slotNo);
                                        slot.setEventId(eventId);
                                        slot.setEventName(eventName);
                                        slot.setDayId(dayId);
                                        slot.setDate(date);
                                        slot.setStartTime(startTime);
                                        slot.setEndTime(endTime);
                                        slot.setMeal(isMeal);
                                        slot.setDayName(dayName);
                                        slot.setSlotTime(slotTime);
                                        slot.setDayNo(dayNo);
                                        slot.setMeal1(isMeal1);
                                        slot.setAllocationId(allocationId);

                                        // listDay keeps each date once, in the order first seen.
                                        if (!listDay.contains(slot.getDate())) {
                                            listDay.add(slot.getDate());
                                        }

                                        listSlot.add(slot);
                                    }


                                    // group the slots by their date
                                    for (String day : listDay) {
                                        // Slots A and C on one date and B on another give two
                                        // groups, the first holding A and C and the second B. Each
                                        // group goes to companyList and its clone to
                                        // selectedFunds. Every date scans all slots.
                                        MeetingAvailability pojo = new MeetingAvailability();
                                        pojo.setDay(day);
                                        for (AvailabilitySlot slots : listSlot) {
                                            if (day.equals(slots.getDate())) {
                                                List<AvailabilitySlot> availabilitySlot = pojo.getSlots();
                                                availabilitySlot.add(slots);
                                            }
                                        }
                                        companyList.add(pojo);
                                        selectedFunds.add(pojo.clone());
                                    }

                                }
                                Log.d(logTag, "availabilityList: " + companyList);
                                if (pageName.equals("send_agenda") || pageName.equals("demand_details")) {
                                    sendAgendaLayout.setVisibility(View.VISIBLE);
                                    availabilityLayout.setVisibility(View.VISIBLE);
                                    // Only the first fetch for demand_details passes true.
                                    // refreshData passes false so that a save does not reopen the
                                    // dialog.
                                    if (isAdapterRefresh) {
                                        showAvailabilityDialog();
                                    }
                                    Log.d(logTag, "availabilityList: " + companyList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissProgress();
                            }
                        });
                    } else {
                        dismissProgress();
                    }
                } catch (Exception e) {
                    dismissProgress();
                }
                return "";
            }

            // Runs after the posted parse, which was queued first on the same looper.
            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Reuses the shared dialog if one exists, replacing its message.
                if (progressDialog != null) {
                    progressDialog.setMessage("Getting Availability..");
                    progressDialog.show();

                }
            }
        };

        availabilityTask.executeOnExecutor(executor);    }
    private static MeetingSchedulesAdapter adapter;
    String meetingKey = "";
    String emailText = "";
    String contactEmail = "";
    String nbfcUrl = "";
    String compendiumUrl = "";

    /**
     * Loads the corporate rows for send_agenda (SendAgendaCorporateList) or demand_details
     * (getDemandListCorporate) into corporateList, then shows the list or the no-record text. It
     * is called from the agenda and demand paths.
     */
    public void loadCorporateList()
    {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (progressDialog != null)
                {
                    progressDialog.setMessage("Getting Corporates..");
                    progressDialog.show();
                }
            }

            @Override
            public String doInBackground(Void... voids) {
                try
                {
                    final ArrayList<RequestParam> params = new ArrayList<>();
                    // The method is kept in a local: the speaker-session load sets apiMethod on
                    // another thread at the same time.
                    String method = apiMethod;
                    if (pageName.equals("send_agenda"))
                    {
                        params.add(new RequestParam("id_event", eventId));
                        params.add(new RequestParam("id_user", userId));
                        params.add(new RequestParam("textsearch", searchText));
                        params.add(new RequestParam("id_day", dayId));
                        params.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                        params.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = method = "SendAgendaCorporateList";
                    }
                    else if (pageName.equals("demand_details"))
                    {
                        params.add(new RequestParam("id_event", eventId));
                        params.add(new RequestParam("textsearch", searchText));
                        if (dayId.equals("")) {
                            params.add(new RequestParam("id_day", "0"));
                        }
                        else {
                            params.add(new RequestParam("id_day", dayId));
                        }
                        if (!extraParam.equals(""))
                        {
                            // extraParam is the rep id from the fund_id_frep extra.
                            params.add(new RequestParam("id_frep", extraParam));
                        }
                        params.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                        params.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = method = "getDemandListCorporate";
                    }
                    String host = MatrixApi.conferenceServiceUrl;
                    final String response = MatrixApi.callService(host, method, params, context);
                    Log.d("response :", "Response -" + response);
                    if (!response.equals("")) {
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {
                                    // Clears corporateList and the shared schedule state before
                                    // parsing, including the grouping keys that loadSchedules
                                    // uses.
                                    corporateList.clear();
                                    selectedSlotIds.clear();
                                    lastKey = "";
                                    descriptions.clear();
                                    attendeeAttendanceRows.clear();
                                    fundName = "";
                                    companyGroup = "";
                                    companyFilter = "";
                                    companySlot = "";
                                    JSONArray jsonArray = new JSONArray(response);
                                    // An empty reply still fills the header band from preferences.
                                    // The no-meetings alert is skipped on the agenda, demand and
                                    // highlight pages.
                                    if (jsonArray.length() == 0)
                                    {
                                        // No entries: still show the signed-in user's details
                                        try {
                                            detailsLayout.setVisibility(View.VISIBLE);
                                            repEmailText.setTypeface(typeface);
                                            repEmailText.setTextColor(getResources().getColor(R.color.event_date_band));
                                            repEmailText.setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "c_email"));
                                            repNameText.setTypeface(typeface);
                                            repNameText.setTextColor(getResources().getColor(R.color.event_date_band));
                                            repNameText.setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "comrepName"));
                                            mobileText.setTypeface(typeface);
                                            mobileText.setTextColor(getResources().getColor(R.color.event_date_band));
                                            mobileText.setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "mobile"));
                                            companyText.setTypeface(typeface);
                                            companyText.setTextColor(getResources().getColor(R.color.event_date_band));
                                            companyText.setText(Html.fromHtml("<b>" + MatrixApi.getPreference(MeetingSchedulesActivity.this, "companyName").toUpperCase() + "</b>"));
                                            companyText.setPadding(0, 0, 0, 10);
                                            categoryText.setTypeface(typeface);
                                            categoryText.setText(Html.fromHtml(MatrixApi.getPreference(MeetingSchedulesActivity.this, "ccat")));
                                            repCategoryText.setTypeface(typeface);
                                            repCategoryText.setText(Html.fromHtml(MatrixApi.getPreference(MeetingSchedulesActivity.this, "rep_cat")));
                                        } catch (Exception err) {
                                        }
                                        if (!pageName.equals("send_agenda") && !pageName.equals("demand_details") && !pageName.equals("highlight")) {
                                            MatrixApi.showAlert(MeetingSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");
                                        }
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        final String obj = jsonArray.getString(i);
                                        JSONObject responseObj;
                                        try {
                                            responseObj = new JSONObject(obj);
                                        }
                                        catch (Exception e2) {
                                            responseObj = new JSONObject();
                                        }
                                        if (responseObj.length() > 0)
                                        {
                                            detailsLayout.setVisibility(View.VISIBLE);
                                            MeetingDetail meeting = new MeetingDetail();
                                            // send_agenda keeps the rep and corporate names;
                                            // demand_details adds format, group, allocation flag
                                            // and priority.
                                            if (pageName.equals("send_agenda")) {
                                                meeting.setRoomName(responseObj.getString("comprep_name"));
                                                meeting.setDateTo(responseObj.getString("CorporteName"));
                                            } else if (pageName.equals("demand_details")) {
                                                meeting.setRoomName(responseObj.getString("comprep_name"));
                                                meeting.setDateTo(responseObj.getString("CorporteName"));
                                                meeting.setCancelReason(responseObj.getString("FormatId"));
                                                meeting.setVenue(responseObj.getString("id_companygroup"));
                                                meeting.setNotice(responseObj.getString("IsAllocated"));
                                                meeting.setAddress(responseObj.getString("id_priority"));
                                            }
                                            else {
                                                // Any other page maps the full schedule row.
                                                meeting.setSeq(responseObj.getString("ctype"));
                                                meeting.setLanguage(responseObj.getString("id_event"));
                                                meeting.setTag(responseObj.getString("id_companyslot"));
                                                meeting.setRegion(responseObj.getString("id_day"));
                                                meeting.setAddressLine(responseObj.getString("slot_no"));
                                                meeting.setCity(responseObj.getString("slotday"));
                                                meeting.setPinCode(responseObj.getString("slottime"));
                                                meeting.setZone(responseObj.getString("id_meetingwith"));
                                                meeting.setRoomName(responseObj.getString("meetingwith_name"));
                                                meeting.setContactName(responseObj.getString("id_rep"));
                                                meeting.setExtraInfo(responseObj.getString("repname"));
                                                meeting.setContactEmail(responseObj.getString("id_meeting_attendees"));
                                                meeting.setTitle(responseObj.getString("meeting_attendees_name"));
                                                meeting.setRemark(responseObj.getString("id_frep"));
                                                meeting.setStatusText(responseObj.getString("frep_name"));
                                                meeting.setNotes(responseObj.getString("frep_shortname"));
                                                meeting.setStartTime(responseObj.getString("frep_mobile"));
                                                meeting.setEndTime(responseObj.getString("frep_email"));
                                                meeting.setMeetingType(responseObj.getString("roomname"));
                                                meeting.setParticipants(responseObj.getString("id_format"));
                                                meeting.setPurpose(responseObj.getString("format_name"));
                                                meeting.setSponsor(responseObj.getString("meetingwith_cat_name"));
                                                meeting.setPriority(responseObj.getString("meetingwith_rep_cat_name"));
                                                meeting.setVersion(responseObj.getString("mobile"));
                                                meeting.setCapacity(responseObj.getString("email"));
                                                meeting.setSlotCode(responseObj.getString("id_rm"));
                                                meeting.setRmName(responseObj.getString("name"));
                                                meeting.setContactPhone(responseObj.getString("isstarted"));
                                            }
                                            corporateList.add(meeting);
                                        }
                                    }
                                    // Pages other than the agenda ones show meetingList2 through a
                                    // new adapter.
                                    if (!pageName.equals("send_agenda") && !pageName.equals("demand_details")) {
                                        adapter = new MeetingSchedulesAdapter(MeetingSchedulesActivity.this, meetingList2, pageName, "");
                                        swipeRecyclerView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        if (adapter.getItemCount() > 0) {
                                            swipeRecyclerView.setVisibility(View.VISIBLE);
                                        } else {
                                            swipeRecyclerView.setVisibility(View.GONE);
                                            progressDialog.cancel();
                                        }
                                    }
                                    else {
                                        swipeRecyclerView.setVisibility(View.GONE);
                                        sendAgendaLayout.setVisibility(View.VISIBLE);
                                        // Shows the corporate list or its no-record text,
                                        // depending on whether rows came back.
                                        if (corporateList.size() > 0) {
                                            corporateRecycler.setVisibility(View.VISIBLE);
                                            noCorporateText.setVisibility(View.GONE);
                                            apiClient.notifyDataSetChanged();
                                        } else {
                                            corporateRecycler.setVisibility(View.GONE);
                                            noCorporateText.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    progressDialog.cancel();
                                } catch (Exception err) {
                                    dismissProgress();
                                }
                            }
                        });
                    }
                    else {
                        dismissProgress();
                    }
                }
                catch (Exception e) {
                    dismissProgress();
                }
                return "";
            }

            // Runs after the posted parse. It refills the header band from preferences in the
            // plain typeface, and an auto-logout flag opens its dialog.
            @Override
            public void onPostExecute(String result) {
                try
                {
                    pageIndex = 0;
                    contactEmail = MatrixApi.getPreference(MeetingSchedulesActivity.this, "c_email");
                    repEmailText.setTypeface(typeface);
                    repEmailText.setTextColor(getResources().getColor(R.color.event_date_band));
                    repEmailText.setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "c_email"));
                    repNameText.setTypeface(typeface);
                    repNameText.setTextColor(getResources().getColor(R.color.event_date_band));
                    repNameText.setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "comrepName"));
                    mobileText.setTypeface(typeface);
                    mobileText.setTextColor(getResources().getColor(R.color.event_date_band));
                    mobileText.setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "mobile"));
                    companyText.setTypeface(typeface);
                    companyText.setTextColor(getResources().getColor(R.color.event_date_band));
                    companyText.setText(Html.fromHtml("<b>" + MatrixApi.getPreference(MeetingSchedulesActivity.this, "companyName").toUpperCase() + "</b>"));
                    companyText.setPadding(0, 0, 0, 10);
                    categoryText.setTypeface(typeface);
                    categoryText.setText(Html.fromHtml(MatrixApi.getPreference(MeetingSchedulesActivity.this, "ccat")));
                    repCategoryText.setTypeface(typeface);
                    repCategoryText.setText(Html.fromHtml(MatrixApi.getPreference(MeetingSchedulesActivity.this, "rep_cat")));
                    logoutIfNeeded();
                    if (progressDialog != null){ progressDialog.dismiss(); }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }.executeOnExecutor(executor, new Void[0]);
    }
    String pageType = "";
    String eventId2="";

    // Loads the speaker sessions for the agenda or demand-details page and shows them in the list.
    public void loadSpeakerSessions() {
        new AsyncTask<Void, Void, String>() {

            @Override
            public String doInBackground(Void... voids) {
                try {
                    ArrayList<RequestParam> params = new ArrayList<>();
                    // The method is kept in a local: the corporate load sets apiMethod on another
                    // thread at the same time.
                    String method = apiMethod;
                    if (pageName.equals("send_agenda")) {
                        params.add(new RequestParam("id_event", eventId));
                        params.add(new RequestParam("id_user", userId));
                        params.add(new RequestParam("textsearch", searchText));
                        params.add(new RequestParam("id_day", dayId));
                        params.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                        params.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = method = "SendAgendaSpeakerSession";
                    } else if (pageName.equals("demand_details")) {
                        params.add(new RequestParam("id_event", eventId));
                        params.add(new RequestParam("textsearch", searchText));
                        if (dayId.equals("")) {
                            params.add(new RequestParam("id_day", "0"));
                        } else {
                            params.add(new RequestParam("id_day", dayId));
                        }
                        // The same fund_id_frep extra that onCreate copied into extraParam for the
                        // corporate load.
                        String fundId = getIntent().getExtras().getString("fund_id_frep");
                        if (!fundId.equals("")) {
                            params.add(new RequestParam("id_frep", fundId));
                        }
                        params.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                        params.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = method = "getDemandListSpeaker";
                    }
                    String responseJson= MatrixApi.callService(MatrixApi.conferenceServiceUrl, method, params, context);
                    if (!responseJson.equals("")) {
                        Log.d("response : " + method, responseJson);
                        new Handler(getMainLooper()).post(new Runnable() {
                            public void run() {
                                try {
                                    // Resets meetingItems and the shared schedule state, as the
                                    // corporate load does.
                                    meetingItems.clear();
                                    selectedSlotIds.clear();
                                    lastKey = "";
                                    descriptions.clear();
                                    attendeeAttendanceRows.clear();
                                    fundName = "";
                                    companyGroup = "";
                                    companyFilter = "";
                                    companySlot = "";
                                    List<String> categoriesList = new ArrayList<String>();
                                    JSONObject jsonObject = new JSONObject();
                                    JSONArray jsArray2 = new JSONArray(responseJson);
                                    // With no sessions the header band is filled and, outside the
                                    // agenda, demand and highlight pages, an alert shows. The loop
                                    // below then adds nothing.
                                    if (jsArray2.length() == 0) {
                                        // No sessions: show the contact details band instead
                                        try {
                                            detailsLayout.setVisibility(View.VISIBLE);

                                            repEmailText.setTypeface(typeface);
                                            repEmailText.setTextColor(getResources().getColor(R.color.event_date_band));
                                            repEmailText.setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "c_email"));

                                            repNameText.setTypeface(typeface);
                                            repNameText.setTextColor(getResources().getColor(R.color.event_date_band));
                                            repNameText.setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "comrepName"));

                                            mobileText.setTypeface(typeface);
                                            mobileText.setTextColor(getResources().getColor(R.color.event_date_band));
                                            mobileText.setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "mobile"));

                                            companyText.setTypeface(typeface);
                                            companyText.setTextColor(getResources().getColor(R.color.event_date_band));
                                            companyText.setText(Html.fromHtml("<b>" + MatrixApi.getPreference(MeetingSchedulesActivity.this, "companyName").toUpperCase() + "</b>"));
                                            companyText.setPadding(0, 0, 0, 10);

                                            categoryText.setTypeface(typeface);
                                            categoryText.setText(Html.fromHtml(MatrixApi.getPreference(MeetingSchedulesActivity.this, "ccat")));

                                            repCategoryText.setTypeface(typeface);
                                            repCategoryText.setText(Html.fromHtml(MatrixApi.getPreference(MeetingSchedulesActivity.this, "rep_cat")));
                                        } catch (Exception ex) {
                                        }
                                        try {
                                            if (pageName.equals("send_agenda") || pageName.equals("demand_details") || pageName.equals("highlight")) {

                                            } else {
                                                MatrixApi.showAlert(MeetingSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");
                                            }
                                        } catch (Exception ex) {
                                            dismissProgress();
                                            return;
                                        }
                                    }

                                    for (int i = 0; i < jsArray2.length(); i++) {
                                        String string1 = jsArray2.getString(i);
                                        try {
                                            jsonObject = new JSONObject(string1);
                                        } catch (Exception ex) {
                                            jsonObject = new JSONObject();
                                        }
                                        if (jsonObject.length() > 0) {
                                            detailsLayout.setVisibility(View.VISIBLE);
                                            MeetingDetail meetingdetail = new MeetingDetail();
                                            // send_agenda keeps slot time, company and rep;
                                            // demand_details adds the speaker-session, allocation
                                            // and group fields.
                                            if (pageName.equals("send_agenda")) {
                                                meetingdetail.setPinCode(jsonObject.getString("slottime"));
                                                meetingdetail.setRoomName(jsonObject.getString("meetingwith_name"));
                                                meetingdetail.setDateTo(jsonObject.getString("comprep_name1"));
                                            } else if (pageName.equals("demand_details")) {
                                                meetingdetail.setRoomName(jsonObject.getString("meetingwith_name"));
                                                meetingdetail.setDateTo(jsonObject.getString("comprep_name1"));
                                                meetingdetail.setCheckInTime(jsonObject.getString("IsSpeakerSession"));
                                                meetingdetail.setNotice(jsonObject.getString("IsAllocated"));
                                                meetingdetail.setVenue(jsonObject.getString("id_companygroup"));
                                            } else {
                                                meetingdetail.setSeq(jsonObject.getString("ctype"));
                                                meetingdetail.setLanguage(jsonObject.getString("id_event"));
                                                meetingdetail.setTag(jsonObject.getString("id_companyslot"));
                                                meetingdetail.setRegion(jsonObject.getString("id_day"));
                                                meetingdetail.setAddressLine(jsonObject.getString("slot_no"));
                                                meetingdetail.setCity(jsonObject.getString("slotday"));
                                                meetingdetail.setPinCode(jsonObject.getString("slottime"));
                                                meetingdetail.setZone(jsonObject.getString("id_meetingwith"));
                                                meetingdetail.setRoomName(jsonObject.getString("meetingwith_name"));
                                                meetingdetail.setSlotCode(jsonObject.getString("id_rep"));
                                                meetingdetail.setExtraInfo(jsonObject.getString("repname"));
                                                meetingdetail.setContactEmail(jsonObject.getString("id_meeting_attendees"));
                                                meetingdetail.setTitle(jsonObject.getString("meeting_attendees_name"));
                                                meetingdetail.setRemark(jsonObject.getString("id_frep"));
                                                meetingdetail.setStatusText(jsonObject.getString("frep_name"));
                                                meetingdetail.setNotes(jsonObject.getString("frep_shortname"));
                                                meetingdetail.setContactPhone(jsonObject.getString("frep_mobile"));
                                                meetingdetail.setEndTime(jsonObject.getString("frep_email"));
                                                meetingdetail.setMeetingType(jsonObject.getString("roomname"));
                                                meetingdetail.setParticipants(jsonObject.getString("id_format"));
                                                meetingdetail.setPurpose(jsonObject.getString("format_name"));
                                                meetingdetail.setSponsor(jsonObject.getString("meetingwith_cat_name"));
                                                meetingdetail.setPriority(jsonObject.getString("meetingwith_rep_cat_name"));
                                                meetingdetail.setVersion(jsonObject.getString("mobile"));
                                                meetingdetail.setCapacity(jsonObject.getString("email"));
                                                meetingdetail.setSlotCode(jsonObject.getString("id_rm"));
                                                meetingdetail.setRmName(jsonObject.getString("name"));
                                                meetingdetail.setStartTime(jsonObject.getString("isstarted"));
                                            }

                                            meetingItems.add(meetingdetail);
                                        }
                                    }
                                    if (pageName.equals("send_agenda") || pageName.equals("demand_details")) {
                                        swipeRecyclerView.setVisibility(View.GONE);
                                        sendAgendaLayout.setVisibility(View.VISIBLE);
                                        if (meetingItems.size() > 0) {
                                            agendaRecycler.setVisibility(View.VISIBLE);
                                            noSpeakerSessionText.setVisibility(View.GONE);
                                            agendaAdapter.notifyDataSetChanged();
                                        } else {
                                            agendaRecycler.setVisibility(View.GONE);
                                            noSpeakerSessionText.setVisibility(View.VISIBLE);
                                            // With no sessions the whole speaker-session section
                                            // is hidden, not only its list.
                                            speakerSessionLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Outside the agenda pages, the list gets a new adapter
                                        // over meetingList2, as in the schedule load.
                                        adapter = new MeetingSchedulesAdapter(MeetingSchedulesActivity.this, meetingList2, pageName, "");
                                        swipeRecyclerView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        if (adapter.getItemCount() > 0) {
                                            swipeRecyclerView.setVisibility(View.VISIBLE);
                                        } else {
                                            swipeRecyclerView.setVisibility(View.GONE);
                                            progressDialog.cancel();
                                        }
                                    }
                                    progressDialog.cancel();
                                } catch (Exception ex) {
                                    dismissProgress();
                                }
                            }
                        });

                    } else {
                        dismissProgress();
                    }
                } catch (Exception ex) {
                    dismissProgress();
                }
                return "";
            }

                // Same header refill and auto-logout check as the corporate load, run after this
                // parse.
                @Override
                public void onPostExecute(String result) {
                    try {
                        pageIndex = 0;
                        contactEmail = MatrixApi.getPreference(MeetingSchedulesActivity.this, "c_email");

                        repEmailText.setTypeface(typeface);
                        repEmailText.setTextColor(getResources().getColor(R.color.event_date_band));
                        repEmailText.setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "c_email"));

                        repNameText.setTypeface(typeface);
                        repNameText.setTextColor(getResources().getColor(R.color.event_date_band));
                        repNameText.setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "comrepName"));

                        mobileText.setTypeface(typeface);
                        mobileText.setTextColor(getResources().getColor(R.color.event_date_band));
                        mobileText.setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "mobile"));

                        companyText.setTypeface(typeface);
                        companyText.setTextColor(getResources().getColor(R.color.event_date_band));
                        companyText.setText(Html.fromHtml("<b>" + MatrixApi.getPreference(MeetingSchedulesActivity.this, "companyName").toUpperCase() + "</b>"));
                        companyText.setPadding(0, 0, 0, 10);

                        categoryText.setTypeface(typeface);
                        categoryText.setText(Html.fromHtml(MatrixApi.getPreference(MeetingSchedulesActivity.this, "ccat")));

                        repCategoryText.setTypeface(typeface);
                        repCategoryText.setText(Html.fromHtml(MatrixApi.getPreference(MeetingSchedulesActivity.this, "rep_cat")));

                        logoutIfNeeded();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (progressDialog != null) {
                        progressDialog.setMessage("Getting Speaker Session..");
                        progressDialog.show();
                    }
                }
            }.executeOnExecutor(executor);
        }
    String reportName = "";

    String bankingUrl = "";
    String endTime = "";
    String footwearUrl = "";

    /**
     * Handles every drawer tap and always closes the drawer. Most items act only when
     * "Event_selected" is "true". The chosen item saves the page and client-type preferences that
     * onCreate will read, then starts a new instance of this activity or another screen and, in
     * most cases, finishes this one.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handle navigation view item clicks here.

        if(MatrixApi.getPreference(context,"id_role").equals("5") ||
                MatrixApi.getPreference(context,"id_role").equals("7")){
            // For roles "5" and "7", show_home is cleared on every tap, so a page item opens the
            // normal layout. Home and the report items set it back to "1".
            MatrixApi.savePreference(context,"show_home","");
        }

        // Home acts only for roles "5" and "7"; for any other role the tap just closes the drawer.
        if (id == R.id.menu_home && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            if(MatrixApi.getPreference(context,"id_role").equals("5") ||
                    MatrixApi.getPreference(context,"id_role").equals("7")){
                MatrixApi.savePreference(context,"show_home","1");
                Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.menu_compendium && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {

            if(MatrixApi.getPreference(context,"id_role").equals("5") ||
                    MatrixApi.getPreference(context,"id_role").equals("7")){
                MatrixApi.savePreference(context,"show_home","1");

                // The URL saved by loadHomeBanners is copied into compendiumUrl. When the
                // preference is empty the field keeps what it had, which is "" at first.
                if(!MatrixApi.getPreference(MeetingSchedulesActivity.this,"compendium_url").equals("")){
                    compendiumUrl = MatrixApi.getPreference(MeetingSchedulesActivity.this,"compendium_url");}

                Intent intent = new Intent(MeetingSchedulesActivity.this,CompendiumActivity.class);
                intent.putExtra("url",compendiumUrl);
                intent.putExtra("heading","Compendium");
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.menu_valuation && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {

            // Valuation opens for any role, and only roles "5" and "7" get show_home set. The
            // endTime field carries its URL.
            if(MatrixApi.getPreference(context,"id_role").equals("5") ||
                    MatrixApi.getPreference(context,"id_role").equals("7")) {
                MatrixApi.savePreference(context, "show_home", "1");
            }

            if(!MatrixApi.getPreference(MeetingSchedulesActivity.this,"valuation_matrix_url").equals("")){
                endTime = MatrixApi.getPreference(MeetingSchedulesActivity.this,"valuation_matrix_url");}

            Intent intent = new Intent(MeetingSchedulesActivity.this,CompendiumActivity.class);
            intent.putExtra("url",endTime);
            intent.putExtra("heading","Valuation Matrix");
            startActivity(intent);
            finish();
        } else if (id == R.id.menu_footwear && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {

            if(MatrixApi.getPreference(context,"id_role").equals("5") ||
                    MatrixApi.getPreference(context,"id_role").equals("7")) {
                MatrixApi.savePreference(context, "show_home", "1");
            }

            if(!MatrixApi.getPreference(MeetingSchedulesActivity.this,"footwear_url").equals("")){
                footwearUrl = MatrixApi.getPreference(MeetingSchedulesActivity.this,"footwear_url");}

            Intent intent = new Intent(MeetingSchedulesActivity.this,CompendiumActivity.class);
            intent.putExtra("url",footwearUrl);
            intent.putExtra("heading","Footwear");
            startActivity(intent);
            finish();
        }else if (id == R.id.menu_energy && MatrixApi.getPreference(context, "Event_selected").equals("true")) {
            // Energy and IT services open fixed PDFs under the base URL, with "from" set to "1".
            Intent intent = new Intent(context,CompendiumActivity.class);
            intent.putExtra("from","1");
            intent.putExtra("url",MatrixApi.baseUrl+"/ConferenceMatrix/Banner/Content/Energy.pdf");
            intent.putExtra("heading","Energy Transition");
            startActivity(intent);
            finish();
        }else if (id == R.id.menu_it_services && MatrixApi.getPreference(context, "Event_selected").equals("true")) {
            Intent intent = new Intent(context,CompendiumActivity.class);
            intent.putExtra("from","1");
            intent.putExtra("url",MatrixApi.baseUrl+"/ConferenceMatrix/Banner/Content/ITServices.pdf");
            intent.putExtra("heading","IT Services");
            startActivity(intent);
            finish();
        } else if (id == R.id.menu_banking && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {

            if(MatrixApi.getPreference(context,"id_role").equals("5") ||
                    MatrixApi.getPreference(context,"id_role").equals("7")) {
                MatrixApi.savePreference(context, "show_home", "1");
                if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "thematic_banking_url").equals(""))
                    bankingUrl = MatrixApi.getPreference(MeetingSchedulesActivity.this, "thematic_banking_url");

                Intent intent = new Intent(MeetingSchedulesActivity.this, CompendiumActivity.class);
                intent.putExtra("url", bankingUrl);
                intent.putExtra("heading", "Thematic - Banking Report");
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.menu_nbfc && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {

            if(MatrixApi.getPreference(context,"id_role").equals("5") ||
                    MatrixApi.getPreference(context,"id_role").equals("7")) {
                MatrixApi.savePreference(context, "show_home", "1");

                if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "thematic_nbfc_url").equals(""))
                    nbfcUrl = MatrixApi.getPreference(MeetingSchedulesActivity.this, "thematic_nbfc_url");

                Intent intent = new Intent(MeetingSchedulesActivity.this, CompendiumActivity.class);
                intent.putExtra("url", nbfcUrl);
                intent.putExtra("heading", "Thematic - NBFC Report");
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.client_schedule && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            // Fund schedules save pageName "fund" and ctype "fund" and go to
            // ClientSchedulesActivity.
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","fund");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ctype","fund");
            Intent intent = new Intent(MeetingSchedulesActivity.this, ClientSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.corporate_schedule && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","company");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ctype","company");
            Intent intent = new Intent(MeetingSchedulesActivity.this, ClientSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.client_summaries && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","client_summaries");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ctype","fund");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.corporate_summaries && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","corporate_summaries");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ClientType","comp");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ctype","company");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.Speaker_Sessions && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            // Speaker Sessions saves the ctype and flag that applyScreenConfiguration checks.
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","speaker_sessions");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ClientType","comp");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ctype","company");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"speaker_sessions","1");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if(id == R.id.My_schedule && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","my_schedule");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ClientType","my_schedule");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.highlight && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","highlight");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        }else if(id == R.id.Quick_Ref && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")){
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","Quick_Ref");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if(id == R.id.Corporate_master_menu && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")){
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","Corporate_master");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.Meeting_attendance && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","Meeting_attendance");
            Intent intent = new Intent(MeetingSchedulesActivity.this, ClientSchedulesActivity.class);
            startActivity(intent);
            finish();
        }else if(id == R.id.notification && MatrixApi.getPreference(MeetingSchedulesActivity.this, "Event_selected").equals("true")){
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","notification");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.send_agenda && MatrixApi.getPreference(context,"Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","send_agenda");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ClientType","");
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"ctype","");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        }else if (id == R.id.demand && MatrixApi.getPreference(context,"Event_selected").equals("true")) {
            MatrixApi.savePreference(MeetingSchedulesActivity.this,"pageName","demand");
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingSchedulesActivity.class);
            startActivity(intent);
            finish();
        }else if (id == R.id.logout) {
            // Logout needs no selected event.
            logout();
        } else if (id == R.id.switch_roadshows){
            Intent intent = new Intent(MeetingSchedulesActivity.this, MeetingRSActivity.class);
            startActivity(intent);
            finish();
        }else if (id == R.id.menu_free_capacity && MatrixApi.getPreference(context,"Event_selected").equals("true")) {
            // Free capacity opens on top without finishing this screen, so back returns here.
            Intent intent = new Intent(context,FreeCapacityActivity.class);
            startActivity(intent);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // true marks the tapped item as selected.
        return true;
    }

    /**
     * Checks only that the fund box is not empty and that a rep other than the hint is picked. A
     * fund name typed without picking a suggestion is accepted.
     */
    public boolean validateInputs(){
        String selectedFundType = fundAutoSearch.getText().toString();
        int selectedRepPos = fundRepSpinner.getSelectedItemPosition();

        if(selectedFundType.equals("")){
            Toast.makeText(context,"please select fund",Toast.LENGTH_SHORT).show();
            return false;
        }else if(selectedRepPos == 0){
            Toast.makeText(context,"please select fund rep",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }



    /**
     * Posts SetMeetingStarted for one slot, with isstarted "1" and the id_user preference as
     * createdby, then reloads the day shown in the spinner. It uses execute(), so it waits for any
     * earlier task on the platform's serial executor.
     */
    public void setMeetingStarted(final String eventId, final String companySlotId) {
        AsyncTask<Void, Void, String> mytask = new AsyncTask<Void, Void, String>() {


            @Override
            protected String doInBackground(Void... params) {

                try {
                    java.util.ArrayList<RequestParam> rpList = new java.util.ArrayList<RequestParam>();
                    rpList.add(new RequestParam("id_event", eventId));
                    rpList.add(new RequestParam("isstarted", "1"));
                    rpList.add(new RequestParam("id_companyslot", companySlotId));
                    rpList.add(new RequestParam("createdby", MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_user")));
                    rpList.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                    rpList.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));

                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "SetMeetingStarted", rpList, context);

                    if (!response.equals("")) {
                        Handler mHandler = new Handler(getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    JSONArray response_arrays = new JSONArray(response);

                                    // An empty reply shows the no-meetings alert.
                                    if (response_arrays.length() == 0) {

                                        MatrixApi.showAlert(MeetingSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");
                                    }

                                    for (int i = 0; i < response_arrays.length(); i++) {

                                        String event = response_arrays.getString(i);
                                        JSONObject eventObj = null;
                                        try {
                                            eventObj = new JSONObject(event);
                                        } catch (Exception e) {
                                            eventObj = new JSONObject();
                                        }

                                        eventObj.length();
                                    }

                                } catch (Exception e) {
                                    dismissProgress();
                                }
                            }
                        });
                    } else {
                        dismissProgress();
                    }

                } catch (Exception e) {
                    dismissProgress();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {

                try {
                    // The dialog shown by markMeetingStarted is cancelled here.
                    progressDialog.cancel();

                    // If the spinner date fails to parse, formatting the null date throws and the
                    // catch skips the reload.
                    String data = dateSpinner.getSelectedItem().toString();
                    SimpleDateFormat spf = new SimpleDateFormat("dd MMM yyyy");
                    Date newDate = null;
                    try {
                        newDate = spf.parse(data);
                    } catch (Exception e) {
                    }
                    spf = new SimpleDateFormat("yyyy-MM-dd");

                    String reportDate = spf.format(newDate);

                    loadDaySchedule(reportDate);
                } catch (Exception e) {
                    e.getMessage();
                }


            }


        };
        mytask.execute();


    }



    /**
     * Loads the corporate master for the event, filtered by the search view's searchText, into
     * meetingList2 and shows it through a new adapter. Both progressDialog and corpProgressDialog
     * are cancelled when it ends.
     */
    public void loadCorporateMaster(final String eventId) {
        AsyncTask<Void, Void, String> mytask = new AsyncTask<Void, Void, String>() {


            @Override
            protected String doInBackground(Void... params) {

                try {
                    java.util.ArrayList<RequestParam> rpList = new java.util.ArrayList<RequestParam>();
                    rpList.add(new RequestParam("id_event", eventId));
                    rpList.add(new RequestParam("textsearch", searchText));
                    rpList.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                    rpList.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));

                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetCorporateMaster", rpList, context);

                    if (!response.equals("")) {
                        Handler mHandler = new Handler(getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    JSONArray response_arrays = new JSONArray(response);

                                    // An empty reply alerts but leaves meetingList2 as it was; the
                                    // list is cleared only when rows came back.
                                    if (response_arrays.length() == 0) {
                                        MatrixApi.showAlert(MeetingSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");
                                        progressDialog.cancel();
                                    } else {
                                        meetingList2.clear();
                                    }

                                    for (int i = 0; i < response_arrays.length(); i++) {

                                        String event = response_arrays.getString(i);
                                        JSONObject eventObj = null;
                                        try {
                                            eventObj = new JSONObject(event);
                                        } catch (Exception e) {
                                            eventObj = new JSONObject();
                                        }

                                        if (eventObj.length() > 0) {
                                            MeetingDetail mSchedule = new MeetingDetail();
                                            // Each master row lands in general-purpose fields,
                                            // every value trimmed: group id, start and end dates,
                                            // allocation status, company ids and names, format,
                                            // comments, event, status, report URL and the audit
                                            // columns.
                                            mSchedule.setMaxCount(eventObj.getString("id_companygroup").trim());
                                            mSchedule.setCode(eventObj.getString("st_date").trim());
                                            mSchedule.setLevel(eventObj.getString("end_date").trim());
                                            mSchedule.setCompanyName(eventObj.getString("AllocStatus").trim());
                                            mSchedule.setDayName(eventObj.getString("id_compavail").trim());
                                            mSchedule.setKind(eventObj.getString("companygroupname").trim());
                                            mSchedule.setVenue(eventObj.getString("id_company").trim());
                                            mSchedule.setRmName(eventObj.getString("company_name").trim());
                                            mSchedule.setNotes(eventObj.getString("shortname").trim());
                                            mSchedule.setParticipants(eventObj.getString("id_format").trim());
                                            mSchedule.setPurpose(eventObj.getString("format_name").trim());
                                            mSchedule.setTimeZone(eventObj.getString("comments").trim());
                                            mSchedule.setLanguage(eventObj.getString("id_event").trim());
                                            mSchedule.setAltStartTime(eventObj.getString("event_name").trim());
                                            mSchedule.setShepherdName(eventObj.getString("status").trim());
                                            mSchedule.setUnit(eventObj.getString("reporturl").trim());
                                            mSchedule.setVendor(eventObj.getString("createddt").trim());
                                            mSchedule.setWeekday(eventObj.getString("createdby").trim());
                                            mSchedule.setClientName(eventObj.getString("modifieddt").trim());
                                            mSchedule.setGroupCode(eventObj.getString("modifiedby").trim());

                                            // Binding all json value in list view
                                            meetingList2.add(mSchedule);
                                        }


                                    }

                                    adapter = new MeetingSchedulesAdapter(MeetingSchedulesActivity.this, meetingList2,pageName,"");
                                    swipeRecyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    if (adapter.getItemCount() > 0) {
                                        swipeRecyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        swipeRecyclerView.setVisibility(View.GONE);
                                        corpProgressDialog.cancel();
                                        progressDialog.cancel();
                                    }

                                    corpProgressDialog.cancel();
                                    progressDialog.cancel();


                                } catch (Exception e) {
                                    dismissProgress();
                                }
                            }
                        });
                    } else {
                        dismissProgress();
                    }

                } catch (Exception e) {
                    dismissProgress();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {

                try {
                    corpProgressDialog.cancel();
                    progressDialog.cancel();

                } catch (Exception e) {
                    e.getMessage();
                }
            }

        };

        mytask.executeOnExecutor(executor);

    }
    String selectedValue = "";

    String dateFilter = "";

    /**
     * Loads the conversations into meetingList2 and notifies eventAdapter, which the notification
     * page's list already uses. Each row keeps the sender id, sender name, last message, its time
     * and the unread count. A tap opens NotificationActivity with the sender id.
     */
    public void loadConversations() {

        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                try {
                    ArrayList<RequestParam> params = new ArrayList<RequestParam>();

                    params.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                    params.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));

                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetConversations", params, context);

                    if (!response.equals("")) {
                        Handler mainHandler = new Handler(getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    meetingList2.clear();

                                    JSONArray jsonArray = new JSONArray(response);

                                    int count = jsonArray.length();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String str = jsonArray.getString(i);

                                        JSONObject obj = null;

                                        try {
                                            obj = new JSONObject(str);
                                        } catch (Exception ex) {
                                            obj = new JSONObject();
                                        }
                                        if (obj.length() > 0) {
                                            detailsLayout.setVisibility(View.VISIBLE);

                                            MeetingDetail event = new MeetingDetail();
                                            event.setNote(obj.getString("from_uuqid"));
                                            event.setDueDate(obj.getString("msg_from"));
                                            event.setContactFax(obj.getString("last_msg"));
                                            event.setContactAlt(obj.getString("last_msg_dt"));
                                            event.setGroupDetail(obj.getString("unread_msg_count"));

                                            meetingList2.add(event);
                                        }
                                    }

                                    eventAdapter.notifyDataSetChanged();

                                    int rowCount = eventAdapter.getItemCount();

                                    if (rowCount > 0) {
                                        swipeRecyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        swipeRecyclerView.setVisibility(View.GONE);
                                        progressDialog.cancel();
                                    }

                                } catch (Exception ex) {
                                    dismissProgress();
                                }
                            }
                        };
                        mainHandler.post(myRunnable);
                    } else {
                        dismissProgress();
                    }

                } catch (Exception ex) {
                    dismissProgress();
                }
                return "";
            }

            @Override
            public void onPostExecute(String result) {
                try {
                    progressDialog.cancel();

                    logoutIfNeeded();

                } catch (Exception ex) {
                    String str = ex.getMessage();
                }
            }
        }.execute();
    }

    /**
     * Fetches company suggestions for the search box with GetClientList. The parameters hide the
     * fields of the same names, so the request uses the values passed in. Each reply replaces
     * clientNames and nameToIdMap and sets a new adapter that suggests after one typed character.
     */
    public void loadClients(String eventId, String userId, String searchText, String contactType) {
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                try {
                    ArrayList<RequestParam> params = new ArrayList<RequestParam>();

                    params.add(new RequestParam("id_event", eventId));
                    params.add(new RequestParam("id_user", userId));
                    params.add(new RequestParam("ctype", contactType));
                    params.add(new RequestParam("textsearch", searchText));

                    params.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                    params.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));

                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetClientList", params, context);

                    if (!response.equals("")) {
                        Handler mainHandler = new Handler(getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    clientNames.clear();
                                    nameToIdMap.clear();

                                    JSONArray jsonArray = new JSONArray(response);

                                    int count = jsonArray.length();

                                    if (jsonArray.length() == 0) {
                                        // A reply with no rows shows the no-meetings alert, which
                                        // happens for any text that matches nothing.
                                        MatrixApi.showAlert(MeetingSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String str = jsonArray.getString(i);

                                        JSONObject obj = null;

                                        try {
                                            obj = new JSONObject(str);
                                        } catch (Exception ex) {
                                            obj = new JSONObject();
                                        }
                                        if (obj.length() > 0) {
                                            clientNames.add(obj.getString("comprep_name"));
                                            nameToIdMap.put(obj.getString("comprep_name"), obj.getString("id_companygroup"));
                                        }
                                    }

                                    ArrayAdapter<String> subCat = new ArrayAdapter<String>(MeetingSchedulesActivity.this, R.layout.spinner_item_light, clientNames);
                                    subCat.notifyDataSetChanged();

                                    searchInput.setThreshold(1);
                                    searchInput.setAdapter(subCat);

                                } catch (Exception ex) {
                                    dismissProgress();
                                }
                            }
                        };
                        mainHandler.post(myRunnable);
                    } else {
                        dismissProgress();
                    }

                } catch (Exception ex) {
                    dismissProgress();
                }
                return "";
            }

            @Override
            public void onPostExecute(String result) {
                try {

                    // Cancels whatever dialog the shared field holds at that moment.
                    progressDialog.cancel();

                } catch (Exception ex) {
                    String str = ex.getMessage();
                }
            }
        }.execute();
    }

    /**
     * Fetches fund suggestions with getFund for the event and search text; userId and contactType
     * are accepted but not sent. The reply replaces clientNames and nameToIdMap with fund names
     * and ids and gives the fund box a new adapter.
     */
    public void loadFunds(String eventId, String userId, String searchText, String contactType) {
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                try {
                    ArrayList<RequestParam> params = new ArrayList<RequestParam>();

                    params.add(new RequestParam("id_event", eventId));
                    params.add(new RequestParam("textsearch", searchText));

                    params.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                    params.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));

                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "getFund", params, context);

                    if (!response.equals("")) {

                        Log.d("Response getFund:", response);

                        Handler mainHandler = new Handler(getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    clientNames.clear();
                                    nameToIdMap.clear();

                                    JSONArray jsonArray = new JSONArray(response);

                                    int count = jsonArray.length();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String str = jsonArray.getString(i);

                                        JSONObject obj = null;

                                        try {
                                            obj = new JSONObject(str);
                                        } catch (Exception ex) {
                                            obj = new JSONObject();
                                        }
                                        if (obj.length() > 0) {
                                            clientNames.add(obj.getString("fund_name"));
                                            nameToIdMap.put(obj.getString("fund_name"), obj.getString("id_fund"));
                                        }
                                    }

                                    fundAdapter = new ArrayAdapter<String>(MeetingSchedulesActivity.this, R.layout.select_autocomplete_item, clientNames);

                                    fundAutoSearch.setAdapter(fundAdapter);
                                    fundAutoSearch.setThreshold(1);

                                } catch (Exception ex) {
                                    dismissProgress();
                                }
                            }
                        };
                        mainHandler.post(myRunnable);
                    } else {
                        dismissProgress();
                    }

                } catch (Exception ex) {
                    dismissProgress();
                }
                return "";
            }

            @Override
            public void onPostExecute(String result) {
            }
        }.execute();
    }

    /**
     * Runs AttendeeMeetingsTask for one day on the pool, with this activity and a new empty list.
     */
    public void loadAttendeeMeetings(String dayId) {
        ArrayList eventList = new ArrayList<>();
        AttendeeMeetingsTask task = new AttendeeMeetingsTask(this, dayId, eventList);
        task.executeOnExecutor(executor);
    }

    /**
     * Runs SpeakerMeetingsTask the same way, for the same kind of day id.
     */
    public void loadSpeakerMeetings(String dayId) {
        ArrayList eventList = new ArrayList<>();
        SpeakerMeetingsTask task = new SpeakerMeetingsTask(this, dayId, eventList);
        task.executeOnExecutor(executor);
    }

    /**
     * When the auto_logout preference is "1", shows the Login-only dialog over the cl_ms layout.
     * Most loads call this after they finish.
     */
    public void logoutIfNeeded() {
        if (MatrixApi.getPreference(MeetingSchedulesActivity.this.context, "auto_logout").equals("1")) {
            showAutoLogoutDialog(MeetingSchedulesActivity.this, findViewById(R.id.cl_ms));
        }
    }
    String pageKey = "";


    // Loads the meeting schedule rows for the chosen filters, turns each server row into a meeting
    // entry, and refreshes the list and its header text.
    public void loadSchedules(String c_type, String id_meeting_with, String id_rep_string, String date) {

        // Returns "1" once a non-empty reply has been posted for parsing, or "" otherwise;
        // onPostExecute uses that to decide on the toast.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            String value = "";

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    List<RequestParam> requestParamList2 = new ArrayList<>();

                    // The request depends on user and page, and the first match wins: fund rep on
                    // my_schedule, fund rep on speaker sessions, company rep on my_schedule,
                    // corporate summaries, company rep on speaker sessions, speaker sessions,
                    // client summaries, highlights, quick reference, attendance, send agenda, and
                    // otherwise the client or company schedule.
                    if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_frep").equals("0") && pageName.equals("my_schedule")) {

                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("speakerSession", "0"));
                        requestParamList2.add(new RequestParam("ctype", "fund"));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));

                        apiMethod = "GetMyMeeting";


                    } else if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_frep").equals("0") && pageName.equals("speaker_sessions")) {

                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("speakerSession", "1"));
                        requestParamList2.add(new RequestParam("ctype", ""));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetMyMeeting";


                    } else if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_comp").equals("0") && pageName.equals("my_schedule")) {

                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("speakerSession", "0"));
                        requestParamList2.add(new RequestParam("ctype", "company"));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetMyMeeting";


                    } else if (pageName.equals("corporate_summaries")) {


                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("speakerSession", "0"));
                        requestParamList2.add(new RequestParam("ctype", "company"));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetMyMeeting";


                    } else if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_comp").equals("0") && pageName.equals("speaker_sessions")) {

                        // The three speaker_sessions variants send identical parameters, and all
                        // GetMyMeeting variants differ only in speakerSession and ctype.
                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("speakerSession", "1"));
                        requestParamList2.add(new RequestParam("ctype", ""));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetMyMeeting";


                    } else if (pageName.equals("speaker_sessions")) {

                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("speakerSession", "1"));
                        requestParamList2.add(new RequestParam("ctype", ""));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetMyMeeting";


                    } else if (pageName.equals("client_summaries")) {

                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("speakerSession", "0"));
                        requestParamList2.add(new RequestParam("ctype", ""));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetMyMeeting";


                    } else if (pageName.equals("highlight")) {

                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "getHighlights";


                    } else if (pageName.equals("Quick_Ref")) {

                        // companyId comes from the company picked in the search box.
                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_company", companyId));
                        requestParamList2.add(new RequestParam("source", "mobile"));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetAllocationDashboardComp";

                    } else if (pageName.equals("Meeting_attendance")) {

                        // Here c_type carries the company id and id_meeting_with the day id, as
                        // loadDaySchedule passes them.
                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_day", id_meeting_with));
                        requestParamList2.add(new RequestParam("id_company", c_type));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetRoomDetails";


                    } else if (pageName.equals("send_agenda")) {

                        // Reached when a rep is on send_agenda, since loadDaySchedule sends reps
                        // here whatever the page.
                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "SendAgendaSpeakerSession";

                    } else {

                        // Client and company schedules send the ids and the "yyyy-MM-dd" date;
                        // c_type "comp" picks the company method.
                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("ClientType", c_type));
                        requestParamList2.add(new RequestParam("MeetingWithID", id_meeting_with));
                        requestParamList2.add(new RequestParam("RepresentativeID", id_rep_string));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        requestParamList2.add(new RequestParam("date", date));

                        if (c_type.equals("comp")) {
                            apiMethod = "GetClientScheduleCompNative";
                        } else {
                            apiMethod = "GetClientScheduleNative";
                        }


                    }


                    final String responseString = MatrixApi.callService(MatrixApi.conferenceServiceUrl, apiMethod, requestParamList2, context);
                    Log.v(logTag, "Response -" + responseString);
                    // An empty reply, as from a failed call, ends here; the toast then comes from
                    // onPostExecute.
                    if (responseString.equals("")) {

                        dismissProgress();
                        return "";
                    }

                    value = "1";


                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {


                                MeetingDetail meeting;
                                List<MeetingDetail> filteredmeetingList = new ArrayList<>();
                                // Grouping keys and shared lists are reset before every parse, so
                                // the last row of an earlier load cannot join the first row of
                                // this one.
                                meetingList2.clear();
                                selectedSlotIds.clear();
                                lastKey = "";
                                descriptions.clear();
                                attendeeAttendanceRows.clear();
                                fundName = "";
                                companyGroup = "";
                                companyFilter = "";
                                companySlot = "";

                                JSONArray json = new JSONArray(responseString);


                                // No rows: the header band gets the stored email, rep name,
                                // mobile, company and categories in the schedule colour, and every
                                // page but highlight alerts.
                                if (json.length() == 0) {
                                    try{
                                    detailsLayout.setVisibility(View.VISIBLE);
                                    repEmailText.setTypeface(typeface);
                                    repEmailText.setTextColor(getResources().getColor(R.color.client_schedule_general));
                                    repEmailText.setText(MatrixApi.getPreference( MeetingSchedulesActivity.this, "c_email"));
                                    repNameText.setTypeface(typeface);
                                    repNameText.setTextColor(getResources().getColor(R.color.client_schedule_general));
                                    repNameText.setText(MatrixApi.getPreference( MeetingSchedulesActivity.this, "comrepName"));
                                    mobileText.setTypeface(typeface);
                                    mobileText.setTextColor(getResources().getColor(R.color.client_schedule_general));
                                    mobileText.setText(MatrixApi.getPreference( MeetingSchedulesActivity.this, "mobile"));
                                    companyText.setTypeface(typeface);
                                    companyText.setTextColor(getResources().getColor(R.color.client_schedule_general));
                                    companyText.setText(Html.fromHtml("<b>" + MatrixApi.getPreference( MeetingSchedulesActivity.this, "companyName").toUpperCase() + "</b>"));
                                    companyText.setPadding(0, 0, 0, 10);

                                    categoryText.setTypeface(typeface);
                                    categoryText.setText(Html.fromHtml(MatrixApi.getPreference( MeetingSchedulesActivity.this, "ccat")));
                                    repCategoryText.setTypeface(typeface);
                                    repCategoryText.setText(Html.fromHtml(MatrixApi.getPreference( MeetingSchedulesActivity.this, "rep_cat")));
                                    }catch(Exception e){

                                    }


                                    if (!pageName.equals("highlight")) {

                                        MatrixApi.showAlert( MeetingSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");

                                    }


                                }





                                // Rows that do not parse as objects become empty and are skipped.
                                for (int i = 0; i < json.length(); i++) {

                                    String param = json.getString(i);
                                    JSONObject jsonobject;
                                    try {
                                        jsonobject = new JSONObject(param);
                                    } catch (Exception e) {
                                        jsonobject = new JSONObject();
                                    }

                                    if (jsonobject.length() > 0) {

                                        detailsLayout.setVisibility(View.VISIBLE);
                                        meeting = new MeetingDetail();

                                        if (!MatrixApi.getPreference( MeetingSchedulesActivity.this, "id_frep").equals("0") && pageName.equals("my_schedule")) {

                                            // Rows arrive in order, and a row joins the previous
                                            // meeting only when slottime, format_name, roomname
                                            // and meetingwith_name all equal the last meeting's.
                                            // Three adjacent rows at "10:00" with the same format,
                                            // room and company give one meeting from the first row
                                            // and two attendee strings from the other two. A
                                            // fourth row at "10:00" in another room starts a new
                                            // meeting.
                                            if (fundName.equals(jsonobject.getString("slottime")) && companyFilter.equals(jsonobject.getString("format_name")) && companyGroup.equals(jsonobject.getString("roomname")) && companySlot.equals(jsonobject.getString("meetingwith_name"))) {

                                                try {
                                                    // Attendee string layout: attendee name, "!#", then
                                                    // rep, slottime, format, room and company, separated
                                                    // by "/#".
                                                    selectedSlotIds.add(jsonobject.getString("meeting_attendees_name") + "!#" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("roomname") + "/#" + jsonobject.getString("meetingwith_name"));

                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }

                                            } else {

                                                // In this fund branch the first row of a group is
                                                // not written to selectedSlotIds. Its attendee exists
                                                // only in the meeting itself, unlike the company
                                                // branch below.
                                                meeting.setNickname(jsonobject.getString("id_rm_frep"));
                                                meeting.setOrigin(jsonobject.getString("rm_name_frep"));
                                                meeting.setPhase(jsonobject.getString("id_rm_cg"));
                                                meeting.setQuota(jsonobject.getString("rm_name_cg"));
                                                meeting.setDateFrom(jsonobject.getString("comprep_name"));
                                                meeting.setDateTo(jsonobject.getString("cr_designation"));


                                                meeting.setLanguage(jsonobject.getString("id_event"));
                                                meeting.setTag(jsonobject.getString("id_companyslot"));
                                                meeting.setRegion(jsonobject.getString("id_day"));
                                                meeting.setAddressLine(jsonobject.getString("slot_no"));
                                                meeting.setCity(jsonobject.getString("slotday"));
                                                meeting.setPinCode(jsonobject.getString("slottime"));
                                                meeting.setZone(jsonobject.getString("id_meetingwith"));
                                                meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                                meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                                meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                                meeting.setStatusText(jsonobject.getString("frep_name"));
                                                meeting.setNotes(jsonobject.getString("frep_shortname"));
                                                meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                                meeting.setEndTime(jsonobject.getString("frep_email"));
                                                meeting.setMeetingType(jsonobject.getString("roomname"));
                                                meeting.setParticipants(jsonobject.getString("id_format"));
                                                meeting.setPurpose(jsonobject.getString("format_name"));
                                                meeting.setContactPhone(jsonobject.getString("isstarted"));
                                                meeting.setSlotLabel(jsonobject.getString("cr_designation"));

                                                // The presentation and profile links are set only
                                                // when sent; otherwise the meeting keeps whatever
                                                // MeetingDetail starts with.
                                                if (jsonobject.has("company_pres_link")) {
                                                    meeting.setCompanyCode(jsonobject.getString("company_pres_link"));

                                                }

                                                if (jsonobject.has("company_profile_link")) {
                                                    meeting.setGroupName(jsonobject.getString("company_profile_link"));

                                                }
                                                if (jsonobject.has("topic")) {



                                                    // A topic is kept only for format "3"; other formats
                                                    // get "" even when a topic is sent.
                                                    if (jsonobject.getString("id_format").equals("3")) {
                                                        meeting.setStatusDetail(jsonobject.getString("topic"));
                                                    }else{
                                                        meeting.setStatusDetail("");
                                                    }

                                                }else{
                                                    meeting.setStatusDetail("");
                                                }


                                                // These become the comparison keys for the next row.
                                                fundName = jsonobject.getString("slottime");
                                                companyGroup = jsonobject.getString("roomname");
                                                companyFilter = jsonobject.getString("format_name");
                                                companySlot = jsonobject.getString("meetingwith_name");
                                                meetingList2.add(meeting);
                                            }


                                        } else if (!MatrixApi.getPreference( MeetingSchedulesActivity.this, "id_frep").equals("0") && pageName.equals("speaker_sessions")) {

                                            // Speaker sessions for a fund rep are not grouped; the
                                            // block after the branches adds each row.
                                            meeting.setNickname(jsonobject.getString("id_rm_frep"));
                                            meeting.setOrigin(jsonobject.getString("rm_name_frep"));
                                            meeting.setPhase(jsonobject.getString("id_rm_cg"));
                                            meeting.setQuota(jsonobject.getString("rm_name_cg"));
                                            meeting.setDateFrom(jsonobject.getString("comprep_name"));
                                            meeting.setDateTo(jsonobject.getString("cr_designation"));


                                            meeting.setLanguage(jsonobject.getString("id_event"));
                                            meeting.setTag(jsonobject.getString("id_companyslot"));
                                            meeting.setRegion(jsonobject.getString("id_day"));
                                            meeting.setAddressLine(jsonobject.getString("slot_no"));
                                            meeting.setCity(jsonobject.getString("slotday"));
                                            meeting.setPinCode(jsonobject.getString("slottime"));
                                            meeting.setZone(jsonobject.getString("id_meetingwith"));
                                            meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                            meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                            meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                            meeting.setStatusText(jsonobject.getString("frep_name"));
                                            meeting.setNotes(jsonobject.getString("frep_shortname"));
                                            meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                            meeting.setEndTime(jsonobject.getString("frep_email"));
                                            meeting.setMeetingType(jsonobject.getString("roomname"));
                                            meeting.setParticipants(jsonobject.getString("id_format"));
                                            meeting.setPurpose(jsonobject.getString("format_name"));
                                            meeting.setContactPhone(jsonobject.getString("isstarted"));
                                            // Here a missing link becomes "".
                                            if (jsonobject.has("company_pres_link")) {
                                                meeting.setCompanyCode(jsonobject.getString("company_pres_link"));

                                            }else{
                                                meeting.setCompanyCode("");
                                            }

                                            if (jsonobject.has("company_profile_link")) {
                                                meeting.setGroupName(jsonobject.getString("company_profile_link"));

                                            }else{
                                                meeting.setGroupName("");
                                            }

                                            if (jsonobject.has("topic")) {



                                                if (jsonobject.getString("id_format").equals("3")) {
                                                    meeting.setStatusDetail(jsonobject.getString("topic"));
                                                }else{
                                                    meeting.setStatusDetail("");
                                                }

                                            }else{
                                                meeting.setStatusDetail("");
                                            }



                                        } else if (!MatrixApi.getPreference( MeetingSchedulesActivity.this, "id_comp").equals("0") && pageName.equals("my_schedule")) {

                                            if (fundName.equals(jsonobject.getString("slottime")) && companyFilter.equals(jsonobject.getString("format_name")) && companyGroup.equals(jsonobject.getString("roomname")) && companySlot.equals(jsonobject.getString("meetingwith_name"))) {

                                                try {
                                                    selectedSlotIds.add(jsonobject.getString("meeting_attendees_name") + "!#" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("roomname") + "/#" + jsonobject.getString("meetingwith_name"));

                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }

                                            } else {

                                                // For company users the first row of a group is also
                                                // written to selectedSlotIds. The three "10:00" rows
                                                // from the fund example give one meeting and three
                                                // attendee strings here.
                                                selectedSlotIds.add(jsonobject.getString("meeting_attendees_name") + "!#" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("roomname") + "/#" + jsonobject.getString("meetingwith_name"));

                                                meeting.setNickname(jsonobject.getString("id_rm_frep"));
                                                meeting.setOrigin(jsonobject.getString("rm_name_frep"));
                                                meeting.setPhase(jsonobject.getString("id_rm_cg"));
                                                meeting.setQuota(jsonobject.getString("rm_name_cg"));
                                                meeting.setDateFrom(jsonobject.getString("comprep_name"));
                                                meeting.setDateTo(jsonobject.getString("cr_designation"));


                                                meeting.setLanguage(jsonobject.getString("id_event"));
                                                meeting.setTag(jsonobject.getString("id_companyslot"));
                                                meeting.setRegion(jsonobject.getString("id_day"));
                                                meeting.setAddressLine(jsonobject.getString("slot_no"));
                                                meeting.setCity(jsonobject.getString("slotday"));
                                                meeting.setPinCode(jsonobject.getString("slottime"));
                                                meeting.setZone(jsonobject.getString("id_meetingwith"));
                                                meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                                meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                                meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                                meeting.setStatusText(jsonobject.getString("frep_name"));
                                                meeting.setNotes(jsonobject.getString("frep_shortname"));
                                                meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                                meeting.setEndTime(jsonobject.getString("frep_email"));
                                                meeting.setMeetingType(jsonobject.getString("roomname"));
                                                meeting.setParticipants(jsonobject.getString("id_format"));
                                                meeting.setPurpose(jsonobject.getString("format_name"));
                                                meeting.setContactPhone(jsonobject.getString("isstarted"));
                                                meeting.setSlotLabel(jsonobject.getString("cr_designation"));
                                                // the row's presentation and profile links, "" when not sent
                                                meeting.setCompanyCode(jsonobject.optString("company_pres_link"));
                                                meeting.setGroupName(jsonobject.optString("company_profile_link"));

                                                fundName = jsonobject.getString("slottime");
                                                companyGroup = jsonobject.getString("roomname");
                                                companyFilter = jsonobject.getString("format_name");
                                                companySlot = jsonobject.getString("meetingwith_name");
                                                meetingList2.add(meeting);
                                            }


                                        } else if (pageName.equals("speaker_sessions")) {

                                            // Speaker sessions for any other user map the same
                                            // fields, also without grouping.
                                            meeting.setNickname(jsonobject.getString("id_rm_frep"));
                                            meeting.setOrigin(jsonobject.getString("rm_name_frep"));
                                            meeting.setPhase(jsonobject.getString("id_rm_cg"));
                                            meeting.setQuota(jsonobject.getString("rm_name_cg"));
                                            meeting.setDateFrom(jsonobject.getString("comprep_name"));
                                            meeting.setDateTo(jsonobject.getString("cr_designation"));


                                            meeting.setLanguage(jsonobject.getString("id_event"));
                                            meeting.setTag(jsonobject.getString("id_companyslot"));
                                            meeting.setRegion(jsonobject.getString("id_day"));
                                            meeting.setAddressLine(jsonobject.getString("slot_no"));
                                            meeting.setCity(jsonobject.getString("slotday"));
                                            meeting.setPinCode(jsonobject.getString("slottime"));
                                            meeting.setZone(jsonobject.getString("id_meetingwith"));
                                            meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                            meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                            meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                            meeting.setStatusText(jsonobject.getString("frep_name"));
                                            meeting.setNotes(jsonobject.getString("frep_shortname"));
                                            meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                            meeting.setEndTime(jsonobject.getString("frep_email"));
                                            meeting.setMeetingType(jsonobject.getString("roomname"));
                                            meeting.setParticipants(jsonobject.getString("id_format"));
                                            meeting.setPurpose(jsonobject.getString("format_name"));
                                            meeting.setContactPhone(jsonobject.getString("isstarted"));
                                            if (jsonobject.has("company_pres_link")) {
                                                meeting.setCompanyCode(jsonobject.getString("company_pres_link"));

                                            }else{
                                                meeting.setCompanyCode("");
                                            }

                                            if (jsonobject.has("company_profile_link")) {
                                                meeting.setGroupName(jsonobject.getString("company_profile_link"));

                                            }else{
                                                meeting.setGroupName("");
                                            }

                                            if (jsonobject.has("topic")) {



                                                if (jsonobject.getString("id_format").equals("3")) {
                                                    meeting.setStatusDetail(jsonobject.getString("topic"));
                                                }else{
                                                    meeting.setStatusDetail("");
                                                }

                                            }else{
                                                meeting.setStatusDetail("");
                                            }


                                        } else if (c_type.equals("comp") && pageName.equals("corporate_summaries")) {

                                            // Reached by non-rep users on corporate summaries,
                                            // since the drawer saves ClientType "comp" and
                                            // loadDaySchedule passes it as c_type. Rows group on
                                            // the same four keys as my_schedule, every row's
                                            // attendee string is stored, the first included, and
                                            // the shepherd name and contact are kept when sent.
                                            if (fundName.equals(jsonobject.getString("slottime")) && companyFilter.equals(jsonobject.getString("format_name")) && companyGroup.equals(jsonobject.getString("roomname")) && companySlot.equals(jsonobject.getString("meetingwith_name"))) {
                                                try {
                                                    selectedSlotIds.add(jsonobject.getString("meeting_attendees_name") + "!#" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("roomname") + "/#" + jsonobject.getString("meetingwith_name"));

                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }
                                            } else {
                                                selectedSlotIds.add(jsonobject.getString("meeting_attendees_name") + "!#" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("roomname") + "/#" + jsonobject.getString("meetingwith_name"));


                                                meeting.setLanguage(jsonobject.getString("id_event"));
                                                meeting.setTag(jsonobject.getString("id_companyslot"));
                                                meeting.setRegion(jsonobject.getString("id_day"));
                                                meeting.setAddressLine(jsonobject.getString("slot_no"));
                                                meeting.setCity(jsonobject.getString("slotday"));
                                                meeting.setPinCode(jsonobject.getString("slottime"));
                                                meeting.setMaxCount(jsonobject.getString("id_companygroup"));
                                                meeting.setZone(jsonobject.getString("id_meetingwith"));
                                                meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                                meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                                meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                                meeting.setRemark(jsonobject.getString("id_frep"));
                                                meeting.setStatusText(jsonobject.getString("frep_name"));
                                                meeting.setNotes(jsonobject.getString("frep_shortname"));
                                                meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                                meeting.setEndTime(jsonobject.getString("frep_email"));
                                                meeting.setMeetingType(jsonobject.getString("roomname"));
                                                meeting.setParticipants(jsonobject.getString("id_format"));
                                                meeting.setPurpose(jsonobject.getString("format_name"));
                                                meeting.setContactPhone(jsonobject.getString("isstarted"));

                                                meeting.setNickname(jsonobject.getString("id_rm_frep"));
                                                meeting.setOrigin(jsonobject.getString("rm_name_frep"));
                                                meeting.setPhase(jsonobject.getString("id_rm_cg"));
                                                meeting.setQuota(jsonobject.getString("rm_name_cg"));
                                                meeting.setDateTo(jsonobject.getString("cr_designation"));
                                                meeting.setDateFrom(jsonobject.getString("comprep_name"));
                                                if (jsonobject.has("sheph_name")) {
                                                    meeting.setReviewNote(jsonobject.getString("sheph_name"));

                                                }else{
                                                    meeting.setReviewNote("");
                                                }

                                                if (jsonobject.has("sheph_contact")) {
                                                    meeting.setClosingNote(jsonobject.getString("sheph_contact"));
                                                }else{
                                                    meeting.setClosingNote("");
                                                }


                                                if (jsonobject.has("company_pres_link")) {
                                                    meeting.setCompanyCode(jsonobject.getString("company_pres_link"));
                                                }
                                                if (jsonobject.has("company_profile_link")) {
                                                    meeting.setGroupName(jsonobject.getString("company_profile_link"));

                                                }
                                                fundName = jsonobject.getString("slottime");
                                                companyGroup = jsonobject.getString("roomname");
                                                companyFilter = jsonobject.getString("format_name");
                                                companySlot = jsonobject.getString("meetingwith_name");
                                                meetingList2.add(meeting);

                                            }
                                        } else if (c_type.equals("comp") && !pageName.equals("corporate_summaries") && !pageName.equals("client_summaries") && !pageName.equals("highlight") && !pageName.equals("Quick_Ref")) {

                                            // Other pages with c_type "comp" group only on
                                            // slottime, and their attendee strings stop after
                                            // slottime, as name, "!#", rep, "/#", slottime. Two
                                            // rows at the same time in different rooms join one
                                            // meeting.
                                            if (fundName.equals(jsonobject.getString("slottime"))) {
                                                try {
                                                    if (!jsonobject.getString("meeting_attendees_name").equals(null) || !jsonobject.getString("meeting_attendees_name").equals("")) {
                                                        selectedSlotIds.add(jsonobject.getString("meeting_attendees_name") + "!#" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime"));
                                                    }

                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }
                                            } else {
                                                selectedSlotIds.add(jsonobject.getString("meeting_attendees_name") + "!#" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime"));

                                                meeting.setSeq(jsonobject.getString("ctype"));
                                                meeting.setLanguage(jsonobject.getString("id_event"));
                                                meeting.setTag(jsonobject.getString("id_companyslot"));
                                                meeting.setRegion(jsonobject.getString("id_day"));
                                                meeting.setAddressLine(jsonobject.getString("slot_no"));
                                                meeting.setCity(jsonobject.getString("slotday"));
                                                meeting.setPinCode(jsonobject.getString("slottime"));
                                                meeting.setZone(jsonobject.getString("id_meetingwith"));
                                                meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                                meeting.setContactName(jsonobject.getString("id_rep"));
                                                meeting.setExtraInfo(jsonobject.getString("repname"));
                                                meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                                meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                                meeting.setRemark(jsonobject.getString("id_frep"));
                                                meeting.setStatusText(jsonobject.getString("frep_name"));
                                                meeting.setNotes(jsonobject.getString("frep_shortname"));
                                                meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                                meeting.setEndTime(jsonobject.getString("frep_email"));
                                                meeting.setMeetingType(jsonobject.getString("roomname"));
                                                meeting.setParticipants(jsonobject.getString("id_format"));
                                                meeting.setPurpose(jsonobject.getString("format_name"));
                                                meeting.setSponsor(jsonobject.getString("meetingwith_cat_name"));
                                                meeting.setPriority(jsonobject.getString("meetingwith_rep_cat_name"));
                                                meeting.setVersion(jsonobject.getString("mobile"));
                                                meeting.setCapacity(jsonobject.getString("email"));
                                                meeting.setSlotCode(jsonobject.getString("id_rm"));
                                                meeting.setRmName(jsonobject.getString("name"));
                                                meeting.setContactPhone(jsonobject.getString("isstarted"));



                                                fundName = jsonobject.getString("slottime");

                                                meetingList2.add(meeting);
                                            }
                                        } else if (pageName.equals("client_summaries")) {


                                            // Client summaries are not grouped; the block after
                                            // the branches adds every row.
                                            meeting.setLanguage(jsonobject.getString("id_event"));
                                            meeting.setTag(jsonobject.getString("id_companyslot"));
                                            meeting.setRegion(jsonobject.getString("id_day"));
                                            meeting.setAddressLine(jsonobject.getString("slot_no"));
                                            meeting.setCity(jsonobject.getString("slotday"));
                                            meeting.setPinCode(jsonobject.getString("slottime"));
                                            meeting.setZone(jsonobject.getString("id_meetingwith"));
                                            meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                            meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                            meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                            meeting.setRemark(jsonobject.getString("id_frep"));
                                            meeting.setStatusText(jsonobject.getString("frep_name"));
                                            meeting.setNotes(jsonobject.getString("frep_shortname"));
                                            meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                            meeting.setEndTime(jsonobject.getString("frep_email"));
                                            meeting.setMeetingType(jsonobject.getString("roomname"));
                                            meeting.setParticipants(jsonobject.getString("id_format"));
                                            meeting.setPurpose(jsonobject.getString("format_name"));
                                            meeting.setContactPhone(jsonobject.getString("isstarted"));


                                            if (jsonobject.has("company_pres_link")) {
                                                meeting.setCompanyCode(jsonobject.getString("company_pres_link"));
                                            }

                                            if (jsonobject.has("company_profile_link")) {
                                                meeting.setGroupName(jsonobject.getString("company_profile_link"));

                                            }


                                        } else if (pageName.equals("highlight")) {

                                            // Highlights keep id, huqid, subject and file path;
                                            // the tap handler reads the subject through getId and
                                            // the huqid through getCode.
                                            meeting.setLanguage(jsonobject.getString("id_event"));
                                            meeting.setTag(jsonobject.getString("id_highlight"));
                                            meeting.setCode(jsonobject.getString("huqid"));
                                            meeting.setId(jsonobject.getString("subject"));
                                            meeting.setAddressBody(jsonobject.getString("h_filepath"));


                                        } else if (pageName.equals("Quick_Ref")) {

                                            // Quick reference rows store the requested date in
                                            // code.
                                            meeting.setMaxCount(jsonobject.getString("id_companygroup"));

                                            meeting.setTag(jsonobject.getString("id_company"));
                                            meeting.setPinCode(jsonobject.getString("slot"));
                                            meeting.setKind(jsonobject.getString("comp"));
                                            meeting.setPurpose(jsonobject.getString("fund"));
                                            meeting.setMeetingType(jsonobject.getString("room"));
                                            meeting.setAddressLine(jsonobject.getString("slot_no"));
                                            meeting.setCode(date);


                                        } else if (pageName.equals("Meeting_attendance")) {


                                            // Attendance groups adjacent rows on slottime,
                                            // format_name and meetingwith_name, not on room. Every
                                            // row of a group adds one rep string to descriptions
                                            // and one attendee string to attendeeAttendanceRows.
                                            // Only the first row creates a meeting, and the block
                                            // after the branches skips this page.
                                            if (fundName.equals(jsonobject.getString("slottime")) && companyFilter.equals(jsonobject.getString("format_name")) && companySlot.equals(jsonobject.getString("meetingwith_name"))) {
                                                try {

                                                    if (!jsonobject.getString("meetingwith_name").equals(null) || !jsonobject.getString("meetingwith_name").equals("")) {

                                                        descriptions.add(jsonobject.getString("repname") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("comprep_attendance") + "/#" + jsonobject.getString("id_rep") + "/#" + jsonobject.getString("meetingwith_name") + "/#" + jsonobject.getString("format_name"));
                                                    }


                                                    if (!jsonobject.getString("meeting_attendees_name").equals(null) || !jsonobject.getString("meeting_attendees_name").equals("")) {
                                                        // Attendance rows put "#/" between name and rep,
                                                        // reversed from the "!#" used in selectedSlotIds, then
                                                        // "/#" between the remaining seven fields.
                                                        attendeeAttendanceRows.add(jsonobject.getString("meeting_attendees_name") + "#/" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("frep_attendance") + "/#" + jsonobject.getString("id_frep") + "/#" + jsonobject.getString("id_meeting_attendees") + "/#" + jsonobject.getString("id_allocation"));

                                                    }


                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }
                                            } else {

                                                try {
                                                    // The first row of a group records its two strings
                                                    // here as well.
                                                    descriptions.add(jsonobject.getString("repname") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("comprep_attendance") + "/#" + jsonobject.getString("id_rep") + "/#" + jsonobject.getString("meetingwith_name") + "/#" + jsonobject.getString("format_name"));
                                                    attendeeAttendanceRows.add(jsonobject.getString("meeting_attendees_name") + "#/" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("frep_attendance") + "/#" + jsonobject.getString("id_frep") + "/#" + jsonobject.getString("id_meeting_attendees") + "/#" + jsonobject.getString("id_allocation"));
                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }

                                                meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                                meeting.setExtraInfo(jsonobject.getString("repname"));
                                                meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                                meeting.setStatusText(jsonobject.getString("frep_name"));
                                                meeting.setPinCode(jsonobject.getString("slottime"));
                                                meeting.setPurpose(jsonobject.getString("format_name"));
                                                meeting.setAddressLine(jsonobject.getString("slot_no"));
                                                meeting.setRegion(jsonobject.getString("id_day"));
                                                meeting.setZone(jsonobject.getString("id_meetingwith"));
                                                meeting.setContactName(jsonobject.getString("id_rep"));
                                                meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                                meeting.setRemark(jsonobject.getString("id_frep"));
                                                meeting.setMeetingType(jsonobject.getString("roomname"));
                                                meeting.setTag(jsonobject.getString("id_companyslot"));


                                                // Room is not remembered here, which is why the
                                                // attendance grouping ignores it.
                                                fundName = jsonobject.getString("slottime");
                                                companyFilter = jsonobject.getString("format_name");
                                                companySlot = jsonobject.getString("meetingwith_name");

                                                meetingList2.add(meeting);

                                            }
                                        } else if (!pageName.equals("client_schedule")) {

                                            // Any other page apart from client_schedule maps the
                                            // full row without grouping; the block after the
                                            // branches adds it.
                                            meeting.setSeq(jsonobject.getString("ctype"));
                                            meeting.setLanguage(jsonobject.getString("id_event"));
                                            meeting.setTag(jsonobject.getString("id_companyslot"));
                                            meeting.setRegion(jsonobject.getString("id_day"));
                                            meeting.setAddressLine(jsonobject.getString("slot_no"));
                                            meeting.setCity(jsonobject.getString("slotday"));
                                            meeting.setPinCode(jsonobject.getString("slottime"));
                                            meeting.setZone(jsonobject.getString("id_meetingwith"));
                                            meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                            meeting.setContactName(jsonobject.getString("id_rep"));
                                            meeting.setExtraInfo(jsonobject.getString("repname"));
                                            meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                            meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                            meeting.setRemark(jsonobject.getString("id_frep"));
                                            meeting.setStatusText(jsonobject.getString("frep_name"));
                                            meeting.setNotes(jsonobject.getString("frep_shortname"));
                                            meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                            meeting.setEndTime(jsonobject.getString("frep_email"));
                                            meeting.setMeetingType(jsonobject.getString("roomname"));
                                            meeting.setParticipants(jsonobject.getString("id_format"));
                                            meeting.setPurpose(jsonobject.getString("format_name"));
                                            meeting.setSponsor(jsonobject.getString("meetingwith_cat_name"));
                                            meeting.setPriority(jsonobject.getString("meetingwith_rep_cat_name"));
                                            meeting.setVersion(jsonobject.getString("mobile"));
                                            meeting.setCapacity(jsonobject.getString("email"));
                                            meeting.setSlotCode(jsonobject.getString("id_rm"));
                                            meeting.setRmName(jsonobject.getString("name"));
                                            meeting.setContactPhone(jsonobject.getString("isstarted"));

                                        } else {

                                            // client_schedule groups on the four keys and stores,
                                            // for every row including the first, rep, slottime,
                                            // format, room and company joined by "/#", with no
                                            // attendee name.
                                            if (fundName.equals(jsonobject.getString("slottime")) && companyFilter.equals(jsonobject.getString("format_name")) && companyGroup.equals(jsonobject.getString("roomname")) && companySlot.equals(jsonobject.getString("meetingwith_name"))) {
                                                try {
                                                    selectedSlotIds.add(jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("roomname") + "/#" + jsonobject.getString("meetingwith_name"));

                                                } catch (Exception e) {

                                                    e.getMessage();
                                                }
                                            } else {
                                                try {
                                                    selectedSlotIds.add(jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("roomname") + "/#" + jsonobject.getString("meetingwith_name"));
                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }


                                                meeting.setSeq(jsonobject.getString("ctype"));
                                                meeting.setLanguage(jsonobject.getString("id_event"));
                                                meeting.setTag(jsonobject.getString("id_companyslot"));
                                                meeting.setRegion(jsonobject.getString("id_day"));
                                                meeting.setAddressLine(jsonobject.getString("slot_no"));
                                                meeting.setCity(jsonobject.getString("slotday"));
                                                meeting.setPinCode(jsonobject.getString("slottime"));
                                                meeting.setZone(jsonobject.getString("id_meetingwith"));
                                                meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                                meeting.setContactName(jsonobject.getString("id_rep"));
                                                meeting.setExtraInfo(jsonobject.getString("repname"));
                                                meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                                meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                                meeting.setRemark(jsonobject.getString("id_frep"));
                                                meeting.setStatusText(jsonobject.getString("frep_name"));
                                                meeting.setNotes(jsonobject.getString("frep_shortname"));
                                                meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                                meeting.setEndTime(jsonobject.getString("frep_email"));
                                                meeting.setMeetingType(jsonobject.getString("roomname"));
                                                meeting.setParticipants(jsonobject.getString("id_format"));
                                                meeting.setPurpose(jsonobject.getString("format_name"));
                                                meeting.setSponsor(jsonobject.getString("meetingwith_cat_name"));
                                                meeting.setPriority(jsonobject.getString("meetingwith_rep_cat_name"));
                                                meeting.setVersion(jsonobject.getString("mobile"));
                                                meeting.setCapacity(jsonobject.getString("email"));
                                                meeting.setSlotCode(jsonobject.getString("id_rm"));
                                                meeting.setRmName(jsonobject.getString("name"));
                                                meeting.setContactPhone(jsonobject.getString("isstarted"));


                                                fundName = jsonobject.getString("slottime");
                                                companyGroup = jsonobject.getString("roomname");
                                                companyFilter = jsonobject.getString("format_name");
                                                companySlot = jsonobject.getString("meetingwith_name");
                                                meetingList2.add(meeting);

                                            }
                                        }

                                        // With c_type "comp", only the four pages whose branches
                                        // do not add their own meetings are added here.
                                        if (c_type.equals("comp")) {
                                            if (pageName.equals("client_summaries")) {
                                                meetingList2.add(meeting);

                                            } else if (pageName.equals("speaker_sessions")) {
                                                meetingList2.add(meeting);
                                            } else if (pageName.equals("highlight")) {
                                                meetingList2.add(meeting);
                                            } else if (pageName.equals("Quick_Ref")) {
                                                meetingList2.add(meeting);
                                            }
                                        } else {
                                            // With c_type other than "comp", only the three
                                            // grouping pages add their own meetings; my_schedule
                                            // does so only for a fund or company rep. Every other
                                            // page, including corporate_summaries and
                                            // speaker_sessions, is added here once per row.
                                            if((!pageName.equals("my_schedule") || (MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_frep").equals("0") && MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_comp").equals("0"))) && !pageName.equals("client_schedule")  && !pageName.equals("Meeting_attendance")){
                                                meetingList2.add(meeting);
                                            }
                                        }
                                    }


                                }

                                // Each load puts a new adapter over meetingList2 on the list in
                                // place of the last one; the static adapter field is what the
                                // swipe-menu handler reads.
                                adapter = new MeetingSchedulesAdapter(MeetingSchedulesActivity.this, meetingList2, pageName, "");



                                swipeRecyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();


                                if (adapter.getItemCount() > 0) {
                                    swipeRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    swipeRecyclerView.setVisibility(View.GONE);
                                    progressDialog.cancel();
                                }

                                progressDialog.cancel();


                            } catch (Exception e) {
                                dismissProgress();
                            }


                        }
                    });

                } catch (Exception e) {
                    e.getMessage();
                    dismissProgress();
                }

                return value;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The list stays hidden until the parse decides whether it has rows.
                swipeRecyclerView.setVisibility(View.GONE);

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPostExecute(String responseData) {

                try {


                    // The toast shows for an empty reply and for any failure before the parse was
                    // posted.
                    if (responseData.equals("")) {
                        Toast.makeText(context, "You have no meetings on this date. Please change the date selection.", Toast.LENGTH_SHORT).show();
                    }
                    pageIndex = 0;


                    // These header values replace the ones set by the empty-result path; the fonts
                    // differ.
                    contactEmail = MatrixApi.getPreference( MeetingSchedulesActivity.this, "c_email");
                    repEmailText.setTypeface(boldFont);
                    repEmailText.setTextSize(14);
                    repEmailText.setTextColor(getResources().getColor(R.color.new_blue));
                    repEmailText.setText(MatrixApi.getPreference( MeetingSchedulesActivity.this, "c_email"));
                    // Tapping the email opens a mail app addressed to it, when one can handle
                    // mailto.
                    repEmailText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent Email = new Intent(Intent.ACTION_SENDTO);
                            Email.setData(Uri.parse("mailto:" + repEmailText.getText().toString()));

                            if(Email.resolveActivity(getPackageManager()) != null){
                                startActivity(Email);
                            }


                        }
                    });

                    repNameText.setTypeface(regularFont);
                    repNameText.setTextSize(14);
                    repNameText.setTextColor(getResources().getColor(R.color.menu_item_color));
                    repNameText.setText(MatrixApi.getPreference( MeetingSchedulesActivity.this, "comrepName"));
                    mobileText.setTypeface(boldFont);
                    mobileText.setTextSize(14);
                    mobileText.setTextColor(getResources().getColor(R.color.new_blue));
                    mobileText.setText(MatrixApi.getPreference( MeetingSchedulesActivity.this, "mobile"));
                    // Tapping the mobile number opens the dialler with it, when a dialler exists.
                    mobileText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + mobileText.getText().toString()));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }

                        }
                    });
                    companyText.setTypeface(boldFont);
                    companyText.setTextSize(16);
                    companyText.setTextColor(getResources().getColor(R.color.menu_item_color));

                    companyText.setText(Html.fromHtml("<b>" + MatrixApi.getPreference( MeetingSchedulesActivity.this, "companyName").toUpperCase() + "</b>"));
                    companyText.setPadding(0, 0, 0, 10);

                    categoryText.setTypeface(regularFont);
                    categoryText.setTextSize(14);
                    categoryText.setText(Html.fromHtml(MatrixApi.getPreference( MeetingSchedulesActivity.this, "ccat")));
                    repCategoryText.setTypeface(regularFont);
                    repCategoryText.setTextSize(14);
                    repCategoryText.setText(Html.fromHtml(MatrixApi.getPreference( MeetingSchedulesActivity.this, "rep_cat")));

                    logoutIfNeeded();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        };
        task.executeOnExecutor(executor);
    }
    static ArrayAdapter<String> statusAdapter;
    String roleId = "";

    /**
     * Reports false only when the latest version differs from the running one, a message is set
     * and the update is compulsory, the same case in which checkAppVersion shows the single-button
     * dialog. onCreate then starts no loads. Any exception leaves it true.
     */
    public boolean isVersionSupported() {
        boolean supported = true;
        try {
            String appLatestVersion  = MatrixApi.getPreference(MeetingSchedulesActivity.this, "latest_version");
            String appVersionComplusary = MatrixApi.getPreference(MeetingSchedulesActivity.this, "version_compulsory");
            String appVersionMessage = MatrixApi.getPreference(MeetingSchedulesActivity.this, "version_message");
            Log.v(logTag, "appLatestVersion " + appLatestVersion + " appVersionComplusary " + appVersionComplusary + " appVersionMessage " + appVersionMessage);
            if (appLatestVersion != null && !appLatestVersion.equals("") &&!appLatestVersion.equals(MatrixApi.getAppVersion(MeetingSchedulesActivity.this.getApplicationContext())) ) {
                if(appVersionMessage != null && !appVersionMessage.equals("") && appVersionComplusary.equals("1")) {
                   supported = false;
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
        return supported;
    }

    /**
     * Start of the notification page. Without a network only an alert shows; otherwise the shared
     * dialog opens and loadConversations runs, which cancels it when done.
     */
    public void showWaitDialog() {
        try {

            boolean isNetworkAvailable = false;
            if (!MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this)) {
                isNetworkAvailable = false;
                MatrixApi.showAlert(MeetingSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
            } else {
                isNetworkAvailable = true;
                progressDialog = new ProgressDialog(MeetingSchedulesActivity.this);
                progressDialog.setMessage("Please wait processing request");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                progressDialog.show();
                Button cancelButton = progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE);
                cancelButton.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

                Button positiveButton = progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

            }
            if (isNetworkAvailable) {
               loadConversations();
            }
        } catch (Exception e) {
            // Do-nothing
        }
    }




    /**
     * Loads the event's editorial content for the home screen. Current banners go to the slider,
     * and report file names are saved as full URLs for the drawer's report items. The request
     * sends only id_event and uuqid.
     */
    public void loadHomeBanners() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
                        params.add(new RequestParam("id_event", eventId));
                        params.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this,"uuqid")));
                        apiMethod = "GetEventEditorialContent";
                        final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetEventEditorialContent", params,context);
                        if (!response.equals("")) {
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        bannerItems.clear();
                                        // Taken once, so every banner is checked against the same
                                        // moment.
                                        Date cal = new Date(System.currentTimeMillis());
                                        JSONObject responseJSON = null;
                                        try {
                                            responseJSON = new JSONObject(response);
                                        } catch (Exception e) {
                                            responseJSON = new JSONObject();
                                        }
                                        if (responseJSON.length() > 0) {
                                            // Only a reply whose message_text is "success" is
                                            // used.
                                            if (responseJSON.has("message_text") && responseJSON.getString("message_text").equals("success")) {
                                                // home_banner arrives as a string with escaped
                                                // quotes. Removing every backslash leaves JSON text
                                                // such as [{"banner_path":"x"}], which is parsed
                                                // only when it contains brackets. A backslash inside
                                                // a value is removed as well.
                                                String tempJson = responseJSON.getString("home_banner").replace("\\", "");
                                                Log.v(logTag, "temp_json_array " + tempJson);
                                                if (tempJson.contains("[") && tempJson.contains("]")) {
                                                    JSONArray temp_json_array = new JSONArray(tempJson);
                                                    for (int k = 0; k < temp_json_array.length(); k++) {
                                                        String temp_json_string = temp_json_array.getString(k);
                                                        JSONObject temp_json = null;
                                                        try {
                                                            temp_json = new JSONObject(temp_json_string);
                                                        } catch (Exception e) {
                                                            temp_json = new JSONObject();
                                                        }
                                                        if (temp_json.length() > 0) {
                                                            if (temp_json.has("banner_path")) {
                                                                Date start_date = MatrixApi.parseDateTime(temp_json.getString("starttime"));
                                                                Date end_date = MatrixApi.parseDateTime(temp_json.getString("endtime"));
                                                                // A banner shows only strictly between its start and
                                                                // end times. An exception from either date ends the
                                                                // whole parse, including the URL saving below.
                                                                if (cal.after(start_date) && cal.before(end_date)) {
                                                                    if (!temp_json.getString("banner_path").equals("")) {
                                                                        String banner_name = temp_json.getString("banner_path");
                                                                        // Banner paths are relative to the ConferenceMatrix
                                                                        // root, report files to its Banner folder.
                                                                        String imageName = MatrixApi.baseUrl + "/ConferenceMatrix/" + banner_name;
                                                                        SlideModel item = new SlideModel(imageName, ScaleTypes.CENTER_CROP);
                                                                        bannerItems.add(item);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Each non-empty report name is stored as a full
                                                // URL, which the drawer reads when its report items
                                                // are tapped. An empty name keeps the URL stored
                                                // earlier.
                                                if (!responseJSON.getString("footwear_url").equals("")) {
                                                    String banner_name = responseJSON.getString("footwear_url");
                                                    String imageName = MatrixApi.baseUrl + "/ConferenceMatrix/Banner/" + banner_name;
                                                    MatrixApi.savePreference(context, "footwear_url", imageName);
                                                }

                                                if (!responseJSON.getString("valuation_matrix_url").equals("")) {
                                                    String banner_name = responseJSON.getString("valuation_matrix_url");
                                                    String imageName = MatrixApi.baseUrl + "/ConferenceMatrix/Banner/" + banner_name;
                                                    MatrixApi.savePreference(context, "valuation_matrix_url", imageName);
                                                }

                                                if (!responseJSON.getString("compendium_url").equals("")) {
                                                    String banner_name = responseJSON.getString("compendium_url");
                                                    String imageName = MatrixApi.baseUrl + "/ConferenceMatrix/Banner/" + banner_name;
                                                    MatrixApi.savePreference(context, "compendium_url", imageName);
                                                }

                                                if (!responseJSON.getString("thematic_banking_url").equals("")) {
                                                    String banner_name = responseJSON.getString("thematic_banking_url");
                                                    String imageName = MatrixApi.baseUrl + "/ConferenceMatrix/Banner/" + banner_name;
                                                    MatrixApi.savePreference(context, "thematic_banking_url", imageName);
                                                }

                                                if (!responseJSON.getString("thematic_nbfc_url").equals("")) {
                                                    String banner_name = responseJSON.getString("thematic_nbfc_url");
                                                    String imageName = MatrixApi.baseUrl + "/ConferenceMatrix/Banner/" + banner_name;
                                                    MatrixApi.savePreference(context, "thematic_nbfc_url", imageName);
                                                }

                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        dismissProgress();
                                    }
                                }
                            });
                        } else {
                            dismissProgress();
                        }

                } catch (Exception e) {
                    dismissProgress();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String lists) {
                try {
                    // Runs after the posted parse, which went first to the same looper. With no
                    // banners the slider is hidden and "No Data" shows.
                    if (bannerItems.size() > 0) {
                        imageSlider.setImageList(bannerItems, ScaleTypes.CENTER_CROP);
                        imageSlider.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                    } else {
                        imageSlider.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        noDataText.setText("No Data");
                    }
                } catch (Exception e) {
                  e.printStackTrace();
                }
            }
        }.executeOnExecutor(executor);
    }

    /**
     * Loads the corporate status names into companyNames and then builds statusAdapter. It uses
     * execute(), so it runs on the platform's serial executor, not the pool.
     */
    public void loadCorporateStatus() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    ArrayList<RequestParam> params = new ArrayList<RequestParam>();
                    params.add(new RequestParam("uuqid",MatrixApi.getPreference(MeetingSchedulesActivity.this,"uuqid")));
                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetCorporateStatus", params,context);
                    if (!response.equals("")) {
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    companyNames.clear();
                                    JSONArray responseJSON = new JSONArray(response);
                                    if (responseJSON.length() == 0) {
                                        MatrixApi.showAlert(MeetingSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");
                                    }
                                    for (int j = 0; j < responseJSON.length(); j++) {
                                        String temp_json_string = responseJSON.getString(j);
                                        JSONObject temp_json = null;
                                        try {
                                            temp_json = new JSONObject(temp_json_string);
                                        } catch (Exception e) {
                                            temp_json = new JSONObject();
                                        }
                                        if (temp_json.length() > 0) {
                                            companyNames.add(temp_json.getString("Status").trim());
                                        }
                                    }
                                } catch (Exception e) {
                                    dismissProgress();
                                }
                            }
                        });
                    } else {
                        dismissProgress();
                    }

                } catch (Exception e) {
                    dismissProgress();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String lists) {
                try {
                    // ArrayAdapter keeps the list it is given, so the spinner shows companyNames
                    // as it stands when drawn. statusAdapter is static and is replaced on every
                    // call.
                    statusAdapter = new ArrayAdapter<String>(MeetingSchedulesActivity.this, R.layout.corp_spinner, companyNames);
                    statusAdapter.setDropDownViewResource(R.layout.corp_spinner);
                    logoutIfNeeded();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }.execute();
    }

    /**
     * With the drawer open, the press only closes it. Any exception, such as pageName being unset,
     * leaves the press unhandled.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return;
            }
            // A "comp" client type on any page not listed opens the client schedules on top,
            // without finishing this screen.
            if (clientType.equals("comp") && !(pageName.equals("Meeting_attendance") || pageName.equals("Corporate_master") || pageName.equals("speaker_sessions") || pageName.equals("corporate_summaries") || pageName.equals("client_summaries")
                        || pageName.equals("Quick_Ref") || pageName.equals("highlight") || pageName.equals("notification") || pageName.equals("company"))) {
                Intent i = new Intent(MeetingSchedulesActivity.this, ClientSchedulesActivity.class);
                startActivity(i);
            } else if (clientType.equals("my_schedule") && !(pageName.equals("highlight") || pageName.equals("my_schedule"))) {
                // A "my_schedule" client type away from highlights and My Schedule goes to login
                // and closes this screen.
                Intent i = new Intent(MeetingSchedulesActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
            } else {
                // These pages use the normal back behaviour, which finishes this screen.
                if(pageName.equals("Meeting_attendance") || pageName.equals("demand_details")
                        || pageName.equals("client_schedule") || pageName.equals("company")) {
                    super.onBackPressed();
                } else {
                    // On these pages back does nothing, and the press is consumed.
                    if(pageName.equals("notification") || pageName.equals("my_schedule") || pageName.equals("Corporate_master") || pageName.equals("Quick_Ref")
                            || pageName.equals("speaker_sessions") || pageName.equals("highlight") || pageName.equals("corporate_summaries")
                            || pageName.equals("client_summaries") || pageName.equals("Meeting_attendance") || pageName.equals("send_agenda")
                            || pageName.equals("demand")) {
                    } else {
                        // Any remaining page returns to the client schedules and closes.
                        Intent i = new Intent(MeetingSchedulesActivity.this, ClientSchedulesActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Reads session preferences, builds the screen, then starts the page's loads. The order of the
     * setup calls matters: views first, then page layout and listeners, then the lists and the
     * thread pool that every executeOnExecutor load needs. Any exception is swallowed, which
     * leaves the screen partly built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Log.v(logTag, "onCreate");
            setContentView(R.layout.meeting_schedules_activity);
            // Many helpers use this context field, so it is set before anything else.
            context = this;
            typeface = Typeface.createFromAsset (getAssets(), context.getString(R.string.font_regular));
            regularFont = Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_regular_medium));
            boldFont = Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_regular_semi_bold));

            if(!MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_user").equals(null) || !MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_user").isEmpty()) {
                userId = MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_user");
            }

            if(!MatrixApi.getPreference(MeetingSchedulesActivity.this, "ClientType").equals(null) || !MatrixApi.getPreference(MeetingSchedulesActivity.this, "ClientType").isEmpty()) {
                clientType = MatrixApi.getPreference(MeetingSchedulesActivity.this, "ClientType");
            }

            if(!MatrixApi.getPreference(MeetingSchedulesActivity.this, "pageName").equals(null) || !MatrixApi.getPreference(MeetingSchedulesActivity.this, "pageName").isEmpty()) {
                pageName = MatrixApi.getPreference(MeetingSchedulesActivity.this, "pageName");
            }

            // eventId is what most requests send as id_event.
            eventId = MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_event");
            // demand_details needs the rep id extra, which is read only when an intent exists.
            if(pageName.equals("demand_details")) {
                if (getIntent() != null) {
                    extraParam = getIntent().getExtras().getString("fund_id_frep");
                }
            }

            // Only roles "5" and "7" can get the home layout or the Home item.
            if (MatrixApi.getPreference(context, "id_role").equals("5") || MatrixApi.getPreference(context, "id_role").equals("7")) {
                showHome = MatrixApi.getPreference(context, "show_home");
                homeOverrideFlag = MatrixApi.getPreference(context, "show_home_menu");
            }
            Log.v(logTag, "pageName " + pageName);
            roleId = MatrixApi.getPreference(MeetingSchedulesActivity.this,"id_role");
            Log.v(logTag, "id_role " + roleId);
            initViews();
            applyScreenConfiguration();
            initListeners();
            setupRecyclerViews();
            // Static lists kept from an earlier instance are cleared before any load fills them.
            nameList.clear();
            attendeeAttendanceRows.clear();
            meetingList2.clear();
            // With a compulsory update pending no loads start, and checkAppVersion below shows the
            // prompt.
            if (isVersionSupported()) {
                // Home loads the banners and one day for the two home lists.
                if(showHome.equals("1")) {
                    loadHomeBanners(); // home banner
                    loadDaysData(context);
                } else if(pageName.equals("highlight")) {
                    // Highlights need no date, so an empty one is passed.
                    String temp = "";
                    loadDaySchedule(temp);
                } else if(pageName.equals("Corporate_master")) {
                    // Corporate master loads the days first, and loadDays then opens the corporate
                    // dialog and loads the master list; the status list loads alongside.
                    loadEventData();
                    loadCorporateStatus();
                } else if(pageName.equals("Meeting_attendance")) {
                    String temp = "";
                    loadDaySchedule(temp);
                } else if(pageName.equals("notification")) {
                    showWaitDialog();
                } else if(pageName.equals("demand")) { } else if(pageName.equals("demand_details")) {
                    // With IsDaywiseList "true" the day spinner drives the demand loads; otherwise
                    // they load at once with id_day "0".
                    category = MatrixApi.getPreference(context,"IsDaywiseList");
                    if(!category.equals("")) {
                        if (category.equalsIgnoreCase("true")) {
                            loadEventData();
                        } else {
                            String temp = "";
                            loadDaySchedule(temp);
                        }
                    } else {
                        String temp = "";
                        loadDaySchedule(temp);
                    }
                } else {
                    // Every other page loads the days, and the spinner's first selection then
                    // loads the schedule.
                    loadEventData();
                }
            }

            checkAppVersion();
            setupDrawer();
        } catch (Exception e) {
        }
    }


    /**
     * Inflates the search item and activates it only on the summaries, corporate master, send
     * agenda and demand details pages; everywhere else it is hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.main, menu);
            if (pageName.equals("client_summaries") || pageName.equals("corporate_summaries") || pageName.equals("Corporate_master") || pageName.equals("send_agenda") || pageName.equals("demand_details")) {
                SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String query) {
                        // Clearing the query submits "", which reloads the unfiltered list.
                        if (query.equals("")) {
                            onQueryTextSubmit("");
                        }
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Corporate master search sets searchText and reloads the master list
                        // behind a new dialog. Offline, an alert offers only a button that closes
                        // the screen.
                        if (pageName.equals("Corporate_master")) {
                            searchText = query;
                            try {
                                boolean isNetworkAvailable = false;
                                if (!MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this)) {
                                    isNetworkAvailable = false;
                                    AlertDialog.Builder build = new AlertDialog.Builder(MeetingSchedulesActivity.this);
                                    build.setMessage("Can't connect to the network. Check your data connection and try again.").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).show();
                                } else {
                                    isNetworkAvailable = true;
                                    progressDialog = new ProgressDialog(MeetingSchedulesActivity.this);
                                    progressDialog.setMessage("Getting Corporate List");
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    progressDialog.show();
                                    Button resendButton = progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE);
                                    resendButton.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

                                    Button cancelButton = progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE);
                                    cancelButton.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                                }
                                if (isNetworkAvailable) {
                                    loadCorporateMaster(eventId);
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        } else if (pageName.equals("demand_details")) {
                            // Demand details reload without a date, using dayId and the new
                            // searchText.
                            searchText = query;
                            try {
                                String temp = "";
                                loadDaySchedule(temp);
                            } catch (Exception e) {
                                // Do nothing
                            }
                        } else {
                            // Other pages reload the spinner's day with the new searchText. A
                            // parse failure leaves the date null, and the format call then throws
                            // into the catch below.
                            searchText = query;
                            String date_select_string = dateSpinner.getSelectedItem().toString();
                            SimpleDateFormat simpleInputFormat = new SimpleDateFormat("dd MMM yyyy");
                            try {
                                Date date = null;
                                try {
                                    date = simpleInputFormat.parse(date_select_string);
                                } catch (ParseException e) {
                                }
                                SimpleDateFormat simpleOutputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                date_select_string = simpleOutputFormat.format(date);
                                loadDaySchedule(date_select_string);
                            } catch (Exception e) {
                            }
                        }
                        // false lets the SearchView carry out its default action as well.
                        return false;
                    }
                });
                return true;
            } else {
                SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
                searchView.setVisibility(View.GONE);
                searchView.setEnabled(false);
                // androidx shows the options menu whatever this returns, so the item is hidden too
                menu.findItem(R.id.action_search).setVisible(false);
                return false;
            }
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the fonts on every start, after onCreate has built the views.
     */
    @Override
    protected void onStart() {
        super.onStart();
        applyTypeface(MeetingSchedulesActivity.this,MeetingSchedulesActivity.this.getWindow().getDecorView());
        Log.v(logTag, "onStart");
        nextMeetingLabel.setTypeface(regularFont);
        mainTrackLabel.setTypeface(regularFont);
        notificationInfoText.setTypeface(regularFont);
        quickRefInfoText.setTypeface(regularFont);
    }
    /**
     * Date adapter that loadDays builds from dateList for Corporate_master.
     */
    static ArrayAdapter<String> corpAdapter;
    String meetingId = "";

    //================================================================================
    // Backend communication
    //================================================================================

    public void loadDays(final String eventId) {
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... voidArr) {
                try {
                    ArrayList<RequestParam> arrayList = new ArrayList<>();
                    arrayList.add(new RequestParam("id_event", eventId));
                    // Fund schedules filter the days by rep, company schedules by company.
                    if (pageName.equals("client_schedule")) {
                        arrayList.add(new RequestParam("id_frep", MatrixApi.getPreference(MeetingSchedulesActivity.this, "RepresentativeID")));
                    } else if (pageName.equals("company")) {
                        arrayList.add(new RequestParam("id_company", MatrixApi.getPreference(MeetingSchedulesActivity.this, "MeetingWithID")));
                    }
                    arrayList.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                    arrayList.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));

                    final String daysApi = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetDays", arrayList, context);
                    if (!daysApi.equals("")) {
                        new Handler(MeetingSchedulesActivity.this.getMainLooper()).post(new Runnable() {
                            public void run() {
                                JSONObject jSONObject;
                                SimpleDateFormat simpleDateFormat;
                                try {
                                    // Quick reference empties its rows before the days change.
                                    if (pageName.equals("Quick_Ref")) {
                                        meetingList2.clear();
                                        eventAdapter.notifyDataSetChanged();
                                    }
                                    dateList.clear();
                                    dayIdList.clear();
                                    endDateList.clear();
                                    startDateList.clear();
                                    dateLabel = "no date";
                                    JSONArray jSONArray = new JSONArray(daysApi);
                                    int length = jSONArray.length();
                                    if (length == 0) {
                                        MatrixApi.showAlert(MeetingSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");
                                    }
                                    for (int i2 = 0; i2 < length; i2++) {
                                        String string = jSONArray.getString(i2);
                                        try {
                                            jSONObject = new JSONObject(string);
                                        } catch (Exception unused) {
                                            jSONObject = new JSONObject();
                                        }
                                        if (jSONObject.length() > 0) {
                                            simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                                            // A day whose date text equals today's, formatted the
                                            // same way, becomes dateLabel; if several match, the
                                            // last one wins.
                                            if (simpleDateFormat.format(new Date()).equals(jSONObject.getString("date").trim())) {
                                                dateLabel = jSONObject.getString("date").trim();
                                            }
                                            dateList.add(jSONObject.getString("date").trim());
                                            dayIdList.add(jSONObject.getString("id_day").trim());
                                            endDateList.add(jSONObject.getString("end_date").trim());
                                            startDateList.add(jSONObject.getString("st_date").trim());
                                            // A non-empty event name is saved for the drawer
                                            // header.
                                            if (!jSONObject.getString("event_name").equals("") && !jSONObject.getString("event_name").equals(null)) {
                                                MatrixApi.savePreference(MeetingSchedulesActivity.this, "Selected_EventName", jSONObject.getString("event_name"));
                                            }
                                        }
                                    }
                                    progressDialog.cancel();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    dismissProgress();
                                }
                            }
                        });
                    } else {
                        dismissProgress();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    dismissProgress();
                }
                return "";
            }

            // Runs after the posted parse, so the day lists are full when the adapters are built.
            public void onPostExecute(String str) {
                try {
                    if (pageName.equals("Corporate_master")) {
                        corpAdapter = new ArrayAdapter<>(MeetingSchedulesActivity.this, R.layout.corp_spinner, dateList);
                        corpAdapter.setDropDownViewResource(R.layout.corp_spinner);
                        try {
                            if (!MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MeetingSchedulesActivity.this);
                                builder.setMessage("Can't connect to the network. Check your data connection and try again.").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                }).show();
                            } else {
                                // A second dialog, separate from progressDialog, covers the master
                                // list load.
                                corpProgressDialog = new ProgressDialog(MeetingSchedulesActivity.this);
                                corpProgressDialog.setMessage("Getting Corporate List");
                                corpProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                corpProgressDialog.setCancelable(false);
                                // Dialog buttons exist only after show(), so their colour is set
                                // afterwards.
                                corpProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                corpProgressDialog.show();

                                corpProgressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                                corpProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                                loadCorporateMaster(eventId);
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    } else {
                        // The drawer header is refreshed with the event name saved during the
                        // parse.
                        View headerView = navigationView.getHeaderView(0);
                        ((TextView) headerView.findViewById(R.id.tv_eventName)).setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "Selected_EventName"));
                        ((TextView) headerView.findViewById(R.id.tv_user_name)).setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "fullName"));
                        if (!MatrixApi.getPreference(context, "Android_color_Background").equals("") && !MatrixApi.getPreference(context, "Android_color_Background").isEmpty()) {
                            ((TextView) getLayoutInflater().inflate(R.layout.spinner_item, null).findViewById(R.id.standard_spinner_format)).setBackgroundColor(Color.parseColor(MatrixApi.getPreference(context, "Android_color_Background")));
                        }
                        // The spinner gets a new adapter over dateList, which leads to its
                        // selection callback.
                        dateAdapter = new ArrayAdapter<>(MeetingSchedulesActivity.this, R.layout.spinner_item, dateList);
                        dateAdapter.setDropDownViewResource(R.layout.spinner_item);
                        dateSpinner.setAdapter(dateAdapter);
                        if (!dateLabel.equals("no date")) {
                            // Moves to today's date when the event includes it; getPosition finds
                            // the first equal entry.
                            dateSpinner.setSelection(dateAdapter.getPosition(dateLabel));
                        }
                        progressDialog.cancel();
                    }
                    logoutIfNeeded();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }.executeOnExecutor(executor, new Void[0]);
    }


    /**
     * Fetches the reps of one fund and rebuilds fundRepNames and fundRepIdMap in place behind the
     * hint. The adapter is notified only on the demand page, after the posted parse.
     */
    public void loadFundReps(final String fundId) {
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... voidArr) {
                try {
                    ArrayList<RequestParam> arrayList = new ArrayList<>();
                    arrayList.add(new RequestParam("id_event", eventId));
                    arrayList.add(new RequestParam("id_fund", fundId));
                    arrayList.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                    arrayList.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));
                    final String fundApi = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "getFundrepList", arrayList, context);
                    if (!fundApi.equals("")) {
                        Log.d("Response getFundrepList", fundApi);
                        new Handler(MeetingSchedulesActivity.this.getMainLooper()).post(new Runnable() {
                            public void run() {
                                JSONObject jSONObject;
                                try {

                                    fundRepIdMap.clear();
                                    fundRepNames.clear();
                                    fundRepNames.add(0, "Select Fund Rep");
                                    JSONArray jSONArray = new JSONArray(fundApi);
                                    int length = jSONArray.length();
                                    for (int i2 = 0; i2 < length; i2++) {
                                        String string = jSONArray.getString(i2);
                                        try {
                                            jSONObject = new JSONObject(string);
                                        } catch (Exception unused) {
                                            jSONObject = new JSONObject();
                                        }
                                        if (jSONObject.length() > 0) {

                                            // Names are trimmed before they go into both the list
                                            // and the map, so the spinner text and the map key
                                            // match.
                                            fundRepNames.add(jSONObject.getString("frep_name").trim());
                                            fundRepIdMap.put(jSONObject.getString("frep_name").trim(), jSONObject.getString("id_frep").trim());
                                        }
                                    }
                                    progressDialog.cancel();
                                } catch (Exception unused) {
                                    dismissProgress();
                                }
                            }
                        });
                    } else {
                        dismissProgress();
                    }
                } catch (Exception unused2) {
                    dismissProgress();
                }
                return "";
            }

            public void onPostExecute(String str) {
                try {
                    if (pageName.equals("demand")) {

                        if (fundRepAdapter != null) {
                            fundRepAdapter.notifyDataSetChanged();
                        }
                        progressDialog.cancel();
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        }.executeOnExecutor(executor, new Void[0]);
    }


    /**
     * Signs out on the server with two calls, then clears the session preferences and opens the
     * login screen whatever the calls returned. The roadshow logout sends the API token and the
     * encrypted user name; setActiveUserNotify sends uuqid, euqid and regid. It uses execute(), so
     * it can wait behind other tasks on the serial executor.
     */
    public void logout() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voidArr) {
                try {
                    ArrayList<RequestParam> arrayList = new ArrayList<>();
                    arrayList.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                    arrayList.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));
                    arrayList.add(new RequestParam("regid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "regID")));

                    ArrayList<RequestParam> arrayList2 = new ArrayList<>();
                    arrayList2.add(new RequestParam("MobileAuthKey", MatrixApi.apiToken));
                    // The user name is encrypted with LoginActivity.encryptAes before it is sent
                    // as uuqid.
                    arrayList2.add(new RequestParam("uuqid", LoginActivity.encryptAes(MatrixApi.getPreference(MeetingSchedulesActivity.this, "userName"))));
                    MatrixApi.postRest(MatrixApi.roadshowServiceUrl, "UserLogoutForMobie", arrayList2, context);

                    final String activeUserApi = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "setActiveUserNotify", arrayList, context);
                    if (!activeUserApi.equals("")) {
                        new Handler(MeetingSchedulesActivity.this.getMainLooper()).post(new Runnable() {
                            public void run() {
                                JSONObject jSONObject;
                                try {
                                    JSONArray jSONArray = new JSONArray(activeUserApi);
                                    int length = jSONArray.length();
                                    for (int i2 = 0; i2 < length; i2++) {
                                        String string = jSONArray.getString(i2);
                                        try {
                                            jSONObject = new JSONObject(string);
                                        } catch (Exception unused) {
                                            jSONObject = new JSONObject();
                                        }
                                        if (jSONObject.length() > 0) {

                                        }
                                    }
                                } catch (Exception unused2) {
                                    dismissProgress();
                                }
                            }
                        });
                    } else {
                        dismissProgress();
                    }
                } catch (Exception unused3) {
                    dismissProgress();
                }
                return "";
            }

            @Override
            public void onPostExecute(String str) {
                try {
                    // Clearing these preferences, with Event_selected set to "false", makes the
                    // event-bound drawer items inactive for any instance started afterwards.
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "Selected_EventName", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "pageName", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "speaker_sessions", "0");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "ClientType", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "ctype", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "pageName", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "eventID", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "event_name", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "event_location", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "LoginStatus", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "id_comp", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "id_frep", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "euqid", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "uuqid", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "id_user", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "selected", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "id_event", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "Event_selected", "false");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "MeetingWithID", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "RepresentativeID", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "c_email", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "login_rs_status", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "fullName", "");
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "userName", "");
                    MatrixApi.savePreference(context, "auto_logout", "");
                    startActivity(new Intent(MeetingSchedulesActivity.this, LoginActivity.class));
                    finish();
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        }.execute(new Void[0]);

    }

    //================================================================================
    // UI helpers
    //================================================================================

    public void markMeetingStarted(final String companySlotId) {
        try {
            boolean availability = MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this);

            if (!availability) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MeetingSchedulesActivity.this);
                builder.setMessage("Can't connect to the network. Check your data connection and try again.")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
                // Without a network, only the alert shows and no request starts.
                return;
            }

            progressDialog = new ProgressDialog(MeetingSchedulesActivity.this);
            progressDialog.setMessage("Please wait processing request");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dialog.dismiss());
            progressDialog.show();

            progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
            progressDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

            String fundRepId = MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_frep");
            if (!fundRepId.equals("0")) {
                setMeetingStarted(eventId, companySlotId);
            } else {
                setMeetingStarted(eventId, companySlotId);
            }

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    //================================================================================
    // Misc static helpers
    //================================================================================

    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        /**
         * The enclosing listener turns raw touches on the list into item taps and long presses. It
         * watches events without claiming them, so scrolling and swipe menus keep working.
         */
        private GestureDetector gestureDetector;
        private OnItemClickListener listener;

        public void onRequestDisallowInterceptTouchEvent(boolean z) {
        }

        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }

        public RecyclerItemClickListener(final Context context, final RecyclerView recyclerView, OnItemClickListener onItemClickListener) {
            this.listener = onItemClickListener;
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the up
                    // event of a tap. That is the only case in which onInterceptTouchEvent calls
                    // onItemClick.
                    return true;
                }

                public void onLongPress(MotionEvent motionEvent) {
                    // A long press reports the item under the press point, if there is one.
                    View findChildViewUnder = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    if (findChildViewUnder != null && listener != null) {
                        listener.onItemLongClick(findChildViewUnder, recyclerView.getChildLayoutPosition(findChildViewUnder));
                    }
                }
            });
        }

        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            // Every event passes through the gesture detector; only a completed tap over an item
            // reports a click.
            View findChildViewUnder = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if (!(findChildViewUnder == null || listener == null || !gestureDetector.onTouchEvent(motionEvent))) {
                listener.onItemClick(findChildViewUnder, recyclerView.getChildLayoutPosition(findChildViewUnder));
            }
            // Always false, so the list never hands the gesture to onTouchEvent.
            return false;
        }
    }

    /**
     * Callbacks for taps and long presses on list items, given the item view and its layout
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int i);

        void onItemLongClick(View view, int i);
    }

    public static List<String> itemList = new ArrayList<>();
    // One of "send_agenda", "client_schedule" or "company"
    String scheduleType;
    private TextView titleTextView;
    private TextView detailTextView;
    /**
     * The c_email preference, read each time a mail task is built.
     */
    String recipientEmail = "";

    // Fetches the agenda or schedule as HTML and opens an email composer with it
    public class ScheduleEmailTask extends AsyncTask<Void, Void, String> {
        /**
         * This task's own dialog. It hides the activity's field, so other loads never close it.
         */
        private ProgressDialog progressDialog;
        private boolean allDays;

        /**
         * Sets scheduleType from pageName and the recipient from c_email when the task is built on
         * the main thread.
         */
        ScheduleEmailTask(boolean allDays) {
            this.allDays = allDays;
            scheduleType = pageName;
            recipientEmail = MatrixApi.getPreference(MeetingSchedulesActivity.this, "c_email");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = "";
            try {
                ArrayList<RequestParam> reqparam = new ArrayList<>();
                String serviceName;

                // send_agenda mails either the current day or, with allDays, id_day "0".
                if (scheduleType.equals("send_agenda")) {
                    reqparam.add(new RequestParam("id_event", eventId));
                    if (allDays)
                        reqparam.add(new RequestParam("id_day", "0"));
                    else
                        reqparam.add(new RequestParam("id_day", dayId));
                    reqparam.add(new RequestParam("id_user", userId));
                    reqparam.add(new RequestParam("textsearch", searchText));
                    serviceName = "SendAgendaHTMLForAndroid";
                } else {
                    // client_schedule sends the rep as id_frep and company sends it as id_comprep,
                    // with the other id "0".
                    if (scheduleType.equals("client_schedule")) {
                        reqparam.add(new RequestParam("type", "fund"));
                        reqparam.add(new RequestParam("id_frep", MatrixApi.getPreference(MeetingSchedulesActivity.this, "RepresentativeID")));
                        reqparam.add(new RequestParam("id_comprep", "0"));
                    }
                    if (scheduleType.equals("company")) {
                        reqparam.add(new RequestParam("type", "company"));
                        reqparam.add(new RequestParam("id_frep", "0"));
                        reqparam.add(new RequestParam("id_comprep", MatrixApi.getPreference(MeetingSchedulesActivity.this, "RepresentativeID")));
                    }
                    reqparam.add(new RequestParam("id_event", eventId));
                    reqparam.add(new RequestParam("entrydate", ""));
                    reqparam.add(new RequestParam("reporttype", ""));
                    reqparam.add(new RequestParam("fillemptyslots", "1"));
                    reqparam.add(new RequestParam("headerText", ""));
                    reqparam.add(new RequestParam("ProjectPath", ""));
                    serviceName = "getGenerateScheduleHTMLForAndroid";
                }

                reqparam.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                // An exception leaves result "", so no mail opens.
                result = MatrixApi.callService(MatrixApi.conferenceServiceUrl, serviceName, reqparam, context);
            } catch (Exception ex) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.cancel();

                // Empty means a failed call or nothing to send.
                if (!result.equals("")) {
                    String subject = "";
                    if (scheduleType.equals("send_agenda")) {
                        // Response is "subject~body"; a "~" inside the body stays in it.
                        String tempArray[] = result.split("~", 2);
                        // With no "~" the reply has one part; reading the body then throws, and
                        // the catch skips the mail.
                        subject = tempArray[0];
                        result = tempArray[1];
                    }

                    if (!result.equals("")) {
                        // SENDTO with a bare mailto: offers only mail apps. The address goes in
                        // EXTRA_EMAIL and the HTML becomes styled body text. Without a mail app
                        // nothing opens.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:"));
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipientEmail});
                        if (scheduleType.equals("send_agenda"))
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        else
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your schedule at the " + MatrixApi.getPreference(MeetingSchedulesActivity.this, "Selected_EventName") + " Conference");

                        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(result));

                        if (emailIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(emailIntent);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts; its Cancel button only closes it.
            progressDialog = new ProgressDialog(MeetingSchedulesActivity.this);
            progressDialog.setMessage("Please wait processing request");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            progressDialog.show();
            progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
            progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
        }
    }
}
