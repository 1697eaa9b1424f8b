/*
 * Shows a list of roadshow events fetched from a remote service, narrowed by a month spinner, a
 * search box and an event/region filter dialog, and opens a detail screen for a tapped row.
 * onCreate binds views and listeners, then calls checkNetworkAndVerify, which either stops on an
 * offline dialog or shows a progress dialog. It then calls loadEvents directly or first calls
 * verifyUserLogin, which calls it back once the stored "login_rs_status" flag is "1". loadEvents
 * fills allEvents and the static monthLabels; the month spinner then derives filteredEvents from
 * allEvents, and the dialog's event/region choices are applied on top of filteredEvents. The
 * fields selectedEvent, selectedRegion and filtersActive carry the dialog state between the
 * dialog, the clear buttons and resetFilters.
 */
package com.cynorex.iiflaccess;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.schedule.MeetingRsAdapter;
import app.schedule.MeetingRsItem;

import app.util.MatrixApi;
import app.util.RequestParam;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingRSActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set to this activity in onCreate before any other setup; dialogs, toasts and the background
     * tasks use it, so it must be assigned before they run.
     */
    Context context;

    //Thread Pool
    int corePoolSize = 60;
    /**
     * Upper thread count of the executor built in setupRecyclerView; it is also the capacity given
     * to workQueue.
     */
    int maxPoolSize = 80;
    int keepAliveSeconds = 10;
    /**
     * Bounded queue for the executor; it is created with room for maxPoolSize tasks.
     */
    BlockingQueue<Runnable> workQueue;
    Executor executor;

    private RecyclerView recyclerView;
    /**
     * Starts as an adapter over allEvents itself, so loadEvents can fill allEvents and just notify
     * it. Later, month, search and filter changes swap in a new adapter, and the row click handler
     * reads whichever adapter is current.
     */
    private MeetingRsAdapter eventAdapter;
    private ProgressDialog progressDialog;
    RecyclerView.LayoutManager layoutManager;
    //fonts
    private Typeface regularFont;
    private Typeface mediumFont;
    private Typeface semiBoldFont;

    /**
     * Full event list parsed by loadEvents; it is cleared and refilled on each load, and month and
     * search filtering always start from it.
     */
    private List<MeetingRsItem> allEvents = new ArrayList<>();

    /**
     * Result of the last month or search filter. The event/region dialog builds its choices from
     * it and filters from it, but never overwrites it, so dialog filters do not stack.
     */
    private List<MeetingRsItem> filteredEvents = new ArrayList<>();

    String logTag = "MeetingRSActivity";

    Toolbar toolbar;
    TextView titleView;
    NavigationView navigationView;
    AppCompatImageButton backButton;
    AppCompatImageButton drawerButton;
    Button rsToggleButton;
    Button eventsToggleButton;
    AppCompatSpinner monthSpinner;
    ArrayAdapter<String> monthAdapter;
    ImageView filterButton;
    /**
     * Static, so it is shared by every instance of this screen; loadEvents clears it and adds one
     * "month year" label for each run of consecutive events in the same month, and it backs the
     * month spinner's adapter.
     */
    public static List<String> monthLabels = new ArrayList<>();
    /**
     * "Select Region" acts as the no-filter sentinel here, in the dialog's first spinner entry and
     * in applyFilters; the strings must match exactly.
     */
    String selectedRegion = "Select Region";
    String selectedEvent = "Select Event";
    /**
     * Set by applyFilters whenever either selection differs from its sentinel; resetFilters only
     * clears the filters when it is true.
     */
    boolean filtersActive = false;

    /**
     * Replaces the main thread's StrictMode policy with one that permits everything, so StrictMode
     * raises no thread-policy violations for this process's main thread afterwards.
     */
    private void allowAllStrictMode() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Looks up views into fields and creates the first adapter; the later setup steps use these
     * fields, so this must run first. An exception here stops the remaining lookups and leaves the
     * later fields null.
     */
    private void bindViews() {
        try{
            toolbar = findViewById(R.id.toolbar_rs);

            // The header colour is applied only when the stored preference is non-empty;
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // the catch below absorbs.
            if(!MatrixApi.getPreference(context, "Android_color_Header").equals("") &&
                    !MatrixApi.getPreference(context, "Android_color_Header").isEmpty()){

                toolbar.setBackgroundColor(Color.parseColor(MatrixApi.getPreference(context, "Android_color_Header")));
            }

            recyclerView = findViewById(R.id.rvEventList_rs);
            titleView = findViewById(R.id.tvTitle_rs);
            // Wraps allEvents by reference, so once loadEvents refills that list a single
            // notifyDataSetChanged shows the rows without a new adapter.
            eventAdapter = new MeetingRsAdapter(MeetingRSActivity.this, allEvents);
            eventAdapter.notifyDataSetChanged();
            drawerButton = findViewById(R.id.ibNavigationDrawer);
            backButton = findViewById(R.id.ibBack);
            navigationView = findViewById(R.id.nav_view_rs);
            navigationView.setNavigationItemSelectedListener(this);
            rsToggleButton = findViewById(R.id.btn_toggle_rs);
            eventsToggleButton = findViewById(R.id.btn_toggle_mat);
            monthSpinner = findViewById(R.id.select_month);
            filterButton = findViewById(R.id.btnFilter);
        }catch(Exception ex){

        }
    }

    /**
     * Hides most drawer entries, leaving logout, meeting_rs, company_filter and switch_events
     * visible, and writes the app version into the item_version title. findItem returns null for
     * an id missing from the menu, and the resulting exception would skip every later line.
     */
    private void configureMenu() {
        try {
            titleView.setTypeface(regularFont);
            titleView.setText("Calendar Dashboard");
            backButton.setVisibility(View.GONE);
            Menu menu = navigationView.getMenu();
            menu.findItem(R.id.client_schedule).setVisible(false);
            menu.findItem(R.id.corporate_schedule).setVisible(false);
            menu.findItem(R.id.client_summaries).setVisible(false);
            menu.findItem(R.id.corporate_summaries).setVisible(false);
            menu.findItem(R.id.corporate_summaries).setVisible(false);
            menu.findItem(R.id.Quick_Ref).setVisible(false);
            menu.findItem(R.id.demand).setVisible(false);
            menu.findItem(R.id.notification).setVisible(false);
            menu.findItem(R.id.send_agenda).setVisible(false);
            menu.findItem(R.id.My_schedule).setVisible(false);
            menu.findItem(R.id.Speaker_Sessions).setVisible(false);
            menu.findItem(R.id.highlight).setVisible(false);
            menu.findItem(R.id.Corporate_master_menu).setVisible(false);
            menu.findItem(R.id.Meeting_attendance).setVisible(false);
            menu.findItem(R.id.logout).setVisible(true);
            menu.findItem(R.id.meeting_rs).setVisible(true);
            menu.findItem(R.id.company_filter).setVisible(true);
            menu.findItem(R.id.switch_roadshows).setVisible(false);
            menu.findItem(R.id.switch_events).setVisible(true);
            menu.findItem(R.id.menu_home).setVisible(false);
            menu.findItem(R.id.menu_compendium).setVisible(false);
            menu.findItem(R.id.menu_valuation).setVisible(false);
            menu.findItem(R.id.menu_thematic_report).setVisible(false);
            menu.findItem(R.id.menu_footwear).setVisible(false);
            menu.findItem(R.id.menu_energy).setVisible(false);
            menu.findItem(R.id.menu_it_services).setVisible(false);
            menu.findItem(R.id.menu_free_capacity).setVisible(false);
            // MatrixApi.getAppVersion supplies the text shown after "Version - ".
            menu.findItem(R.id.item_version).setTitle("Version - "+ MatrixApi.getAppVersion(getApplicationContext()));
        }catch (Exception ex) {
        }
    }

    /**
     * Connects the drawer to a toggle and fills the drawer header with a fixed title and the
     * stored "fullName". The toggle gets a null toolbar, so the drawer is opened from drawerButton
     * and by swiping rather than from a toolbar icon.
     */
    private void setupDrawer() {
        try {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_rs);
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                    this,
                    drawerLayout,
                    null,
                    R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close
            );
            drawerLayout.setDrawerListener(drawerToggle);

            // syncState aligns the toggle's indicator with the drawer's current open or closed
            // state.
            drawerToggle.syncState();
            NavigationView navigationView = findViewById(R.id.nav_view_rs);
            navigationView.setNavigationItemSelectedListener(this);
            View header = navigationView.getHeaderView(0);
            TextView tvEventName = header.findViewById(R.id.tv_eventName);


            tvEventName.setText("ROADSHOWS");

            TextView tvUserName = header.findViewById(R.id.tv_user_name);

            tvUserName.setText(MatrixApi.getPreference(this, "fullName"));
        } catch (Exception ex) {
        }
    }

    /**
     * Makes the toolbar the action bar, which onCreateOptionsMenu needs to place the search item.
     * It also builds the thread pool and configures the list to use the adapter created in
     * bindViews.
     */
    private void setupRecyclerView() {
        try {
            setSupportActionBar(toolbar);

            //thread pool
            workQueue = new LinkedBlockingQueue<Runnable>(maxPoolSize);
            //Creating new thread pool executer
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue);

            // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size,
            // so it can skip re-measuring itself on updates.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            // The divider decoration is created with HORIZONTAL orientation while the layout
            // manager is vertical.
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(eventAdapter);
        }catch(Exception ex)
        {
        }
    }

    /**
     * Wires the toolbar buttons, row taps, the roadshow/fund toggles, the month spinner, the
     * filter dialog and the two filter chips with their clear buttons.
     */
    private void setupClickListeners() {
        try {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            drawerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DrawerLayout drawer = findViewById(R.id.drawer_layout_rs);
                    if (drawer.isDrawerOpen(Gravity.START)) {
                        drawer.closeDrawer(Gravity.START);
                    } else {
                        drawer.openDrawer(Gravity.START);
                    }
                }

            });
            // Row taps arrive through RecyclerItemClickListener below, which reports the tapped
            // child's layout position. Reading eventAdapter.getItems() keeps that index pointing
            // at the list currently on screen, whether it is the month, search or filtered list.
            recyclerView.addOnItemTouchListener(new MeetingRSActivity.RecyclerItemClickListener(getApplicationContext(), recyclerView, new MeetingRSActivity.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try{
                        // The row the adapter shows, also after an event or region filter.
                        MeetingRsItem item = eventAdapter.getItems().get(position);
                        Intent i = new Intent(MeetingRSActivity.this, RSDetailActivity.class);

                        // Items built by filterByMonth, filterByQueryAndMonth and loadEvents hold
                        // empty strings for the four rep fields, and their time field carries the
                        // "1"/"" first-of-date flag rather than a time of day.
                        i.putExtra("id",item.getId());
                        i.putExtra("date",item.getDate());
                        i.putExtra("time",item.getTime());
                        i.putExtra("name",item.getName());
                        i.putExtra("frep_name",item.getFrepName());
                        i.putExtra("frep_pos",item.getFrepPos());
                        i.putExtra("crep_name",item.getCrepName());
                        i.putExtra("crep_pos",item.getCrepPos());
                        i.putExtra("address",item.getAddress());
                        startActivity(i);
                    }catch(Exception ex)
                    {
                        ex.getMessage();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));
            // The roadshow toggle has an empty handler, so tapping it leaves this screen as it is.
            rsToggleButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
            eventsToggleButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Switching to the fund side stores "fund" as both pageName and ctype before
                    // opening ClientSchedulesActivity; the drawer's switch_events item and the
                    // failed-verification path write the same pair.
                    MatrixApi.savePreference(MeetingRSActivity.this, "pageName", "fund");
                    MatrixApi.savePreference(MeetingRSActivity.this, "ctype", "fund");

                    Intent i= new Intent(MeetingRSActivity.this,ClientSchedulesActivity.class);
                    startActivity(i);
                    finish();

                }
            });

            // This fires when the user picks a month, and also when loadEvents' onPostExecute sets
            // a non-empty adapter, because the spinner then selects the first month. That first
            // call replaces the unfiltered list with the first month's events.
            monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Clears any event/region filter first, so the chips and the funnel icon do
                    // not describe a selection made under the previous month.
                    resetFilters();
                    String filterMonth = monthSpinner.getSelectedItem().toString();

                    // filterByMonth rebuilds from the full list, so switching months never depends
                    // on the previous month's result.
                    filteredEvents = filterByMonth(allEvents, filterMonth);
                    eventAdapter = new MeetingRsAdapter(MeetingRSActivity.this, filteredEvents);
                    recyclerView.setAdapter(eventAdapter);
                    eventAdapter.notifyDataSetChanged();
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    // do nothing
                }
            });

            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFilterDialog();
                }
            });

            // Each clear button's handler takes the view, and resetFilters triggers these same
            // handlers through performClick.
            findViewById(R.id.btnClearEventFilter).setOnClickListener(
                    view -> clearEventFilter(view)); findViewById(R.id.btnClearRegionFilter).setOnClickListener(
                    view -> clearRegionFilter(view));
            // Tapping a filter chip repeats its text in a short toast.
            findViewById(R.id.tvFilteredRegion).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(MeetingRSActivity.this.context, ""+((TextView) view).getText().toString(), Toast.LENGTH_SHORT).show();
                }
            });
            findViewById(R.id.tvFilteredEvent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(MeetingRSActivity.this.context, ""+((TextView) view).getText().toString(), Toast.LENGTH_SHORT).show();
                }
            });

        }catch(Exception ex)
        {
            ex.getMessage();
        }
    }

    /**
     * Re-filters filteredEvents with the current event choice and no region, then hides the region
     * chip and resets the field. The resetting happens after applyFilters, which has already
     * updated filtersActive and the funnel icon from the arguments.
     */
    private void clearRegionFilter(View view) {
        showEvents(this.applyFilters(
                filteredEvents,
                this.selectedEvent,
                "Select Region"
        ));
        findViewById(R.id.layoutFilteredRegion).setVisibility(View.GONE);
        this.selectedRegion = "Select Region";
    }
    /**
     * Mirror of clearRegionFilter for the event choice. When resetFilters runs, the region has
     * already been reset, so this call passes both sentinels and shows every row of filteredEvents
     * with filtersActive false.
     */
    private void clearEventFilter(View view) {
        showEvents(this.applyFilters(
                filteredEvents,
                "Select Event",
                this.selectedRegion
        ));


        findViewById(R.id.layoutFilteredEvent).setVisibility(View.GONE);
        this.selectedEvent = "Select Event";

    }

    /**
     * Callback used by RecyclerItemClickListener to report a tap or long press with the touched
     * row view and its layout position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
        public void onItemLongClick(View view, int position);
    }

    /**
     * Turns raw touches on the list into item clicks by feeding them to a GestureDetector.
     * onSingleTapUp returns true, so the detector reports true on the up event of a tap, and only
     * then is onItemClick called. Long presses go through onLongPress instead, and
     * onInterceptTouchEvent always returns false, so scrolling and child touch handling continue.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private MeetingRSActivity.OnItemClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, MeetingRSActivity.OnItemClickListener listener)
        {
            clickListener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are resolved from the press coordinates at the time the
                    // detector fires; touches that land between rows give no child and are
                    // ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null)
                    {
                        listener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
                    }
                }
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            // With && short-circuiting, the detector only receives events that start over a row
            // while a listener is present, and a click is reported only when the detector says a
            // single tap has just completed.
            if (childView != null && clickListener != null && gestureDetector.onTouchEvent(e))
            {
                clickListener.onItemClick(childView, rv.getChildLayoutPosition(childView));
            }
            // Returning false means the list never takes over the gesture, so it still scrolls
            // normally.
            return false;
        }
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Walks a view tree depth first and sets fonts on each text view: tv_name gets semiBoldFont
     * and every other TextView gets mediumFont. It only touches views that exist when it runs
     * (onStart), so rows the list binds afterwards keep the fonts their own layout gives them.
     */
    private void applyTypefaces(Context context, View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    applyTypefaces(context, child);
                }
            } else if (v instanceof TextView) {
                if(((TextView) v).getId()== R.id.tv_name){
                    ((TextView) v).setTypeface(semiBoldFont);
                }else if(((TextView) v).getId()== R.id.tv_loc ||
                        ((TextView) v).getId()== R.id.tv_date
                ){
                    ((TextView) v).setTypeface(mediumFont);
                }else{
                    ((TextView) v).setTypeface(mediumFont);
                }
            } else if (v instanceof EditText) {
                ((EditText) v).setTypeface(mediumFont);
            } else if (v instanceof Button) {
                ((Button) v).setTypeface(mediumFont);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Replaces the adapter rather than changing its data, so the row click handler, which reads
     * eventAdapter, always follows the list passed here.
     */
    private void showEvents(List<MeetingRsItem> eventsList) {
        eventAdapter = new MeetingRsAdapter(MeetingRSActivity.this, eventsList);
        recyclerView.setAdapter(eventAdapter);
        eventAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a dialog with an event spinner and a region spinner whose options are the distinct
     * names and addresses in filteredEvents, each in first-seen order after its sentinel. For
     * example, names A, B, A give ["Select Event", "A", "B"]. The previous choices are preselected
     * by indexOf.
     */
    private void showFilterDialog() {

        // Uses this.context, which onCreate sets to the activity, as the dialog needs an
        // activity-themed context.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_rs_filters, null);
        builder.setView(dialogView);
        builder.setTitle("Filter");

        AlertDialog dialog = builder.create();

        TextView applyButton = dialogView.findViewById(R.id.btnApply);
        TextView closeButton = dialogView.findViewById(R.id.btnClose);
        TextView btnClear =  dialogView.findViewById(R.id.btnClear);
        AppCompatSpinner eventSpinner = dialogView.findViewById(R.id.spinnerEvent);
        AppCompatSpinner regionSpinner = dialogView.findViewById(R.id.spinnerRegion);

        // Extract unique event titles
        List<String> eventList = new ArrayList<>();
        eventList.add("Select Event");
        // Options come from filteredEvents rather than allEvents, so only the current month's or
        // search's events and regions are offered.
        for (MeetingRsItem event : filteredEvents) {
            if (!eventList.contains(event.getName())) {
                eventList.add(event.getName());
            }
        }

        // Extract unique locations
        List<String> regionList = new ArrayList<>();
        regionList.add("Select Region");
        for (MeetingRsItem event : filteredEvents) {
            if (!regionList.contains(event.getAddress())) {
                regionList.add(event.getAddress());
            }
        }

        // Set up the spinners with the extracted data
        ArrayAdapter<String> eventAdapter = new ArrayAdapter<>(MeetingRSActivity.this.context, android.R.layout.simple_spinner_item, eventList);
        eventAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventSpinner.setAdapter(eventAdapter);
        // The sentinel is at index 0, so with no previous filter the spinner opens on "Select
        // Event".
        eventSpinner.setSelection(eventList.indexOf(selectedEvent));  // Set to previous selection

        ArrayAdapter<String> regionAdapter = new ArrayAdapter<>(MeetingRSActivity.this.context, android.R.layout.simple_spinner_item, regionList);
        regionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        regionSpinner.setAdapter(regionAdapter);
        regionSpinner.setSelection(regionList.indexOf(selectedRegion));  // Set to previous selection



        // Filter button listener
        applyButton.setOnClickListener(new View.OnClickListener() {
            // Apply stores both choices in the shared fields and filters filteredEvents, not the
            // list on screen, so a new choice replaces the old filter instead of narrowing it
            // further.
            @Override
            public void onClick(View v) {
                // Retrieve selected values from spinners
                selectedEvent = eventSpinner.getSelectedItem().toString();
                // getSelectedItem returns the option's String, which is compared with the
                // sentinels and with item fields by exact equality.
                selectedRegion = regionSpinner.getSelectedItem().toString();

                // Apply filtering logic based on selectedEvent and selectedRegion
                List<MeetingRsItem> filteredEventsTmp = applyFilters(filteredEvents, selectedEvent, selectedRegion);

                // Update RecyclerView with filtered data
                MeetingRSActivity.this.showEvents(filteredEventsTmp);

                // A chip is shown for each non-sentinel choice with the chosen text, and hidden
                // otherwise; the clear buttons inside these chips undo one choice each.
                if (!selectedRegion.equals("Select Region")) {
                    MeetingRSActivity.this.findViewById(R.id.layoutFilteredRegion).setVisibility(View.VISIBLE);
                    ((TextView)MeetingRSActivity.this.findViewById(R.id.tvFilteredRegion)).setText(selectedRegion);
                }else{
                    MeetingRSActivity.this.findViewById(R.id.layoutFilteredRegion).setVisibility(View.GONE);
                }


                if(!selectedEvent.equals("Select Event")){
                    MeetingRSActivity.this.findViewById(R.id.layoutFilteredEvent).setVisibility(View.VISIBLE);
                    ((TextView)MeetingRSActivity.this.findViewById(R.id.tvFilteredEvent)).setText(selectedEvent);
                }else{
                    MeetingRSActivity.this.findViewById(R.id.layoutFilteredEvent).setVisibility(View.GONE);
                }

                // Dismiss the dialog
                dialog.dismiss();
            }
        });

        // Close button listener
        closeButton.setOnClickListener(new View.OnClickListener() {
            // Close keeps whatever filters are already applied.
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Clear button listener
        btnClear.setOnClickListener(new View.OnClickListener() {
            // Clear relies on resetFilters, which does nothing unless filtersActive is true, so
            // clearing with no active filter only closes the dialog.
            @Override
            public void onClick(View v) {
                resetFilters();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Posts the cancel to the main thread so it can be called from doInBackground. The catch
     * covers cases such as progressDialog not having been created yet.
     */
    private void dismissProgress() {

        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDialog.cancel();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }

    /**
     * Clears both filters by clicking the chips' clear buttons, region first and then event, so
     * the second click sees both sentinels and restores every row of filteredEvents. Both calls
     * are skipped when no filter is active.
     */
    private void resetFilters() {
        if(this.filtersActive){
            this.findViewById(R.id.btnClearRegionFilter).performClick();
            this.findViewById(R.id.btnClearEventFilter).performClick();
        }
    }

    /**
     * Keeps events whose lowercased name or address contains the lowercased query and whose
     * lowercased date contains the lowercased month label. Each kept event is copied with time set
     * to "1" when its date differs from the previous kept row's and "" otherwise; dates X, X, Y
     * give "1", "", "1". An empty query matches every event in the month.
     */
    private List<MeetingRsItem> filterByQueryAndMonth(List<MeetingRsItem> eventsList, String query, String filterMonth) {
        query = query.toLowerCase();  // Case insensitive search
        filterMonth = filterMonth.toLowerCase();
        List<MeetingRsItem> filteredList = new ArrayList<>();
        String oldStartDate = "";
        for (MeetingRsItem event : eventsList) {
            String eventName = event.getName().toLowerCase();
            String eventLocation = event.getAddress().toLowerCase();
            String eventDate = event.getDate().toLowerCase();

            if ((eventName.contains(query) || eventLocation.contains(query)) && eventDate.contains(filterMonth)) {
                String startFlag = "";
                // oldStartDate only advances on matching rows, so the flag marks the first row of
                // each date within the filtered result, not within the full list.
                if(!oldStartDate.equals(event.getDate())) {
                    startFlag = "1";
                }
                MeetingRsItem newItem = new MeetingRsItem();
                newItem.setId(event.getId());
                newItem.setDate(event.getDate());
                newItem.setTime(startFlag);
                newItem.setName(event.getName());
                // The copies carry only id, date, name and address; the rep fields are emptied.
                newItem.setFrepName("");
                newItem.setFrepPos("");
                newItem.setCrepName("");
                newItem.setCrepPos("");
                newItem.setAddress(event.getAddress());

                filteredList.add(newItem);
                oldStartDate = event.getDate();
            }
        }
        return filteredList;
    }


    /**
     * Same copy-and-flag logic as filterByQueryAndMonth without the text match. The month label,
     * built in loadEvents from the second and third tokens of a date, is found inside dates of
     * that month by a case-insensitive substring match.
     */
    private List<MeetingRsItem> filterByMonth(List<MeetingRsItem> eventsList, String filterMonth) {
        filterMonth = filterMonth.toLowerCase();
        List<MeetingRsItem> filteredList = new ArrayList<>();
        String oldStartDate = "";

        for (MeetingRsItem event : eventsList) {
            String eventDate = event.getDate().toLowerCase();

            if (eventDate.contains(filterMonth)) {
                String startFlag = "";
                if(!oldStartDate.equals(event.getDate())) {
                    startFlag = "1";
                }
                MeetingRsItem newItem = new MeetingRsItem();
                newItem.setId(event.getId());
                newItem.setDate(event.getDate());
                newItem.setTime(startFlag);
                newItem.setName(event.getName());
                newItem.setFrepName("");
                newItem.setFrepPos("");
                newItem.setCrepName("");
                newItem.setCrepPos("");
                newItem.setAddress(event.getAddress());

                filteredList.add(newItem);
                oldStartDate = event.getDate();
            }
        }
        return filteredList;
    }

    /**
     * Keeps events whose name and address equal the selections exactly, case sensitive, with a
     * sentinel matching anything; the kept items are the same objects, not copies. As a side
     * effect it sets filtersActive and switches the funnel icon between outline and filled, which
     * every caller relies on.
     */
    private List<MeetingRsItem> applyFilters(List<MeetingRsItem> lastEventsList, String selectedEvent, String selectedLocation) {
        List<MeetingRsItem> filteredList = new ArrayList<>();

        for (MeetingRsItem event : lastEventsList) {
            boolean matchesEvent = selectedEvent.equals("Select Event") || selectedEvent.equals(event.getName());
            boolean matchesLocation = selectedLocation.equals("Select Region") || selectedLocation.equals(event.getAddress());

            if (matchesEvent && matchesLocation) {
                filteredList.add(event);
            }
        }

        // The filter counts as inactive only when both arguments are their sentinels; for example
        // ("A", "Select Region") sets filtersActive to true and shows the filled icon.
        if(selectedEvent.equals("Select Event") && selectedLocation.equals("Select Region")){
            this.filtersActive = false;
            this.filterButton.setImageDrawable(this.getDrawable(R.drawable.ic_funnel));
        }else{
            this.filtersActive = true;
            this.filterButton.setImageDrawable(this.getDrawable(R.drawable.ic_funnel_filled));
        }
        return filteredList;
    }

    /**
     * Sends two logout calls in the background, one to the roadshow service with the API token and
     * the encrypted user name, and one to the conference service with the stored ids.
     * doInBackground always returns "", so onPostExecute clears the stored session preferences and
     * opens LoginActivity whatever the services reply.
     */
    public void logout(){
        try {
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String response = "";
                    try {

                        // Get the param from user preference
                        ArrayList<RequestParam> paramsLogout = new ArrayList<>();
                        // The ids come from stored preferences written elsewhere; note that regid
                        // is read from the key "regID".
                        paramsLogout.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingRSActivity.this, "uuqid")));
                        paramsLogout.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingRSActivity.this, "euqid")));
                        paramsLogout.add(new RequestParam("regid", MatrixApi.getPreference(MeetingRSActivity.this, "regID")));

                        ArrayList<RequestParam> paramsLogoutOmi = new ArrayList<>();
                        paramsLogoutOmi.add(new RequestParam("MobileAuthKey", MatrixApi.apiToken));
                        paramsLogoutOmi.add(new RequestParam("uuqid", LoginActivity.encryptAes(MatrixApi.getPreference(MeetingRSActivity.this, "userName"))));

                        // Logout user from application through api call
                        MatrixApi.postRest(MatrixApi.roadshowServiceUrl, "UserLogoutForMobie", paramsLogoutOmi, MeetingRSActivity.this.context);
                        response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "setActiveUserNotify", paramsLogout, MeetingRSActivity.this.context);


                        if (!response.equals("")) {

                            final String finalResponse = response;
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        JSONArray jarray = new JSONArray(finalResponse);

                                        for (int i = 0; i < jarray.length(); ++i) {
                                            String rec = jarray.getString(i);
                                            JSONObject jsonData = null;
                                            try {
                                                jsonData = new JSONObject(rec);
                                            } catch (Exception e) {
                                                jsonData = new JSONObject();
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
                        response = "";
                        // On any failure the progress dialog is cancelled from the main thread;
                        // the flow still reaches onPostExecute.
                        dismissProgress();
                    }

                    // The return value is the same in every path, so onPostExecute cannot tell
                    // success from failure.
                    return "";
                }

                @Override
                protected void onPostExecute(String result) {

                    // Blanking login_rs_status here means the next visit to this screen goes
                    // through verifyUserLogin again, and clearing userName makes the encrypted
                    // user field empty for later calls until the user logs in again.
                    try{

                        // Cleanup user preferences when user logout from application

                        MatrixApi.savePreference(MeetingRSActivity.this, "Selected_EventName", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "speaker_sessions", "0");
                        MatrixApi.savePreference(MeetingRSActivity.this, "ctype", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "pageName", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "eventID", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "event_name", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "event_location", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "LoginStatus", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "id_comp", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "id_frep", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "euqid", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "uuqid", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "id_user", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "selected", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "id_event", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "Event_selected", "false");
                        MatrixApi.savePreference(MeetingRSActivity.this, "MeetingWithID", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "RepresentativeID", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "c_email", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "login_rs_status", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "fullName", "");
                        MatrixApi.savePreference(MeetingRSActivity.this, "userName", "");

                        //finish activity
                        startActivity(new Intent(MeetingRSActivity.this, LoginActivity.class));
                        // finish removes this screen so back from the login screen does not return
                        // to it.
                        finish();
                    }catch(Exception ex){
                        ex.getMessage();
                    }
                }
            };

            task.execute();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Posts the encrypted user name and API token to the roadshow service. The reply is a JSON
     * array of objects; a "success" status stores login_rs_status "1", and "failed" shows the
     * server message, switches to the fund side and finishes. onPostExecute then either calls
     * checkNetworkAndVerify again, which now goes straight to loadEvents, or redirects with
     * "Invalid User".
     */
    public void verifyUserLogin() {
        try {
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String response = "";
                    try {

                        // Get the param from user preference
                        ArrayList<RequestParam> paramsLogin = new ArrayList<>();
                        paramsLogin.add(new RequestParam("Email", LoginActivity.encryptAes(MatrixApi.getPreference(MeetingRSActivity.this, "userName"))));
                        paramsLogin.add(new RequestParam("MobileAuthKey", MatrixApi.apiToken));


                        // Verify the roadshow login through api call
                        response = MatrixApi.postRest(MatrixApi.roadshowServiceUrl, "GetUserLoginForMobie", paramsLogin, MeetingRSActivity.this.context);

                        // An empty reply skips parsing and just cancels the progress dialog, so
                        // login_rs_status stays unset and onPostExecute takes the redirect branch.
                        if (!response.equals("")) {

                            final String finalResponse = response;
                            // The runnable is posted before doInBackground returns, so on the main
                            // thread it is normally queued ahead of onPostExecute; the preference
                            // it writes is what onPostExecute reads.
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONArray jarray = new JSONArray(finalResponse);

                                        // The progress dialog is closed before the reply is
                                        // inspected; a successful check is followed by
                                        // checkNetworkAndVerify, which opens a new one.
                                        progressDialog.cancel();

                                        for (int i = 0; i < jarray.length(); ++i) {
                                            String rec = jarray.getString(i);
                                            JSONObject jsonData = null;
                                            try {
                                                jsonData = new JSONObject(rec);
                                                // Objects without a "status" key, or with any status
                                                // other than "success" or "failed", change nothing.
                                                if(jsonData.has("status")){
                                                    String status = jsonData.getString("status");
                                                    if(status.equals("success")){
                                                        MatrixApi.savePreference(MeetingRSActivity.this, "login_rs_status", "1");
                                                    }else if(status.equals("failed")){
                                                        Toast.makeText(MeetingRSActivity.this.context,jsonData.getString("message"),Toast.LENGTH_SHORT).show();
                                                        MatrixApi.savePreference(MeetingRSActivity.this, "pageName", "fund");
                                                        MatrixApi.savePreference(MeetingRSActivity.this, "ctype", "fund");

                                                        Intent rsToFundIntent= new Intent(MeetingRSActivity.this,ClientSchedulesActivity.class);
                                                        startActivity(rsToFundIntent);
                                                        finish();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                jsonData = new JSONObject();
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
                        response = "";
                        dismissProgress();
                    }

                    return "";
                }

                @Override
                protected void onPostExecute(String result) {
                    // "1" means verification succeeded, either just now or on an earlier visit;
                    // re-entering checkNetworkAndVerify takes its loadEvents branch because of
                    // this flag.
                    if(MatrixApi.getPreference(MeetingRSActivity.this, "login_rs_status").equals("1")){
                        MeetingRSActivity.this.checkNetworkAndVerify();
                    }else if(!isFinishing()){
                        // Logout from Roadshow and redirect to Fund side, unless a "failed" reply
                        // already did
                        Toast.makeText(MeetingRSActivity.this.context,"Invalid User",Toast.LENGTH_SHORT).show();
                        MatrixApi.savePreference(MeetingRSActivity.this, "pageName", "fund");
                        MatrixApi.savePreference(MeetingRSActivity.this, "ctype", "fund");

                        Intent i= new Intent(MeetingRSActivity.this,ClientSchedulesActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            };

            task.execute();
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Entry point for loading. With no network it shows a non-cancelable dialog whose only button
     * finishes the screen. Otherwise it creates a fresh progress dialog in the shared field, which
     * the async tasks cancel later, and loads events or verifies the user first, depending on the
     * stored flag.
     */
    public void checkNetworkAndVerify() {
        try {
            if (!MatrixApi.isNetworkAvailable(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Can't connect to the network. Check your data connection and try again.")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                builder.create().show();

            }else{
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage("Please wait processing request");
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.progressDialog.setCancelable(false);
                // The Cancel button only dismisses the dialog; the running task keeps going and
                // still updates the list.
                this.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                this.progressDialog.show();
                // Dialog buttons are only available after show(), so the colour calls must come
                // after it.
                this.progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                this.progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                // Any value other than "1", including an empty string after logout, triggers
                // verification first.
                if(MatrixApi.getPreference(MeetingRSActivity.this, "login_rs_status").equals("1")){
                    this.loadEvents();
                }else{
                    this.progressDialog.setMessage("Verifying...");
                    verifyUserLogin();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Handles drawer choices: meeting_rs starts a fresh copy of this screen and finishes this one,
     * which reloads the events. company_filter opens the company list, logout starts the async
     * logout, and switch_events stores the fund page settings and opens the client schedule
     * screen.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.meeting_rs) {
            startActivity(new Intent(this, MeetingRSActivity.class));
            finish();

        } else  if (id == R.id.company_filter) {
            startActivity(new Intent(this, CompanyListActivity.class));
            finish();

        } else  if (id==R.id.logout){
            // logout only starts a task; this screen finishes later, in that task's onPostExecute.
            logout();
        } else  if (id==R.id.switch_events){
            MatrixApi.savePreference(MeetingRSActivity.this, "pageName", "fund");
            MatrixApi.savePreference(MeetingRSActivity.this, "ctype", "fund");

            Intent i= new Intent(this,ClientSchedulesActivity.class);
            startActivity(i);
            finish();
        }

        // The drawer is closed for every choice, including ones that have just finished the
        // activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout_rs);
        drawer.closeDrawer(Gravity.START);
        // Returning true marks the item as the selected one in the navigation view.
        return true;
    }

    /**
     * Back first closes an open drawer and only leaves the screen when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout_rs);

        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Setup order matters: context and fonts come first because later steps use them, and
     * bindViews fills the fields the following steps read. checkNetworkAndVerify runs last, once
     * the list and listeners exist, and the single outer catch means a failure in any step skips
     * every later step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            Log.v(logTag, "onCreate");
            setContentView(R.layout.meeting_rs_activity);
            context = this;
            // Font file paths are stored as string resources and loaded from the app's assets.
            regularFont = Typeface.createFromAsset(getAssets(), context.getString(R.string.font_regular));
            mediumFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_medium));
            semiBoldFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_semi_bold));

            allowAllStrictMode();
            this.bindViews();
            this.configureMenu();
            this.setupRecyclerView();
            this.setupClickListeners();
            this.setupDrawer();
            this.checkNetworkAndVerify();
        }catch(Exception ex)
        {
            ex.getMessage();
        }
    }

    /**
     * Inflates the menu and wires its search view. Submitting a query clears the event/region
     * filter and replaces filteredEvents with events that match the query within the selected
     * month; clearing the text rebuilds filteredEvents for the selected month alone.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                try {
                    if (query.equals("")) {
                        // With no months loaded, getSelectedItem returns null, and the resulting
                        // exception is caught and printed, leaving the list unchanged.
                        String filterMonth = monthSpinner.getSelectedItem().toString();
                        filteredEvents = filterByMonth(allEvents, filterMonth);
                        eventAdapter = new MeetingRsAdapter(MeetingRSActivity.this, filteredEvents);
                        recyclerView.setAdapter(eventAdapter);
                        eventAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    resetFilters();
                    Log.v(logTag, "query " + query);
                    // The search result becomes filteredEvents, so a later filter dialog offers
                    // only the events and regions found by the search.
                    filteredEvents = filterByQueryAndMonth(allEvents, query, monthSpinner.getSelectedItem().toString());
                    eventAdapter = new MeetingRsAdapter(MeetingRSActivity.this, filteredEvents);
                    recyclerView.setAdapter(eventAdapter);
                    eventAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false lets SearchView run its default submit behaviour after this
                // listener.
                return false;
            }
        });
        return true;
    }

    /**
     * All option items are passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fonts are reapplied to the whole window tree on each start, including returns from other
     * screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        applyTypefaces(MeetingRSActivity.this, getWindow().getDecorView());
    }

    /**
     * Posts the start date, API token and encrypted user name to the roadshow service and parses
     * the reply on the main thread. Parsing rebuilds allEvents and monthLabels and scrolls to the
     * first event dated today. onPostExecute then binds the month spinner, whose automatic first
     * selection switches the list to the first month.
     */
    public void loadEvents() {

        try {
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String response = "";
                    try {

                        // Get the param from user preference

                        ArrayList<RequestParam> paramsEvents = new ArrayList<>();
                        paramsEvents.add(new RequestParam("StartDate", "2022-01-10"));
                        paramsEvents.add(new RequestParam("MobileAuthKey", MatrixApi.apiToken));
                        paramsEvents.add(new RequestParam("uuqid", LoginActivity.encryptAes(MatrixApi.getPreference(MeetingRSActivity.this, "userName"))));

                        response = MatrixApi.postRest(MatrixApi.roadshowServiceUrl, "GetEventsByDate", paramsEvents, MeetingRSActivity.this.context);
                        if (!response.equals("")) {

                            final String finalResponse = response;
                            // Parsing runs on the main thread because it changes allEvents and the
                            // adapter, and it is queued before onPostExecute, which reads
                            // monthLabels.
                            new Handler(getMainLooper()).post(new Runnable() {
                                @SuppressLint("StaticFieldLeak")
                                @Override
                                public void run() {
                                    // Index in the reply array of the first event dated today; it
                                    // stays 0 when there is none, and 0 also means no scrolling.
                                    int rvSetTo = 0;
                                    try {
                                        allEvents.clear();
                                        monthLabels.clear();
                                        JSONArray jarray = new JSONArray(finalResponse);

                                        String startFlag;
                                        String oldStartDate = "";
                                        String oldMonthfullName = "";
                                        for (int i = 0; i < jarray.length(); ++i) {
                                            String rec = jarray.getString(i);
                                            JSONObject jsonData = null;
                                            // An entry that is not a JSON object becomes an empty
                                            // object and is skipped by the size check below, while
                                            // still counting toward the index i.
                                            try {
                                                jsonData = new JSONObject(rec);
                                            } catch (Exception e) {
                                                jsonData = new JSONObject();
                                            }
                                            int dsize = jsonData.length();
                                            if (dsize > 0) {
                                                Log.v(logTag, "jsonData " + jsonData);
                                                startFlag = "";
                                                // The first event of each new start date gets time
                                                // "1" and later events on the same date get "", the
                                                // same flag the filter methods recompute.
                                                if(!oldStartDate.equals(jsonData.getString("startdate"))) {
                                                    startFlag = "1";
                                                }
                                                MeetingRsItem newItem = new MeetingRsItem();
                                                newItem.setId(jsonData.getString("id_event"));
                                                newItem.setDate(jsonData.getString("startdate"));
                                                newItem.setTime(startFlag);
                                                newItem.setName(jsonData.getString("event_name"));
                                                newItem.setFrepName("");
                                                newItem.setFrepPos("");
                                                newItem.setCrepName("");
                                                newItem.setCrepPos("");
                                                newItem.setAddress(jsonData.getString("geography_name"));

                                                allEvents.add(newItem);
                                                // Remember the first event of today to scroll to it
                                                try {
                                                    // The date is formatted in the device's default
                                                    // locale, so the comparison only matches when the
                                                    // service's month abbreviations are written the same
                                                    // way.
                                                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                                                    Date today = new Date();
                                                    if (df.format(today).equals(jsonData.getString("startdate").trim())) {
                                                        if (rvSetTo == 0) {
                                                            rvSetTo = i;
                                                        }
                                                    }
                                                }catch (Exception ex)
                                                {
                                                }
                                                oldStartDate = jsonData.getString("startdate");

                                                // The date is split on whitespace, and tokens 1 and
                                                // 2 form the month label. A date with fewer than
                                                // three tokens throws, and the outer catch then
                                                // stops parsing and cancels the progress dialog.
                                                String[] dateParts = jsonData.getString("startdate").split("\\s+");
                                                String monthFullName = dateParts[1] + " " + dateParts[2];
                                                // A label is added whenever the month differs from
                                                // the previous row's month, so the list relies on
                                                // the service returning events in date order.
                                                if (!oldMonthfullName.equals(monthFullName)) {

                                                    monthLabels.add(monthFullName);
                                                }
                                                oldMonthfullName = monthFullName;

                                            }
                                        }
                                        // On the first load eventAdapter still wraps allEvents, so
                                        // this notification shows the new rows.
                                        eventAdapter.notifyDataSetChanged();
                                        if(eventAdapter.getItemCount()>0) {
                                            recyclerView.setVisibility(View.VISIBLE);
                                            try {
                                                Log.v(logTag, "rvSetTo " + rvSetTo);
                                                if (rvSetTo > 0) {
                                                    // rvSetTo counts raw array entries, skipped ones
                                                    // included, so it matches the row position only
                                                    // while every entry parsed to a non-empty object.
                                                    recyclerView.scrollToPosition(rvSetTo);
                                                }

                                            } catch (Exception ex) {

                                            }
                                        }

                                        else{
                                            recyclerView.setVisibility(View.GONE);
                                            // With no events the progress dialog is cancelled
                                            // here; otherwise onPostExecute cancels it.
                                            progressDialog.cancel();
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
                        response = "";
                        dismissProgress();
                    }

                    return "";
                }

                @Override
                protected void onPostExecute(String result) {

                    try{
                        // The spinner adapter is backed by the static monthLabels list. Setting it
                        // selects the first month when the list is not empty, which fires the
                        // month listener and filters the list.
                        monthAdapter = new ArrayAdapter<String>(MeetingRSActivity.this, R.layout.spinner_item, monthLabels);
                        monthAdapter.setDropDownViewResource(R.layout.spinner_item);
                        monthSpinner.setAdapter(monthAdapter);
                        // This cancel also covers the non-empty case, since the parsing runnable
                        // only cancels the dialog when nothing was loaded.
                        progressDialog.cancel();
                    }catch(Exception ex){
                        ex.getMessage();
                    }


                }
            };

            task.execute();

        } catch (Exception e) {
            e.getMessage();
        }

    }

}
