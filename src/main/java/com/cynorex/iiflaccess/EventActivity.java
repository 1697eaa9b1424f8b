/*
 * Shows the user's events as a list fetched from the conference service, and turns a tap on one
 * into saved preferences before opening ClientSchedulesActivity. onCreate finds the views, builds
 * a thread pool, starts the fetch and wires two buttons, in that order, because the setup writes
 * to the found views and the fetch runs on the pool. The fetch's background step posts JSON
 * parsing to the main thread, which fills events. onPostExecute then builds one row per event,
 * closes the progress dialog and checks the auto_logout preference. When that preference is "1", a
 * dialog offers only a Login button, which runs logout: two service calls, a wipe of the session
 * preferences and a move to LoginActivity.
 */
package com.cynorex.iiflaccess;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.schedule.ScheduleItem;
import app.util.MatrixApi;
import app.util.RequestParam;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventActivity extends AppCompatActivity {
    /**
     * Pool used only by fetchEvents. With 60 core threads, a 128-slot queue and at most 128
     * threads, new tasks fill the core threads first, then the queue, then extra threads. That
     * allows 60 running, 128 queued and 68 extra, so 256 tasks can be in flight before
     * ThreadPoolExecutor's default policy rejects the next one. Threads beyond the core end after
     * 10 idle seconds.
     */
    Executor executor;
    int corePoolSize = 60;
    int maxPoolSize = 128;
    int keepAliveSeconds = 10;
    BlockingQueue<Runnable> taskQueue;

    public List<String> eventNames = new ArrayList<>();

    /**
     * Filled on the main thread by the posted parsing step in fetchEvents. Its order is the order
     * of rows in eventsLayout, and the click listener relies on that to map a tapped row back to
     * its item.
     */
    private List<ScheduleItem> events = new ArrayList<>();

    Boolean flag = false;
    private Typeface typeface;
    /**
     * Set to this in onCreate before loadEvents runs, since the background and posted code in
     * fetchEvents read preferences through it.
     */
    Context context;
    private ProgressDialog progressDialog;
    String logTag = "EventActivity";
    AppCompatImageButton backButton;

    TextView titleView;
    Toolbar toolbar;
    private LinearLayout eventsLayout;

    /**
     * Posts the cancel to the main looper, so it can be called from doInBackground as well as from
     * the main thread. Any exception from cancel, such as on a dialog that was never created, is
     * swallowed.
     */
    private void dismissProgress() {
        new Handler(getMainLooper()).post(new Runnable() {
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
     * Inflates one item_event_name row per event, in list order, and appends it to eventsLayout
     * with the shared listener. Because row i is child i, the listener can use indexOfChild as the
     * index into events, and adding other children to eventsLayout would shift that mapping. An
     * exception ends the loop quietly and keeps the rows added so far.
     */
    private void addEventViews() {

        try {
            for (int i = 0; i < events.size(); i++) {
                ScheduleItem event = events.get(i);
                LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_event_name, null, false);
                TextView tvEvent = layout.findViewById(R.id.tvEvent);
                tvEvent.setText(event.getLabel());
                layout.setOnClickListener(eventClickListener);
                eventsLayout.addView(layout);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps the tapped row to its ScheduleItem and records it as the chosen event in preferences.
     * It then opens ClientSchedulesActivity and finishes this screen, so back does not return
     * here.
     */
    View.OnClickListener eventClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                ScheduleItem selectedEvent = events.get(eventsLayout.indexOfChild(v));
                // Any value of restrict_attendance other than "0" also sets pageName to
                // Meeting_attendance; with "0", pageName keeps its old value.
                if (!MatrixApi.getPreference(EventActivity.this, "restrict_attendance").equals("0")) {
                    MatrixApi.savePreference(EventActivity.this, "pageName", "Meeting_attendance");
                }
                MatrixApi.savePreference(context, "Event_selected", "true");
                // The getters read back what fetchEvents stored: getMeetingTitle holds id_event,
                // getStatus holds euqid and getExtraInfo holds IsDaywiseList. The preference names
                // therefore match the JSON keys, not the getter names.
                MatrixApi.savePreference(context, "Selected_EventName", selectedEvent.getLabel());
                MatrixApi.savePreference(context, "id_event", selectedEvent.getMeetingTitle());
                MatrixApi.savePreference(context, "euqid", selectedEvent.getStatus());
                MatrixApi.savePreference(context, "IsDaywiseList", selectedEvent.getExtraInfo());
                Intent in = new Intent(EventActivity.this, ClientSchedulesActivity.class);
                in.putExtra("id_event", selectedEvent.getMeetingTitle());
                EventActivity.this.startActivity(in);
                EventActivity.this.finish();
            }
            catch (Exception e){}
        }
    };


    /**
     * Must run before setupExecutor, which writes to titleView and backButton. An id absent from
     * the layout leaves its field null instead of failing here.
     */
    private void findViews(){
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            titleView = findViewById(R.id.tvTitle);
            backButton = findViewById(R.id.ibBack);
            eventsLayout = findViewById(R.id.layoutEvents);
        }
        catch (Exception e){}
    }
    /**
     * Besides building the pool, this sets the screen title and hides the back button. The
     * permitAll policy turns off StrictMode thread checks, so disk and network work on the main
     * thread is not reported.
     */
    private void setupExecutor(){

        try {
            titleView.setText("Select an Event");
            backButton.setVisibility(View.GONE);
            taskQueue = new LinkedBlockingQueue<Runnable>(maxPoolSize);
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, taskQueue);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

                StrictMode.setThreadPolicy(policy);
            }
        }
        catch (Exception e){
            e.getMessage();}
    }

    private void setupToolbar(){
        try {
            setSupportActionBar(toolbar);
        }
        catch (Exception e){}
    }

    /**
     * With at least one event loaded, stores the first one as the selection under the same keys
     * the row listener uses. With none, the previous selection is kept. In both cases
     * MeetingRSActivity opens and this screen finishes.
     */
    private void openRoadShows(View view) {
        if (events != null && !events.isEmpty()) {

            MatrixApi.savePreference(context, "Event_selected", "true");
            MatrixApi.savePreference(context, "Selected_EventName", events.get(0).getLabel());
            MatrixApi.savePreference(context, "id_event", events.get(0).getMeetingTitle());
            MatrixApi.savePreference(context, "euqid", events.get(0).getStatus());
            MatrixApi.savePreference(context, "IsDaywiseList", events.get(0).getExtraInfo());

        }
        startActivity(new Intent(this, MeetingRSActivity.class));
        EventActivity.this.finish();
    }

    private static void onEventsClicked(View view) {

    }

    /**
     * Walks the view tree depth first. A ViewGroup is only recursed into, while a leaf TextView,
     * EditText or Button gets the font loaded in onCreate. The first matching branch wins, so each
     * leaf is styled once.
     */
    private void applyTypeface(Context context, View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    applyTypeface(context, child);
                }
            } else if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTypeface(typeface);
            } else if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setTypeface(typeface);
            } else if (view instanceof Button) {
                Button button = (Button) view;
                button.setTypeface(typeface);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Runs the GetUserEvents request on the pool. idEvent and idUser are sent as given, while
     * uuqid and euqid come from preferences, so those must be saved before this call.
     */
    public void fetchEvents(String idEvent, String idUser) {

        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                try {
                    ArrayList<app.util.RequestParam> parameterList = new ArrayList<app.util.RequestParam>();
                    parameterList.add(new app.util.RequestParam("id_event", idEvent));
                    parameterList.add(new app.util.RequestParam("id_user", idUser));
                    parameterList.add(new app.util.RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
                    parameterList.add(new app.util.RequestParam("euqid", MatrixApi.getPreference(context, "euqid")));
                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetUserEvents", parameterList, context);
                    // An empty response skips parsing and only closes the progress dialog;
                    // onPostExecute still runs afterwards.
                    if (!response.equals("")) {
                        // Parsing is posted to the main looper before doInBackground returns. It
                        // is therefore queued ahead of onPostExecute on the same looper, so events
                        // is filled before addEventViews reads it.
                        new Handler(getMainLooper()).post(new Runnable() {
                            public void run() {
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    if (jsonArray.length() == 0) {
                                        // An empty array only raises this alert; the loop below
                                        // adds nothing and the list stays empty.
                                        MatrixApi.showAlert(context, "You have no meetings on this date. Please change the date selection.");
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is read as a string and parsed again. An
                                        // element that fails to parse becomes an empty object,
                                        // which the length check skips, so one bad element does
                                        // not stop the rest.
                                        String eventString = jsonArray.getString(i);
                                        JSONObject event = null;
                                        try {
                                            event = new JSONObject(eventString);
                                        } catch (Exception e) {
                                            event = new JSONObject();
                                        }

                                        if (event.length() > 0) {
                                            ScheduleItem item = new ScheduleItem();
                                            // Every key except IsDaywiseList is read with
                                            // getString, which throws when the key is absent. That
                                            // ends the whole loop in the catch below, keeping the
                                            // items added before the failing element.
                                            item.setMeetingTitle(event.getString("id_event"));
                                            item.setLabel(event.getString("event_name"));
                                            item.setDate(event.getString("event_location"));
                                            item.setContact(event.getString("event_address"));
                                            item.setRoomNo(event.getString("imagepath"));
                                            item.setTag(event.getString("createddt"));
                                            item.setMemo(event.getString("createdby"));
                                            item.setEndTime(event.getString("modifieddt"));
                                            item.setStartTime(event.getString("modifiedby"));
                                            item.setOwner(event.getString("starttime"));
                                            item.setRegion(event.getString("endtime"));
                                            item.setStatus(event.getString("euqid"));
                                            // IsDaywiseList is optional and defaults to the empty
                                            // string, which openRoadShows and the row listener
                                            // then save.
                                            if (event.has("IsDaywiseList")) {
                                                item.setExtraInfo(event.getString("IsDaywiseList"));
                                            } else {
                                                item.setExtraInfo("");
                                            }
                                            events.add(item);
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
            public void onPostExecute(String message) {

                try {
                    // Runs on the main thread after the posted parsing step, so rows are built
                    // from the filled list. The auto-logout check comes last, so its dialog only
                    // appears once loading has finished.
                    addEventViews();
                    progressDialog.cancel();

                    checkAutoLogout();
                } catch (Exception e) {
                    e.getMessage();
                }

            }
        }.executeOnExecutor(executor);
    }

    public void checkAutoLogout() {
        // Only the exact value "1" triggers the dialog. cl_ms supplies the parent that the dialog
        // layout's parameters are resolved against.
        if (MatrixApi.getPreference(context, "auto_logout").equals("1")) {
            showAutoLogoutDialog(this, findViewById(R.id.cl_ms));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_activity);

        try {
            Log.v(logTag, "onCreate");
            // These steps share one try block, so an exception in any step skips the steps after
            // it, including setupButtons.
            context = this;
            typeface = Typeface.createFromAsset(getAssets(), context.getString(R.string.font_regular_medium));

            findViews();
            setupExecutor();
            setupToolbar();
            loadEvents();
            setupButtons();
        }
        catch (Exception e){}
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyTypeface(this, getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool is built in onCreate for this screen's loads, so it is shut down with the screen.
        if (executor != null) {
            ((ThreadPoolExecutor) executor).shutdown();
        }
    }

    /**
     * Offline, only an alert is shown: no dialog is created and no request is made. Online, a
     * spinner dialog that back presses and outside taps cannot close is shown, and the fetch then
     * starts with "0" as the event id and the saved id_user.
     */
    public void loadEvents() {
        try {
            if (!MatrixApi.isNetworkAvailable(this)) {
                MatrixApi.showAlert(this, "Can't connect to the network. Check your data connection and try again.");
            } else {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait processing request");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                // The Cancel button only closes the dialog. The request still runs, and when it
                // completes it builds the rows.
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                progressDialog.show();
                // getButton is read only after show(), because the dialog creates its buttons when
                // it is first shown.
                Button nbutton = progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button pbutton = progressDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                nbutton.setTextColor(this.context.getResources().getColor(R.color.login_btn_submit_text));
                pbutton.setTextColor(this.context.getResources().getColor(R.color.login_btn_submit_text));
                fetchEvents("0", MatrixApi.getPreference(context, "id_user"));
            }
        }
        catch (Exception e){}
    }

    /**
     * Offline, only an alert is shown and nothing is cleared. Online, the two service calls run on
     * AsyncTask's default executor rather than this screen's pool. onPostExecute then clears the
     * session and opens LoginActivity, whatever the calls returned or threw.
     */
    public void logout(final Activity activity) {
        if (!MatrixApi.isNetworkAvailable(activity)) {
            MatrixApi.showAlert(activity, "Can't connect to the network. Check your data connection and try again.");
        } else {

            new AsyncTask<Void, Void, String>() {
                @Override
                public String doInBackground(Void... voids) {
                    try {
                        ArrayList<RequestParam> parameterList = new ArrayList<RequestParam>();
                        // These reads happen in doInBackground, before onPostExecute blanks the
                        // same keys, so the requests still carry the signed-in user's values.
                        parameterList.add(new RequestParam("uuqid", MatrixApi.getPreference(EventActivity.this, "uuqid")));
                        parameterList.add(new RequestParam("euqid", MatrixApi.getPreference(EventActivity.this, "euqid")));
                        parameterList.add(new RequestParam("regid", MatrixApi.getPreference(EventActivity.this, "regID")));

                        ArrayList<RequestParam> parameterList_rs = new ArrayList<RequestParam>();
                        parameterList_rs.add(new RequestParam("MobileAuthKey", MatrixApi.apiToken));
                        // The roadshow logout sends the API token and the AES-encrypted user name.
                        // Its result is not kept, and the notify call below runs after it
                        // finishes.
                        parameterList_rs.add(new RequestParam("uuqid", LoginActivity.encryptAes(MatrixApi.getPreference(EventActivity.this, "userName"))));
                        MatrixApi.postRest(MatrixApi.roadshowServiceUrl, "UserLogoutForMobie", parameterList_rs, activity);

                        final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "setActiveUserNotify", parameterList, activity);
                        if (!response.equals("")) {
                            new Handler(getMainLooper()).post(new Runnable() {
                                public void run() {
                                    try {
                                        JSONArray jsonArray = new JSONArray(response);
                                        if (jsonArray.length() == 0) {
                                        }
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            String notify = jsonArray.getString(i);
                                            JSONObject notification = null;
                                            try {
                                                notification = new JSONObject(notify);
                                            } catch (Exception e) {
                                                notification = new JSONObject();
                                            }

                                            if (notification.length() > 0) {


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
                public void onPostExecute(String message) {

                    try {
                        // Blanks the session and selection keys and sets Event_selected to false.
                        // It also clears auto_logout, so the next checkAutoLogout finds no "1" and
                        // the login screen starts without a chosen event.
                        MatrixApi.savePreference(EventActivity.this, "Selected_EventName", "");
                        MatrixApi.savePreference(EventActivity.this, "pageName", "");
                        MatrixApi.savePreference(EventActivity.this, "speaker_sessions", "0");
                        MatrixApi.savePreference(EventActivity.this, "ClientType", "");
                        MatrixApi.savePreference(EventActivity.this, "ctype", "");
                        MatrixApi.savePreference(EventActivity.this, "pageName", "");
                        MatrixApi.savePreference(EventActivity.this, "eventID", "");
                        MatrixApi.savePreference(EventActivity.this, "event_name", "");
                        MatrixApi.savePreference(EventActivity.this, "event_location", "");
                        MatrixApi.savePreference(EventActivity.this, "LoginStatus", "");
                        MatrixApi.savePreference(EventActivity.this, "id_comp", "");
                        MatrixApi.savePreference(EventActivity.this, "id_frep", "");
                        MatrixApi.savePreference(EventActivity.this, "euqid", "");
                        MatrixApi.savePreference(EventActivity.this, "uuqid", "");
                        MatrixApi.savePreference(EventActivity.this, "id_user", "");
                        MatrixApi.savePreference(EventActivity.this, "selected", "");
                        MatrixApi.savePreference(EventActivity.this, "id_event", "");
                        MatrixApi.savePreference(EventActivity.this, "Event_selected", "false");
                        MatrixApi.savePreference(EventActivity.this, "MeetingWithID", "");
                        MatrixApi.savePreference(EventActivity.this, "RepresentativeID", "");
                        MatrixApi.savePreference(EventActivity.this, "c_email", "");
                        MatrixApi.savePreference(EventActivity.this, "login_rs_status", "");
                        MatrixApi.savePreference(EventActivity.this, "fullName", "");
                        MatrixApi.savePreference(EventActivity.this, "userName", "");
                        MatrixApi.savePreference(activity, "auto_logout", "");

                        startActivity(new Intent(EventActivity.this, LoginActivity.class));
                        EventActivity.this.finish();

                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }.execute();
        }
    }

    /**
     * Both ids must exist in event_activity. A missing one makes findViewById return null, and
     * setting its listener throws into onCreate's catch.
     */
    void setupButtons() {
        TextView btnRoadShows = (TextView) findViewById(R.id.btnRoadShows);
        TextView btnEvents = (TextView) findViewById(R.id.btnEvents);

        btnRoadShows.setOnClickListener(v -> openRoadShows(v));
        btnEvents.setOnClickListener(v -> onEventsClicked(v));
    }

    /**
     * Inflates fragment_popup_default using the coordinator layout as the parent for layout
     * parameters, without attaching it. The view is shown in a dialog that back presses cannot
     * dismiss. Its only button, Login, closes the dialog and calls logout with the same activity.
     */
    public void showAutoLogoutDialog(final Activity activity, CoordinatorLayout coordinatorLayout) {
        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View v = inflater.inflate(R.layout.fragment_popup_default, coordinatorLayout, false);
            ((TextView)v.findViewById(R.id.tv_message)).setText(activity.getString(R.string.str_on_autologout));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            builder.setView(v).setCancelable(false).setPositiveButton("Login", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    logout(activity);
                }
            });
            builder.create().show();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
