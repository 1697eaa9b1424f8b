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

import collection.KeyValueMap;
import itemclick.ItemClickListener;
import app.schedule.MeetingCorporateAdapter;
import app.schedule.MeetingDetail;
import schedule.ScheduleInfo;
import slider.ListItem;
import swipemenu.RecyclerItemView;
import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItemClickListener;

/**
 * Most lists, adapters and flags in this activity are static, so their contents outlive any single
 * instance of the screen and are shared by every instance in the process.
 */
public class MeetingSchedulesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    static ProgressBar progressBar;
    private static MeetingSchedulesAdapter adapter2;
    static ArrayAdapter<String> dateAdapter;
    static ArrayAdapter<String> fundAdapter;
    public static List<MeetingDetail> meetingList2 = new ArrayList<>();
    public static List<String> dateList = new ArrayList<>();
    public static List<String> dayIdList = new ArrayList<>();
    public static List<String> endDateList = new ArrayList<>();
    public static List<String> startDateList = new ArrayList<>();
    public static List<String> nameList = new ArrayList<>();
    public static List<String> descriptions = new ArrayList<>();
    public static List<String> attendeeAttendanceRows = new ArrayList<>();
    /**
     * selectedIndex, firstLoad and lastKey are static too, so a recreated activity sees the values
     * left by the previous one.
     */
    static int selectedIndex = 0;
    static boolean firstLoad = true;
    static String lastKey = "";
    private static List<MeetingDetail> filteredMeetings2 = new ArrayList<>();

    TextView headerText, countText;
    RecyclerView recyclerView, meetingRecycler;
    Toolbar toolbar;
    AppCompatImageButton backButton, menuButton;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    RelativeLayout mainLayout;
    BlockingQueue<Runnable> taskQueue;
    Executor executor;
    ImageView headerImage, bannerIcon;
    AppCompatSpinner dateSpinner;
    AppCompatAutoCompleteTextView searchInput;
    Context context;

    String pageName;
    ProgressDialog progressDialog, corpProgressDialog;
    ArrayAdapter<String> clientAdapter;
    ImageView clearButton;
    CardView summaryCard;
    LinearLayout containerOne, containerTwo, containerThree, containerFour, filterLayout, bottomLayout;
    public List<String> companyNames = new ArrayList<>();
    public List<String> clientNames = new ArrayList<>();
    public List<String> clientTypeNames = new ArrayList<>();

    ConstraintLayout constraintLayout;

    String subject = "";
    int timeoutSeconds = 60;
    int maxPageSize = 128;
    int pageSize = 10;
    int pageIndex = 0;
    int retryCount = 0;
    String dayId = "";
    String companyId = "";
    String userId = "0";
    TextView emptyText, noDataText;

    private Typeface typeface, regularFont, boldFont;

    private LinearLayout agendaLayout;
    private RecyclerView agendaRecycler;
    private ScheduleInfo scheduleInfo;
    private List<MeetingDetail> corporateList;
    private TextView titleText, categoryText, dateText, addressText, headerText4, headerText5;
    private ImageView logoImage;

    private List<MeetingDetail> meetingItems;
    private LinearLayout clientDashboardLayout, clientCorporateDashboardLayout;
    private RecyclerView rvDashCorporate;
    String apiMethod = "", clientType = "", city = "", fundName = "";
    private MeetingCorporateAdapter apiClient;
    private ImageSlider imageSlider;

    /**
     * companyGroup starts as the four-letter text "null", not a null reference, so a null check
     * will not treat it as unset.
     */
    String companyFilter = "", companyGroup = "null", companySlot = "";
    private TextView sessionView, addressView, dateView, countView, codeView, companyText, amountView, emailText2, emailView, repCategoryText, repNameText, mobileText, categoryText2;
    String eventId = "", companyCode = "", dateLabel = "no date";
    Boolean enabledFlag = Boolean.TRUE;
    private final int[] bannerResIds = {R.drawable.banner_1, R.drawable.banner_2, R.drawable.banner_3, R.drawable.banner_4};
    ArrayList<ListItem> bannerItems;
    Boolean isRefreshing = Boolean.FALSE;
    boolean isDataLoaded = false;
    private TextView noMeetingsText;

    private AppCompatSpinner fundSpinner2;
    private ArrayAdapter<String> fundAdapter2;
    private AutoCompleteTextView searchInput2;
    private ArrayAdapter<String> titleAdapter2;
    private Button applyButton;
    private ImageView clearIcon;
    private SwipeMenuRecyclerView swipeRecyclerView;
    String requestMethod = "";
    String requestTarget = "";
    KeyValueMap<String, String> paramMap = new KeyValueMap<>();
    String fromDate = "";
    String toDate = "";
    String fundId = "";
    String fundRepId = "";
    String searchText = "";
    private LinearLayout addDemandLayout;

    private boolean agendaVisible = false;
    private LinearLayout demandDetailsLayout, demandLayout;
    private TextView groupText, startText, endText, locationText, priorityText;
    private List<MeetingAvailability> companyList;
    private List<MeetingAvailability> selectedFunds = new ArrayList<>();

    String logTag = "MeetingSchedulesActivity";
    String clientId = "";
    String clientName = "";
    String meetingDate = "";
    String meetingTime = "";
    String meetingVenue = "";
    private Paint paint = new Paint();

    private List<String> fundRepNames;
    private HashMap<String, String> fundRepIdMap;
    private String selectedFundRep = "";

    /**
     * This creator adds no items to either side of the swipe menu.
     */
    private SwipeMenuCreator swipeListener = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenuRow swipeLeftMenu, SwipeMenuRow swipeRightMenu, int viewType) {
        }
    };
    private SwipeMenuItemClickListener actionListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(RecyclerItemView menuView, int adapterPosition, int menuPosition, int direction) {
            // The flag is set on every menu click, before the position is checked, so positions
            // other than 0 also set it.
            MeetingSchedulesActivity.this.isRefreshing = Boolean.TRUE;
            // The first menu action opens the selected meeting
            if (menuPosition == 0) {
                // An out-of-range position, a failed cast or an exception from
                // checkNetworkAndFetch is caught here, and the click then has no further effect.
                try {
                    // adapterPosition indexes the adapter's own item list, and that meeting's tag
                    // is what gets fetched.
                    String detailId = ((MeetingDetail) ((ArrayList) MeetingSchedulesActivity.adapter2.getItems()).get(adapterPosition)).getTag();
                    MeetingSchedulesActivity.this.checkNetworkAndFetch(detailId);
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        }
    };

    /**
     * Page numbers passed to this listener are ignored.
     */
    private ItemClickListener pageListener = new ItemClickListener() {
        @Override
        public void onItemClick(int pageNumber) {
        }
    };

    /**
     * Shows the availability dialog for companyList, with the earlier picks in selectedFunds
     * restored, and reloads the screen once it closes.
     */
    private void setupMeetingAdapter(){

            AvailabilityDialog dialog = new AvailabilityDialog(context, companyList);
            dialog.setSavedAvailabilities(selectedFunds);
            // The launching intent must carry extras with a "fund_id_frep" string. Otherwise
            // getExtras() or equals() throws NullPointerException. This local value hides the
            // fundId field.
            String fundId = getIntent().getExtras().getString("fund_id_frep");
            // An empty id means no fund rep is preset on the dialog.
            if(!fundId.equals("")){
                dialog.setFrepId(fundId);
            }
            dialog.showSafely();

            MeetingSchedulesActivity activity = this;
            // The close listener is attached only after showSafely() has been called. Each close
            // then runs refreshData() on this activity.
            dialog.setOnCloseListener(() -> activity.refreshData());
    }
}
