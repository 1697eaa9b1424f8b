package com.cynorex.iiflaccess;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.material.navigation.NavigationView;
import com.cynorex.iiflaccess.customrecyclerview.SwipeMenuRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import app.schedule.MeetingCorporateAdapter;
import app.util.MatrixApi;
import app.util.RequestParam;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingSchedulesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Context context;
    /**
     * Backs the spinner adapter built in loadCorporateStatus. Changes to this list show up there.
     */
    public List<String> companyNames = new ArrayList<String>();
    private MeetingCorporateAdapter apiClient;
    private Executor executor;
    private ImageSlider imageSlider;
    ProgressDialog progressDialog;
    AppCompatSpinner dateSpinner;
    static ArrayAdapter<String> dateAdapter2;
    String roleId = "";
    String companyId = "";
    String userId = "0";
    String pageName;
    String apiMethod = "";
    String clientType = "";
    String eventId = "";
    String searchText = "";
    String category = "";
    String showHome = "";
    String homeOverrideFlag = "";
    /**
     * Static lists are shared by every instance of this activity.
     */
    public static List<String> descriptions = new ArrayList<String>();
    public static List<String> nameList = new ArrayList<String>();
    public static List<String> attendeeAttendanceRows = new ArrayList<String>();
    private Typeface typeface;
    private Typeface regularFont;
    private Typeface boldFont;
    // text views
    private TextView emailView;
    private SwipeMenuRecyclerView swipeRecyclerView;
    private TextView emailText2;
    private TextView headerText4;
    private TextView headerText5;
    private TextView noDataText;
    private TextView repNameText;
    private TextView companyText;
    private TextView codeView;
    private TextView errorText;
    private TextView repCategoryText;
    private TextView subtitleText;

    // layouts
    DrawerLayout drawerLayout;
    LinearLayout containerOne;
    LinearLayout bottomLayout2;
    private LinearLayout headerLayout;

    // card view
    CardView summaryCard;

    // array adapter
    ArrayAdapter<String> dateAdapter;

    String logTag = "MeetingSchedulesActivity";

    private Paint dividerPaint = new Paint();

    ArrayList<SlideModel> bannerItems;

    private String extraParam = "";

    /**
     * Returns false only when a stored latest version exists and differs from this build's
     * version, a version message is stored, and version_compulsory is "1". Any exception,
     * including a missing preference, leaves the result true, so data loading goes ahead.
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
     * Shows a spinner that only its Cancel button can close, then calls loadConversations. Without
     * a network connection it shows an alert and loads nothing.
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
                // The buttons are looked up after show(), because the dialog creates them when it
                // is shown.
                Button resendButton = progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE);
                resendButton.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

                Button cancelButton = progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE);
                cancelButton.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

            }
            if (isNetworkAvailable) {
               loadConversations();
            }
        } catch (Exception e) {
            // Do-nothing
        }
    }




    /**
     * Fetches the event's editorial content for the banner slider and the saved banner links.
     * onPostExecute then shows the slider, or "No Data" when no banner qualified.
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
                            // The parse is posted to the main thread before doInBackground
                            // returns, so it is queued ahead of onPostExecute, which reads
                            // bannerItems. All changes to bannerItems therefore happen on the main
                            // thread.
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Cleared on every load, so a reload replaces the banners
                                        // instead of appending to them.
                                        bannerItems.clear();
                                        Date cal = new Date(System.currentTimeMillis());
                                        JSONObject responseJSON = null;
                                        try {
                                            responseJSON = new JSONObject(response);
                                        } catch (Exception e) {
                                            responseJSON = new JSONObject();
                                        }
                                        if (responseJSON.length() > 0) {
                                            if (responseJSON.has("message_text") && responseJSON.getString("message_text").equals("success")) {
                                                // home_banner arrives as an escaped JSON string.
                                                // Removing every backslash turns it into a parseable
                                                // array, and the bracket check skips the parse when
                                                // no array is present.
                                                String tempJson = responseJSON.getString("home_banner").replace("\\", "");
                                                Log.v(logTag, "temp_json_array " + tempJson);
                                                if (tempJson.contains("[") && tempJson.contains("]")) {
                                                    JSONArray temp_json_array = new JSONArray(tempJson);
                                                    for (int k = 0; k < temp_json_array.length(); k++) {
                                                        String temp_json_string = temp_json_array.getString(k);
                                                        JSONObject temp_json = null;
                                                        try {
                                                            // Each array element is itself JSON text. An element
                                                            // that fails to parse becomes an empty object and is
                                                            // skipped.
                                                            temp_json = new JSONObject(temp_json_string);
                                                        } catch (Exception e) {
                                                            temp_json = new JSONObject();
                                                        }
                                                        if (temp_json.length() > 0) {
                                                            if (temp_json.has("banner_path")) {
                                                                Date start_date = MatrixApi.parseDateTime(temp_json.getString("starttime"));
                                                                Date end_date = MatrixApi.parseDateTime(temp_json.getString("endtime"));
                                                                // Date.after and Date.before are strict, so a banner
                                                                // is shown only while the current time lies strictly
                                                                // between starttime and endtime, never at either
                                                                // exact instant.
                                                                if (cal.after(start_date) && cal.before(end_date)) {
                                                                    if (!temp_json.getString("banner_path").equals("")) {
                                                                        String banner_name = temp_json.getString("banner_path");
                                                                        // For a banner_path of "a.jpg" the slide loads
                                                                        // baseUrl + "/ConferenceMatrix/a.jpg".
                                                                        String imageName = MatrixApi.baseUrl + "/ConferenceMatrix/" + banner_name;
                                                                        SlideModel item = new SlideModel(imageName, ScaleTypes.CENTER_CROP);
                                                                        bannerItems.add(item);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // These five links use the
                                                // "/ConferenceMatrix/Banner/" folder and are saved
                                                // under the same preference key as their JSON field.
                                                // getString throws when a key is absent, which ends
                                                // this block and skips the keys after it.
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
                                        // Any exception while parsing stops the remaining banners
                                        // and links from being read and dismisses the progress
                                        // dialog.
                                        e.printStackTrace();
                                        dismissProgress();
                                    }
                                }
                            });
                        } else {
                            // An empty response is treated as a failure: nothing is parsed and the
                            // dialog is dismissed.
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
     * Fetches corporate statuses into companyNames. Runs on AsyncTask's default serial executor,
     * unlike loadHomeBanners.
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
                                    // Cleared before parsing so repeated calls do not duplicate
                                    // entries. If the response is not a JSON array, the list stays
                                    // empty.
                                    companyNames.clear();
                                    JSONArray responseJSON = new JSONArray(response);
                                    if (responseJSON.length() == 0) {
                                        // The alert only informs the user. The empty list still
                                        // reaches onPostExecute and yields an adapter with no
                                        // items.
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
                                            // Status values are trimmed before they are stored.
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
                    // as it stands when drawn. dateAdapter2 is static and is replaced on every
                    // call.
                    dateAdapter2 = new ArrayAdapter<String>(MeetingSchedulesActivity.this, R.layout.corp_spinner, companyNames);
                    dateAdapter2.setDropDownViewResource(R.layout.corp_spinner);
                    logoutIfNeeded();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }.execute();
    }

    /**
     * Closing the drawer does not return, so the same press also runs the navigation below. Any
     * exception, such as pageName being unset, leaves the press unhandled.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            // For the "comp" client type, most pages open ClientSchedulesActivity and leave this
            // activity in the stack. The listed pages fall through to the later checks.
            if (clientType.equals("comp") && !(pageName.equals("Meeting_attendance") || pageName.equals("Corporate_master") || pageName.equals("speaker_sessions") || pageName.equals("corporate_summaries") || pageName.equals("client_summaries")
                        || pageName.equals("Quick_Ref") || pageName.equals("highlight") || pageName.equals("notification") || pageName.equals("company"))) {
                Intent i = new Intent(MeetingSchedulesActivity.this, ClientSchedulesActivity.class);
                startActivity(i);
            } else if (clientType.equals("my_schedule") && !(pageName.equals("highlight") || pageName.equals("my_schedule"))) {
                Intent i = new Intent(MeetingSchedulesActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
            } else {
                // These pages use the normal back behavior.
                if(pageName.equals("Meeting_attendance") || pageName.equals("demand_details")
                        || pageName.equals("client_schedule") || pageName.equals("company")) {
                    super.onBackPressed();
                } else {
                    // On these pages the press is consumed by the empty branch and nothing
                    // happens. Meeting_attendance never reaches here because the check above
                    // catches it first.
                    if(pageName.equals("notification") || pageName.equals("my_schedule") || pageName.equals("Corporate_master") || pageName.equals("Quick_Ref")
                            || pageName.equals("speaker_sessions") || pageName.equals("highlight") || pageName.equals("corporate_summaries")
                            || pageName.equals("client_summaries") || pageName.equals("Meeting_attendance") || pageName.equals("send_agenda")
                            || pageName.equals("demand")) {
                    } else {
                        // Any other page opens ClientSchedulesActivity and closes this one.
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
     * Reads the user, client type, page and event from preferences, then picks what to load from
     * pageName. Every exception is swallowed, so a failure part way leaves the screen partly set
     * up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Log.v(logTag, "onCreate");
            setContentView(R.layout.meeting_schedules_activity);
            context = this;
            typeface = Typeface.createFromAsset (getAssets(), context.getString(R.string.font_regular));
            regularFont = Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_regular_medium));
            boldFont = Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_regular_semi_bold));

            // The stored value replaces the field default. pageName has no default and must be set
            // before the checks below.
            if(!MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_user").equals(null) || !MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_user").isEmpty()) {
                userId = MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_user");
            }

            if(!MatrixApi.getPreference(MeetingSchedulesActivity.this, "ClientType").equals(null) || !MatrixApi.getPreference(MeetingSchedulesActivity.this, "ClientType").isEmpty()) {
                clientType = MatrixApi.getPreference(MeetingSchedulesActivity.this, "ClientType");
            }

            if(!MatrixApi.getPreference(MeetingSchedulesActivity.this, "pageName").equals(null) || !MatrixApi.getPreference(MeetingSchedulesActivity.this, "pageName").isEmpty()) {
                pageName = MatrixApi.getPreference(MeetingSchedulesActivity.this, "pageName");
            }

            eventId = MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_event");
            // Only demand_details reads the intent extra fund_id_frep into extraParam.
            if(pageName.equals("demand_details")) {
                if (getIntent() != null) {
                    extraParam = getIntent().getExtras().getString("fund_id_frep");
                }
            }

            // show_home and show_home_menu are read only for role ids "5" and "7". For other roles
            // showHome stays empty, so the banner branch below is never taken.
            if (MatrixApi.getPreference(context, "id_role").equals("5") || MatrixApi.getPreference(context, "id_role").equals("7")) {
                showHome = MatrixApi.getPreference(context, "show_home");
                homeOverrideFlag = MatrixApi.getPreference(context, "show_home_menu");
            }
            Log.v(logTag, "pageName " + pageName);
            roleId = MatrixApi.getPreference(MeetingSchedulesActivity.this,"id_role");
            Log.v(logTag, "id_role " + roleId);
            // Views are looked up before they are configured and given listeners, and the loads
            // below write into them.
            initViews();
            applyScreenConfiguration();
            initListeners();
            setupRecyclerViews();
            // These lists are static and outlive any one activity, so they are emptied before this
            // instance fills them.
            nameList.clear();
            attendeeAttendanceRows.clear();
            // When a compulsory update is pending nothing is loaded. checkAppVersion and
            // setupDrawer run either way.
            if (isVersionSupported()) {
                if(showHome.equals("1")) {
                    loadHomeBanners(); // home banner
                    loadDaysData(context);
                } else if(pageName.equals("highlight")) {
                    String temp = "";
                    loadMeetings(temp);
                } else if(pageName.equals("Corporate_master")) {
                    loadEventData();
                    loadCorporateStatus();
                } else if(pageName.equals("Meeting_attendance")) {
                    String temp = "";
                    loadMeetings(temp);
                } else if(pageName.equals("notification")) {
                    showWaitDialog();
                } else if(pageName.equals("demand")) { } else if(pageName.equals("demand_details")) {
                    // IsDaywiseList equal to "true", in any letter case, loads event data. Any
                    // other value, the empty string included, loads meetings with an empty date.
                    category = MatrixApi.getPreference(context,"IsDaywiseList");
                    if(!category.equals("")) {
                        if (category.equalsIgnoreCase("true")) {
                            loadEventData();
                        } else {
                            String temp = "";
                            loadMeetings(temp);
                        }
                    } else {
                        String temp = "";
                        loadMeetings(temp);
                    }
                } else {
                    loadEventData();
                }
            }

            checkAppVersion();
            setupDrawer();
        } catch (Exception e) {
        }
    }


    /**
     * The search box is wired only on the listed pages. Elsewhere it is hidden and false is
     * returned, so the menu is not shown.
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
                        // Clearing the search box submits an empty query, so the list is reloaded
                        // without a search term.
                        if (query.equals("")) {
                            onQueryTextSubmit("");
                        }
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        if (pageName.equals("Corporate_master")) {
                            searchText = query;
                            try {
                                boolean isNetworkAvailable = false;
                                if (!MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this)) {
                                    isNetworkAvailable = false;
                                    // Offline, the dialog's only button finishes the activity.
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
                                    // searchText is set before the load, so the reload runs with
                                    // the submitted query.
                                    loadCorporateMaster(eventId);
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        } else if (pageName.equals("demand_details")) {
                            searchText = query;
                            try {
                                String temp = "";
                                loadMeetings(temp);
                            } catch (Exception e) {
                                // Do nothing
                            }
                        } else {
                            searchText = query;
                            // The spinner shows dates as "dd MMM yyyy" and the service is sent
                            // "yyyy-MM-dd". MMM is matched against month names in the device's
                            // default locale. If parsing fails, date stays null, format throws,
                            // and no meetings are loaded.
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
                                loadMeetings(date_select_string);
                            } catch (Exception e) {
                            }
                        }
                        // Returning false leaves the SearchView's default submit handling in
                        // place.
                        return false;
                    }
                });
                return true;
            } else {
                SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
                searchView.setVisibility(View.GONE);
                searchView.setEnabled(false);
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

    @Override
    protected void onStart() {
        super.onStart();
        applyTypeface(MeetingSchedulesActivity.this,MeetingSchedulesActivity.this.getWindow().getDecorView());
        Log.v(logTag, "onStart");
        emailView.setTypeface(regularFont);
        codeView.setTypeface(regularFont);
        headerText4.setTypeface(regularFont);
        headerText5.setTypeface(regularFont);
    }
}
