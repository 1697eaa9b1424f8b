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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.cynorex.iiflaccess.customrecyclerview.SwipeMenuRecyclerView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

import listing.ListItem;
import app.schedule.MeetingCorporateAdapter;
import app.schedule.MeetingDetail;
import app.util.MatrixApi;
import app.util.RequestParam;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that lists corporate meetings for the current page mode (pageName) and shows the
 * signed-in representative's details from stored preferences.
 */
public class MeetingSchedulesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * These lists are static, so every instance of this screen shares them and they outlive the
     * activity; each successful load clears selectedSlotIds, descriptions and
     * attendeeAttendanceRows.
     */
    public static List<MeetingDetail> meetings = new ArrayList<>();
    public static List<String> selectedSlotIds = new ArrayList<>();
    public static List<String> descriptions = new ArrayList<>();
    public static List<String> attendeeAttendanceRows = new ArrayList<>();
    /**
     * Static like the lists above and reset to empty on each successful load.
     */
    static String lastKey = "";
    ProgressDialog progressDialog;
    ArrayList<ListItem> bannerItems;
    private static MeetingSchedulesAdapter adapter;
    private SwipeMenuRecyclerView swipeRecyclerView;
    private LinearLayout demandDetailsLayout;
    private RecyclerView afternoonList;
    private TextView emptyView;
    RecyclerView recyclerView;
    Executor executor;
    BlockingQueue<Runnable> taskQueue;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    LinearLayout containerOne;
    AppCompatImageButton menuButton;
    TextView headerText;
    ImageView headerImage;
    LinearLayout filterLayout;
    LinearLayout containerFour;
    LinearLayout bottomLayout;
    LinearLayout bottomLayout2;
    ImageView logoView;
    RelativeLayout detailsLayout;
    private Typeface typeface;
    private TextView emailText2;
    private TextView repNameText;
    private TextView mobileText;
    private TextView companyText;
    private TextView categoryText;
    private TextView repCategoryText;
    Context context;
    private MeetingCorporateAdapter apiClient;
    private TextView errorText;
    private List<MeetingDetail> corporateList;
    CardView summaryCard;
    private TextView titleText;
    private TextView availabilityText;
    String pageName;
    String meetingKey = "";
    int pageIndex = 0;
    String dayId = "";
    String userId = "0";
    String apiMethod = "";
    String fundName = "";
    String companyFilter = "";
    String companyGroup = "null";
    String companySlot = "";
    String eventId = "";
    String companyCode = "";
    String dateLabel = "no date";
    Boolean enabledFlag = true;
    Boolean isRefreshing = false;
    String emailText = "";
    String searchText = "";
    ArrayMap<String, String> nameToIdMap = new ArrayMap<>();
    String contactEmail = "";
    String category = "";
    String showHome = "";
    String homeOverrideFlag = "";
    String nbfcUrl = "";
    String compendiumUrl = "";
    private String extraParam = "";

    /**
     * Fetches the corporate list for the current pageName on the executor, rebuilds corporateList
     * on the main thread and refreshes the header. The executor, pageName and the views must be
     * set before this is called.
     */
    public void loadMeetings()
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
                    // Only "send_agenda" and "demand_details" add parameters and set apiMethod;
                    // for any other pageName the params list stays empty and apiMethod keeps the
                    // value it last held.
                    if (pageName.equals("send_agenda"))
                    {
                        params.add(new RequestParam("id_event", eventId));
                        params.add(new RequestParam("id_user", userId));
                        params.add(new RequestParam("textsearch", searchText));
                        params.add(new RequestParam("id_day", dayId));
                        params.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                        params.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "SendAgendaCorporateList";
                    }
                    else if (pageName.equals("demand_details"))
                    {
                        params.add(new RequestParam("id_event", eventId));
                        params.add(new RequestParam("textsearch", searchText));
                        // An empty day id is sent as "0", for example dayId "" becomes id_day=0.
                        if (dayId.equals("")) {
                            params.add(new RequestParam("id_day", "0"));
                        }
                        else {
                            params.add(new RequestParam("id_day", dayId));
                        }
                        // id_frep is sent only when extraParam is non-empty.
                        if (!extraParam.equals(""))
                        {
                            params.add(new RequestParam("id_frep", extraParam));
                        }
                        params.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                        params.add(new RequestParam("euqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "getDemandListCorporate";
                    }
                    String host = MatrixApi.conferenceServiceUrl;
                    String method = apiMethod;
                    // Blocking network call, which is why it runs in doInBackground and not on the
                    // UI thread.
                    final String response = MatrixApi.callService(host, method, params, context);
                    Log.d("response :", "Response -" + response);
                    // An empty response leaves the current lists and views as they are and only
                    // closes the progress dialog.
                    if (!response.equals("")) {
                        // View updates must run on the main thread, so parsing and binding are
                        // posted to the main looper.
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {
                                    // Previous results and filter state are cleared before parsing
                                    // so rows from an earlier load never mix with this one.
                                    // companyGroup becomes "" here, not its initial "null".
                                    corporateList.clear();
                                    selectedSlotIds.clear();
                                    lastKey = "";
                                    descriptions.clear();
                                    attendeeAttendanceRows.clear();
                                    fundName = "";
                                    companyGroup = "";
                                    companyFilter = "";
                                    companySlot = "";
                                    // A response that is not a JSON array throws here and ends in
                                    // the catch below, which only closes the progress dialog.
                                    JSONArray jsonArray = new JSONArray(response);
                                    // An empty array still shows the details panel, and it alerts
                                    // only on pages other than send_agenda, demand_details and
                                    // highlight.
                                    if (jsonArray.length() == 0)
                                    {
                                        // No entries: still show the signed-in user's details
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
                                        } catch (Exception err) {
                                        }
                                        if (!pageName.equals("send_agenda") && !pageName.equals("demand_details") && !pageName.equals("highlight")) {
                                            MatrixApi.showAlert(MeetingSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");
                                        }
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        // Each element is read as a string and parsed again. An
                                        // element that is not an object becomes an empty object
                                        // and is skipped by the length check.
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
                                            // Keys are read exactly as the service spells them. A
                                            // missing key makes getString throw, which ends the
                                            // loop in the outer catch and keeps the rows already
                                            // added.
                                            if (pageName.equals("send_agenda")) {
                                                meeting.setRoomName(responseObj.getString("comprep_name"));
                                                meeting.setDateTo(responseObj.getString("CorporteName"));
                                            } else if (pageName.equals("demand_details")) {
                                                meeting.setRoomName(responseObj.getString("comprep_name"));
                                                meeting.setDateTo(responseObj.getString("CorporteName"));
                                                meeting.setJoinCode(responseObj.getString("FormatId"));
                                                meeting.setVenue(responseObj.getString("id_companygroup"));
                                                meeting.setNotice(responseObj.getString("IsAllocated"));
                                                meeting.setAddress(responseObj.getString("id_priority"));
                                            }
                                            else {
                                                // Any other pageName reads the full slot record, one
                                                // getString per field.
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
                                                meeting.setRemark2(responseObj.getString("name"));
                                                meeting.setContactPhone(responseObj.getString("isstarted"));
                                            }
                                            corporateList.add(meeting);
                                        }
                                    }
                                    // A new adapter is built on every load instead of refreshing
                                    // the old one.
                                    if (!pageName.equals("send_agenda") && !pageName.equals("demand_details")) {
                                        adapter = new MeetingSchedulesAdapter(MeetingSchedulesActivity.this, meetings, pageName, "");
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
                                        // send_agenda and demand_details use the separate demand
                                        // layout. Its list is shown only when at least one row was
                                        // parsed, and the empty view is shown otherwise.
                                        swipeRecyclerView.setVisibility(View.GONE);
                                        demandDetailsLayout.setVisibility(View.VISIBLE);
                                        if (corporateList.size() > 0) {
                                            afternoonList.setVisibility(View.VISIBLE);
                                            emptyView.setVisibility(View.GONE);
                                            apiClient.notifyDataSetChanged();
                                        } else {
                                            afternoonList.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    progressDialog.cancel();
                                } catch (Exception err) {
                                    // Any parse or view error only closes the progress dialog.
                                    // Lists cleared above stay cleared.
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
                // The result is not used; onPostExecute does not read it.
                return "";
            }

            @Override
            public void onPostExecute(String result) {
                try
                {
                    // Every load resets paging to the first page.
                    pageIndex = 0;
                    contactEmail = MatrixApi.getPreference(MeetingSchedulesActivity.this, "c_email");
                    // The header is filled from preferences after every load, whatever the
                    // response held.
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
                    logoutIfNeeded();
                    // Guarded because onPreExecute also allows a null dialog.
                    if (progressDialog != null){ progressDialog.dismiss(); }
                } catch (Exception e) {
                    // Failures while refreshing the header are ignored.
                    e.getMessage();
                }
            }
        }.executeOnExecutor(executor, new Void[0]);
    }

}
