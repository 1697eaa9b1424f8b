package com.cynorex.iiflaccess;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.cynorex.iiflaccess.customrecyclerview.SwipeMenuRecyclerView;
import app.schedule.MeetingDetail;
import app.util.MatrixApi;
import app.util.RequestParam;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingSchedulesActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public List<String> clientNames = new ArrayList<>();
    public static List<MeetingDetail> meetingList2 = new ArrayList<>();
    RelativeLayout detailsLayout;
    ProgressDialog progressDialog;
    LinearLayout bottomLayout;
    LinearLayout filterLayout;
    RecyclerView meetingList;
    private TextView emailText2;
    private TextView subtitleText;
    private TextView repNameText, categoryText, repCategoryText;
    AppCompatAutoCompleteTextView searchInput;
    Executor executor;
    String selectedValue = "";
    String userId = "0";

    private static MeetingSchedulesAdapter eventAdapter;

    z.a_2<String, String> nameToIdMap = new z.a_2<>();

    String dateFilter = "";

    Context context;

    String contactEmail = "";
    private SwipeMenuRecyclerView swipeRecyclerView;

    private AutoCompleteTextView fundAutoSearch;
    private TextView noMeetingsText;

    private ArrayAdapter<String> fundAdapter;

    /**
     * Loads the conversation list for the stored uuqid and euqid into meetingList2 and shows the
     * list only if it has rows.
     */
    public void loadConversations() {

        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                try {
                    ArrayList<RequestParam> params = new ArrayList<RequestParam>();

                    params.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                    params.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));

                    // An empty response counts as a failed call: nothing is parsed and the
                    // progress dialog is dismissed instead.
                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetConversations", params, context);

                    if (!response.equals("")) {
                        // Parsing and view updates are posted to the main looper because views may
                        // only be touched on the UI thread. This post is queued before
                        // doInBackground returns, so it runs before onPostExecute cancels the
                        // dialog.
                        Handler mainHandler = new Handler(getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // meetingList2 is static, so it is shared by every instance of
                                    // this activity. Clearing it first means each response fully
                                    // replaces the previous list.
                                    meetingList2.clear();

                                    JSONArray jsonArray = new JSONArray(response);

                                    int count = jsonArray.length();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String str = jsonArray.getString(i);

                                        JSONObject obj = null;

                                        // An array entry that is not a JSON object becomes an
                                        // empty object, and the length check below skips it
                                        // instead of failing the whole list.
                                        try {
                                            obj = new JSONObject(str);
                                        } catch (Exception ex) {
                                            obj = new JSONObject();
                                        }
                                        if (obj.length() > 0) {
                                            detailsLayout.setVisibility(View.VISIBLE);

                                            MeetingDetail event = new MeetingDetail();
                                            // getString throws if any of these keys is missing,
                                            // which ends the loop for all later entries and skips
                                            // the adapter refresh below. Entries added before that
                                            // point stay in meetingList2.
                                            event.setNote(obj.getString("from_uuqid"));
                                            event.setDueDate(obj.getString("msg_from"));
                                            event.setContactFax(obj.getString("last_msg"));
                                            event.setContactAlt(obj.getString("last_msg_dt"));
                                            event.setGroupDetail(obj.getString("unread_msg_count"));

                                            meetingList2.add(event);
                                        }
                                    }

                                    eventAdapter.notifyDataSetChanged();

                                    int count2 = eventAdapter.getItemCount();

                                    // The count comes from the adapter rather than from the JSON
                                    // array, so entries skipped above do not count. With zero rows
                                    // the list is hidden and the dialog is cancelled at once.
                                    if (count2 > 0) {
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

                    // Runs after every load, whether it succeeded or failed, so an auto logout is
                    // checked even when the call returns nothing.
                    logoutIfNeeded();

                } catch (Exception ex) {
                    String str = ex.getMessage();
                }
            }
        }.execute();
    }

    /**
     * Fills the search box suggestions with client names for an event, a user, a search text and a
     * contact type.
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
                                    // Both collections are cleared before parsing, so a failed or
                                    // empty response still removes the old suggestions.
                                    clientNames.clear();
                                    nameToIdMap.clear();

                                    JSONArray jsonArray = new JSONArray(response);

                                    int count = jsonArray.length();

                                    // An empty array still reaches the adapter code below, so the
                                    // search box ends up with no suggestions after the alert.
                                    if (jsonArray.length() == 0) {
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
                                            // Each client name is stored against its
                                            // id_companygroup, so a selected name can later be
                                            // turned back into an id.
                                            nameToIdMap.put(obj.getString("comprep_name"), obj.getString("id_companygroup"));
                                        }
                                    }

                                    ArrayAdapter<String> subCat = new ArrayAdapter<String>(MeetingSchedulesActivity.this, R.layout.spinner_item_light, clientNames);
                                    subCat.notifyDataSetChanged();

                                    // A threshold of 1 shows suggestions as soon as one character
                                    // is typed.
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

                    progressDialog.cancel();

                } catch (Exception ex) {
                    String str = ex.getMessage();
                }
            }
        }.execute();
    }

    public void loadFunds(String userId, String contactType, String searchText, String userType) {
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                try {
                    ArrayList<RequestParam> params = new ArrayList<RequestParam>();

                    // The userId argument is sent under the key "id_event".
                    params.add(new RequestParam("id_event", userId));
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
                                    // This reuses the same name list and lookup as loadClients, so
                                    // loading funds replaces any client suggestions and the
                                    // reverse.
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

                                    // The adapter is kept in a field so it stays reachable after
                                    // this runnable ends. It is bound to clientNames, so a later
                                    // clear of that list empties these suggestions too.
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
     * executor must be set before this is called, because the task is started on it rather than on
     * AsyncTask's default executor.
     */
    public void loadMeetings2(String id_event) {
        ArrayList eventList = new ArrayList<>();
        AttendeeMeetingsTask task = new AttendeeMeetingsTask(this, id_event, eventList);
        task.executeOnExecutor(executor);
    }

    public void loadMeetingDetails(String id_event) {
        ArrayList eventList = new ArrayList<>();
        SpeakerMeetingsTask task = new SpeakerMeetingsTask(this, id_event, eventList);
        task.executeOnExecutor(executor);
    }

    public void logoutIfNeeded() {
        // Logout is offered only when the stored "auto_logout" preference is exactly "1". This
        // reads the context field, so that field must be set before this runs.
        if (MatrixApi.getPreference(MeetingSchedulesActivity.this.context, "auto_logout").equals("1")) {
            showAutoLogoutDialog(MeetingSchedulesActivity.this, findViewById(R.id.cl_ms));
        }
    }
}
