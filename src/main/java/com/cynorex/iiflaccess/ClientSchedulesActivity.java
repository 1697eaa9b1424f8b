/*
 * Shows either a list of client or corporate representatives for the selected event, or, in
 * meeting-attendance mode, the rooms booked on a chosen event day. onCreate reads the shared
 * preferences ctype, id_role and pageName, binds views, shapes the drawer menu by role and page,
 * attaches listeners, then starts the first load. In attendance mode loadEventDays fills the day
 * spinner, and each spinner selection calls loadEventRooms. Otherwise loadClientList fetches rows
 * for the checked radio filter. Every loader runs its service call in an AsyncTask, posts JSON
 * parsing back to the main looper into the shared clientList, and cancels the single
 * progressDialog field that was shown before the call.
 */
package com.cynorex.iiflaccess;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.schedule.ClientSchedulesAdapter;
import app.schedule.EventDetails;
import app.util.MatrixApi;
import app.util.RequestParam;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientSchedulesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Bounded task queue and thread pool built in setupRecyclerView from the three sizes below;
     * the queue accepts at most maxPoolSize waiting tasks.
     */
    BlockingQueue<Runnable> taskQueue;
    Executor executor;

    /**
     * Pool shape: 60 core threads, at most 128 threads, and threads above the core count are
     * released after 10 idle seconds.
     */
    int corePoolSize = 60;
    int maxPoolSize = 128;
    int keepAliveSeconds = 10;

    DrawerLayout drawerLayout;
    Toolbar toolbar;
    LinearLayout dateSelectLayout;
    LinearLayout buttonGroup;
    AppCompatImageButton navDrawerButton;
    /**
     * One dialog reference shared by every loader: each load replaces it with a new dialog before
     * its request, and the background paths later cancel whichever dialog the field holds at that
     * moment.
     */
    private ProgressDialog progressDialog;
    TextView titleText;
    TextView eventNameText;
    TextView userNameText;
    private RadioGroup filterGroup;
    RecyclerView.LayoutManager layoutManager;
    String clientType;
    String roleId;
    /**
     * Copied from the "pageName" preference in onCreate; the value "Meeting_attendance" switches
     * the screen to day and room mode instead of client lists.
     */
    String pageName = "";
    Button matButton;
    Button rsButton;
    NavigationView navigationView;
    private Typeface regularFont, mediumFont, semiBoldFont;
    /**
     * Parallel static lists filled by loadEventDays, so index i in each list describes the same
     * day, and they are shared by every instance of this class. The spinner adapter wraps
     * dateList, so a spinner position is also an index into dayIdList.
     */
    public static List<String> dateList = new ArrayList<String>();
    public static List<String> dayIdList = new ArrayList<String>();
    public static List<String> endDateList = new ArrayList<String>();
    public static List<String> startDateList = new ArrayList<String>();
    ArrayAdapter<String> dateAdapter;
    AppCompatSpinner dateSpinner;
    /**
     * Day id of the latest spinner selection, written in the spinner listener.
     */
    static String selectedDayId;
    CheckBox myViewCheckBox;
    /**
     * Remembers which radio filter produced the current list. onQueryTextSubmit repeats that
     * request with the search text, and while it is empty a client-mode search sends no request.
     */
    String filterType = "";
    /**
     * User id passed to MeetingSchedulesActivity as "id_user"; "0" stands for the unfiltered All
     * Clients view.
     */
    String userFilterId = "0";
    RadioButton allClientsButton;
    RadioButton myClientsButton;
    /**
     * Sentinel meaning that no returned day matched today's date; loadEventDays replaces it with
     * the matching date string so the spinner can preselect it.
     */
    String todayDate = "no date";
    Context context;

    /**
     * Filled from the "valuation_matrix_url" and "footwear_url" preferences when their drawer
     * items are chosen; if a preference is empty the field keeps its previous value, initially "".
     */
    String valuationUrl="";
    String footwearUrl="";

    /**
     * Single list backing the adapter. Both loaders clear and refill it, but with different
     * EventDetails setters: loadClientList rows and loadEventRooms rows carry different JSON keys
     * in the same fields, so the getters must be read by which loader filled the list.
     */
    private List<EventDetails> clientList = new ArrayList<EventDetails>();

    private RecyclerView recyclerView;
    private ClientSchedulesAdapter adapter;

    private int[] sliderImages = {
            R.drawable.slider_one,
            R.drawable.building_trust,
            R.drawable.one_focus,
            R.drawable.digging_deeper
    };

    /**
     * Receives the item taps that RecyclerItemClickListener derives from raw touch events,
     * together with the adapter position of the touched row.
     */
    public interface ItemClickCallback {
        void onItemClick(View v, int position);
        void onItemLongClick(View v, int position);
    }

    /**
     * Turns touches on the RecyclerView into item clicks with a GestureDetector. It only observes
     * events and never claims them, so scrolling and child views keep working.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private ItemClickCallback clickListener;
        private GestureDetector gestureDetector;

        public RecyclerItemClickListener(final Context context, final RecyclerView recyclerView, final ItemClickCallback listener) {
            clickListener = listener;
            // onSingleTapUp returns true so that the detector's onTouchEvent reports true only for
            // the up event that completes a tap; onInterceptTouchEvent uses that result to decide
            // when to fire a click.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is reported from the detector callback itself, so the child
                    // under the press point is looked up again here.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            // Every intercepted event goes to the detector. A click fires only when the detector
            // recognises a single tap and a child lies under the touch point, and it carries that
            // child's adapter position.
            if (childView != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            // Returning false leaves the gesture with the RecyclerView, so the onTouchEvent below
            // is never routed events and can stay empty.
            return false;
        }

        /**
         * Not called, because onInterceptTouchEvent never returns true.
         */
        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }
    }

    /**
     * Entry point for attendance mode. With no network it shows a non-cancelable alert whose only
     * button finishes the activity. Otherwise it shows the progress dialog and loads the event's
     * days, whose spinner selection then drives the room loads. It relies on the context field
     * that onCreate sets first.
     */
    private void fetchEventData() {
        try {
            if (!MatrixApi.isNetworkAvailable(this)) {
                new AlertDialog.Builder(this)
                        .setMessage("Can't connect to the network. Check your data connection and try again.").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();

                            }
                        })
                        .create().show();
            } else {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Getting Event data");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                progressDialog.show();
                // The button tints are set after show(), because the dialog builds its buttons
                // when it is first shown.
                progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                loadEventDays(MatrixApi.getPreference(this, "id_event"));
            }
        } catch (Exception e) {
            String error = e.getMessage();
        }
    }

    private void setupListeners() {
        try {
            // The spinner adapter is built from dateList in the same order as dayIdList, so the
            // selected position indexes the day id directly. Every selection, including the one
            // the spinner reports after loadEventDays sets its adapter and the later preselection
            // of today, reloads rooms.
            dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String selectedDate = dateSpinner.getSelectedItem().toString();
                    selectedDayId = dayIdList.get(position);
                    loadRoomsForDay(dayIdList.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // Toggles the drawer from the custom toolbar button, hiding the soft keyboard before
            // opening so it does not cover the drawer.
            navDrawerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                    // If the drawer is open, close the drawer
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    }
                    // If the drawer is closed, close the keyboard and open the drawer
                    else {
                        hideKeyboard(ClientSchedulesActivity.this);
                        drawerLayout.openDrawer(Gravity.START);
                    }
                }
            });
            // Row taps act only outside attendance mode. The row's fields are written to
            // preferences and intent extras before MeetingSchedulesActivity starts. The getters
            // follow loadClientList's setters, so getTitle holds "name", getTime holds
            // "comprep_name", getRepType holds "mobile", getContact holds "id_comprep" and
            // getDepartment holds "email".
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new ItemClickCallback() {
                @Override
                public void onItemClick(View v, int position) {

                    try {
                        if (!MatrixApi.getPreference(context, "pageName").equals("Meeting_attendance")) {
                            EventDetails eventDetailsobj;
                            eventDetailsobj = clientList.get(position);

                            MatrixApi.savePreference(ClientSchedulesActivity.this, "selected", eventDetailsobj.getName());


                            MatrixApi.savePreference(ClientSchedulesActivity.this, "MeetingWithID", eventDetailsobj.getRepType());
                            MatrixApi.savePreference(ClientSchedulesActivity.this, "RepresentativeID", eventDetailsobj.getContact());

                            // Company mode marks ClientType as "comp". The fund branch below
                            // clears it and also sets pageName to "client_schedule" and the
                            // ccat/rep_cat preferences.
                            if (clientType.equals("company")) {
                                Intent intent = new Intent(ClientSchedulesActivity.this, MeetingSchedulesActivity.class);
                                intent.putExtra("companyName", eventDetailsobj.getTitle());
                                intent.putExtra("comrepName", eventDetailsobj.getTime());
                                intent.putExtra("mobile", eventDetailsobj.getRepType2());

                                MatrixApi.savePreference(ClientSchedulesActivity.this, "companyName", eventDetailsobj.getTitle());
                                MatrixApi.savePreference(ClientSchedulesActivity.this, "comrepName", eventDetailsobj.getTime());

                                // JSON nulls read through getString arrive as the literal text
                                // "null", so they are stored as "NA" instead.
                                if (eventDetailsobj.getRepType2().equals("null")) {
                                    MatrixApi.savePreference(ClientSchedulesActivity.this, "mobile", "NA");
                                } else {
                                    MatrixApi.savePreference(ClientSchedulesActivity.this, "mobile", eventDetailsobj.getRepType2());
                                }

                                MatrixApi.savePreference(ClientSchedulesActivity.this, "c_email", eventDetailsobj.getDepartment());
                                MatrixApi.savePreference(ClientSchedulesActivity.this, "ClientType", "comp");

                                // userFilterId reflects the current radio filter, so the next
                                // screen receives the same user scope as this list.
                                intent.putExtra("id_user", userFilterId);
                                startActivity(intent);
                            } else {
                                MatrixApi.savePreference(ClientSchedulesActivity.this, "ClientType", "");
                                MatrixApi.savePreference(ClientSchedulesActivity.this, "pageName", "client_schedule");

                                Intent intent = new Intent(ClientSchedulesActivity.this, MeetingSchedulesActivity.class);
                                intent.putExtra("companyName", eventDetailsobj.getTitle());
                                intent.putExtra("comrepName", eventDetailsobj.getTime());
                                intent.putExtra("mobile", eventDetailsobj.getRepType2());

                                MatrixApi.savePreference(ClientSchedulesActivity.this, "ccat", eventDetailsobj.getEventId());
                                MatrixApi.savePreference(ClientSchedulesActivity.this, "rep_cat", eventDetailsobj.getMobile());
                                MatrixApi.savePreference(ClientSchedulesActivity.this, "companyName", eventDetailsobj.getTitle());
                                MatrixApi.savePreference(ClientSchedulesActivity.this, "comrepName", eventDetailsobj.getTime());

                                if (eventDetailsobj.getRepType2().equals("null")) {
                                    MatrixApi.savePreference(ClientSchedulesActivity.this, "mobile", "NA");
                                } else {
                                    MatrixApi.savePreference(ClientSchedulesActivity.this, "mobile", eventDetailsobj.getRepType2());
                                }

                                MatrixApi.savePreference(ClientSchedulesActivity.this, "c_email", eventDetailsobj.getDepartment());

                                intent.putExtra("id_user", userFilterId);
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        String error = e.getMessage();
                    }
                }

                @Override
                public void onItemLongClick(View v, int position) {
                }
            }));
            // The listener is attached after configureMenu has already checked the default radio
            // button, so that initial check does not start a load; loadDefaultClients makes the
            // first request instead. The branches match the button label exactly, including the
            // trailing space in "All Clients ". configureMenu relabels the buttons in company
            // mode, which routes to the Corporate branches.
            filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // This will get the radiobutton that has changed in its check state
                    RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                    // This checks which radio button was clicked

                    if ((checkedRadioButton != null) && (checkedId > View.NO_ID)) {
                        if (checkedRadioButton.getText().equals("All Clients ")) {
                            try {
                                if (!MatrixApi.isNetworkAvailable(ClientSchedulesActivity.this)) {
                                    MatrixApi.showAlert(ClientSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
                                } else {
                                    progressDialog = new ProgressDialog(ClientSchedulesActivity.this);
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
                                    loadClientList(MatrixApi.getPreference(context, "id_event"), "0", "");
                                }
                                // filterType and userFilterId are updated even when the network
                                // check fails, so a later search uses the newly chosen filter.
                                userFilterId = "0";
                                filterType = "All Clients";
                            } catch (Exception e) {
                            }
                        }
                        if (checkedRadioButton.getText().equals("My Clients")) {
                            try {
                                if (!MatrixApi.isNetworkAvailable(ClientSchedulesActivity.this)) {
                                    MatrixApi.showAlert(ClientSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
                                } else {
                                    progressDialog = new ProgressDialog(ClientSchedulesActivity.this);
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
                                    loadClientList(MatrixApi.getPreference(context, "id_event"), MatrixApi.getPreference(context, "id_user"), "");
                                }
                                // "My" filters send the logged-in user's id so the service returns
                                // only that user's rows, where the "All" filters send "0".
                                userFilterId = MatrixApi.getPreference(context, "id_user");
                                filterType = "My Clients";
                            } catch (Exception e) {
                            }
                        }
                        if (checkedRadioButton.getText().equals("All Corporate")) {
                            try {
                                if (!MatrixApi.isNetworkAvailable(ClientSchedulesActivity.this)) {
                                    MatrixApi.showAlert(ClientSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
                                } else {
                                    progressDialog = new ProgressDialog(ClientSchedulesActivity.this);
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
                                    loadClientList(MatrixApi.getPreference(context, "id_event"), "0", "");
                                }
                                // Unlike the All Clients branch, userFilterId becomes the user's
                                // id here while the list request above still sends "0".
                                userFilterId = MatrixApi.getPreference(context, "id_user");
                                filterType = "All Corporate";
                            } catch (Exception e) {
                            }
                        }
                        if (checkedRadioButton.getText().equals("My Corporate")) {
                            try {
                                if (!MatrixApi.isNetworkAvailable(ClientSchedulesActivity.this)) {
                                    MatrixApi.showAlert(ClientSchedulesActivity.this, "Can't connect to the network. Check your data connection and try again.");
                                } else {
                                    progressDialog = new ProgressDialog(ClientSchedulesActivity.this);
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
                                    loadClientList(MatrixApi.getPreference(context, "id_event"), MatrixApi.getPreference(context, "id_user"), "");
                                }
                                userFilterId = MatrixApi.getPreference(context, "id_user");
                                filterType = "My Corporate";
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
            // Switches to MeetingRSActivity and finishes this screen, so Back does not return
            // here.
            rsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ClientSchedulesActivity.this, MeetingRSActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            matButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Toggling "my view" reloads the currently selected day; loadEventRooms reads
            // isChecked to choose between the user's id and "0". If no day is selected, the
            // position is -1 and the list lookup throws, which is only logged.
            myViewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        loadRoomsForDay(dayIdList.get(dateSpinner.getSelectedItemPosition()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers run on AsyncTask background threads, so the cancel is posted to the main looper. The
     * try guards against progressDialog still being null when no dialog was created.
     */
    private void dismissProgressDialog() {
        new Handler(this.getMainLooper()).post(new Runnable()
        {
            public void run() {
                try {
                    progressDialog.cancel();
                } catch (Exception e) {
                    String error = e.getMessage();
                }
            }
        });
    }

    /**
     * Must run before configureMenu, setupRecyclerView and setupListeners, which all use the
     * references found here. The adapter is created over clientList, so later refills only need
     * notifyDataSetChanged. Any exception, such as Color.parseColor rejecting a malformed colour
     * preference, ends the method and leaves every later field unbound.
     */
    private void bindViews() {
        try {
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            navDrawerButton = (AppCompatImageButton) findViewById(R.id.ibNavigationDrawer);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The header colour preference is applied only when non-empty, so the layout's default
            // colour stays otherwise.
            if (!MatrixApi.getPreference(context, "Android_color_Header").equals("") && !MatrixApi.getPreference(context, "Android_color_Header").isEmpty()) {
                toolbar.setBackgroundColor(Color.parseColor(MatrixApi.getPreference(context, "Android_color_Header")));
            }
            recyclerView = (RecyclerView) findViewById(R.id.rvEventList);
            titleText = (TextView) findViewById(R.id.tvTitle);
            adapter = new ClientSchedulesAdapter(this, clientList);
            adapter.notifyDataSetChanged();
            filterGroup = (RadioGroup) findViewById(R.id.radioGroup);
            // Cleared while no listener is attached, so this does not trigger a load.
            filterGroup.clearCheck();
            allClientsButton = (RadioButton) findViewById(R.id.rdo_allClient);
            myClientsButton = (RadioButton) findViewById(R.id.rdo_myClient);
            dateSelectLayout = (LinearLayout) findViewById(R.id.event_Selecte_date);
            buttonGroup = (LinearLayout) findViewById(R.id.btngrp);
            if (!MatrixApi.getPreference(context, "Android_color_Background").equals("") && !MatrixApi.getPreference(context, "Android_color_Background").isEmpty()) {
                dateSelectLayout.setBackgroundColor(Color.parseColor(MatrixApi.getPreference(context, "Android_color_Background")));
                buttonGroup.setBackgroundColor(Color.parseColor(MatrixApi.getPreference(context, "Android_color_Background")));
            }
            dateSpinner = (AppCompatSpinner) findViewById(R.id.select_date);
            View headerView = navigationView.getHeaderView(0);
            eventNameText = (TextView) headerView.findViewById(R.id.tv_eventName);
            userNameText = (TextView) headerView.findViewById(R.id.tv_user_name);
            rsButton = (Button) findViewById(R.id.btn_toggle_rs);
            matButton = (Button) findViewById(R.id.btn_toggle_mat);
            // Role "8" loses both toggle buttons; configureMenu also hides the roadshow and
            // valuation drawer items for the same role.
            if (MatrixApi.getPreference(this, "id_role").equals("8")) {
                rsButton.setVisibility(LinearLayout.GONE);
                matButton.setVisibility(LinearLayout.GONE);
            }
            myViewCheckBox = (CheckBox) findViewById(R.id.cb_myview);
            // In attendance mode the checkbox starts checked, so the first room load asks only for
            // the logged-in user's rooms.
            if (pageName.equals("Meeting_attendance")) {
                myViewCheckBox.setVisibility(View.VISIBLE);
                myViewCheckBox.setChecked(true);
            } else {
                myViewCheckBox.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever view in the window has
     * focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    /**
     * Three cases. Attendance mode with restrict_attendance not "0" hides almost every drawer
     * entry. Attendance mode with "0" hides only My_schedule and Speaker_Sessions. Any other page
     * sets the title and the default radio button: roles "3" and "4" start on "My", everyone else
     * on "All". The common block below then runs for every case. A missing menu item throws and
     * skips all remaining steps.
     */
    private void configureMenu() {
        try {
            if ((!MatrixApi.getPreference(context, "restrict_attendance").equals("0"))
                    && (MatrixApi.getPreference(context, "pageName").equals("Meeting_attendance"))) {
                Menu menu = navigationView.getMenu();
                menu.findItem(R.id.client_schedule).setVisible(false);
                menu.findItem(R.id.corporate_schedule).setVisible(false);
                menu.findItem(R.id.client_summaries).setVisible(false);
                menu.findItem(R.id.corporate_summaries).setVisible(false);
                menu.findItem(R.id.Quick_Ref).setVisible(false);
                menu.findItem(R.id.demand).setVisible(false);
                menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                menu.findItem(R.id.My_schedule).setVisible(false);
                menu.findItem(R.id.Speaker_Sessions).setVisible(false);
                menu.findItem(R.id.highlight).setVisible(false);
                menu.findItem(R.id.send_agenda).setVisible(false);
                // Attendance mode replaces the client filter radios with the day selector.
                filterGroup.setVisibility(View.GONE);
                dateSelectLayout.setVisibility(View.VISIBLE);
                titleText.setText("Meeting Attendance");
            }
            else if ((MatrixApi.getPreference(context, "pageName").equals("Meeting_attendance"))
                    && (MatrixApi.getPreference(context, "restrict_attendance").equals("0"))){
                Menu menu = navigationView.getMenu();
                menu.findItem(R.id.My_schedule).setVisible(false);
                menu.findItem(R.id.Speaker_Sessions).setVisible(false);

                filterGroup.setVisibility(View.GONE);
                dateSelectLayout.setVisibility(View.VISIBLE);
                titleText.setText("Meeting Attendance");
            }
            else {
                Menu menu = navigationView.getMenu();
                menu.findItem(R.id.My_schedule).setVisible(false);
                menu.findItem(R.id.Speaker_Sessions).setVisible(false);
                // Company mode relabels the radio buttons, which changes the label branch the
                // radio listener takes.
                if (clientType.equals("company")) {
                    titleText.setText("Corporate Rep Schedules");
                    allClientsButton.setText("All Corporate");
                    myClientsButton.setText("My Corporate");
                    if (roleId.equals("3") || roleId.equals("4")) {
                        myClientsButton.setChecked(true);
                    } else {
                        allClientsButton.setChecked(true);
                    }

                } else {
                    titleText.setText("Fund Rep Schedules");
                    if (roleId.equals("3") || roleId.equals("4")) {
                        myClientsButton.setChecked(true);
                    } else {
                        allClientsButton.setChecked(true);
                    }

                }
            }
            // Adjustments that apply on every page, after the page-specific hiding above.
            Menu menu = navigationView.getMenu();

            menu.findItem(R.id.meeting_rs).setVisible(false);
            menu.findItem(R.id.switch_events).setVisible(false);
            if (MatrixApi.getPreference(this, "id_role").equals("8")) {
                menu.findItem(R.id.switch_roadshows).setVisible(false);
            } else {
                menu.findItem(R.id.switch_roadshows).setVisible(true);
            }
            // Shows the installed version string, as reported by MatrixApi.getAppVersion, as the
            // title of a drawer item.
            menu.findItem(R.id.item_version).setTitle("Version - " + MatrixApi.getAppVersion(getApplicationContext()));
            menu.findItem(R.id.menu_home).setVisible(false);
            menu.findItem(R.id.menu_compendium).setVisible(false);
            menu.findItem(R.id.menu_thematic_report).setVisible(false);
            menu.findItem(R.id.menu_footwear).setVisible(false);



            Menu menuNav = navigationView.getMenu();

            // The notification entry has an action view used as a badge; it is shown only when the
            // "show_notification_badge" preference is "1".
            if(MatrixApi.getPreference(context, "show_notification_badge").equals("1")){
                menuNav.findItem(R.id.notification).getActionView().setVisibility(View.VISIBLE);;
            }
            else{
                menuNav.findItem(R.id.notification).getActionView().setVisibility(View.GONE);;
            }



            if(roleId.equals("8")){
                menu.findItem(R.id.menu_valuation).setVisible(false);
            }
            else{
                menu.findItem(R.id.menu_valuation).setVisible(true);
            }

            // This runs after the earlier blocks hid Speaker_Sessions, so roles "1", "3" and "4"
            // get it back. Moving it above those blocks would leave it hidden.
            if(roleId.equals("1")||
                    roleId.equals("3")||
                    roleId.equals("4")){
                menu.findItem(R.id.Speaker_Sessions).setVisible(true);
            }


            // Free capacity is visible only for roles "1" and "3" and is hidden for all others.
            if(roleId.equals("1")||
                    roleId.equals("3") ){
                menu.findItem(R.id.menu_free_capacity).setVisible(true);
            }else{
                menu.findItem(R.id.menu_free_capacity).setVisible(false);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Wires the drawer toggle with no toolbar, so it only listens to drawer motion and closes the
     * keyboard while the drawer slides. It fills the drawer header, re-finding the same views
     * bindViews found. Tapping the event name stores ctype "fund" and returns to EventActivity to
     * pick another event.
     */
    private void setupDrawer() {
        try {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    super.onDrawerSlide(drawerView, slideOffset);
                    hideKeyboard(ClientSchedulesActivity.this);
                }
            };
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            View headerView = navigationView.getHeaderView(0);
            eventNameText = (TextView) headerView.findViewById(R.id.tv_eventName);
            eventNameText.setText(MatrixApi.getPreference(ClientSchedulesActivity.this, "Selected_EventName"));
            eventNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_caret_down, 0);
            eventNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "ctype", "fund");
                    Intent intent = new Intent(ClientSchedulesActivity.this, EventActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            userNameText = (TextView) headerView.findViewById(R.id.tv_user_name);
            userNameText.setText(MatrixApi.getPreference(ClientSchedulesActivity.this, "fullName"));
        } catch (Exception e) {
        }
    }

    /**
     * Relaxes the UI thread's StrictMode policy with permitAll, so calls made directly on the main
     * thread are not reported as policy violations.
     */
    private void permitNetworkOnMainThread() {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Sets the toolbar as the action bar (which onCreateOptionsMenu needs), builds the executor,
     * and attaches the adapter created in bindViews. It depends on bindViews having found toolbar
     * and recyclerView first.
     */
    private void setupRecyclerView() {
        try {
            setSupportActionBar(toolbar);
            // The queue capacity equals maxPoolSize, so at most 128 tasks wait before the pool
            // grows past its core size.
            taskQueue = new LinkedBlockingQueue<>(maxPoolSize);

            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, taskQueue);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    /**
     * Walks the view tree depth-first and sets fonts on leaf text views. Only views attached when
     * onStart calls it are styled, so rows the RecyclerView binds later keep their own fonts.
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
                // EditText and Button are TextView subclasses, so they also take this branch:
                // company-name views get the semi-bold face and every other text view the medium
                // face.
                if (((TextView) v).getId() == R.id.tvcompanyName) {
                    ((TextView) v).setTypeface(semiBoldFont);
                } else if (((TextView) v).getId() == R.id.tv_rm_name) {
                    ((TextView) v).setTypeface(mediumFont);
                } else {
                    ((TextView) v).setTypeface(mediumFont);
                }
            } else if (v instanceof EditText) {
                ((EditText) v).setTypeface(mediumFont);
            } else if (v instanceof Button) {
                ((Button) v).setTypeface(mediumFont);
            }
        } catch (Exception ex) {
            String error = ex.getMessage();
        }
    }

    /**
     * Inflates the popup with the coordinator as parent only for layout parameters, without
     * attaching it. The dialog cannot be dismissed except through "Login", which cancels it and
     * runs logout, ending on LoginActivity.
     */
    public void showAutoLogoutDialog(Activity activity, CoordinatorLayout coordinatorLayout) {
        try {

            LayoutInflater layoutInflaterAndroid = activity.getLayoutInflater();
            final View popUpView = layoutInflaterAndroid.inflate(R.layout.fragment_popup_default, coordinatorLayout, false);
            TextView msg = (TextView) popUpView.findViewById(R.id.tv_message);
            msg.setText(activity.getString(R.string.str_on_autologout));
            // custom dialog box
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            builder.setView(popUpView).setCancelable(false).setPositiveButton("Login", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    logout();
                }
            });
            // show alert dialog
            builder.create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Compares the stored "latest_version" with the installed version by string equality, so any
     * difference, not only a newer one, prompts. A non-empty message is required. With
     * "version_compulsory" = "1" the dialog has no cancel button. For example, stored "2.1",
     * installed "2.0" and compulsory "1" give a dialog offering only "Update Now".
     */
    public void checkAppVersion() {
        try {
            String appLatestVersion = MatrixApi.getPreference(this, "latest_version");
            String appVersionComplusary = MatrixApi.getPreference(this, "version_compulsory");
            String appVersionMessage = MatrixApi.getPreference(this, "version_message");

            if ((appLatestVersion != null) && (!appLatestVersion.equals("")) && (!appLatestVersion.equals(MatrixApi.getAppVersion(getApplicationContext())))) {
                if (appVersionMessage != null && !appVersionMessage.equals("")) {


                    if (appVersionComplusary.equals("1")) {
                        showUpdateDialog(this, context.getString(R.string.app_name), appVersionMessage, "Update Now", "Download later", false);
                    } else if (!appVersionMessage.equals("")) {
                        showUpdateDialog(this, context.getString(R.string.app_name), appVersionMessage, "Update Now", "Download later", true);
                    }

                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The positive button opens the app's store page through a market URI and falls back to the
     * store's web page when no activity handles that scheme. With showCancel false only that
     * button exists, and setCancelable(false) on the created dialog also blocks dismissing it with
     * Back or an outside tap.
     */
    public void showUpdateDialog(final Context context, String title, String message, String btn_okay, String btn_cancel, boolean showCancel) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(btn_okay, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    final String appPackageName = context.getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
            if (showCancel) {
                builder.setNegativeButton(btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
            // The colours are set after show(), because the dialog's buttons are created when it
            // is shown.
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ClientSchedulesActivity.this.context.getResources().getColor(R.color.colorPrimary));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ClientSchedulesActivity.this.context.getResources().getColor(R.color.colorPrimary));
        } catch (Exception ex) {
        }
    }


    /**
     * Loads the rooms for one event day into clientList. The user id is "0" unless the page is in
     * attendance mode with "my view" checked, in which case it is the logged-in user's id. The
     * request runs in doInBackground; the parsing is posted to the main looper because it touches
     * views.
     */
    public void loadEventRooms(final String eventId, final String dayId) {
        String selectedUserId = "0";
        if (pageName.equals("Meeting_attendance")){
                if (myViewCheckBox.isChecked()) {
                    selectedUserId = MatrixApi.getPreference(context, "id_user");
                }
        }

        final String userId = selectedUserId;
        new AsyncTask<Void, Void, String>() {

            @Override
            public String doInBackground(Void... voids) {
                try {
                    ArrayList<RequestParam> paramsList = new ArrayList<>();
                    paramsList.add(new RequestParam("id_event", eventId));
                    paramsList.add(new RequestParam("id_day", dayId));
                    paramsList.add(new RequestParam("id_user", userId));
                    paramsList.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
                    paramsList.add(new RequestParam("euqid", MatrixApi.getPreference(context, "euqid")));
                    // callService runs on the AsyncTask worker thread. An empty response cancels
                    // the dialog and leaves the current list unchanged, and a null response ends
                    // in the outer catch with the same effect.
                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetEventRooms", paramsList, context);
                    if (!response.equals("")) {
                        // The parse runnable is queued on the main looper before doInBackground
                        // returns, so it runs before onPostExecute, which is delivered on the same
                        // looper afterward.
                        new Handler(ClientSchedulesActivity.this.getMainLooper()).post(new Runnable()
                        {
                            public void run() {
                                try {
                                    clientList.clear();
                                    JSONArray array = new JSONArray(response);
                                    JSONObject object;
                                    // An empty array still clears the list and shows the alert;
                                    // the adapter below then reports zero items and the list is
                                    // hidden.
                                    if (array.length() == 0) {
                                        MatrixApi.showAlert(context, "You have no meetings on this date. Please change the date selection.");
                                    }
                                    for (int i = 0; i < array.length(); i++) {
                                        String arrString = array.getString(i);
                                        // Elements that are not JSON objects become empty objects
                                        // and are skipped by the length check, so one bad entry
                                        // does not abort the rest.
                                        try {
                                            object = new JSONObject(arrString);
                                        } catch (Exception e) {
                                            object = new JSONObject();
                                        }
                                        if (object.length() > 0) {
                                            EventDetails eventDetailsObj = new EventDetails();
                                            // Room rows reuse EventDetails fields: Email holds
                                            // "roomname", Phone holds "slotday", Location holds
                                            // "id_company" and RepId holds "company_name".
                                            // filterClients searches RepId. A missing required key
                                            // throws and abandons the remaining rows.
                                            eventDetailsObj.setEmail(object.getString("roomname"));
                                            eventDetailsObj.setPhone(object.getString("slotday"));
                                            eventDetailsObj.setLocation(object.getString("id_company"));
                                            eventDetailsObj.setRepId(object.getString("company_name"));
                                            // The shepherd name and contact are optional and
                                            // default to "", so rows without them still load.
                                            if (object.has("sheph_name"))
                                                eventDetailsObj.setFundRep(object.getString("sheph_name"));
                                            else
                                                eventDetailsObj.setFundRep("");

                                            if (object.has("sheph_contact"))
                                                eventDetailsObj.setCompany(object.getString("sheph_contact"));
                                            else
                                                eventDetailsObj.setCompany("");

                                            clientList.add(eventDetailsObj);
                                        }
                                    }
                                    // A new adapter is built each time because a search in
                                    // attendance mode may have swapped in an adapter over a
                                    // filtered copy; rebinding restores the full clientList.
                                    adapter = new ClientSchedulesAdapter(ClientSchedulesActivity.this, clientList);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    if (adapter.getItemCount() > 0) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        recyclerView.setVisibility(View.GONE);
                                        progressDialog.cancel();
                                    }
                                } catch (Exception e) {
                                    dismissProgressDialog();
                                }
                            }
                        });

                    } else {
                        dismissProgressDialog();
                    }

                } catch (Exception e) {
                    dismissProgressDialog();
                }
                return "";
            }

            // Runs after the parse runnable, as explained above, so the dialog closes once the
            // list is populated; the try covers a null dialog.
            protected void onPostExecute(String s) {
                try {
                    progressDialog.cancel();
                } catch (Exception ex) {
                    String error = ex.getMessage();
                }
            }
        }.execute();
    }


    /**
     * Shows a fresh progress dialog and asks loadEventRooms for the given day of the stored event.
     * When offline it shows an alert and sends no request.
     */
    public void loadRoomsForDay(String dayId) {
        try {
            if (!MatrixApi.isNetworkAvailable(this)) {
                MatrixApi.showAlert(this, "Can't connect to the network. Check your data connection and try again.");
            } else {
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
                progressDialog.show();
                progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                loadEventRooms(MatrixApi.getPreference(context, "id_event"), dayId);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * First load outside attendance mode. Roles "3" and "4" start on their own clients (the user's
     * id), everyone else on all clients ("0"). filterType uses the Clients labels even in company
     * mode, and onQueryTextSubmit sends the same requests for the matching Corporate labels.
     */
    public void loadDefaultClients() {
        try {
            if (!MatrixApi.isNetworkAvailable(this)) {
                MatrixApi.showAlert(this, "Can't connect to the network. Check your data connection and try again.");
            } else {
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
                progressDialog.show();
                progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                if (roleId.equals("3") || roleId.equals("4")) {

                    filterType = "My Clients";
                    loadClientList(MatrixApi.getPreference(context, "id_event"), MatrixApi.getPreference(context, "id_user"), "");
                } else {
                    filterType = "All Clients";
                    loadClientList(MatrixApi.getPreference(context, "id_event"), "0", "");
                }
            }
        } catch (Exception ex) {
            String error = ex.getMessage();
        }
    }

    /**
     * Most items act only when the "Event_selected" preference is "true"; otherwise nothing
     * happens and the drawer just closes. Schedule items store pageName and ctype and restart this
     * activity, whose onCreate rereads them. Other items open MeetingSchedulesActivity or
     * CompendiumActivity. Logout and switch_roadshows do not need a selected event, and free
     * capacity opens without finishing this screen.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.client_schedule) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {
                MatrixApi.savePreference(this, "pageName", "fund");
                MatrixApi.savePreference(ClientSchedulesActivity.this, "ctype", "fund");
                Intent intent = new Intent(this, ClientSchedulesActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.corporate_schedule) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {
                MatrixApi.savePreference(this, "pageName", "company");
                MatrixApi.savePreference(ClientSchedulesActivity.this, "ctype", "company");
                Intent intent = new Intent(this, ClientSchedulesActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.client_summaries) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {
                MatrixApi.savePreference(this, "pageName", "client_summaries");
                MatrixApi.savePreference(ClientSchedulesActivity.this, "ctype", "fund");
                Intent intent = new Intent(this, MeetingSchedulesActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.corporate_summaries) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {
                MatrixApi.savePreference(this, "pageName", "corporate_summaries");
                MatrixApi.savePreference(this, "ClientType", "comp");
                MatrixApi.savePreference(ClientSchedulesActivity.this, "ctype", "company");
                Intent intent = new Intent(this, MeetingSchedulesActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.Speaker_Sessions) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {
                MatrixApi.savePreference(this, "pageName", "speaker_sessions");
                MatrixApi.savePreference(this, "ClientType", "comp");
                MatrixApi.savePreference(ClientSchedulesActivity.this, "ctype", "company");
                Intent intent = new Intent(this, MeetingSchedulesActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.highlight) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {
                MatrixApi.savePreference(this, "pageName", "highlight");
                Intent intent = new Intent(this, MeetingSchedulesActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.Quick_Ref) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {
                MatrixApi.savePreference(this, "pageName", "Quick_Ref");
                Intent intent = new Intent(this, MeetingSchedulesActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.Corporate_master_menu) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {
                MatrixApi.savePreference(this, "pageName", "Corporate_master");
                Intent intent = new Intent(this, MeetingSchedulesActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.Meeting_attendance) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {
                MatrixApi.savePreference(this, "pageName", "Meeting_attendance");
                Intent intent = new Intent(this, ClientSchedulesActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.notification) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {
                MatrixApi.savePreference(this, "pageName", "notification");
                Intent intent = new Intent(this, MeetingSchedulesActivity.class);
                startActivity(intent);
                finish();
            }
        }else if (id == R.id.send_agenda) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {
                MatrixApi.savePreference(this, "pageName", "send_agenda");
                Intent intent = new Intent(this, MeetingSchedulesActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.demand) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {
                MatrixApi.savePreference(this, "pageName", "demand");
                Intent intent = new Intent(this, MeetingSchedulesActivity.class);
                startActivity(intent);
                finish();
            }
        }else if (id == R.id.logout) {
            logout();
        } else if (id == R.id.switch_roadshows) {
            Intent intent = new Intent(this, MeetingRSActivity.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.menu_valuation) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {

                // Falls back to the field's current value, initially "", when
                // fetchEditorialContent has not stored a valuation URL.
                if(!MatrixApi.getPreference(context,"valuation_matrix_url").equals("")){
                    valuationUrl = MatrixApi.getPreference(context,"valuation_matrix_url");
                }
                Intent intent = new Intent(context, CompendiumActivity.class);
                intent.putExtra("from","1");
                intent.putExtra("url",valuationUrl);
                intent.putExtra("heading","Valuation Matrix");
                startActivity(intent);
                finish();
            }
        }
        else if (id == R.id.menu_footwear) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {
                if(!MatrixApi.getPreference(context,"footwear_url").equals("")){
                    footwearUrl = MatrixApi.getPreference(context,"footwear_url");
                }
                Intent intent = new Intent(context, CompendiumActivity.class);
                intent.putExtra("from","1");
                intent.putExtra("url",footwearUrl);
                intent.putExtra("heading","Footwear");
                startActivity(intent);
                finish();
            }
        }
        else if (id == R.id.menu_energy) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {

                Intent intent = new Intent(context, CompendiumActivity.class);
                intent.putExtra("from","1");
                // These two documents use fixed paths under MatrixApi.baseUrl instead of
                // preferences written by fetchEditorialContent.
                intent.putExtra("url",MatrixApi.baseUrl+"/ConferenceMatrix/Banner/Content/Energy.pdf");
                intent.putExtra("heading","Energy Transition");
                startActivity(intent);
                finish();
            }
        }else if (id == R.id.menu_it_services) {
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {

                Intent intent = new Intent(context, CompendiumActivity.class);
                intent.putExtra("from","1");
                intent.putExtra("url",MatrixApi.baseUrl+"/ConferenceMatrix/Banner/Content/ITServices.pdf");
                intent.putExtra("heading","IT Services");
                startActivity(intent);
                finish();
            }
        }
        else if(id == R.id.menu_free_capacity){
            if (MatrixApi.getPreference(context, "Event_selected").equals("true")) {
                Intent intent = new Intent(context, FreeCapacityActivity.class);
                startActivity(intent);
            }
        }
        // The drawer is closed for every item, including ones ignored because no event is
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Fetches representatives for the event, filtered by user id ("0" means all), client type and
     * search text ("" means no text filter). Rows are parsed on the main looper into clientList,
     * which the existing adapter renders. onPostExecute then cancels the dialog and runs the
     * auto-logout check.
     */
    public void loadClientList(final String eventId, final String userId, final String textToSearch) {
        new AsyncTask<Void, Void, String>() {

            @Override
            public String doInBackground(Void... voids) {
                try {
                    ArrayList<RequestParam> paramsList = new ArrayList<>();
                    paramsList.add(new RequestParam("id_event", eventId));
                    paramsList.add(new RequestParam("id_user", userId));
                    paramsList.add(new RequestParam("ctype", clientType));
                    paramsList.add(new RequestParam("textsearch", textToSearch));
                    paramsList.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
                    paramsList.add(new RequestParam("euqid", MatrixApi.getPreference(context, "euqid")));
                    // Network call on the worker thread. An empty response cancels the dialog and
                    // keeps the previous list on screen.
                    String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetClientList", paramsList, context);
                    if (!response.equals("")) {
                        new Handler(ClientSchedulesActivity.this.getMainLooper()).post(new Runnable()
                        {
                            public void run() {
                                try {
                                    clientList.clear();
                                    JSONArray array = new JSONArray(response);
                                    JSONObject object;
                                    array.length();
                                    for (int i = 0; i < array.length(); i++) {
                                        String arrString = array.getString(i);
                                        try {
                                            // Non-object entries become empty objects and are
                                            // skipped, so the other rows still load.
                                            object = new JSONObject(arrString);
                                        } catch (Exception e) {
                                            object = new JSONObject();
                                        }
                                        if (object.length() > 0) {
                                            EventDetails eventsModelObj = new EventDetails();
                                            // Every key read here is required: a missing key
                                            // throws from getString, and the catch then drops this
                                            // row and all later rows while keeping those already
                                            // added. The getters used by the row-click handler
                                            // depend on this field mapping.
                                            eventsModelObj.setScheduleId(object.getString("ctype"));
                                            eventsModelObj.setContact(object.getString("id_comprep"));
                                            eventsModelObj.setMemo(object.getString("id_companygroup"));
                                            eventsModelObj.setTitle(object.getString("name"));
                                            eventsModelObj.setTime(object.getString("comprep_name"));
                                            eventsModelObj.setRepType(object.getString("mobile"));
                                            eventsModelObj.setRmId(object.getString("id_rm"));
                                            eventsModelObj.setEndTime(object.getString("rm_name"));
                                            eventsModelObj.setRoom(object.getString("isinpremises"));
                                            eventsModelObj.setDepartment(object.getString("email"));

                                            eventsModelObj.setDate(object.getString("ccat"));
                                            eventsModelObj.setMobile(object.getString("rep_cat"));


                                            clientList.add(eventsModelObj);
                                        }
                                    }
                                    // The adapter created in bindViews wraps clientList, so
                                    // notifying is enough. The dialog is cancelled on both
                                    // visibility paths.
                                    adapter.notifyDataSetChanged();
                                    if (adapter.getItemCount() > 0) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        recyclerView.setVisibility(View.GONE);
                                        progressDialog.cancel();
                                    }
                                    progressDialog.cancel();
                                } catch (Exception ex) {
                                    String error = ex.getMessage();
                                    dismissProgressDialog();
                                }
                            }
                        });
                    } else {
                        dismissProgressDialog();
                    }
                } catch (Exception ex) {
                    dismissProgressDialog();
                }
                return "";
            }

            // Runs after the posted parse, so the auto-logout check follows a completed load.
            protected void onPostExecute(String result) {
                try {
                    progressDialog.cancel();
                    checkAutoLogout();
                } catch (Exception ex) {
                    String error = ex.getMessage();
                }
            }
        }.execute();
    }

    /**
     * Shows the forced re-login popup when the "auto_logout" preference is "1". It is checked
     * after the client list and day list loads finish.
     */
    public void checkAutoLogout() {
        if (MatrixApi.getPreference(context, "auto_logout").equals("1")) {
            showAutoLogoutDialog(ClientSchedulesActivity.this, (CoordinatorLayout) findViewById(R.id.cl_csa));
        }
    }

    /**
     * Returns false only when a latest version is stored, differs from the installed one, a
     * non-empty message exists and "version_compulsory" is "1". For example, latest "3.0",
     * installed "2.9", message present and compulsory "0" still return true. Any exception leaves
     * the result true.
     */
    public boolean isVersionAcceptable() {
        boolean isAcceptable = true;
        try {
            String appLatestVersion = MatrixApi.getPreference(this, "latest_version");

            String appVersionComplusary = MatrixApi.getPreference(this, "version_compulsory");
            String appVersionMessage = MatrixApi.getPreference(this, "version_message");
            Log.v(logTag, "appLatestVersion " + appLatestVersion +
                    " appVersionComplusary " + appVersionComplusary +
                    " appVersionMessage " + appVersionMessage);


            if ((appLatestVersion != null) && (!appLatestVersion.equals(""))) {
                if (!appLatestVersion.equals(MatrixApi.getAppVersion(getApplicationContext()))) {
                    if (appVersionMessage != null && !appVersionMessage.equals("")) {
                        if (appVersionComplusary.equals("1")) {
                            isAcceptable = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return isAcceptable;
    }


    /**
     * Back first closes an open drawer and leaves the activity only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    String logTag = "ClientSchedulesActivity";

    /**
     * Order matters: context must be set before any helper reads preferences through it. bindViews
     * must run before configureMenu, and configureMenu before setupListeners, so the default radio
     * check made in configureMenu does not fire the filter listener. Data loads run only when
     * isVersionAcceptable passes, while checkAppVersion always runs so a compulsory update dialog
     * still appears.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Log.v(logTag, "onCreate");
            setContentView(R.layout.client_schedules_activity);
            context = this;
            // Applied before any helper might call the network on the main thread.
            permitNetworkOnMainThread();
            regularFont = Typeface.createFromAsset(this.getAssets(), context.getString(R.string.font_regular));
            mediumFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_medium));
            semiBoldFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_semi_bold));
            clientType = MatrixApi.getPreference(context, "ctype");
            roleId = MatrixApi.getPreference(ClientSchedulesActivity.this, "id_role");
            pageName = MatrixApi.getPreference(ClientSchedulesActivity.this, "pageName");
            Log.v(logTag, "id_role " + roleId);
            Log.v(logTag, "pageName " + pageName);
            bindViews();
            configureMenu();
            setupRecyclerView();
            setupListeners();
            setupDrawer();
            if (isVersionAcceptable()) {
                // The page mode is read again from preferences instead of from the pageName field;
                // both hold the same value at this point.
                if (MatrixApi.getPreference(context, "pageName").equals("Meeting_attendance")) {
                    fetchEventData();
                } else {
                    loadDefaultClients();
                }
                // Editorial URLs are fetched alongside the first list load so the drawer's
                // document items have links stored.
                fetchEditorialContent();
            }
            checkAppVersion();
        } catch (Exception ex) {

        }
    }

    /**
     * On the "highlight" page the menu is inflated but not shown, because of the false return.
     * Elsewhere a SearchView is wired to the activity's searchable configuration.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        if (MatrixApi.getPreference(this, "pageName").equals("highlight")) {
            return false;
        }
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Clearing the search box routes through onQueryTextSubmit("") and so restores the unfiltered
            // results.
            @Override
            public boolean onQueryTextChange(String query) {
                if (query.equals("")) {
                    onQueryTextSubmit("");
                }
                return true;
            }

            // Attendance mode filters the loaded rooms locally by company name. Client mode
            // re-queries the service with the current filterType, and an empty filterType sends
            // nothing. Returning false lets the SearchView carry out its default handling after
            // this listener.
            @Override
            public boolean onQueryTextSubmit(String newText) {
                if (MatrixApi.getPreference(ClientSchedulesActivity.this, "pageName").equals("Meeting_attendance")) {
                    List<EventDetails> clientsFiltered = new ArrayList<>();
                    clientsFiltered = filterClients(clientList, newText);
                    // The adapter is swapped to a filtered copy while clientList stays intact, so
                    // clearing the search can rebuild the full list from it.
                    adapter = new ClientSchedulesAdapter(ClientSchedulesActivity.this, clientsFiltered);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {

                    if (filterType.equals("All Clients")) {
                        loadClientList(MatrixApi.getPreference(context, "id_event"), "0", newText);
                    } else if (filterType.equals("My Clients")) {
                        loadClientList(MatrixApi.getPreference(context, "id_event"), MatrixApi.getPreference(context, "id_user"), newText);
                    } else if (filterType.equals("All Corporate")) {
                        loadClientList(MatrixApi.getPreference(context, "id_event"), "0", newText);
                    } else if (filterType.equals("My Corporate")) {
                        loadClientList(MatrixApi.getPreference(context, "id_event"), MatrixApi.getPreference(context, "id_user"), newText);
                    }
                }
                return false;
            }
        });
        return true;
    }

    /**
     * The search item is consumed here because its action view handles the interaction itself.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return item.getItemId() == R.id.action_search || super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate has set the content view and loaded the fonts, so the fonts exist when
     * the tree is walked.
     */
    @Override
    protected void onStart() {
        super.onStart();
        applyTypeface(this, getWindow().getDecorView());
    }

    /**
     * Case-insensitive substring match on RepId, which holds "company_name" for room rows. For
     * example, "abc" matches "ABC Hall" but not "Hall A". An empty search string matches every
     * row. Matching rows are copied field by field into new EventDetails objects, so the filtered
     * list never shares objects with clientList.
     */
    public List<EventDetails> filterClients(List<EventDetails> listvalue, String searchString) {
        List<EventDetails> filteredUsers = new ArrayList<EventDetails>();
        if (!listvalue.isEmpty()) {
            for (EventDetails user : listvalue) {
                if (user.getRepId().toLowerCase().contains(searchString.toLowerCase())) {
                    EventDetails eventDetailsObj = new EventDetails();
                    eventDetailsObj.setEmail(user.getEmail());
                    eventDetailsObj.setPhone(user.getPhone());
                    eventDetailsObj.setLocation(user.getLocation());
                    eventDetailsObj.setRepId(user.getRepId());
                    eventDetailsObj.setFundRep(user.getFundRep());
                    eventDetailsObj.setCompany(user.getCompany());
                    filteredUsers.add(eventDetailsObj);
                }
            }
        }
        return filteredUsers;
    }

    /**
     * Fetches the event's editorial documents and, when "message_text" is "success", stores each
     * non-empty file name as a full URL under the same preference key. For example, footwear_url
     * "shoes.pdf" is saved as baseUrl + "/ConferenceMatrix/Banner/shoes.pdf". The drawer's
     * valuation and footwear items read those preferences.
     */
    public void fetchEditorialContent() {


        new AsyncTask<Void, Void, String>() {

            @Override
            public String doInBackground(Void... voids) {
                try {
                    ArrayList<RequestParam> paramsList = new ArrayList<>();
                    paramsList.add(new RequestParam("id_event", MatrixApi.getPreference(context, "id_event")));
                    paramsList.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));

                    String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetEventEditorialContent", paramsList, context);
                    if (!response.equals("")) {
                        new Handler(ClientSchedulesActivity.this.getMainLooper()).post(new Runnable()
                        {
                            public void run() {
                                try {
                                    JSONObject object;
                                    try {
                                        object = new JSONObject(response);
                                    } catch (Exception e) {
                                        object = new JSONObject();
                                    }
                                    // A missing key makes getString throw; the catch then skips
                                    // every later key, so URLs already saved stay and the rest are
                                    // not written.
                                    if (object.length() > 0) {
                                        if (object.has("message_text")) {
                                            if (object.getString("message_text").equals("success")) {

                                                if(!object.getString("footwear_url").equals("")){
                                                    String footwearfile = object.getString("footwear_url");
                                                    String footwearUrl= MatrixApi.baseUrl+"/ConferenceMatrix/Banner/"+footwearfile;
                                                    MatrixApi.savePreference(context,"footwear_url",footwearUrl);
                                                }

                                                if(!object.getString("valuation_matrix_url").equals("")){
                                                    String valuationFile = object.getString("valuation_matrix_url");
                                                    String valuationUrl=MatrixApi.baseUrl+"/ConferenceMatrix/Banner/"+valuationFile;
                                                    MatrixApi.savePreference(context,"valuation_matrix_url",valuationUrl);
                                                }

                                                if(!object.getString("compendium_url").equals("")){
                                                    String compendiumFile= object.getString("compendium_url");
                                                    String compendiumUrl=MatrixApi.baseUrl+"/ConferenceMatrix/Banner/"+compendiumFile;
                                                    MatrixApi.savePreference(context,"compendium_url",compendiumUrl);
                                                }

                                                if(!object.getString("thematic_banking_url").equals("")){
                                                    String  thematicBankingFile= object.getString("thematic_banking_url");
                                                    String thematicBankingUrl=MatrixApi.baseUrl+"/ConferenceMatrix/Banner/"+thematicBankingFile;
                                                    MatrixApi.savePreference(context,"thematic_banking_url",thematicBankingUrl);
                                                }

                                                if(!object.getString("thematic_nbfc_url").equals("")){
                                                    String  thematicNbfcFile= object.getString("thematic_nbfc_url");
                                                    String thematicNbfcUrl=MatrixApi.baseUrl+"/ConferenceMatrix/Banner/"+thematicNbfcFile;
                                                    MatrixApi.savePreference(context,"thematic_nbfc_url",thematicNbfcUrl);
                                                }
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Failure paths cancel the shared progressDialog field, the
                                    // same field the list loaders started alongside this one use.
                                    dismissProgressDialog();
                                }
                            }
                        });
                    } else {
                        dismissProgressDialog();
                    }
                } catch (Exception ex) {
                    String error = ex.getMessage();
                    dismissProgressDialog();

                }
                return "";
            }

            protected void onPostExecute(String result) {

            }
        }.execute();

    }


    /**
     * Loads the event's days into the four parallel lists, preselects today's date if one matches,
     * and updates the drawer header with the event name. The lists are cleared and todayDate reset
     * first, so a reload never mixes days from an earlier response.
     */
    public void loadEventDays(final String eventId) {
        new AsyncTask<Void, Void, String>() {

            @Override
            public String doInBackground(Void... v) {
                try {
                    ArrayList<RequestParam> paramsList = new ArrayList<>();
                    paramsList.add(new RequestParam("id_event", eventId));
                    paramsList.add(new RequestParam("uuqid", MatrixApi.getPreference(ClientSchedulesActivity.this, "uuqid")));
                    paramsList.add(new RequestParam("euqid", MatrixApi.getPreference(ClientSchedulesActivity.this, "euqid")));
                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetDays", paramsList, context);

                    if (!response.equals("")) {
                        new Handler(ClientSchedulesActivity.this.getMainLooper()).post(new Runnable()
                        {
                            public void run() {
                                try {
                                    dateList.clear();
                                    dayIdList.clear();
                                    endDateList.clear();
                                    startDateList.clear();
                                    todayDate = "no date";
                                    JSONArray array = new JSONArray(response);
                                    JSONObject object;
                                    if (array.length() == 0) {
                                        MatrixApi.showAlert(ClientSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");
                                    }

                                    for (int i = 0; i < array.length(); i++) {
                                        String arrString = array.getString(i);
                                        try {
                                            object = new JSONObject(arrString);
                                        } catch (Exception e) {
                                            object = new JSONObject();
                                        }
                                        if (object.length() > 0) {


                                            // Today is formatted as a two-digit day, abbreviated
                                            // month and four-digit year in the device's default
                                            // locale. A day matches only if the server's trimmed
                                            // "date" has exactly the same text.
                                            DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                                            Date date = new Date();

                                            if(dateFormat.format(date).equals(object.getString("date").trim())){
                                                todayDate=object.getString("date").trim();
                                            }
                                            // All four lists are appended together in this step,
                                            // so index alignment holds as long as each key is
                                            // present. A missing key throws before any list is
                                            // appended, aborting the rest of the parse.
                                            dateList.add(object.getString("date").trim());
                                            dayIdList.add(object.getString("id_day").trim());

                                            endDateList.add(object.getString("end_date").trim());
                                            startDateList.add(object.getString("st_date").trim());
                                            // Every row carries the event name, so the last parsed
                                            // row's value is the one stored and shown.
                                            MatrixApi.savePreference(ClientSchedulesActivity.this, "Selected_EventName", object.getString("event_name"));
                                            eventNameText.setText(object.getString("event_name"));
                                        }
                                    }
                                    progressDialog.cancel();
                                } catch (Exception e) {
                                    dismissProgressDialog();
                                }
                            }
                        });
                    } else {
                        dismissProgressDialog();
                    }
                } catch (Exception ex) {
                    dismissProgressDialog();
                }
                return "";
            }

            // Runs after the posted parse, so dateList is already filled when the adapter is
            // built. Setting the adapter and then selecting today both lead to spinner selections,
            // which in turn load that day's rooms.
            protected void onPostExecute(String result) {
                try {
                    dateAdapter = new ArrayAdapter<String>(ClientSchedulesActivity.this, R.layout.spinner_item,
                            dateList);
                    dateAdapter.setDropDownViewResource(R.layout.spinner_item);
                    dateSpinner.setAdapter(dateAdapter);
                    if(!todayDate.equals("no date")){
                        // getPosition finds todayDate in dateList because the same trimmed string
                        // was stored in both.
                        dateSpinner.setSelection(dateAdapter.getPosition(todayDate));
                    }
                    progressDialog.cancel();
                    checkAutoLogout();
                } catch (Exception ex) {
                    String error = ex.getMessage();
                }
            }
        }.execute();

    }

    /**
     * Notifies the roadshow service (the API token plus the username encrypted by
     * LoginActivity.encryptAes) and then the conference service that the session ends. The
     * conference response is parsed but its objects are not used. onPostExecute runs whatever the
     * outcome: it clears the session preferences, sets Event_selected to "false" and opens
     * LoginActivity.
     */
    public void logout() {
        new AsyncTask<Void, Void, String>() {

            @Override
            public String doInBackground(Void... voids) {
                try {
                    ArrayList<RequestParam> paramsList = new ArrayList<>();
                    paramsList.add(new RequestParam("uuqid", MatrixApi.getPreference(ClientSchedulesActivity.this, "uuqid")));
                    paramsList.add(new RequestParam("euqid", MatrixApi.getPreference(ClientSchedulesActivity.this, "euqid")));
                    paramsList.add(new RequestParam("regid", MatrixApi.getPreference(ClientSchedulesActivity.this, "regID")));

                    ArrayList<RequestParam> roadshowParams = new ArrayList<>();
                    roadshowParams.add(new RequestParam("MobileAuthKey", MatrixApi.apiToken));
                    roadshowParams.add(new RequestParam("uuqid", LoginActivity.encryptAes(MatrixApi.getPreference(ClientSchedulesActivity.this, "userName"))));
                    // postRest's result is not read, so a failed roadshow logout does not stop the
                    // conference call or the local logout.
                    MatrixApi.postRest(MatrixApi.roadshowServiceUrl, "UserLogoutForMobie", roadshowParams, context);

                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "setActiveUserNotify", paramsList, context);
                    if (!response.equals("")) {
                        new Handler(ClientSchedulesActivity.this.getMainLooper()).post(new Runnable()
                        {
                            public void run() {
                                try {
                                    JSONArray array = new JSONArray(response);
                                    JSONObject object;

                                    for (int i = 0; i < array.length(); i++) {
                                        String arrString = array.getString(i);
                                        try {
                                            object = new JSONObject(arrString);
                                        } catch (Exception e) {
                                            object = new JSONObject();
                                        }
                                        if (object.length() > 0) {
                                        }
                                    }
                                } catch (Exception e) {
                                    dismissProgressDialog();
                                }
                            }
                        });
                    } else {
                        dismissProgressDialog();
                    }
                } catch (Exception e) {
                    dismissProgressDialog();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    // These resets run even when both requests failed, so the local session always
                    // ends here.
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "Selected_EventName", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "speaker_sessions", "0");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "ctype", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "pageName", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "eventID", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "event_name", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "event_location", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "LoginStatus", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "id_comp", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "id_frep", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "euqid", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "uuqid", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "id_user", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "selected", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "id_event", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "Event_selected", "false");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "MeetingWithID", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "RepresentativeID", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "c_email", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "login_rs_status", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "fullName", "");
                    MatrixApi.savePreference(ClientSchedulesActivity.this, "userName", "");
                    MatrixApi.savePreference(context, "auto_logout", "");
                    startActivity(new Intent(ClientSchedulesActivity.this, LoginActivity.class));
                    finish();
                } catch (Exception e) {
                    String error = e.getMessage();

                }
            }
        }.execute();

    }

}
