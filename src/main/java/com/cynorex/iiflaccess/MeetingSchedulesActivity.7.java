package com.cynorex.iiflaccess;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import schedule.AgendaAdapter;
import app.schedule.MeetingDetail;
import app.util.MatrixApi;
import app.util.RequestParam;
import com.google.android.material.navigation.NavigationView;
import com.cynorex.iiflaccess.customrecyclerview.SwipeMenuRecyclerView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import items.ListItem;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen that lists meeting schedules or speaker sessions; which request is sent and which list is
 * filled depends on pageName.
 */
public class MeetingSchedulesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView headerImage;
    TextView headerText;
    RecyclerView recyclerView;
    private SwipeMenuRecyclerView swipeRecyclerView;
    /**
     * Static, so the list is shared by every instance of this screen and outlives it; the swipe
     * list is bound to this list.
     */
    public static List<MeetingDetail> meetingList2 = new ArrayList<MeetingDetail>();
    z.a_2<String, String> nameToIdMap = new z.a_2<>();
    private RecyclerView agendaRecycler;
    private AgendaAdapter agendaAdapter;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ArrayList<ListItem> bannerItems;
    String pageName;
    Context context;
    String pageType = "";
    private List<MeetingDetail> meetingItems;
    int pageIndex = 0;
    String dayId = "";
    String eventId = "";
    AppCompatSpinner dateSpinner;
    private TextView titleText;
    private TextView mobileText;
    private TextView emailText2;
    private Typeface typeface;
    private LinearLayout afternoonLayout;
    private TextView errorText;
    String userId = "0";
    String apiMethod = "";
    BlockingQueue<Runnable> taskQueue;
    Executor executor;
    RelativeLayout detailsLayout;
    String fundName = "";
    String companyFilter = "";
    String companyGroup = "null";
    String companySlot = "";

    private LinearLayout demandDetailsLayout;
    private TextView noMeetingsText;
    private TextView repNameText;
    private TextView companyText;
    private TextView repCategoryText;
    private TextView categoryText;
    String eventId2="";
    String companyCode = "";
    private TextView availabilityText;
    String dateLabel="no date";
    /**
     * The static lists below are cleared on the main thread at the start of each successful load,
     * so results never pile up across loads.
     */
    public static List<String> selectedSlotIds = new ArrayList<String>();
    static String lastKey = "";
    public static List<String> descriptions = new ArrayList<String>();
     Boolean enabledFlag = true;
    Boolean isRefreshing = false;
   LinearLayout containerOne, containerFour;
   LinearLayout bottomLayout, bottomLayout2;
    LinearLayout filterLayout;

    ProgressDialog progressDialog;

    ImageView clearButton;
    ImageView logoView;
    private static MeetingSchedulesAdapter adapter;

    String emailText = "";
    String searchText = "";
    public static List<String> attendeeAttendanceRows = new ArrayList<String>();
    String contactEmail = "";
    String category = "";

    String showHome = "";
    String homeOverrideFlag = "";
    String nbfcUrl = "";

    // Loads the speaker sessions for the agenda or demand-details page and shows them in the list.
    public void loadSpeakerSessions() {
        new AsyncTask<Void, Void, String>() {

            @Override
            public String doInBackground(Void... voids) {
                try {
                    ArrayList<RequestParam> params = new ArrayList<>();
                    // pageName picks the parameters and the service method. For any other page
                    // name, params stay empty and apiMethod keeps whatever value it last held.
                    if (pageName.equals("send_agenda")) {
                        params.add(new RequestParam("id_event", eventId));
                        params.add(new RequestParam("id_user", userId));
                        params.add(new RequestParam("textsearch", searchText));
                        params.add(new RequestParam("id_day", dayId));
                        params.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                        params.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "SendAgendaSpeakerSession";
                    } else if (pageName.equals("demand_details")) {
                        params.add(new RequestParam("id_event", eventId));
                        params.add(new RequestParam("textsearch", searchText));
                        // An empty day selection is sent as "0" for this page.
                        if (dayId.equals("")) {
                            params.add(new RequestParam("id_day", "0"));
                        } else {
                            params.add(new RequestParam("id_day", dayId));
                        }
                        // A missing extra makes getString return null. The equals call then
                        // throws, and the outer catch only dismisses the progress dialog.
                        String fundId = getIntent().getExtras().getString("fund_id_frep");
                        // id_frep is sent only when a fund id is present.
                        if (!fundId.equals("")) {
                            params.add(new RequestParam("id_frep", fundId));
                        }
                        params.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                        params.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "getDemandListSpeaker";
                    }
                    // Blocking call, so it stays on the background thread. An empty string is
                    // treated as failure and nothing is shown.
                    String responseJson= MatrixApi.callService(MatrixApi.conferenceServiceUrl, apiMethod, params, context);
                    if (!responseJson.equals("")) {
                        Log.d("response : " + apiMethod, responseJson);
                        // Views and adapter-backed lists must only be touched on the main thread.
                        // This Runnable is queued before doInBackground returns.
                        new Handler(getMainLooper()).post(new Runnable() {
                            public void run() {
                                try {
                                    // State from the previous load is reset before parsing, so a
                                    // reload replaces rather than appends.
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
                                    // With no rows, the contact band is filled instead. The loop
                                    // below then runs zero times and the empty-list views are
                                    // shown.
                                    if (jsArray2.length() == 0) {
                                        // No sessions: show the contact details band instead
                                        try {
                                            detailsLayout.setVisibility(View.VISIBLE);

                                            emailText2.setTypeface(typeface);
                                            emailText2.setTextColor(getResources().getColor(R.color.event_date_band));
                                            emailText2.setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "c_email"));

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
                                            // These page names show their own "no meetings" text,
                                            // so the alert is only for other pages.
                                            if (pageName.equals("send_agenda") || pageName.equals("demand_details") || pageName.equals("highlight")) {

                                            } else {
                                                MatrixApi.showAlert(MeetingSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");
                                            }
                                        } catch (Exception ex) {
                                            // Leaves early only if showing the alert fails.
                                            dismissProgress();
                                            return;
                                        }
                                    }

                                    // Each element is re-parsed as an object. An element that does
                                    // not parse becomes an empty object and is skipped by the
                                    // length check.
                                    for (int i = 0; i < jsArray2.length(); i++) {
                                        String string1 = jsArray2.getString(i);
                                        try {
                                            jsonObject = new JSONObject(string1);
                                        } catch (Exception ex) {
                                            jsonObject = new JSONObject();
                                        }
                                        // getString throws if a key is absent. The catch below
                                        // then dismisses the dialog, keeping the items added so
                                        // far but skipping every later row and the list refresh.
                                        if (jsonObject.length() > 0) {
                                            detailsLayout.setVisibility(View.VISIBLE);
                                            MeetingDetail meetingdetail = new MeetingDetail();
                                            // The setter names do not match the JSON keys, for
                                            // example setDateTo holds comprep_name1. Anything
                                            // reading these items must use the same mapping per
                                            // page name.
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
                                                meetingdetail.setEmail(jsonObject.getString("email"));
                                                meetingdetail.setRmId(jsonObject.getString("id_rm"));
                                                meetingdetail.setRemark2(jsonObject.getString("name"));
                                                meetingdetail.setStartTime(jsonObject.getString("isstarted"));
                                            }

                                            meetingItems.add(meetingdetail);
                                        }
                                    }
                                    // Agenda and demand pages use the agenda list and hide the
                                    // swipe list. Every other page uses the swipe list.
                                    if (pageName.equals("send_agenda") || pageName.equals("demand_details")) {
                                        swipeRecyclerView.setVisibility(View.GONE);
                                        demandDetailsLayout.setVisibility(View.VISIBLE);
                                        if (meetingItems.size() > 0) {
                                            agendaRecycler.setVisibility(View.VISIBLE);
                                            noMeetingsText.setVisibility(View.GONE);
                                            agendaAdapter.notifyDataSetChanged();
                                        } else {
                                            agendaRecycler.setVisibility(View.GONE);
                                            noMeetingsText.setVisibility(View.VISIBLE);
                                            // The afternoon section is hidden as well when there
                                            // are no sessions.
                                            afternoonLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // A new adapter is built on every load and kept in a
                                        // static field. It is backed by meetingList2, not by
                                        // meetingItems.
                                        adapter = new MeetingSchedulesAdapter(MeetingSchedulesActivity.this, meetingList2, pageName, "");
                                        swipeRecyclerView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        if (adapter.getItemCount() > 0) {
                                            swipeRecyclerView.setVisibility(View.VISIBLE);
                                        } else {
                                            swipeRecyclerView.setVisibility(View.GONE);
                                            // The dialog is cancelled here and again just below;
                                            // both calls run on the main thread.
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
                // The result is ignored; onPostExecute only uses it as a completion signal.
                return "";
            }

                @Override
                public void onPostExecute(String result) {
                    try {
                        // Each load starts paging from the first page again.
                        pageIndex = 0;
                        // Cached so other handlers can use the contact email without reading
                        // preferences again.
                        contactEmail = MatrixApi.getPreference(MeetingSchedulesActivity.this, "c_email");

                        emailText2.setTypeface(typeface);
                        emailText2.setTextColor(getResources().getColor(R.color.event_date_band));
                        emailText2.setText(MatrixApi.getPreference(MeetingSchedulesActivity.this, "c_email"));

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

                        // Called after every load, whether or not the request succeeded.
                        logoutIfNeeded();
                        // The dialog may not have been created; the same null check guards
                        // onPreExecute.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        // Errors here are swallowed, so a failure leaves the band partly filled
                        // and the dialog possibly still showing.
                        ex.getMessage();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Shown only when a dialog exists; the message names the speaker-session
                    // request.
                    if (progressDialog != null) {
                        progressDialog.setMessage("Getting Speaker Session..");
                        progressDialog.show();
                    }
                }
            }.executeOnExecutor(executor);
        }


}
