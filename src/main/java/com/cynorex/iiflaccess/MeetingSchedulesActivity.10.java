package com.cynorex.iiflaccess;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.cynorex.iiflaccess.customrecyclerview.SwipeMenuRecyclerView;
import collections.PairMap;
import list.ListItem;
import app.schedule.MeetingDetail;
import app.util.MatrixApi;
import app.util.RequestParam;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows meeting lists whose request, parsing and grouping depend on pageName and the saved id_frep
 * and id_comp preferences.
 */
public class MeetingSchedulesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView headerImage;
    TextView headerText;
    ProgressDialog progressDialog;
    AppCompatSpinner dateSpinner;
    AppCompatAutoCompleteTextView searchInput;
    String dateLabel = "no date";
    RecyclerView recyclerView;
    RelativeLayout detailsLayout;
    private SwipeMenuRecyclerView swipeRecyclerView;
    /**
     * Reset to "" at the start of every parse.
     */
    static String lastKey = "";
    ArrayList<ListItem> bannerItems;
    String pageKey = "";

    Context context;
    String pageName;
    int maxPageSize = 128;
    int pageSize = 10;
    int pageIndex = 0;
    int retryCount = 0;
    String dayId = "", companyId = "";
    String userId = "0";
    String apiMethod = "";
    private static MeetingSchedulesAdapter adapter;
    /**
     * Rebuilt on the main thread by each load. Other screens reading them see only the latest
     * load's rows.
     */
    public static List<MeetingDetail> meetingList2 = new ArrayList<>();
    public static List<String> attendeeRows = new ArrayList<>();
    public static List<String> descriptions = new ArrayList<>();
    public static List<String> attendeeAttendanceRows = new ArrayList<>();
    LinearLayout containerOne, containerFour, bottomLayout, bottomLayout2, filterLayout;
    BlockingQueue<Runnable> taskQueue;
    Executor executor;

    String city = "", fundName = "", companyFilter = "", companyGroup = "null", companySlot = "";

    private TextView emailText2, repNameText, mobileText, companyText, categoryText, repCategoryText, titleText, subtitleText,
            errorText;
    private Typeface typeface, regularFont, boldFont;
    private TextView availabilityText;
    String eventId = "", companyCode = "";
    Boolean enabledFlag = true, isRefreshing = false;
            boolean isDataLoaded=false;
    String emailText="", searchText ="";
    PairMap<String, String> nameToIdMap = new PairMap<>();
    String contactEmail = "";
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    String category = "";
    String showHome = "";
            String homeOverrideFlag="";
    String logTag = "MeetingSchedulesActivity";

    String   bankingUrl = "";
    String nbfcUrl = "";
    String   endTime="";
    String  footwearUrl = "";
    String  compendiumUrl = "";


    // Loads the meeting schedule rows for the chosen filters, turns each server row into a meeting
    // entry, and refreshes the list and its header text.
    public void loadSchedules(String c_type, String id_meeting_with, String id_rep_string, String date) {

        // Each load runs on the activity's own executor instead of AsyncTask's default serial one,
        // so two quick loads can overlap. Both then post parsers that clear and refill the same
        // static lists, and whichever finishes last wins.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            String value = "";

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // Every branch below replaces this list, so this empty instance is never sent.
                    List<RequestParam> requestParamList2 = new ArrayList<>();

                    // Branch order decides the request. A user whose id_frep and id_comp are both
                    // other than "0" always gets the fund variant, because id_frep is tested
                    // first. The parse branches below test in the same order and must stay in step
                    // with this chain.
                    if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_frep").equals("0") && pageName.equals("my_schedule")) {

                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("speakerSession", "0"));
                        requestParamList2.add(new RequestParam("ctype", "fund"));
                        // uuqid and euqid from preferences are sent with every request, in every
                        // branch.
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));

                        apiMethod = "GetMyMeeting";


                    } else if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_frep").equals("0") && pageName.equals("speaker_sessions")) {

                        // The speaker-session branches differ from the schedule ones only by
                        // speakerSession "1" and an empty ctype.
                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("speakerSession", "1"));
                        requestParamList2.add(new RequestParam("ctype", ""));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetMyMeeting";


                    } else if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_comp").equals("0") && pageName.equals("my_schedule")) {

                        // Company users on my_schedule send ctype "company". The parse side groups
                        // their rows in a different branch from fund users.
                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("speakerSession", "0"));
                        requestParamList2.add(new RequestParam("ctype", "company"));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetMyMeeting";


                    } else if (pageName.equals("corporate_summaries")) {


                        // corporate_summaries always sends ctype "company", whatever the user's
                        // ids are.
                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("speakerSession", "0"));
                        requestParamList2.add(new RequestParam("ctype", "company"));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetMyMeeting";


                    } else if (!MatrixApi.getPreference(MeetingSchedulesActivity.this, "id_comp").equals("0") && pageName.equals("speaker_sessions")) {

                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("speakerSession", "1"));
                        requestParamList2.add(new RequestParam("ctype", ""));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetMyMeeting";


                    } else if (pageName.equals("speaker_sessions")) {

                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("speakerSession", "1"));
                        requestParamList2.add(new RequestParam("ctype", ""));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetMyMeeting";


                    } else if (pageName.equals("client_summaries")) {

                        // client_summaries sends an empty ctype and speakerSession "0".
                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("speakerSession", "0"));
                        requestParamList2.add(new RequestParam("ctype", ""));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetMyMeeting";


                    } else if (pageName.equals("highlight")) {

                        // Highlights need only the event, not day, user or search text.
                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "getHighlights";


                    } else if (pageName.equals("Quick_Ref")) {

                        // Only this request sends source "mobile". The date argument is not sent
                        // here but is stamped onto each parsed row.
                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("id_company", companyId));
                        requestParamList2.add(new RequestParam("source", "mobile"));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetAllocationDashboardComp";

                    } else if (pageName.equals("Meeting_attendance")) {

                        // This page reuses the method's arguments. c_type is sent as id_company
                        // and id_meeting_with as id_day, so callers must pass the company and day
                        // ids there instead of a client type.
                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_day", id_meeting_with));
                        requestParamList2.add(new RequestParam("id_company", c_type));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "GetRoomDetails";


                    } else if (pageName.equals("send_agenda")) {

                        // send_agenda sends no speakerSession or ctype.
                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("textsearch", searchText));
                        requestParamList2.add(new RequestParam("id_day", dayId));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        apiMethod = "SendAgendaSpeakerSession";

                    } else {

                        // The fallback is the only request that sends the date argument and the
                        // representative id. c_type "comp" selects the company endpoint.
                        requestParamList2 = new ArrayList<RequestParam>();
                        requestParamList2.add(new RequestParam("ClientType", c_type));
                        requestParamList2.add(new RequestParam("MeetingWithID", id_meeting_with));
                        requestParamList2.add(new RequestParam("RepresentativeID", id_rep_string));
                        requestParamList2.add(new RequestParam("id_user", userId));
                        requestParamList2.add(new RequestParam("id_event", eventId));
                        requestParamList2.add(new RequestParam("uuqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "uuqid")));
                        requestParamList2.add(new RequestParam("euqid", MatrixApi.getPreference( MeetingSchedulesActivity.this, "euqid")));
                        requestParamList2.add(new RequestParam("date", date));

                        if (c_type.equals("comp")) {
                            apiMethod = "GetClientScheduleCompNative";
                        } else {
                            apiMethod = "GetClientScheduleNative";
                        }


                    }


                    // callService reads the activity's context field, which must be set before the
                    // load starts.
                    final String responseString = MatrixApi.callService(MatrixApi.conferenceServiceUrl, apiMethod, requestParamList2, context);
                    Log.v(logTag, "Response -" + responseString);
                    // An empty response skips parsing entirely and returns "", which makes
                    // onPostExecute show the no-meetings toast. A null response throws here and
                    // ends the same way through the outer catch.
                    if (responseString.equals("")) {

                        dismissProgress();
                        return "";
                    }

                    // The result is marked non-empty before parsing. An empty JSON array or a
                    // parse failure still returns "1", so the toast in onPostExecute appears only
                    // when the call itself returned nothing or threw.
                    value = "1";


                    // Parsing and all view updates run on the main thread. This runnable is queued
                    // before doInBackground returns, so it is handled before onPostExecute, which
                    // then overwrites the header views again.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {


                                MeetingDetail meeting;
                                List<MeetingDetail> filteredmeetingList = new ArrayList<>();
                                // The public static lists and grouping keys are reset before each
                                // parse. Setting the keys to "" means the first row never matches
                                // a previous group, even though companyGroup starts as "null".
                                meetingList2.clear();
                                attendeeRows.clear();
                                lastKey = "";
                                descriptions.clear();
                                attendeeAttendanceRows.clear();
                                fundName = "";
                                companyGroup = "";
                                companyFilter = "";
                                companySlot = "";

                                // A response that is not a JSON array throws here. The outer catch
                                // then hides the progress, and the list stays hidden from
                                // onPreExecute.
                                JSONArray json = new JSONArray(responseString);


                                // With no rows the loop below does nothing, the adapter gets an
                                // empty list and the list is hidden. This block only fills the
                                // header from saved preferences and warns the user.
                                if (json.length() == 0) {
                                    // Header failures, such as a missing preference before
                                    // toUpperCase, are swallowed so the alert below is still
                                    // shown.
                                    try{
                                    detailsLayout.setVisibility(View.VISIBLE);
                                    emailText2.setTypeface(typeface);
                                    emailText2.setTextColor(getResources().getColor(R.color.client_schedule_general));
                                    emailText2.setText(MatrixApi.getPreference( MeetingSchedulesActivity.this, "c_email"));
                                    repNameText.setTypeface(typeface);
                                    repNameText.setTextColor(getResources().getColor(R.color.client_schedule_general));
                                    repNameText.setText(MatrixApi.getPreference( MeetingSchedulesActivity.this, "comrepName"));
                                    mobileText.setTypeface(typeface);
                                    mobileText.setTextColor(getResources().getColor(R.color.client_schedule_general));
                                    mobileText.setText(MatrixApi.getPreference( MeetingSchedulesActivity.this, "mobile"));
                                    companyText.setTypeface(typeface);
                                    companyText.setTextColor(getResources().getColor(R.color.client_schedule_general));
                                    companyText.setText(Html.fromHtml("<b>" + MatrixApi.getPreference( MeetingSchedulesActivity.this, "companyName").toUpperCase() + "</b>"));
                                    companyText.setPadding(0, 0, 0, 10);

                                    categoryText.setTypeface(typeface);
                                    categoryText.setText(Html.fromHtml(MatrixApi.getPreference( MeetingSchedulesActivity.this, "ccat")));
                                    repCategoryText.setTypeface(typeface);
                                    repCategoryText.setText(Html.fromHtml(MatrixApi.getPreference( MeetingSchedulesActivity.this, "rep_cat")));
                                    }catch(Exception e){

                                    }


                                    // An empty highlight list is normal, so only the other pages
                                    // warn about the chosen date.
                                    if (!pageName.equals("highlight")) {

                                        MatrixApi.showAlert( MeetingSchedulesActivity.this, "You have no meetings on this date. Please change the date selection.");

                                    }


                                }





                                // Any row without one of the keys its branch reads with getString
                                // throws a JSONException. That skips the adapter update below and
                                // the catch hides the progress, so one bad row leaves the whole
                                // list unshown.
                                for (int i = 0; i < json.length(); i++) {

                                    // getString returns each element as text. An element that is
                                    // not a JSON object becomes an empty object and is skipped by
                                    // the length check, as is a literal {}.
                                    String param = json.getString(i);
                                    JSONObject jsonobject;
                                    try {
                                        jsonobject = new JSONObject(param);
                                    } catch (Exception e) {
                                        jsonobject = new JSONObject();
                                    }

                                    if (jsonobject.length() > 0) {

                                        detailsLayout.setVisibility(View.VISIBLE);
                                        // A fresh MeetingDetail is built for every row. In
                                        // grouping branches it is discarded when the row joins the
                                        // previous meeting.
                                        meeting = new MeetingDetail();

                                        if (!MatrixApi.getPreference( MeetingSchedulesActivity.this, "id_frep").equals("0") && pageName.equals("my_schedule")) {

                                            // Consecutive rows with equal slottime, format_name,
                                            // roomname and meetingwith_name are one meeting. Rows
                                            // A, B, C at "10:00" with the same format, room and
                                            // company give one MeetingDetail, from A, plus two
                                            // attendee strings, from B and C. Only the previous
                                            // group is compared, so the server must return rows of
                                            // one meeting next to each other. A later "10:00" row
                                            // after an "11:00" row starts a new meeting.
                                            if (fundName.equals(jsonobject.getString("slottime")) && companyFilter.equals(jsonobject.getString("format_name")) && companyGroup.equals(jsonobject.getString("roomname")) && companySlot.equals(jsonobject.getString("meetingwith_name"))) {

                                                try {
                                                    // Attendee string layout is name "!#" rep "/#"
                                                    // slottime "/#" format "/#" room "/#" company, e.g.
                                                    // "name!#rep/#10:00/#fmt/#room/#comp". A failure
                                                    // here drops only this string, not the row's effect
                                                    // on grouping.
                                                    attendeeRows.add(jsonobject.getString("meeting_attendees_name") + "!#" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("roomname") + "/#" + jsonobject.getString("meetingwith_name"));

                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }

                                            } else {

                                                // In this fund branch the first row of a group is
                                                // not written to attendeeRows. Its attendee exists
                                                // only in the meeting itself, unlike the company
                                                // branch below.
                                                meeting.setNickname(jsonobject.getString("id_rm_frep"));
                                                meeting.setOrigin(jsonobject.getString("rm_name_frep"));
                                                meeting.setPhase(jsonobject.getString("id_rm_cg"));
                                                meeting.setQuota(jsonobject.getString("rm_name_cg"));
                                                meeting.setDateFrom(jsonobject.getString("comprep_name"));
                                                meeting.setDateTo(jsonobject.getString("cr_designation"));


                                                meeting.setLanguage(jsonobject.getString("id_event"));
                                                meeting.setTag(jsonobject.getString("id_companyslot"));
                                                meeting.setRegion(jsonobject.getString("id_day"));
                                                meeting.setAddressLine(jsonobject.getString("slot_no"));
                                                meeting.setCity(jsonobject.getString("slotday"));
                                                meeting.setPinCode(jsonobject.getString("slottime"));
                                                meeting.setZone(jsonobject.getString("id_meetingwith"));
                                                meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                                meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                                meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                                meeting.setStatusText(jsonobject.getString("frep_name"));
                                                meeting.setNotes(jsonobject.getString("frep_shortname"));
                                                meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                                meeting.setEndTime(jsonobject.getString("frep_email"));
                                                meeting.setMeetingType(jsonobject.getString("roomname"));
                                                meeting.setParticipants(jsonobject.getString("id_format"));
                                                meeting.setPurpose(jsonobject.getString("format_name"));
                                                meeting.setContactPhone(jsonobject.getString("isstarted"));
                                                meeting.setSlotLabel(jsonobject.getString("cr_designation"));

                                                // Links are set only when present, so an absent key
                                                // leaves whatever MeetingDetail already holds. The
                                                // speaker branches set "" instead.
                                                if (jsonobject.has("company_pres_link")) {
                                                    meeting.setCompanyCode(jsonobject.getString("company_pres_link"));

                                                }

                                                if (jsonobject.has("company_profile_link")) {
                                                    meeting.setGroupName(jsonobject.getString("company_profile_link"));

                                                }
                                                if (jsonobject.has("topic")) {



                                                    // The topic is kept only for id_format "3". Any
                                                    // other format gets an empty status detail even when
                                                    // a topic is sent, and the speaker branches below
                                                    // follow the same rule.
                                                    if (jsonobject.getString("id_format").equals("3")) {
                                                        meeting.setStatusDetail(jsonobject.getString("topic"));
                                                    }else{
                                                        meeting.setStatusDetail("");
                                                    }

                                                }else{
                                                    meeting.setStatusDetail("");
                                                }


                                                // These four values form the key the next row is
                                                // compared against at the top of this branch.
                                                fundName = jsonobject.getString("slottime");
                                                companyGroup = jsonobject.getString("roomname");
                                                companyFilter = jsonobject.getString("format_name");
                                                companySlot = jsonobject.getString("meetingwith_name");
                                                meetingList2.add(meeting);
                                            }


                                        } else if (!MatrixApi.getPreference( MeetingSchedulesActivity.this, "id_frep").equals("0") && pageName.equals("speaker_sessions")) {

                                            meeting.setNickname(jsonobject.getString("id_rm_frep"));
                                            meeting.setOrigin(jsonobject.getString("rm_name_frep"));
                                            meeting.setPhase(jsonobject.getString("id_rm_cg"));
                                            meeting.setQuota(jsonobject.getString("rm_name_cg"));
                                            meeting.setDateFrom(jsonobject.getString("comprep_name"));
                                            meeting.setDateTo(jsonobject.getString("cr_designation"));


                                            meeting.setLanguage(jsonobject.getString("id_event"));
                                            meeting.setTag(jsonobject.getString("id_companyslot"));
                                            meeting.setRegion(jsonobject.getString("id_day"));
                                            meeting.setAddressLine(jsonobject.getString("slot_no"));
                                            meeting.setCity(jsonobject.getString("slotday"));
                                            meeting.setPinCode(jsonobject.getString("slottime"));
                                            meeting.setZone(jsonobject.getString("id_meetingwith"));
                                            meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                            meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                            meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                            meeting.setStatusText(jsonobject.getString("frep_name"));
                                            meeting.setNotes(jsonobject.getString("frep_shortname"));
                                            meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                            meeting.setEndTime(jsonobject.getString("frep_email"));
                                            meeting.setMeetingType(jsonobject.getString("roomname"));
                                            meeting.setParticipants(jsonobject.getString("id_format"));
                                            meeting.setPurpose(jsonobject.getString("format_name"));
                                            meeting.setContactPhone(jsonobject.getString("isstarted"));
                                            if (jsonobject.has("company_pres_link")) {
                                                meeting.setCompanyCode(jsonobject.getString("company_pres_link"));

                                            }else{
                                                meeting.setCompanyCode("");
                                            }

                                            if (jsonobject.has("company_profile_link")) {
                                                meeting.setGroupName(jsonobject.getString("company_profile_link"));

                                            }else{
                                                meeting.setGroupName("");
                                            }

                                            if (jsonobject.has("topic")) {



                                                if (jsonobject.getString("id_format").equals("3")) {
                                                    meeting.setStatusDetail(jsonobject.getString("topic"));
                                                }else{
                                                    meeting.setStatusDetail("");
                                                }

                                            }else{
                                                meeting.setStatusDetail("");
                                            }



                                        } else if (!MatrixApi.getPreference( MeetingSchedulesActivity.this, "id_comp").equals("0") && pageName.equals("my_schedule")) {

                                            if (fundName.equals(jsonobject.getString("slottime")) && companyFilter.equals(jsonobject.getString("format_name")) && companyGroup.equals(jsonobject.getString("roomname")) && companySlot.equals(jsonobject.getString("meetingwith_name"))) {

                                                try {
                                                    attendeeRows.add(jsonobject.getString("meeting_attendees_name") + "!#" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("roomname") + "/#" + jsonobject.getString("meetingwith_name"));

                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }

                                            } else {

                                                // For company users the first row of a group is also
                                                // written to attendeeRows. The three "10:00" rows
                                                // from the fund example give one meeting and three
                                                // attendee strings here.
                                                attendeeRows.add(jsonobject.getString("meeting_attendees_name") + "!#" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("roomname") + "/#" + jsonobject.getString("meetingwith_name"));

                                                meeting.setNickname(jsonobject.getString("id_rm_frep"));
                                                meeting.setOrigin(jsonobject.getString("rm_name_frep"));
                                                meeting.setPhase(jsonobject.getString("id_rm_cg"));
                                                meeting.setQuota(jsonobject.getString("rm_name_cg"));
                                                meeting.setDateFrom(jsonobject.getString("comprep_name"));
                                                meeting.setDateTo(jsonobject.getString("cr_designation"));


                                                meeting.setLanguage(jsonobject.getString("id_event"));
                                                meeting.setTag(jsonobject.getString("id_companyslot"));
                                                meeting.setRegion(jsonobject.getString("id_day"));
                                                meeting.setAddressLine(jsonobject.getString("slot_no"));
                                                meeting.setCity(jsonobject.getString("slotday"));
                                                meeting.setPinCode(jsonobject.getString("slottime"));
                                                meeting.setZone(jsonobject.getString("id_meetingwith"));
                                                meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                                meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                                meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                                meeting.setStatusText(jsonobject.getString("frep_name"));
                                                meeting.setNotes(jsonobject.getString("frep_shortname"));
                                                meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                                meeting.setEndTime(jsonobject.getString("frep_email"));
                                                meeting.setMeetingType(jsonobject.getString("roomname"));
                                                meeting.setParticipants(jsonobject.getString("id_format"));
                                                meeting.setPurpose(jsonobject.getString("format_name"));
                                                meeting.setContactPhone(jsonobject.getString("isstarted"));
                                                meeting.setSlotLabel(jsonobject.getString("cr_designation"));


                                                fundName = jsonobject.getString("slottime");
                                                companyGroup = jsonobject.getString("roomname");
                                                companyFilter = jsonobject.getString("format_name");
                                                companySlot = jsonobject.getString("meetingwith_name");
                                                meetingList2.add(meeting);
                                            }


                                        } else if (pageName.equals("speaker_sessions")) {

                                            meeting.setNickname(jsonobject.getString("id_rm_frep"));
                                            meeting.setOrigin(jsonobject.getString("rm_name_frep"));
                                            meeting.setPhase(jsonobject.getString("id_rm_cg"));
                                            meeting.setQuota(jsonobject.getString("rm_name_cg"));
                                            meeting.setDateFrom(jsonobject.getString("comprep_name"));
                                            meeting.setDateTo(jsonobject.getString("cr_designation"));


                                            meeting.setLanguage(jsonobject.getString("id_event"));
                                            meeting.setTag(jsonobject.getString("id_companyslot"));
                                            meeting.setRegion(jsonobject.getString("id_day"));
                                            meeting.setAddressLine(jsonobject.getString("slot_no"));
                                            meeting.setCity(jsonobject.getString("slotday"));
                                            meeting.setPinCode(jsonobject.getString("slottime"));
                                            meeting.setZone(jsonobject.getString("id_meetingwith"));
                                            meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                            meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                            meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                            meeting.setStatusText(jsonobject.getString("frep_name"));
                                            meeting.setNotes(jsonobject.getString("frep_shortname"));
                                            meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                            meeting.setEndTime(jsonobject.getString("frep_email"));
                                            meeting.setMeetingType(jsonobject.getString("roomname"));
                                            meeting.setParticipants(jsonobject.getString("id_format"));
                                            meeting.setPurpose(jsonobject.getString("format_name"));
                                            meeting.setContactPhone(jsonobject.getString("isstarted"));
                                            if (jsonobject.has("company_pres_link")) {
                                                meeting.setCompanyCode(jsonobject.getString("company_pres_link"));

                                            }else{
                                                meeting.setCompanyCode("");
                                            }

                                            if (jsonobject.has("company_profile_link")) {
                                                meeting.setGroupName(jsonobject.getString("company_profile_link"));

                                            }else{
                                                meeting.setGroupName("");
                                            }

                                            if (jsonobject.has("topic")) {



                                                if (jsonobject.getString("id_format").equals("3")) {
                                                    meeting.setStatusDetail(jsonobject.getString("topic"));
                                                }else{
                                                    meeting.setStatusDetail("");
                                                }

                                            }else{
                                                meeting.setStatusDetail("");
                                            }


                                        } else if (c_type.equals("comp") && pageName.equals("corporate_summaries")) {

                                            // This grouping is used only when c_type is "comp".
                                            // Corporate summaries with any other c_type go to the
                                            // generic branch without grouping and are added once
                                            // per row below.
                                            if (fundName.equals(jsonobject.getString("slottime")) && companyFilter.equals(jsonobject.getString("format_name")) && companyGroup.equals(jsonobject.getString("roomname")) && companySlot.equals(jsonobject.getString("meetingwith_name"))) {
                                                try {
                                                    attendeeRows.add(jsonobject.getString("meeting_attendees_name") + "!#" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("roomname") + "/#" + jsonobject.getString("meetingwith_name"));

                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }
                                            } else {
                                                attendeeRows.add(jsonobject.getString("meeting_attendees_name") + "!#" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("roomname") + "/#" + jsonobject.getString("meetingwith_name"));


                                                meeting.setLanguage(jsonobject.getString("id_event"));
                                                meeting.setTag(jsonobject.getString("id_companyslot"));
                                                meeting.setRegion(jsonobject.getString("id_day"));
                                                meeting.setAddressLine(jsonobject.getString("slot_no"));
                                                meeting.setCity(jsonobject.getString("slotday"));
                                                meeting.setPinCode(jsonobject.getString("slottime"));
                                                // The company group id is stored in MaxCount only
                                                // for this page and Quick_Ref.
                                                meeting.setMaxCount(jsonobject.getString("id_companygroup"));
                                                meeting.setZone(jsonobject.getString("id_meetingwith"));
                                                meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                                meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                                meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                                meeting.setRemark(jsonobject.getString("id_frep"));
                                                meeting.setStatusText(jsonobject.getString("frep_name"));
                                                meeting.setNotes(jsonobject.getString("frep_shortname"));
                                                meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                                meeting.setEndTime(jsonobject.getString("frep_email"));
                                                meeting.setMeetingType(jsonobject.getString("roomname"));
                                                meeting.setParticipants(jsonobject.getString("id_format"));
                                                meeting.setPurpose(jsonobject.getString("format_name"));
                                                meeting.setContactPhone(jsonobject.getString("isstarted"));

                                                meeting.setNickname(jsonobject.getString("id_rm_frep"));
                                                meeting.setOrigin(jsonobject.getString("rm_name_frep"));
                                                meeting.setPhase(jsonobject.getString("id_rm_cg"));
                                                meeting.setQuota(jsonobject.getString("rm_name_cg"));
                                                meeting.setDateTo(jsonobject.getString("cr_designation"));
                                                meeting.setDateFrom(jsonobject.getString("comprep_name"));
                                                if (jsonobject.has("sheph_name")) {
                                                    meeting.setReviewNote(jsonobject.getString("sheph_name"));

                                                }else{
                                                    meeting.setReviewNote("");
                                                }

                                                if (jsonobject.has("sheph_contact")) {
                                                    meeting.setClosingNote(jsonobject.getString("sheph_contact"));
                                                }else{
                                                    meeting.setClosingNote("");
                                                }


                                                if (jsonobject.has("company_pres_link")) {
                                                    meeting.setCompanyCode(jsonobject.getString("company_pres_link"));
                                                }
                                                if (jsonobject.has("company_profile_link")) {
                                                    meeting.setGroupName(jsonobject.getString("company_profile_link"));

                                                }
                                                fundName = jsonobject.getString("slottime");
                                                companyGroup = jsonobject.getString("roomname");
                                                companyFilter = jsonobject.getString("format_name");
                                                companySlot = jsonobject.getString("meetingwith_name");
                                                meetingList2.add(meeting);

                                            }
                                        } else if (c_type.equals("comp") && !pageName.equals("corporate_summaries") && !pageName.equals("client_summaries") && !pageName.equals("highlight") && !pageName.equals("Quick_Ref")) {

                                            // Only slottime is compared here, so consecutive rows
                                            // at the same time merge even when company, room or
                                            // format differ. The attendee string has just name
                                            // "!#" rep "/#" slottime.
                                            if (fundName.equals(jsonobject.getString("slottime"))) {
                                                try {
                                                    if (!jsonobject.getString("meeting_attendees_name").equals(null) || !jsonobject.getString("meeting_attendees_name").equals("")) {
                                                        attendeeRows.add(jsonobject.getString("meeting_attendees_name") + "!#" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime"));
                                                    }

                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }
                                            } else {
                                                attendeeRows.add(jsonobject.getString("meeting_attendees_name") + "!#" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime"));

                                                meeting.setSeq(jsonobject.getString("ctype"));
                                                meeting.setLanguage(jsonobject.getString("id_event"));
                                                meeting.setTag(jsonobject.getString("id_companyslot"));
                                                meeting.setRegion(jsonobject.getString("id_day"));
                                                meeting.setAddressLine(jsonobject.getString("slot_no"));
                                                meeting.setCity(jsonobject.getString("slotday"));
                                                meeting.setPinCode(jsonobject.getString("slottime"));
                                                meeting.setZone(jsonobject.getString("id_meetingwith"));
                                                meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                                meeting.setContactName(jsonobject.getString("id_rep"));
                                                meeting.setExtraInfo(jsonobject.getString("repname"));
                                                meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                                meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                                meeting.setRemark(jsonobject.getString("id_frep"));
                                                meeting.setStatusText(jsonobject.getString("frep_name"));
                                                meeting.setNotes(jsonobject.getString("frep_shortname"));
                                                meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                                meeting.setEndTime(jsonobject.getString("frep_email"));
                                                meeting.setMeetingType(jsonobject.getString("roomname"));
                                                meeting.setParticipants(jsonobject.getString("id_format"));
                                                meeting.setPurpose(jsonobject.getString("format_name"));
                                                meeting.setSponsor(jsonobject.getString("meetingwith_cat_name"));
                                                meeting.setPriority(jsonobject.getString("meetingwith_rep_cat_name"));
                                                meeting.setVersion(jsonobject.getString("mobile"));
                                                meeting.setCapacity(jsonobject.getString("email"));
                                                meeting.setSlotCode(jsonobject.getString("id_rm"));
                                                meeting.setRemark2(jsonobject.getString("name"));
                                                meeting.setContactPhone(jsonobject.getString("isstarted"));



                                                // Only fundName is updated. The other three keys
                                                // stay "" for this page.
                                                fundName = jsonobject.getString("slottime");

                                                meetingList2.add(meeting);
                                            }
                                        } else if (pageName.equals("client_summaries")) {


                                            // No grouping here. Every row becomes its own meeting
                                            // and is added by the block after the branches.
                                            meeting.setLanguage(jsonobject.getString("id_event"));
                                            meeting.setTag(jsonobject.getString("id_companyslot"));
                                            meeting.setRegion(jsonobject.getString("id_day"));
                                            meeting.setAddressLine(jsonobject.getString("slot_no"));
                                            meeting.setCity(jsonobject.getString("slotday"));
                                            meeting.setPinCode(jsonobject.getString("slottime"));
                                            meeting.setZone(jsonobject.getString("id_meetingwith"));
                                            meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                            meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                            meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                            meeting.setRemark(jsonobject.getString("id_frep"));
                                            meeting.setStatusText(jsonobject.getString("frep_name"));
                                            meeting.setNotes(jsonobject.getString("frep_shortname"));
                                            meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                            meeting.setEndTime(jsonobject.getString("frep_email"));
                                            meeting.setMeetingType(jsonobject.getString("roomname"));
                                            meeting.setParticipants(jsonobject.getString("id_format"));
                                            meeting.setPurpose(jsonobject.getString("format_name"));
                                            meeting.setContactPhone(jsonobject.getString("isstarted"));


                                            if (jsonobject.has("company_pres_link")) {
                                                meeting.setCompanyCode(jsonobject.getString("company_pres_link"));
                                            }

                                            if (jsonobject.has("company_profile_link")) {
                                                meeting.setGroupName(jsonobject.getString("company_profile_link"));

                                            }


                                        } else if (pageName.equals("highlight")) {

                                            // The row subject goes into setId and the file path
                                            // into setAddressBody. Only id_event and highlight ids
                                            // are read for this page.
                                            meeting.setLanguage(jsonobject.getString("id_event"));
                                            meeting.setHighlightId(jsonobject.getString("id_highlight"));
                                            meeting.setHighlightKey(jsonobject.getString("huqid"));
                                            meeting.setId(jsonobject.getString("subject"));
                                            meeting.setAddressBody(jsonobject.getString("h_filepath"));


                                        } else if (pageName.equals("Quick_Ref")) {

                                            // Quick_Ref rows use short keys (slot, comp, fund,
                                            // room) rather than the schedule keys read elsewhere.
                                            meeting.setMaxCount(jsonobject.getString("id_companygroup"));

                                            meeting.setTag(jsonobject.getString("id_company"));
                                            meeting.setPinCode(jsonobject.getString("slot"));
                                            meeting.setKind(jsonobject.getString("comp"));
                                            meeting.setPurpose(jsonobject.getString("fund"));
                                            meeting.setMeetingType(jsonobject.getString("room"));
                                            meeting.setAddressLine(jsonobject.getString("slot_no"));
                                            // The code comes from the date argument, not from the
                                            // row, so every Quick_Ref entry carries the same date.
                                            meeting.setCode(date);


                                        } else if (pageName.equals("Meeting_attendance")) {


                                            // Attendance grouping ignores roomname, unlike the
                                            // other grouping branches, so rows differing only in
                                            // room merge.
                                            if (fundName.equals(jsonobject.getString("slottime")) && companyFilter.equals(jsonobject.getString("format_name")) && companySlot.equals(jsonobject.getString("meetingwith_name"))) {
                                                try {

                                                    if (!jsonobject.getString("meetingwith_name").equals(null) || !jsonobject.getString("meetingwith_name").equals("")) {

                                                        // A company-rep string is added for every row of a
                                                        // group, so a meeting with three attendees yields
                                                        // three rep strings. The layout is repname "/#"
                                                        // slottime "/#" attendance "/#" id_rep "/#" company
                                                        // "/#" format.
                                                        descriptions.add(jsonobject.getString("repname") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("comprep_attendance") + "/#" + jsonobject.getString("id_rep") + "/#" + jsonobject.getString("meetingwith_name") + "/#" + jsonobject.getString("format_name"));
                                                    }


                                                    if (!jsonobject.getString("meeting_attendees_name").equals(null) || !jsonobject.getString("meeting_attendees_name").equals("")) {
                                                        // Attendance rows put "#/" between name and rep,
                                                        // reversed from the "!#" used in attendeeRows, then
                                                        // "/#" between the remaining seven fields.
                                                        attendeeAttendanceRows.add(jsonobject.getString("meeting_attendees_name") + "#/" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("frep_attendance") + "/#" + jsonobject.getString("id_frep") + "/#" + jsonobject.getString("id_meeting_attendees") + "/#" + jsonobject.getString("id_allocation"));

                                                    }


                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }
                                            } else {

                                                // A row missing one of these keys loses only its two
                                                // strings here. The getString calls below can still
                                                // throw for the same keys.
                                                try {
                                                    descriptions.add(jsonobject.getString("repname") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("comprep_attendance") + "/#" + jsonobject.getString("id_rep") + "/#" + jsonobject.getString("meetingwith_name") + "/#" + jsonobject.getString("format_name"));
                                                    attendeeAttendanceRows.add(jsonobject.getString("meeting_attendees_name") + "#/" + jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("frep_attendance") + "/#" + jsonobject.getString("id_frep") + "/#" + jsonobject.getString("id_meeting_attendees") + "/#" + jsonobject.getString("id_allocation"));
                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }

                                                meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                                meeting.setExtraInfo(jsonobject.getString("repname"));
                                                meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                                meeting.setStatusText(jsonobject.getString("frep_name"));
                                                meeting.setPinCode(jsonobject.getString("slottime"));
                                                meeting.setPurpose(jsonobject.getString("format_name"));
                                                meeting.setAddressLine(jsonobject.getString("slot_no"));
                                                meeting.setRegion(jsonobject.getString("id_day"));
                                                meeting.setZone(jsonobject.getString("id_meetingwith"));
                                                meeting.setContactName(jsonobject.getString("id_rep"));
                                                meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                                meeting.setRemark(jsonobject.getString("id_frep"));
                                                meeting.setMeetingType(jsonobject.getString("roomname"));
                                                meeting.setTag(jsonobject.getString("id_companyslot"));


                                                // companyGroup is not refreshed here, so it stays ""
                                                // through the whole attendance parse.
                                                fundName = jsonobject.getString("slottime");
                                                companyFilter = jsonobject.getString("format_name");
                                                companySlot = jsonobject.getString("meetingwith_name");

                                                meetingList2.add(meeting);

                                            }
                                        } else if (!pageName.equals("client_schedule")) {

                                            // Reached only when c_type is not "comp", because
                                            // every "comp" page is matched earlier. The meeting is
                                            // added once per row by the block below.
                                            meeting.setSeq(jsonobject.getString("ctype"));
                                            meeting.setLanguage(jsonobject.getString("id_event"));
                                            meeting.setTag(jsonobject.getString("id_companyslot"));
                                            meeting.setRegion(jsonobject.getString("id_day"));
                                            meeting.setAddressLine(jsonobject.getString("slot_no"));
                                            meeting.setCity(jsonobject.getString("slotday"));
                                            meeting.setPinCode(jsonobject.getString("slottime"));
                                            meeting.setZone(jsonobject.getString("id_meetingwith"));
                                            meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                            meeting.setContactName(jsonobject.getString("id_rep"));
                                            meeting.setExtraInfo(jsonobject.getString("repname"));
                                            meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                            meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                            meeting.setRemark(jsonobject.getString("id_frep"));
                                            meeting.setStatusText(jsonobject.getString("frep_name"));
                                            meeting.setNotes(jsonobject.getString("frep_shortname"));
                                            meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                            meeting.setEndTime(jsonobject.getString("frep_email"));
                                            meeting.setMeetingType(jsonobject.getString("roomname"));
                                            meeting.setParticipants(jsonobject.getString("id_format"));
                                            meeting.setPurpose(jsonobject.getString("format_name"));
                                            meeting.setSponsor(jsonobject.getString("meetingwith_cat_name"));
                                            meeting.setPriority(jsonobject.getString("meetingwith_rep_cat_name"));
                                            meeting.setVersion(jsonobject.getString("mobile"));
                                            meeting.setCapacity(jsonobject.getString("email"));
                                            meeting.setSlotCode(jsonobject.getString("id_rm"));
                                            meeting.setRemark2(jsonobject.getString("name"));
                                            meeting.setContactPhone(jsonobject.getString("isstarted"));

                                        } else {

                                            // client_schedule groups on the full four-value key.
                                            // Its attendee strings start at frep_name and carry no
                                            // attendee name.
                                            if (fundName.equals(jsonobject.getString("slottime")) && companyFilter.equals(jsonobject.getString("format_name")) && companyGroup.equals(jsonobject.getString("roomname")) && companySlot.equals(jsonobject.getString("meetingwith_name"))) {
                                                try {
                                                    attendeeRows.add(jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("roomname") + "/#" + jsonobject.getString("meetingwith_name"));

                                                } catch (Exception e) {

                                                    e.getMessage();
                                                }
                                            } else {
                                                try {
                                                    attendeeRows.add(jsonobject.getString("frep_name") + "/#" + jsonobject.getString("slottime") + "/#" + jsonobject.getString("format_name") + "/#" + jsonobject.getString("roomname") + "/#" + jsonobject.getString("meetingwith_name"));
                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }


                                                meeting.setSeq(jsonobject.getString("ctype"));
                                                meeting.setLanguage(jsonobject.getString("id_event"));
                                                meeting.setTag(jsonobject.getString("id_companyslot"));
                                                meeting.setRegion(jsonobject.getString("id_day"));
                                                meeting.setAddressLine(jsonobject.getString("slot_no"));
                                                meeting.setCity(jsonobject.getString("slotday"));
                                                meeting.setPinCode(jsonobject.getString("slottime"));
                                                meeting.setZone(jsonobject.getString("id_meetingwith"));
                                                meeting.setRoomName(jsonobject.getString("meetingwith_name"));
                                                meeting.setContactName(jsonobject.getString("id_rep"));
                                                meeting.setExtraInfo(jsonobject.getString("repname"));
                                                meeting.setContactEmail(jsonobject.getString("id_meeting_attendees"));
                                                meeting.setTitle(jsonobject.getString("meeting_attendees_name"));
                                                meeting.setRemark(jsonobject.getString("id_frep"));
                                                meeting.setStatusText(jsonobject.getString("frep_name"));
                                                meeting.setNotes(jsonobject.getString("frep_shortname"));
                                                meeting.setStartTime(jsonobject.getString("frep_mobile"));
                                                meeting.setEndTime(jsonobject.getString("frep_email"));
                                                meeting.setMeetingType(jsonobject.getString("roomname"));
                                                meeting.setParticipants(jsonobject.getString("id_format"));
                                                meeting.setPurpose(jsonobject.getString("format_name"));
                                                meeting.setSponsor(jsonobject.getString("meetingwith_cat_name"));
                                                meeting.setPriority(jsonobject.getString("meetingwith_rep_cat_name"));
                                                meeting.setVersion(jsonobject.getString("mobile"));
                                                meeting.setCapacity(jsonobject.getString("email"));
                                                meeting.setSlotCode(jsonobject.getString("id_rm"));
                                                meeting.setRemark2(jsonobject.getString("name"));
                                                meeting.setContactPhone(jsonobject.getString("isstarted"));


                                                fundName = jsonobject.getString("slottime");
                                                companyGroup = jsonobject.getString("roomname");
                                                companyFilter = jsonobject.getString("format_name");
                                                companySlot = jsonobject.getString("meetingwith_name");
                                                meetingList2.add(meeting);

                                            }
                                        }

                                        // Every grouping branch above adds its own meeting once
                                        // per group. The rest rely on this block. A new page or
                                        // branch must be placed on exactly one side, or its rows
                                        // are dropped or listed twice.
                                        if (c_type.equals("comp")) {
                                            if (pageName.equals("client_summaries")) {
                                                meetingList2.add(meeting);

                                            } else if (pageName.equals("speaker_sessions")) {
                                                meetingList2.add(meeting);
                                            } else if (pageName.equals("highlight")) {
                                                meetingList2.add(meeting);
                                            } else if (pageName.equals("Quick_Ref")) {
                                                meetingList2.add(meeting);
                                            }
                                        } else {
                                            // With c_type other than "comp", only the three
                                            // grouping pages add their own meetings. Every other
                                            // page, including corporate_summaries and
                                            // speaker_sessions, is added here once per row.
                                            if(!pageName.equals("my_schedule") && !pageName.equals("client_schedule")  && !pageName.equals("Meeting_attendance")){
                                                meetingList2.add(meeting);
                                            }
                                        }
                                    }


                                }

                                // A new adapter is built on every load from the shared static
                                // list, which the next load clears at its start.
                                adapter = new MeetingSchedulesAdapter(MeetingSchedulesActivity.this, meetingList2, pageName, "");



                                swipeRecyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();


                                // The list is shown only when the adapter has items. The progress
                                // dialog is cancelled either way.
                                if (adapter.getItemCount() > 0) {
                                    swipeRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    swipeRecyclerView.setVisibility(View.GONE);
                                    progressDialog.cancel();
                                }

                                progressDialog.cancel();


                            } catch (Exception e) {
                                // Any parse error, including a missing row key, leaves the list
                                // hidden and the previous adapter in place.
                                dismissProgress();
                            }


                        }
                    });

                } catch (Exception e) {
                    // Failures before the parse is posted return the still-empty value, so
                    // onPostExecute shows the no-meetings toast.
                    e.getMessage();
                    dismissProgress();
                }

                // Never null: the value starts as "" and only becomes "1".
                return value;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The list stays hidden until the parser decides whether there are items to show.
                swipeRecyclerView.setVisibility(View.GONE);

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPostExecute(String responseData) {

                try {


                    // responseData is never null here, since doInBackground returns either "" or
                    // "1".
                    if (responseData.equals("")) {
                        Toast.makeText(context, "You have no meetings on this date. Please change the date selection.", Toast.LENGTH_SHORT).show();
                    }
                    // Paging restarts from the first page after every load.
                    pageIndex = 0;


                    // These header values replace the ones set by the empty-result path.
                    // companyText and repNameText get the two names swapped relative to it, and
                    // the fonts differ.
                    contactEmail = MatrixApi.getPreference( MeetingSchedulesActivity.this, "c_email");
                    emailText2.setTypeface(boldFont);
                    emailText2.setTextSize(14);
                    emailText2.setTextColor(getResources().getColor(R.color.new_blue));
                    emailText2.setText(MatrixApi.getPreference( MeetingSchedulesActivity.this, "c_email"));
                    emailText2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // ACTION_SENDTO with a mailto URI opens only email apps. It is started
                            // only when one resolves, so a device without one does nothing on tap.
                            Intent Email = new Intent(Intent.ACTION_SENDTO);
                            // The address is read from the view at tap time, not from
                            // contactEmail.
                            Email.setData(Uri.parse("mailto:" + emailText2.getText().toString()));

                            if(Email.resolveActivity(getPackageManager()) != null){
                                startActivity(Email);
                            }


                        }
                    });

                    repNameText.setTypeface(regularFont);
                    repNameText.setTextSize(14);
                    repNameText.setTextColor(getResources().getColor(R.color.menu_item_color));
                    repNameText.setText(MatrixApi.getPreference( MeetingSchedulesActivity.this, "companyName"));
                    mobileText.setTypeface(boldFont);
                    mobileText.setTextSize(14);
                    mobileText.setTextColor(getResources().getColor(R.color.new_blue));
                    mobileText.setText(MatrixApi.getPreference( MeetingSchedulesActivity.this, "mobile"));
                    mobileText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_DIAL only opens the dialer with the number filled in. It
                            // places no call and needs no call permission.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + mobileText.getText().toString()));
                            startActivity(intent);

                        }
                    });
                    companyText.setTypeface(boldFont);
                    companyText.setTextSize(16);
                    companyText.setTextColor(getResources().getColor(R.color.menu_item_color));

                    // Html.fromHtml with <b> makes the upper-cased name bold. A missing preference
                    // throws at toUpperCase and skips the rest of this method through the catch.
                    companyText.setText(Html.fromHtml("<b>" + MatrixApi.getPreference( MeetingSchedulesActivity.this, "comrepName").toUpperCase() + "</b>"));
                    companyText.setPadding(0, 0, 0, 10);

                    categoryText.setTypeface(regularFont);
                    categoryText.setTextSize(14);
                    categoryText.setText(Html.fromHtml(MatrixApi.getPreference( MeetingSchedulesActivity.this, "ccat")));
                    repCategoryText.setTypeface(regularFont);
                    repCategoryText.setTextSize(14);
                    repCategoryText.setText(Html.fromHtml(MatrixApi.getPreference( MeetingSchedulesActivity.this, "rep_cat")));

                    logoutIfNeeded();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        };
        // The executor field must be set before this call, and loadSchedules must be called on the
        // main thread, as AsyncTask requires.
        task.executeOnExecutor(executor);
    }

}
