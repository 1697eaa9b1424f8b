package com.cynorex.iiflaccess;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.cynorex.iiflaccess.customrecyclerview.SwipeMenuRecyclerView;

import app.schedule.MeetingDetail;
import app.util.MatrixApi;
import app.util.RequestParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingSchedulesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so the adapter rebuilt for the Corporate_master page is shared across instances.
     */
    static ArrayAdapter<String> corpAdapter;
    ArrayAdapter<String> dateAdapter;
    Context context;
    private RecyclerView agendaRecycler;
    private RecyclerView afternoonList;
    private LinearLayout afternoonLayout;
    private LinearLayout demandLayout;
    AppCompatSpinner dateSpinner;
    NavigationView navigationView;
    private SwipeMenuRecyclerView swipeRecyclerView;
    private TextView titleText;

    private TextView errorText;
    private TextView repCategoryText;
    private TextView repNameText;
    private TextView emailText2;
    private List<String> fundRepNames;
    private HashMap<String, String> fundRepIdMap;
    private ArrayAdapter<String> fundRepAdapter;

    LinearLayout bottomLayout;
    private static MeetingSchedulesAdapter eventAdapter;
    /**
     * These lists are static, so every instance of this activity shares them and they outlive it.
     * loadDays clears and refills them in place instead of reassigning them.
     */
    public static List<MeetingDetail> meetingList2 = new ArrayList<>();

    public static List<String> dateList = new ArrayList<>();
    public static List<String> dayIdList = new ArrayList<>();
    public static List<String> endDateList = new ArrayList<>();
    public static List<String> startDateList = new ArrayList<>();

    String pageName;
    String meetingId = "";
    String eventId = "";
    /**
     * loadDays and loadFundReps run on this executor. It must be set before either is called,
     * because executeOnExecutor with a null executor throws.
     */
    Executor executor;

    ProgressDialog progressDialog;
    ProgressDialog corpProgressDialog;
    /**
     * "no date" is the sentinel meaning today is not among the returned days.
     */
    String dateLabel = "no date";

    //================================================================================
    // Backend communication
    //================================================================================

    public void loadDays(final String eventId) {
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... voidArr) {
                try {
                    ArrayList<RequestParam> arrayList = new ArrayList<>();
                    arrayList.add(new RequestParam("id_event", eventId));
                    // pageName must be set before the call. A null value throws, and the outer
                    // catch only dismisses the progress dialog. Only these two pages add a scoping
                    // id; other pages send the event id alone.
                    if (pageName.equals("client_schedule")) {
                        arrayList.add(new RequestParam("id_frep", MatrixApi.getPreference(MeetingSchedulesActivity.this, "RepresentativeID")));
                    } else if (pageName.equals("company")) {
                        arrayList.add(new RequestParam("id_company", MatrixApi.getPreference(MeetingSchedulesActivity.this, "MeetingWithID")));
                    }
                    arrayList.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                    arrayList.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));

                    final String daysApi = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetDays", arrayList, context);
                    // An empty reply is treated as no data. No parsing runs, and only the progress
                    // dialog is dismissed.
                    if (!daysApi.equals("")) {
                        // Posting to the main looper before doInBackground returns queues this
                        // parse ahead of onPostExecute on the same looper, so dateList is already
                        // filled when onPostExecute builds the spinner adapter from it.
                        new Handler(MeetingSchedulesActivity.this.getMainLooper()).post(new Runnable() {
                            public void run() {
                                JSONObject jSONObject;
                                SimpleDateFormat simpleDateFormat;
                                try {
                                    // Only the Quick_Ref page also empties the meeting list and
                                    // its adapter when the days reload.
                                    if (pageName.equals("Quick_Ref")) {
                                        meetingList2.clear();
                                        eventAdapter.clearItems();
                                    }
                                    // Resetting the lists and dateLabel keeps a reload from
                                    // appending to the previous event's days or keeping a stale
                                    // selection.
                                    dateList.clear();
                                    dayIdList.clear();
                                    endDateList.clear();
                                    startDateList.clear();
                                    dateLabel = "no date";
                                    JSONArray jSONArray = new JSONArray(daysApi);
                                    int length = jSONArray.length();
                                    // An empty array still falls through to cancel the progress
                                    // dialog. The lists stay empty and the spinner shows no dates.
                                    if (length == 0) {
                                        MatrixApi.showAlert(MeetingSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");
                                    }
                                    for (int i2 = 0; i2 < length; i2++) {
                                        String string = jSONArray.getString(i2);
                                        // A malformed element becomes an empty object, and the
                                        // length check below skips it.
                                        try {
                                            jSONObject = new JSONObject(string);
                                        } catch (Exception unused) {
                                            jSONObject = new JSONObject();
                                        }
                                        if (jSONObject.length() > 0) {
                                            // Today's date is formatted as two-digit day, short
                                            // month name and four-digit year in the default
                                            // locale. It must match the server's date text exactly
                                            // after trimming, or dateLabel stays "no date".
                                            simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                                            if (simpleDateFormat.format(new Date()).equals(jSONObject.getString("date").trim())) {
                                                dateLabel = jSONObject.getString("date").trim();
                                            }
                                            // The four day lists are parallel: index i in each
                                            // describes the same day. A missing key makes
                                            // getString throw JSONException, which ends the loop
                                            // and goes to dismissProgress.
                                            dateList.add(jSONObject.getString("date").trim());
                                            dayIdList.add(jSONObject.getString("id_day").trim());
                                            endDateList.add(jSONObject.getString("end_date").trim());
                                            startDateList.add(jSONObject.getString("st_date").trim());
                                            // Only a non-empty name is saved. With several days,
                                            // the last non-empty name wins, and the drawer header
                                            // reads it in onPostExecute.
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

            // Runs on the main thread after doInBackground returns.
            public void onPostExecute(String str) {
                try {
                    // On this page the dates feed the static corpAdapter instead of the spinner. A
                    // second dialog covers the corporate list load.
                    if (pageName.equals("Corporate_master")) {
                        corpAdapter = new ArrayAdapter<>(MeetingSchedulesActivity.this, R.layout.corp_spinner, dateList);
                        corpAdapter.setDropDownViewResource(R.layout.corp_spinner);
                        try {
                            boolean b = MatrixApi.isNetworkAvailable(MeetingSchedulesActivity.this);
                            if (!b) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MeetingSchedulesActivity.this);
                                builder.setMessage("Can't connect to the network. Check your data connection and try again.").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                });
                            } else {
                                corpProgressDialog = new ProgressDialog(MeetingSchedulesActivity.this);
                                corpProgressDialog.setMessage("Getting Corporate List");
                                // Style 0 is ProgressDialog.STYLE_SPINNER.
                                corpProgressDialog.setProgressStyle(0);
                                corpProgressDialog.setCancelable(false);
                                // -2 is DialogInterface.BUTTON_NEGATIVE. Dialog buttons exist only
                                // after show(), so their colour is set afterwards.
                                corpProgressDialog.setButton(-2, "Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                corpProgressDialog.show();

                                ProgressDialog progressDialog = corpProgressDialog;
                                progressDialog.getButton(-2).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                                ProgressDialog progressDialog2 = corpProgressDialog;
                                progressDialog2.getButton(-1).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                                loadCorporateMaster(eventId);
                            }
                        } catch (Exception unused) {
                            // Errors here are swallowed, and the dialogs stay as they are.
                            unused.getMessage();
                        }
                    } else {
                        View headerView = navigationView.getHeaderView(0);
                        ((TextView) headerView.findViewById(R.id.tv_eventName)).setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "Selected_EventName"));
                        ((TextView) headerView.findViewById(R.id.tv_user_name)).setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "fullName"));
                        // Color.parseColor throws on text it cannot parse. The outer catch then
                        // skips the spinner setup below.
                        if (!MatrixApi.getPreference(context, "Android_color_Background").equals("") && !MatrixApi.getPreference(context, "Android_color_Background").isEmpty()) {
                            ((TextView) getLayoutInflater().inflate(R.layout.spinner_item, null).findViewById(R.id.standard_spinner_format)).setBackgroundColor(Color.parseColor(MatrixApi.getPreference(context, "Android_color_Background")));
                        }
                        dateAdapter = new ArrayAdapter<>(MeetingSchedulesActivity.this, R.layout.spinner_item, dateList);
                        dateAdapter.setDropDownViewResource(R.layout.spinner_item);
                        dateSpinner.setAdapter(dateAdapter);
                        // The date is preselected only when today is one of the returned days.
                        // Otherwise the spinner keeps its first item.
                        if (!dateLabel.equals("no date")) {
                            dateSpinner.setSelection(dateAdapter.getPosition(dateLabel));
                        }
                        progressDialog.cancel();
                    }
                    // This runs for every page, after the adapters are set up.
                    logoutIfNeeded();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }.executeOnExecutor(executor, new Void[0]);
    }


    public void loadFundReps(final String fundId) {
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... voidArr) {
                try {
                    ArrayList<RequestParam> arrayList = new ArrayList<>();
                    // Uses the eventId field, not a parameter, so the field must already hold the
                    // current event.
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
                                    // The placeholder sits at index 0, so real reps start at index
                                    // 1. fundRepIdMap is keyed by the trimmed name. If two reps
                                    // share a name, the list shows both, but the map keeps only
                                    // the later id.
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

                                            fundRepNames.add(jSONObject.getString("frep_name").trim());
                                            fundRepIdMap.put(jSONObject.getString("frep_name").trim(), jSONObject.getString("id_frep").trim());
                                        }
                                    }
                                    // Cancels whichever dialog is in the progressDialog field at
                                    // this moment, not necessarily the one shown when the request
                                    // started.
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
                    // Only the demand page refreshes the rep spinner and cancels the dialog here.
                    // The parse itself runs for every page.
                    if (pageName.equals("demand")) {

                        // The new names show only if fundRepAdapter was built over fundRepNames
                        // itself. That list is cleared and refilled in place rather than replaced.
                        if (fundRepAdapter != null) {
                            fundRepAdapter.notifyDataSetChanged();
                        }
                        progressDialog.cancel();
                    }
                } catch (Exception unused) {
                    unused.getMessage();
                }
            }
        }.executeOnExecutor(executor, new Void[0]);
    }


    public void logout() {
        // Unlike the loaders, logout uses execute(), the default serial executor.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voidArr) {
                try {
                    ArrayList<RequestParam> arrayList = new ArrayList<>();
                    arrayList.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                    arrayList.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));
                    arrayList.add(new RequestParam("regid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "regID")));

                    // This REST logout runs first. It sends the auth token and the encrypted user
                    // name, and its result is not read. Its failure throws into the catch below,
                    // which skips setActiveUserNotify.
                    ArrayList<RequestParam> arrayList2 = new ArrayList<>();
                    arrayList2.add(new RequestParam("MobileAuthKey", MatrixApi.apiToken));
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
                    MatrixApi.savePreference(MeetingSchedulesActivity.this, "euqId", "");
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
                } catch (Exception unused) {
                    unused.getMessage();
                }
            }
        }.execute(new Void[0]);

    }

    //================================================================================
    // UI helpers
    //================================================================================

    public void checkNetworkAndFetch(final String key) {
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
                        });
                // Without a network, no dialog is created and no request starts.
                return;
            }

            // This replaces the shared progressDialog field. The background callbacks cancel
            // whatever the field holds when they finish.
            progressDialog = new ProgressDialog(MeetingSchedulesActivity.this);
            progressDialog.setMessage("Please wait processing request");
            progressDialog.setProgressStyle(0);
            progressDialog.setCancelable(false);
            // The Cancel button only closes the dialog. The request keeps running.
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dialog.dismiss());
            progressDialog.show();

            progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
            progressDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

            String fundRepId = MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_frep");
            if (!fundRepId.equals("0")) {
                setMeetingStarted(eventId, key);
            } else {
                setMeetingStarted(eventId, key);
            }

        } catch (Exception unused) {
            unused.getMessage();
        }
    }

    //================================================================================
    // Misc static helpers
    //================================================================================

    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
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
                    // onItemClick2.
                    return true;
                }

                public void onLongPress(MotionEvent motionEvent) {
                    // A long press is reported from the detector callback, which needs
                    // onInterceptTouchEvent to keep feeding it events.
                    View findChildViewUnder = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    if (findChildViewUnder != null && listener != null) {
                        // The position comes from the current layout, so it can differ from the
                        // adapter position while items are being changed.
                        listener.onItemLongClick(findChildViewUnder, recyclerView.getChildLayoutPosition(findChildViewUnder));
                    }
                }
            });
        }

        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View findChildViewUnder = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // findChildViewUnder returns null when the touch falls between items. No click is
            // reported then.
            if (!(findChildViewUnder == null || listener == null || !gestureDetector.onTouchEvent(motionEvent))) {
                listener.onItemClick2(findChildViewUnder, recyclerView.getChildLayoutPosition(findChildViewUnder));
            }
            // The listener always returns false, so it never claims the gesture. Child views and
            // RecyclerView scrolling still receive every event.
            return false;
        }
    }

    public interface OnItemClickListener {
        void onItemClick2(View view, int i);

        void onItemLongClick(View view, int i);
    }
}
