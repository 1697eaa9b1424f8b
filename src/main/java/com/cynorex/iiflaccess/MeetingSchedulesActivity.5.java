package com.cynorex.iiflaccess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.cynorex.iiflaccess.customrecyclerview.SwipeMenuRecyclerView;
import app.schedule.MeetingCorporateAdapter;
import schedule.MeetingSchedulesAdapter;
import app.util.MatrixApi;
import app.util.RequestParam;
import swipe.SwipeMenuCreator;
import listener.ItemClickListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingSchedulesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * This list is static, so it is shared by every instance and outlives the activity.
     */
    public static List<String> nameList = new ArrayList<>();
    Context context;
    ProgressDialog progressDialog;
    String filterName = "";
    int timeoutSeconds = 60;
    int maxPageSize = 128;
    int pageSize = 10;
    String dayId = "";
    String apiMethod = "";
    String eventId = "";
    String searchText = "";
    String logTag = "MeetingSchedulesActivity";
    String pageName;
    BlockingQueue<Runnable> taskQueue;
    Executor executor;
    ImageView headerImage;
    AppCompatSpinner dateSpinner;
    AppCompatImageButton backButton;
    NavigationView navigationView;
    private ImageView bannerIcon;
    private TextView titleText;
    private TextView availabilityText;
    private TextView countText;
    private SwipeMenuCreator swipeListener = new SwipeMenuCreator() {
        @Override
        public void createMenu(com.cynorex.iiflaccess.customrecyclerview.SwipeMenuRow swipeLeftMenu, com.cynorex.iiflaccess.customrecyclerview.SwipeMenuRow swipeRightMenu, int position) {
        }
    };
    private Typeface typeface;
    private Typeface regularFont;
    private Typeface boldFont;
    private TextView emptyView;
    private RecyclerView afternoonList;
    private TextView morningText;
    private RecyclerView agendaRecycler;
    private LinearLayout demandLayout;
    private LinearLayout demandDetailsLayout;
    private TextView afternoonText;
    private TextView noMeetingsText;
    private LinearLayout headerLayout;
    private SwipeMenuRecyclerView swipeRecyclerView;
    private ItemClickListener pageListener = new ItemClickListener() {
        @Override
        public void onItemClick(int poss) {

        }
    };
    private List<MeetingAvailability> companyList;
    private List<MeetingAvailability> selectedFunds = new ArrayList<>();
    private MeetingCorporateAdapter apiClient;
    private MeetingSchedulesAdapter agendaAdapter;
    private static SlotListAdapter eventAdapter;

    private void setupDrawer(){
        try {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, null,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    super.onDrawerSlide(drawerView, slideOffset);
                    // Hides the keyboard as soon as the drawer starts to move.
                    hideKeyboard(MeetingSchedulesActivity.this);
                }
            };
            drawer.a(toggle);
            toggle.i();
            navigationView.setNavigationItemSelectedListener(this);
            View header = navigationView.n(0);
            TextView tv_eventName = (TextView) header.findViewById(R.id.tv_eventName);
            tv_eventName.setText(MatrixApi.getPreference(this,"Selected_EventName"));
            tv_eventName.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_caret_down, 0);
            tv_eventName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Roles "5" and "7" go to EventRepActivity, and every other role goes to
                    // EventActivity with ctype set to "fund". Either way this activity is
                    // finished, so it leaves the back stack.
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

    private void setupRecyclerViews() {

        // send_agenda and demand_details use the two plain lists, "demand" uses none, and every
        // other page uses the swipe list. pageName must be set before this runs.
        if (pageName.equals("send_agenda") || pageName.equals("demand_details")) {

            // use a linear layout manager
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            agendaRecycler.setLayoutManager(mLayoutManager);
            agendaRecycler.h(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            agendaRecycler.setItemAnimator(new DefaultItemAnimator());
            // specify an adapter
            agendaRecycler.setAdapter(agendaAdapter);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            afternoonList.setLayoutManager(layoutManager);
            afternoonList.h(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
            afternoonList.setItemAnimator(new DefaultItemAnimator());
            // specify an adapter
            afternoonList.setAdapter(apiClient);

        } else {
            if (!pageName.equals("demand")) {
                swipeRecyclerView.setHasFixedSize(false);
                // use a linear layout manager
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                // Keeps up to 200 off-screen rows bound instead of recycling them.
                swipeRecyclerView.setItemViewCacheSize(200);
                swipeRecyclerView.setDrawingCacheEnabled(true);
                swipeRecyclerView.setLayoutManager(mLayoutManager);
                swipeRecyclerView.h(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
                swipeRecyclerView.setItemAnimator(new DefaultItemAnimator());

                swipeRecyclerView.setSwipeMenuCreator(swipeListener);
                swipeRecyclerView.setSwipeMenuItemClickListener(actionListener);
                // eventAdapter is static and shared by all instances of this activity. It must be
                // assigned before this line on pages that use the swipe list.
                eventAdapter.setClickListener(pageListener);
                // specify an adapter
                swipeRecyclerView.setAdapter(eventAdapter);
            }
        }

        taskQueue = new LinkedBlockingQueue<Runnable>(maxPageSize);
        // Runs 60 core threads, grows to at most 128, and idle threads above the core count end
        // after 10 seconds. Extra threads start only once the 128-slot queue is full, so up to 60
        // tasks run at once, then 128 wait, then threads rise to 128. The 257th concurrent task is
        // rejected with the executor's default policy.
        executor = new ThreadPoolExecutor(timeoutSeconds, maxPageSize, pageSize, TimeUnit.SECONDS, taskQueue);
    }

    /**
     * Rebuilds the meeting adapter from the current lists.
     */
    private void onFilterClick(View view) {
        setupMeetingAdapter();
    }

    private void refreshData() {
        // Passing false means only the lists are refreshed here. The adapter is not rebuilt.
        fetchAvailability(false);
        loadSpeakerSessions();
        loadMeetings();
    }

    /**
     * Walks the view tree depth-first and applies regularFont to each text view found.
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

                // On the company and client_schedule pages, text views keep the font from their
                // layout.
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
                    .m(dialogView)
                    .d(false)
                    .j("Login", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            logout();
                        }
                    });
            dialogBuilder.a().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void checkAppVersion() {
        try {
            String currentVersion = MatrixApi.getPreference(this,"latest_version");
            String compulsoryUpdate = MatrixApi.getPreference(this,"version_compulsory");
            String message = MatrixApi.getPreference(this,"version_message");

            if (currentVersion != null && !currentVersion.equals("")) {
                // Any difference from the running version shows the dialog, whether the stored
                // version is newer or older.
                if (!currentVersion.equals(MatrixApi.getAppVersion(getApplicationContext()))) {
                    // With no message, no dialog is shown, even for a compulsory update.
                    if (message != null && !message.equals("")) {
                        // a compulsory update leaves out the "later" button
                        if (compulsoryUpdate.equals("1")) {
                            // Both calls read from the context field, which must be set before
                            // this runs.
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
     * isOuterTouch only decides whether the "later" button exists. The dialog is never cancelable,
     * so without that button the only way out is the update button.
     */
    public void showUpdateDialog(final Context context, String title, String message, String posButtonText, String negButtonText, final boolean isOuterTouch) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.l(title);
            alertDialog.g(message);
            alertDialog.j(posButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    final String appName = context.getPackageName();
                    try {
                        // Opens the store app through the market scheme first. If no app handles
                        // that scheme, it falls back to the store's web page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
                    }
                }
            });
            if (isOuterTouch) {
                alertDialog.h(negButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

            AlertDialog alert = alertDialog.a();
            alert.setCancelable(false);
            alert.show();
            alert.m(DialogInterface.BUTTON_NEGATIVE).setTextColor(MeetingSchedulesActivity.this.context.getResources().getColor(R.color.colorPrimary));
            alert.m(DialogInterface.BUTTON_POSITIVE).setTextColor(MeetingSchedulesActivity.this.context.getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {

        }
    }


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
                    // An empty dayId is sent as day "0".
                    if (dayId.equals("")) {
                        requestParamList.add(new RequestParam("id_day", "0"));
                    } else {
                        requestParamList.add(new RequestParam("id_day", dayId));
                    }

                    // If the intent has no extras or no "fund_id_frep", the exception goes to the
                    // outer catch, the progress dialog is dismissed and no request is sent. An
                    // empty value just omits id_frep.
                    Bundle extras = getIntent().getExtras();
                    String frepid = extras.getString("fund_id_frep");
                    if (!frepid.equals("")) {
                        requestParamList.add(new RequestParam("id_frep", frepid));
                    }
                    requestParamList.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                    requestParamList.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));

                    apiMethod = "GetSlot";
                    requestParamList.add(new RequestParam("os", "Android"));

                    response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, apiMethod, requestParamList, context);

                    if (!response.equals("")) {
                        Log.d("response  : " + apiMethod, "response " + response);
                        final String finalResponse = response;
                        // the lists and views are updated on the main thread
                        new Handler(getMainLooper()).post(() -> {

                            try {
                                // Both lists are emptied before parsing. An empty or unparsable
                                // response therefore leaves them empty, or only partly filled.
                                // companyList must already be assigned, because its field has no
                                // initializer.
                                companyList.clear();
                                selectedFunds.clear();
                                final JSONArray jArray1 = new JSONArray(finalResponse);
                                Log.d(logTag, "run: " + jArray1);
                                // These locals shadow the fields eventId and dayId, so parsing a
                                // response never changes the event or day sent in the next
                                // request.
                                String row_number = "", isChecked = "", slotId = "", slotNo = "", eventId = "", eventName = "", dayId = "", date = "", startTime = "", endTime = "", isMeal = "", dayName = "", slotTime = "", dayNo = "", isMeal1 = "", allocationId = "";

                                if (jArray1.length() == 0) {
                                    // These three pages show no alert for an empty day.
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

                                        // Keeps each date once, in the order first seen. For slots
                                        // dated A, B, A, listDay is [A, B]. Group A then holds two
                                        // slots and group B holds one.
                                        if (!listDay.contains(slot.getDate())) {
                                            listDay.add(slot.getDate());
                                        }

                                        listSlot.add(slot);
                                    }


                                    // group the slots by their date
                                    for (String day : listDay) {
                                        MeetingAvailability pojo = new MeetingAvailability();
                                        pojo.setDay(day);
                                        for (AvailabilitySlot slots : listSlot) {
                                            if (day.equals(slots.getDate())) {
                                                List<AvailabilitySlot> availabilitySlot = pojo.getSlots();
                                                availabilitySlot.add(slots);
                                            }
                                        }
                                        companyList.add(pojo);
                                        // selectedFunds receives a clone of every group added to
                                        // companyList, so both lists have the same size and order.
                                        selectedFunds.add(pojo.clone());
                                    }

                                }
                                Log.d(logTag, "availabilityList: " + companyList);
                                if (pageName.equals("send_agenda") || pageName.equals("demand_details")) {
                                    demandDetailsLayout.setVisibility(View.VISIBLE);
                                    demandLayout.setVisibility(View.VISIBLE);
                                    // Only on the send_agenda and demand_details pages is the
                                    // adapter rebuilt, and only when asked. A null
                                    // isAdapterRefresh fails on unboxing and is handled by the
                                    // catch below.
                                    if (isAdapterRefresh) {
                                        setupMeetingAdapter();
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

            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                // The progress dialog is optional, and all handling is skipped when it is null.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (progressDialog != null) {
                    progressDialog.setMessage("Getting Availability..");
                    progressDialog.show();

                }
            }
        };

        // The executor is created in setupRecyclerViews, so that method must run before any call
        // here.
        availabilityTask.executeOnExecutor(executor);    }

}
