/*
 * Binds MeetingDetail records into one row layout and, in onBindViewHolder, shows a different
 * subset of its views per screen. The screen is chosen by pageType, userRole and stored
 * preferences such as id_frep, id_comp, pageName and restrict_attendance. Rows draw attendee lines
 * from static "/#"-separated lists in MeetingSchedulesActivity, matched field by field against the
 * bound meeting. Row actions start MatrixApi.callService requests on AsyncTasks whose results are
 * posted back to the main looper: check boxes reach updateEventRooms via startUpdateProcess, and
 * the status icon reaches updateMeetingStatus. Most tasks run on a pool the first
 * ScheduleViewHolder builds, and one static ProgressDialog is shared.
 */
package com.cynorex.iiflaccess;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorex.iiflaccess.customrecyclerview.BaseRecyclerAdapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import app.schedule.FundColleaguesAdapter;
import app.schedule.FundRepItem;
import app.schedule.FundRepsAdapter;
import app.schedule.MeetingDetail;

import app.util.MatrixApi;
import app.util.RequestParam;

import listener.ItemClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every row uses the same inflated layout. pageType is fixed in the constructor, so all rows of
 * one adapter normally take the same branch of onBindViewHolder. The branch only changes between
 * binds if the stored preferences it reads change. Each branch sets only the views it needs and
 * leaves the rest as the previous bind of that holder left them.
 */
public class MeetingSchedulesAdapter extends BaseRecyclerAdapter<MeetingSchedulesAdapter.ScheduleViewHolder> {
    /**
     * Static, so the constructor's assignment replaces the list for every adapter instance.
     * getItemCount, getMeetings and onBindViewHolder all read whatever list the most recently
     * built adapter was given.
     */
    public static List<MeetingDetail> meetings;
    /**
     * Static and shared. addFundRep and startUpdateProcess each replace it with a new dialog.
     * checkChangeListener, the update task and the add task close whichever dialog is current when
     * they run, which may be one that a later call opened.
     */
    static ProgressDialog progressDialog;
    /**
     * Bounded work queue for executor, sized by maxPoolSize. It is created together with the pool
     * the first time a ScheduleViewHolder is built.
     */
    BlockingQueue<Runnable> taskQueue;
    /**
     * Null until the first ScheduleViewHolder constructor runs. updateMeetingStatus, addFundRep,
     * sendPushNotification and updateEventRooms all pass it to executeOnExecutor, which needs a
     * non-null executor, so these methods must only run after at least one row exists.
     */
    Executor executor;
    /**
     * Overwritten by each ScheduleViewHolder constructor with that row's attendee container.
     * onBindViewHolder declares a local of the same name, so binding never reads this field.
     */
    RelativeLayout companyNameLayout;
    private ItemClickListener clickListener;
    /**
     * Hold the current hour and minute at the moment a time field is tapped and seed the picker's
     * starting time. Both time fields share them, and every tap overwrites them.
     */
    private int pickedHour;
    private int pickedMinute;
    /**
     * Shared across all rows. The date spinner listener and the status icon click write the chosen
     * day id and that day's slot start and end strings. The last row to fire decides the values.
     */
    String selectedDayId;
    /**
     * Held as "dd MMM yyyy" text. updateMeetingStatus puts it before each time, so a date of that
     * form with the time "10:30" is sent as the date, a space, then "10:30".
     */
    String selectedDate;
    /**
     * Slot boundaries as "date time" strings taken from MeetingSchedulesActivity's start and end
     * date lists. Callers split on the space and cut the last three characters of the time, so
     * "10:30:00" becomes "10:30".
     */
    String startSlot;
    String endSlot;
    /**
     * Chooses the onBindViewHolder branch, the typeface rules in applyTypefaces and whether the
     * holder looks up the attendance views. Set once by the constructor.
     */
    String pageType = "";
    String spareText1 = "";
    String spareText2 = "";
    String spareText3 = "";
    private int spareCount = 0;
    Boolean spareFlag = Boolean.FALSE;
    private int spareIndex = -1;
    int spareIndexTwo = -1;
    /**
     * Pool sizing for executor. The first 60 concurrent tasks get core threads; after that, tasks
     * wait in the queue of 128. Only a full queue makes the pool grow toward 128 threads, and
     * beyond that ThreadPoolExecutor's default policy rejects new tasks with
     * RejectedExecutionException. Idle threads above the core count end after keepAliveSeconds.
     */
    int corePoolSize = 60;
    int maxPoolSize = 128;
    int keepAliveSeconds = 10;
    int spareNumber1 = 0;
    int spareNumber2 = 0;
    /**
     * Only the send_agenda page reads it, to pick the speaker or corporate layout. Any other value
     * on that page falls through to the default layout.
     */
    private String userRole = "";
    /**
     * Tag for the Log.v calls that record which onBindViewHolder branch ran and what picker data
     * was parsed.
     */
    String logTag = "MeetingSchedulesActivityAdapter";

    // Tag format: type#id#repId#slot#day#room
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

        // Turns a tick change into an attendance update. The box's tag, built in the
        // Meeting_attendance branches, is split on "#", and its parts become startUpdateProcess
        // arguments, with marked "1" for ticked and "0" for cleared. Example: tag
        // "isRep#12#34#5#2#R1", ticked, calls startUpdateProcess("2", "R1", "company", "5", "1",
        // "34", "12", "0"). Tag "isFRep#7#9#5#2#R1", cleared, calls startUpdateProcess("2", "R1",
        // "fund", "5", "0", "0", "7", "9").
        @Override
        public void onCheckedChanged(CompoundButton chkBox, boolean isChecked) {
            try {
                // A box without a tag makes tag null, so equals throws; the catch below swallows
                // it and nothing is sent. The tag fields themselves must not contain "#", or split
                // shifts every later part and the room or day sent would be wrong.
                String tag = (String) chkBox.getTag();
                // An empty tag or the literal text "null" means the box carries no attendee, so
                // the change is ignored and no dialog is touched.
                if (!tag.equals("") && !tag.equals("null")) {
                    final String[] tagParts = tag.split("#");
                    if (isChecked) {
                        // Uses the same color for the unchecked and checked states, so ticking
                        // only changes the mark and keeps the tint the Meeting_attendance branches
                        // gave the box.
                        CompoundButtonCompat.setButtonTintList(chkBox, new ColorStateList(
                                new int[][]{
                                        new int[]{-android.R.attr.state_checked},
                                        new int[]{android.R.attr.state_checked}
                                },
                                new int[]{
                                        Color.parseColor("#6c6c6c"),
                                        Color.parseColor("#6c6c6c")
                                }
                        ));
                        // For a company rep, the second tag part goes as the company id and the
                        // third as the company rep id, and the fund rep id is sent as "0".
                        if (tagParts[0].equals("isRep")) {
                            startUpdateProcess(tagParts[4], tagParts[5], "company", tagParts[3], "1", tagParts[2], tagParts[1], "0");
                        } else if (tagParts[0].equals("isFRep")) {
                            // For a fund rep, the second part still goes as the company id
                            // argument, but the third becomes the fund rep id, and the company rep
                            // id is sent as "0".
                            startUpdateProcess(tagParts[4], tagParts[5], "fund", tagParts[3], "1", "0", tagParts[1], tagParts[2]);
                        }
                    } else {
                        if (tagParts[0].equals("isRep")) {
                            startUpdateProcess(tagParts[4], tagParts[5], "company", tagParts[3], "0", tagParts[2], tagParts[1], "0");
                        } else if (tagParts[0].equals("isFRep")) {
                            startUpdateProcess(tagParts[4], tagParts[5], "fund", tagParts[3], "0", "0", tagParts[1], tagParts[2]);
                        }
                    }
                    // Runs as soon as startUpdateProcess returns, which only queued the request,
                    // so the dialog it opened closes before the server answers. A tag of neither
                    // type also reaches this line and cancels whatever dialog is current.
                    progressDialog.cancel();
                }

            } catch (Exception ex) {
                ex.getMessage();
            }

        }
    };
    /**
     * Reassigned in createItemView to the context of the inflated row, so the dialogs and intents
     * built later use the row's context. activity stays the one passed to the constructor and is
     * what the pickers and the Quick_Ref click use.
     */
    Context context;
    Activity activity;
    /**
     * Loaded once in the constructor from asset paths held in string resources. They are reused
     * for every row and for every view created during binding.
     */
    private Typeface regularFont;
    private Typeface mediumFont;
    private Typeface semiBoldFont;

    /**
     * Typeface.createFromAsset throws if an asset named by these string resources is missing, so
     * the adapter cannot be built unless all three fonts are present.
     */
    public MeetingSchedulesAdapter(Activity act, List<MeetingDetail> meetings, String pageType, String userRole) {
        // Assigns the static list, so constructing a second adapter also replaces the list the
        // first one shows.
        this.meetings = meetings;
        this.context = act;
        this.activity = act;
        this.pageType = pageType;
        this.userRole = userRole;
        regularFont = Typeface.createFromAsset(act.getAssets(), act.getString(R.string.font_regular));
        mediumFont = Typeface.createFromAsset(act.getAssets(), act.getString(R.string.font_regular_medium));
        semiBoldFont = Typeface.createFromAsset(act.getAssets(), act.getString(R.string.font_regular_semi_bold));
    }

    /**
     * Walks the view tree depth first and sets fonts on text views by page. For a fund rep
     * (id_frep not "0") on my_schedule, the listed title ids get the medium font and all others
     * regular. company and client_schedule keep the layout fonts. Elsewhere the attendee name and
     * topic get medium, corporate_summaries changes only its name and shepherd ids, and every
     * other page uses regular.
     */
    private void applyTypefaces(Context context, View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                // Children are visited in index order, and each subtree is finished before the
                // next sibling. Containers themselves get no font; only their text leaves do.
                for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
                    View child = viewGroup.getChildAt(idx);
                    applyTypefaces(context, child);
                }
            } else if (view instanceof TextView) {
                // Reads the stored id_frep preference once per text view visited. Its value at
                // inflation time therefore decides the fonts of that row until it is rebound.
                if (!MatrixApi.getPreference(context, "id_frep").equals("0") && pageType.equals("my_schedule")) {
                    if (((TextView) view).getId() == R.id.tv_slottime || ((TextView) view).getId() == R.id.tv_meetingwithName || ((TextView) view).getId() == R.id.tv_designation || ((TextView) view).getId() == R.id.tv_format_name || ((TextView) view).getId() == R.id.tv_presentation || ((TextView) view).getId() == R.id.tv_profile || ((TextView) view).getId() == R.id.tv_meeting_attendees_name || ((TextView) view).getId() == R.id.tv_topic) {
                        ((TextView) view).setTypeface(mediumFont);
                    } else {
                        ((TextView) view).setTypeface(regularFont);
                    }
                } else if (pageType.equals("company") || pageType.equals("client_schedule")) {
                    // these pages keep the fonts of the layout
                } else if (((TextView) view).getId() == R.id.tv_meeting_attendees_name || ((TextView) view).getId() == R.id.tv_topic) {
                    ((TextView) view).setTypeface(mediumFont);
                } else if (pageType.equals("corporate_summaries")) {
                    // On corporate_summaries, text views with other ids keep the font from the
                    // layout, because this branch has no fallback.
                    if (((TextView) view).getId() == R.id.tv_Corporate_meetingwith_name) {
                        ((TextView) view).setTypeface(semiBoldFont);
                    }
                    if (((TextView) view).getId() == R.id.tv_Corporate_shepherd || ((TextView) view).getId() == R.id.tv_label_shepherd) {
                        ((TextView) view).setTypeface(mediumFont);
                    }
                } else {
                    ((TextView) view).setTypeface(regularFont);
                }
            } else if (view instanceof EditText) {
                ((EditText) view).setTypeface(regularFont);
            } else if (view instanceof Button) {
                ((Button) view).setTypeface(regularFont);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Pads an hour or minute to two digits for the time fields: 7 gives "07", and 12 stays "12".
     * It is called only with hour and minute values from the time picker.
     */
    private static String twoDigits(int n) {
        return (n >= 10) ? String.valueOf(n) : "0" + String.valueOf(n);
    }

    /**
     * Wraps the row view in a ScheduleViewHolder. Its constructor looks up every child view and,
     * for the first holder, creates the shared pool.
     */
    @Override
    public ScheduleViewHolder createViewHolder(View v, int viewType) {
        return new ScheduleViewHolder(v);
    }

    /**
     * Inflates the single row layout used by every page type and applies the page fonts once per
     * inflated row. Fonts set later in onBindViewHolder override these on each bind.
     */
    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving it to RecyclerView to add the view.
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.meeting_schedules_rv_item, parent, false);
        // The adapter-wide context becomes the row's context, so every later dialog and intent
        // built from context follows the most recently inflated row.
        context = rowView.getContext();
        parent.removeView(companyNameLayout);
        applyTypefaces(context, rowView);

        return rowView;
    }


    /**
     * Caches every child view of the row once, so binding needs no lookups. Views that a page does
     * not use are still looked up, and that page's branch hides them or leaves them alone.
     */
    public class ScheduleViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        ItemClickListener itemClickListener;
        TextView attendeesName;
        TextView slotTime;
        TextView formatName;
        TextView meetingStatus;
        TextView meetingWithName;
        ImageView meetingStatusIcon;
        ImageView meetingStartedIcon;
        TextView corporateMeetingWith;
        TextView shepherdText;
        TextView shepherdLabel;
        TextView timesText;
        TextView roomName;
        TextView groupName;
        TextView transText;
        TextView corpIdText;
        TextView slotAllocated;
        TextView designation;
        RelativeLayout companyLayout;
        RelativeLayout detailLayout;
        RelativeLayout detailLayoutTwo;
        AppCompatEditText startTimeEdit;
        AppCompatEditText endTimeEdit;
        ImageView corpStatusIcon;
        CardView corporateMasterCard;
        ImageView dividerOne;
        ImageView dividerTwo;
        ImageView dividerThree;
        RelativeLayout meetingAttendLayout;
        TableLayout fundAttendTable;
        CardView scheduleCard;
        CardView quickRefCard;
        CardView meetingAttendCard;
        RelativeLayout corporateMeetingWithLayout;
        TextView slotText;
        TextView formatText;
        AppCompatSpinner dateSpinner;
        AppCompatSpinner statusSpinner;
        LinearLayout roomLayout;
        LinearLayout rvItemLayout;
        LinearLayout shepherdLayout;
        LinearLayout formatLayout;
        TextView attendTimesText, attendGroupText, attendRoomText, compNameText;
        ConstraintLayout contentLayout;
        TextView presentationText, profileText, topicText, roomText;

        public ScheduleViewHolder(View view) {
            super(view);
            attendeesName = (TextView) view.findViewById(R.id.tv_meeting_attendees_name);
            slotTime = (TextView) view.findViewById(R.id.tv_slottime);
            formatName = (TextView) view.findViewById(R.id.tv_format_name);
            meetingStatus = (TextView) view.findViewById(R.id.tv_meeting_status);
            meetingWithName = (TextView) view.findViewById(R.id.tv_meetingwithName);
            meetingStatusIcon = (ImageView) view.findViewById(R.id.iv_Mstatus);
            meetingStartedIcon = (ImageView) view.findViewById(R.id.iv_MeetingStarted);
            corporateMeetingWith = (TextView) view.findViewById(R.id.tv_Corporate_meetingwith_name);
            shepherdText = (TextView) view.findViewById(R.id.tv_Corporate_shepherd);
            shepherdLabel = (TextView) view.findViewById(R.id.tv_label_shepherd);
            timesText = (TextView) view.findViewById(R.id.tv_times);
            roomName = (TextView) view.findViewById(R.id.tv_roomName);
            groupName = (TextView) view.findViewById(R.id.tv_group);
            transText = (TextView) view.findViewById(R.id.tv_trans);
            corpIdText = (TextView) view.findViewById(R.id.tv_id_corp);
            slotAllocated = (TextView) view.findViewById(R.id.slot_aloc);
            designation = (TextView) view.findViewById(R.id.tv_designation);
            companyLayout = (RelativeLayout) view.findViewById(R.id.lv_comp);
            detailLayout = (RelativeLayout) view.findViewById(R.id.rvl);
            detailLayoutTwo = (RelativeLayout) view.findViewById(R.id.rvl1);
            startTimeEdit = (AppCompatEditText) view.findViewById(R.id.et_startTime);
            endTimeEdit = (AppCompatEditText) view.findViewById(R.id.et_endTime);
            corpStatusIcon = (ImageView) view.findViewById(R.id.iv_corp_status);
            corporateMasterCard = (CardView) view.findViewById(R.id.corporate_master_card);
            dividerOne = (ImageView) view.findViewById(R.id.iv_divider);
            dividerTwo = (ImageView) view.findViewById(R.id.iv_divider_two);
            dividerThree = (ImageView) view.findViewById(R.id.iv_divider);
            // Also writes the adapter's companyNameLayout field, so once several holders exist
            // that field refers to the last one built.
            companyNameLayout = (RelativeLayout) view.findViewById(R.id.linear_comapnyName);
            meetingAttendLayout = (RelativeLayout) view.findViewById(R.id.meeting_attend_main);
            fundAttendTable = (TableLayout) view.findViewById(R.id.fund_attend_main);
            scheduleCard = (CardView) view.findViewById(R.id.cardview);
            quickRefCard = (CardView) view.findViewById(R.id.quick_ref_card);
            meetingAttendCard = (CardView) view.findViewById(R.id.meeting_attend_cardview);
            corporateMeetingWithLayout = (RelativeLayout) view.findViewById(R.id.Corporate_meetingwith_name);
            slotText = (TextView) view.findViewById(R.id.slot);
            formatText = (TextView) view.findViewById(R.id.formate);
            dateSpinner = (AppCompatSpinner) view.findViewById(R.id.select_date);
            statusSpinner = (AppCompatSpinner) view.findViewById(R.id.select_status);
            roomLayout = (LinearLayout) view.findViewById(R.id.ll_room);
            rvItemLayout = (LinearLayout) view.findViewById(R.id.ll_rv_item);
            shepherdLayout = (LinearLayout) view.findViewById(R.id.ll_shepherd);
            formatLayout = (LinearLayout) view.findViewById(R.id.ll_format);
            // The four attendance text views are only looked up on the Meeting_attendance page and
            // stay null elsewhere. Only the two Meeting_attendance branches of onBindViewHolder
            // read them.
            if (pageType.equals("Meeting_attendance")) {
                attendTimesText = (TextView) view.findViewById(R.id.meeting_attend_tv_times);
                attendGroupText = (TextView) view.findViewById(R.id.meeting_attend_tv_group);
                attendRoomText = (TextView) view.findViewById(R.id.meeting_attend_tv_roomName);
                compNameText = (TextView) view.findViewById(R.id.tv_comp_name);
            }
            // one queue and pool for the adapter, built by its first holder
            if (executor == null) {
                taskQueue = new LinkedBlockingQueue<Runnable>(maxPoolSize);
                // With 60 core threads, a maximum of 128 and a 128-slot queue: the first 60
                // concurrent tasks each get a thread, and the next 128 wait in the queue. Only
                // then are extra threads started, up to 128 in all.
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds,
                        TimeUnit.SECONDS, taskQueue);
            }
            // Installs a StrictMode thread policy that permits everything on the thread that
            // creates holders. It replaces that thread's policy for all code running on it, and it
            // runs again for every holder built.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            contentLayout = (ConstraintLayout) view.findViewById(R.id.cs_lo);
            presentationText = (TextView) view.findViewById(R.id.tv_presentation);
            profileText = (TextView) view.findViewById(R.id.tv_profile);
            topicText = (TextView) view.findViewById(R.id.tv_topic);
            roomText = (TextView) view.findViewById(R.id.tv_room);
        }

        /**
         * Reports the holder's adapter position. This is RecyclerView.NO_POSITION (-1) while the
         * row is being removed or before a layout pass has caught up with a data change.
         */
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition());
        }
    }

    /**
     * Sends a corporate slot status change. It builds the request on the background thread and
     * calls SetCorporateStatus. On the main thread it reads the reply, a JSON array of objects,
     * and keeps the Column1 value of the last non-empty object. A Column1 of "1" shows a success
     * dialog; any other value, an empty array or only malformed entries shows the generic failure
     * alert.
     */
    private void updateMeetingStatus(final String meetingId, final String meetingDayId, final String companyId, final String status, final String start_time, final String end_time, final String companyAvailId) {
        AsyncTask<Void, Void, String> updateMeetingStatus = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(final Void... params) {
                ArrayList<RequestParam> requestParams;
                try {
                    requestParams = new ArrayList<>();
                    requestParams.add(new RequestParam("id_event", meetingId));
                    requestParams.add(new RequestParam("id_day", meetingDayId));
                    requestParams.add(new RequestParam("id_company", companyId));
                    requestParams.add(new RequestParam("cstatus", status));
                    // Reads selectedDate when the task runs, not when it was queued. The status
                    // icon click sets it just before calling, so a start time of "10:30" is sent
                    // as the selected day in "dd MMM yyyy" form, a space, and "10:30".
                    requestParams.add(new RequestParam("starttime", selectedDate + " " + start_time));
                    requestParams.add(new RequestParam("endtime", selectedDate + " " + end_time));
                    requestParams.add(new RequestParam("id_compavail", companyAvailId));
                    // The user and session ids come from stored preferences and are read on the
                    // background thread at send time.
                    requestParams.add(new RequestParam("id_user", MatrixApi.getPreference(context, "id_user")));
                    requestParams.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
                    requestParams.add(new RequestParam("euqid", MatrixApi.getPreference(context, "euqid")));
                } catch (Exception ex) {
                    // A failure while collecting the parameters, such as a preference read
                    // throwing, ends the task with no request and no message to the user.
                    return "";
                }
                try {
                    // Blocking network call. It sits in doInBackground so that it runs on an
                    // executor thread, not the main thread.
                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "SetCorporateStatus", requestParams, context);
                    if (!response.equals("")) {
                        try {
                            // The reply is handled on the main looper because it shows dialogs and
                            // starts an activity, which must happen on the UI thread.
                            Handler mainHandler = new Handler(context.getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String updateStatus = "0";
                                        JSONArray rows = new JSONArray(response);
                                        rows.length();
                                        for (int k = 0; k < rows.length(); k++) {
                                            String row = rows.getString(k);
                                            JSONObject jsonObject;
                                            try {
                                                // Array entries that are not JSON objects become
                                                // empty objects and are skipped by the length test,
                                                // so they never overwrite a status found earlier.
                                                jsonObject = new JSONObject(row);
                                            } catch (Exception ex) {
                                                jsonObject = new JSONObject();
                                            }
                                            if (jsonObject.length() > 0) {
                                                updateStatus = jsonObject.getString("Column1");
                                            }
                                        }
                                        // Example: a reply of [{"Column1":"1"}] shows the success
                                        // dialog, while [{"Column1":"0"}] or [] shows the failure
                                        // alert.
                                        if (updateStatus.equals("1")) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            builder.setMessage("Record updated successfully.");
                                            builder.setCancelable(false);
                                            // Pressing Ok starts MeetingSchedulesActivity and
                                            // finishes the activity that this adapter's context
                                            // belongs to, so the list is shown again by a new
                                            // activity instance.
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                    Intent intent = new Intent(context, MeetingSchedulesActivity.class);
                                                    context.startActivity(intent);
                                                    ((Activity) MeetingSchedulesAdapter.this.context).finish();
                                                }
                                            });
                                            AlertDialog alert = builder.create();
                                            alert.show();
                                            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                                            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                                        } else {
                                            MatrixApi.showAlert(context, "Something went wrong... please try again.");
                                        }
                                    } catch (Exception ex) {
                                        ex.getMessage();
                                    }
                                }
                            };
                            mainHandler.post(myRunnable);
                        } catch (Exception ex) {
                            ex.getMessage();
                        }

                    } else {
                        // An empty reply shows nothing to the user, because the posted Runnable
                        // has no body.
                        Handler mainHandler = new Handler(context.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                            }
                        };
                        mainHandler.post(myRunnable);
                    }

                } catch (Exception ex) {
                    // a failed call is ignored
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
            }
        };

        // Runs on the adapter's pool, so several status updates can be in flight at once, and
        // their result dialogs may appear in any order.
        updateMeetingStatus.executeOnExecutor(executor);
    }

    /**
     * Adds one or more fund reps to an allocation; fundRepId may hold several ids that the picker
     * joined with commas. It shows a non-cancelable progress dialog and calls
     * AddFundColleagueToAllocation on the pool. A reply whose message_text is "success" recreates
     * the activity; any other reply leaves the screen as it is. onPostExecute closes the dialog in
     * every case.
     */
    public void addFundRep(final Activity activity, final String fundRepId, final String slotNo, final String dayId, final String fundId, final String allocId) {
        try {
            if (!MatrixApi.isNetworkAvailable(activity)) {
                MatrixApi.showAlert(activity, "Can't connect to the network. Check your data connection and try again.");
            } else {
                // Replaces the shared static dialog, so a dialog that startUpdateProcess still has
                // open can no longer be reached through progressDialog.
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Adding Fund Rep(s)...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Back presses cannot close it. Only the Cancel button or the end of the task
                // does, and Cancel only closes the dialog while the request keeps running.
                progressDialog.setCancelable(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                progressDialog.show();
                progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

                // The parameters are built on the main thread before the task starts, so the
                // stored id_event and uuqid are read at the moment the user confirms the picker.
                final ArrayList<RequestParam> eventDataParams = new ArrayList<RequestParam>();
                eventDataParams.add(new RequestParam("id_event", MatrixApi.getPreference(activity, "id_event")));
                eventDataParams.add(new RequestParam("slot_no", slotNo));
                eventDataParams.add(new RequestParam("id_fund", fundId));
                eventDataParams.add(new RequestParam("id_day", dayId));
                eventDataParams.add(new RequestParam("id_fundrep", fundRepId));
                eventDataParams.add(new RequestParam("id_allocation", allocId));
                eventDataParams.add(new RequestParam("uuqid", MatrixApi.getPreference(activity, "uuqid")));

                AsyncTask<Void, Void, String> addFundRepTask = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(final Void... params) {
                        try {
                            final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "AddFundColleagueToAllocation", eventDataParams, context);
                            // An empty reply sends nothing to the main thread, but onPostExecute
                            // still closes the dialog.
                            if (!response.equals("")) {
                                Handler mainHandler = new Handler(context.getMainLooper());
                                Runnable myRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        JSONObject jsonObject;
                                        try {
                                            // A reply that is not a JSON object, such as an array
                                            // or plain text, becomes an empty object and fails the
                                            // success test, so nothing happens.
                                            jsonObject = new JSONObject(response);
                                        } catch (Exception ex) {
                                            jsonObject = new JSONObject();
                                        }
                                        try {
                                            if (jsonObject.length() > 0 && jsonObject.has("message_text")
                                                    && jsonObject.getString("message_text").equals("success")) {
                                                // recreate destroys and rebuilds the activity, so
                                                // this adapter and its rows are replaced by new
                                                // ones.
                                                activity.recreate();
                                            }
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                };
                                mainHandler.post(myRunnable);
                            }
                        } catch (Exception ex) {
                            progressDialog.dismiss();
                        }
                        return "";
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        progressDialog.dismiss();
                    }
                };

                addFundRepTask.executeOnExecutor(executor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the static list itself, so changes made through it affect what every adapter
     * instance shows after its next notify.
     */
    public List<MeetingDetail> getMeetings() {
        return meetings;
    }

    /**
     * Shows a dialog listing the fund colleagues who can join a slot and lets the user tick
     * several. The list starts hidden behind a loader text while GetFundColleague is called in the
     * background. The reply's RepList is parsed into FundRepItem entries. onPostExecute either
     * shows the list or closes the dialog with an alert when no reps came back. The add button
     * collects the ticked rep ids and passes them to addFundRep.
     */
    public void showFundRepPicker(final Activity activity, LinearLayout layout, final String slotNo, final String dayId, final String fundId, final String allocId) {
        try {
            if (!MatrixApi.isNetworkAvailable(activity)) {
                MatrixApi.showAlert(activity, "Can't connect to the network. Check your data connection and try again.");
            } else {
                // Shared by the dialog's add button, the parsing Runnable and onPostExecute, and
                // shown by FundColleaguesAdapter. The add button treats an entry as ticked when
                // getChecked() is "1", and parsing starts every entry with an empty value.
                final List<FundRepItem> fundReps = new ArrayList<>();

                final View dialogView = activity.getLayoutInflater().inflate(R.layout.fragment_popup_quick_ref, layout, false);
                final FundColleaguesAdapter fundColleaguesAdapter = new FundColleaguesAdapter(activity, fundReps);
                fundColleaguesAdapter.notifyDataSetChanged();
                final TextView loaderTextView = (TextView) dialogView.findViewById(R.id.tv_loader);
                loaderTextView.setText("Getting Colleagues...");
                final RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.rv_funds);
                // The dialog's list has a fixed size and no nested scrolling. It stays hidden
                // behind the loader text until onPostExecute reveals it.
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(fundColleaguesAdapter);
                loaderTextView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                AlertDialog.Builder dialogue = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                dialogue.setView(dialogView)
                        .setCancelable(false)
                        .setPositiveButton("add", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Joins ticked ids with commas: ticked entries with ids 4 and 9
                                // give "4,9". With nothing ticked, an alert is shown instead and
                                // addFundRep is not called. The dialog closes either way.
                                String repId = "";
                                for (FundRepItem item : fundReps) {
                                    if (item.getChecked().equals("1")) {
                                        if (repId.equals(""))
                                            repId = item.getRepId();
                                        else repId += "," + item.getRepId();
                                    }
                                }
                                if (repId.equals("")) MatrixApi.showAlert(activity, "Select Fund Rep to add in a meeting!");
                                else addFundRep(activity, repId, slotNo, dayId, fundId, allocId);
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                // Shown before the task starts, so the loader text is visible while the request
                // runs. onPostExecute keeps this reference so it can close the dialog when there
                // is nothing to list.
                final AlertDialog alertDialog = dialogue.create();
                alertDialog.show();

                // Runs through execute(), which uses AsyncTask's default serial executor rather
                // than the adapter pool. It therefore waits behind any other task that was started
                // with execute().
                AsyncTask<Void, Void, String> loadColleaguesTask = new AsyncTask<Void, Void, String>() {
                    @Override
                    public String doInBackground(final Void... params) {
                        try {
                            ArrayList<RequestParam> requestParams = new ArrayList<>();
                            requestParams.add(new RequestParam("id_event", MatrixApi.getPreference(activity, "id_event")));
                            requestParams.add(new RequestParam("slot_no", slotNo));
                            requestParams.add(new RequestParam("id_fund", fundId));
                            requestParams.add(new RequestParam("id_day", dayId));
                            requestParams.add(new RequestParam("uuqid", MatrixApi.getPreference(activity, "uuqid")));
                            // Cleared on the background thread before the call, so reopening the
                            // picker never shows entries from an earlier load.
                            fundReps.clear();
                            final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetFundColleague", requestParams, activity);
                            // A reply of only two double quotes, an empty JSON string, counts as
                            // no data, just like an empty reply. The list then stays empty, and
                            // onPostExecute shows the no-reps alert.
                            if (!response.equals("") && !response.equals("\"\"")) {
                                Handler mainHandler = new Handler(activity.getMainLooper());
                                Runnable myRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = new JSONObject(response);
                                        } catch (Exception ex) {
                                            jsonObject = new JSONObject();
                                        }
                                        try {
                                            if (jsonObject.length() > 0 && jsonObject.has("message_text")
                                                    && jsonObject.getString("message_text").equals("success")
                                                    && jsonObject.has("RepList")) {
                                                // RepList arrives as a string holding escaped JSON.
                                                // Removing every backslash turns it into plain array
                                                // text; for example, [{\"frep_name\":\"A\"}] becomes
                                                // [{"frep_name":"A"}]. A backslash that belongs
                                                // inside a name is removed as well.
                                                String temp_array = jsonObject.getString("RepList").replace("\\", "");
                                                Log.v(logTag, "temp_json_array " + temp_array);
                                                // Text without both brackets is not parsed, which
                                                // leaves the list empty and leads to the no-reps
                                                // alert.
                                                if (temp_array.contains("[") && temp_array.contains("]")) {
                                                    JSONArray tempData = new JSONArray(temp_array);

                                                    for (int b = 0; b < tempData.length(); b++) {
                                                        String rows = tempData.getString(b);
                                                        JSONObject tempList;
                                                        try {
                                                            tempList = new JSONObject(rows);
                                                        } catch (Exception ex) {
                                                            tempList = new JSONObject();
                                                        }

                                                        // Each entry needs frep_name, id_frep and id_fund. A
                                                        // missing key throws, and the catch below stops
                                                        // parsing while keeping the entries already read.
                                                        if (tempList.length() > 0) {
                                                            FundRepItem fundRep = new FundRepItem();
                                                            fundRep.setName(tempList.getString("frep_name"));
                                                            fundRep.setCompany("");
                                                            fundRep.setDesignation("");
                                                            fundRep.setRepId(tempList.getString("id_frep"));
                                                            fundRep.setScheduleId(tempList.getString("id_fund"));
                                                            fundRep.setChecked("");
                                                            fundReps.add(fundRep);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                };
                                mainHandler.post(myRunnable);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return "";
                    }

                    @Override
                    public void onPostExecute(String result) {
                        // Reveals the list only when at least one rep was parsed. Otherwise the
                        // picker closes and an alert explains, whether the reply was empty,
                        // malformed or simply had no reps.
                        if (fundReps.size() > 0) {
                            fundColleaguesAdapter.notifyDataSetChanged();
                            loaderTextView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            alertDialog.cancel();
                            MatrixApi.showAlert(activity, "You have no fund rep details for this event.");
                        }
                    }
                };

                loadColleaguesTask.execute();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a read-only dialog listing the reps attending a client slot.
     * GetClientScheduleCompNative is called for the meeting, and every array entry that has an
     * id_frep key becomes a FundRepItem with a name, company and category. onPostExecute reveals
     * the list. Unlike the fund picker, this dialog has only an ok button.
     */
    public void showClientRepPicker(final Activity activity, LinearLayout layout, final String slotNo, final String meetingWithID, final String date) {
        try {
            if (!MatrixApi.isNetworkAvailable(activity)) {
                MatrixApi.showAlert(activity, "Can't connect to the network. Check your data connection and try again.");
            } else {
                final List<FundRepItem> repList = new ArrayList<>();

                final View dialogView = activity.getLayoutInflater().inflate(R.layout.fragment_popup_quick_ref, layout, false);
                final FundRepsAdapter fundRepsAdapter = new FundRepsAdapter(activity, repList);
                fundRepsAdapter.notifyDataSetChanged();
                final TextView loaderTextView = (TextView) dialogView.findViewById(R.id.tv_loader);
                final RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.rv_funds);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(fundRepsAdapter);
                loaderTextView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                AlertDialog.Builder dialogue = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                dialogue.setView(dialogView)
                        .setCancelable(false)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                // The dialog is created and shown without keeping a reference, so onPostExecute
                // cannot close it. When nothing is found, the alert appears on top of the
                // still-open dialog and its loader text.
                dialogue.create().show();

                AsyncTask<Void, Void, String> loadRepsTask = new AsyncTask<Void, Void, String>() {
                    @Override
                    public String doInBackground(final Void... params) {
                        try {
                            ArrayList<RequestParam> requestParams = new ArrayList<>();
                            // The request always asks from the company side, with representative
                            // id "0", and sends the stored user, session and event preferences
                            // with it.
                            requestParams.add(new RequestParam("ClientType", "comp"));
                            requestParams.add(new RequestParam("RepresentativeID", "0"));
                            requestParams.add(new RequestParam("MeetingWithID", meetingWithID));
                            requestParams.add(new RequestParam("slot_no", slotNo));
                            requestParams.add(new RequestParam("date", date));
                            requestParams.add(new RequestParam("id_user", MatrixApi.getPreference(activity, "id_user")));
                            requestParams.add(new RequestParam("uuqid", MatrixApi.getPreference(activity, "uuqid")));
                            requestParams.add(new RequestParam("euqid", MatrixApi.getPreference(activity, "euqid")));
                            requestParams.add(new RequestParam("id_event", MatrixApi.getPreference(activity, "id_event")));
                            final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetClientScheduleCompNative", requestParams, activity);
                            if (!response.equals("") && !response.equals("\"\"")) {
                                // Cleared before parsing, so reopening the picker does not append
                                // to an earlier load. An empty reply clears it too.
                                repList.clear();

                                Handler mainHandler = new Handler(activity.getMainLooper());
                                Runnable myRunnable = new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            JSONArray tempData = new JSONArray(response);
                                            if (tempData.length() > 0) {

                                                for (int b = 0; b < tempData.length(); b++) {
                                                    String rows = tempData.getString(b);
                                                    try {
                                                        JSONObject tempList = new JSONObject(rows);
                                                        // Entries without id_frep are skipped. An entry that
                                                        // is not an object, or lacks frep_name,
                                                        // meeting_attendees_name or
                                                        // meetingwith_rep_cat_name, is dropped by the catch
                                                        // without stopping the loop.
                                                        if (tempList.has("id_frep")) {
                                                            FundRepItem fundRep = new FundRepItem();
                                                            fundRep.setName(tempList.getString("frep_name"));
                                                            fundRep.setCompany(tempList.getString("meeting_attendees_name"));
                                                            fundRep.setDesignation(tempList.getString("meetingwith_rep_cat_name"));
                                                            fundRep.setRepId("");
                                                            fundRep.setScheduleId("");
                                                            fundRep.setChecked("");
                                                            repList.add(fundRep);
                                                        }
                                                    } catch (Exception ex) {
                                                        new JSONObject();
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    }
                                };
                                mainHandler.post(myRunnable);
                            } else {
                                repList.clear();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return "";
                    }

                    @Override
                    public void onPostExecute(String result) {
                        // With no entries, the loader text stays visible in the open dialog, the
                        // alert is shown on top, and ok closes the dialog.
                        if (repList.size() > 0) {
                            fundRepsAdapter.notifyDataSetChanged();
                            loaderTextView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            MatrixApi.showAlert(activity, "You have no fund rep details for this event.");
                        }
                    }
                };

                loadRepsTask.execute();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Picks one layout branch for the row and fills it, then attaches the date spinner, status
     * icon, time field and card listeners for every page type. Branches are tested in order and
     * the first match wins: a fund rep (id_frep not "0") on my_schedule; then the stored pageName
     * "notification" for any page; then the speaker_sessions and my_schedule variants by id_frep
     * and id_comp; then the remaining page types by name. Meeting_attendance is split by
     * restrict_attendance and send_agenda by userRole. Anything else gets the default layout.
     */
    @Override
    public void onBindViewHolder(final ScheduleViewHolder holder, final int i) {
        // This read sits outside the try, so an index past the end of the static list is not
        // caught by this method.
        final MeetingDetail meeting = meetings.get(i);
        // Attendee lines go into the row being bound, emptied first so a rebind does not pile them up.
        final RelativeLayout companyNameLayout = (RelativeLayout) holder.itemView.findViewById(R.id.linear_comapnyName);
        companyNameLayout.removeAllViews();
        try {
            // Fund rep schedule. The room name is the title, the pin code the slot line, the
            // date-from text the meeting-with line, the slot label the designation and the purpose
            // the format line, all in the medium font with fixed sizes and paddings.
            if (!MatrixApi.getPreference(context, "id_frep").equals("0") && pageType.equals("my_schedule")) {
                Log.v(logTag, "pageName 1 " + pageType);
                holder.timesText.setVisibility(View.GONE);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.INVISIBLE);
                holder.groupName.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.GONE);
                holder.companyLayout.setVisibility(View.GONE);
                holder.designation.setVisibility(View.VISIBLE);
                holder.formatName.setVisibility(View.VISIBLE);
                holder.meetingWithName.setVisibility(View.VISIBLE);
                // Html.fromHtml renders any markup in the server text, so tags inside names or
                // times change the styling instead of appearing literally.
                holder.attendeesName.setText(Html.fromHtml(meeting.getRoomName()));
                holder.attendeesName.setTypeface(mediumFont);
                holder.attendeesName.setTextSize(16f);
                holder.attendeesName.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                holder.attendeesName.setPadding(0, 12, 0, 8);
                holder.slotTime.setText(Html.fromHtml(meeting.getPinCode()));
                holder.slotTime.setTypeface(mediumFont);
                holder.slotTime.setTextSize(13f);
                holder.slotTime.setPadding(0, 14, 0, 12);
                holder.slotTime.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                holder.meetingWithName.setText(Html.fromHtml(meeting.getDateFrom()));
                holder.meetingWithName.setTypeface(mediumFont);
                holder.meetingWithName.setTextSize(14f);
                holder.meetingWithName.setPadding(0, 7, 0, 0);
                holder.meetingWithName.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                holder.designation.setText(Html.fromHtml(meeting.getSlotLabel()));
                holder.designation.setTypeface(mediumFont);
                holder.designation.setTextSize(13f);
                holder.designation.setPadding(0, 7, 0, 0);
                holder.designation.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                holder.formatName.setText(Html.fromHtml(meeting.getPurpose()));
                holder.formatName.setTypeface(mediumFont);
                holder.formatName.setTextSize(13f);
                holder.formatName.setPadding(0, 7, 0, 9);
                holder.formatName.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                // A contact phone value of "1" shows the started icon here. Other branches compare
                // with "1" or with "true", so the server value must match the form each branch
                // expects.
                if (meeting.getContactPhone().equals("1")) {
                    holder.meetingStartedIcon.setVisibility(View.VISIBLE);
                }
                // The literal text "null" counts as no meeting type, the same as an empty string,
                // and hides the status line while keeping its space.
                if (meeting.getMeetingType().equals("") || meeting.getMeetingType().isEmpty() || meeting.getMeetingType().equals("null")) {
                    holder.meetingStatus.setVisibility(View.INVISIBLE);
                } else {
                    holder.meetingStatus.setTypeface(mediumFont);
                    holder.meetingStatus.setText(Html.fromHtml("#" + meeting.getMeetingType()));
                    holder.meetingStatus.setTextSize(13f);
                    holder.meetingStatus.setPadding(0, 6, 0, 0);
                    holder.meetingStatus.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                }
                new Random();
                int lastId = 0;
                // Each selectedSlotIds entry starts "name/#slot". Entries whose second field
                // equals this meeting's pin code add one line each; for example, "NameA/#S1" and
                // "NameB/#S1" add two lines to a meeting with pin code "S1". An entry without "/#"
                // throws ArrayIndexOutOfBoundsException, which the outer catch takes, ending this
                // bind before the listeners are attached.
                for (int bc = 0; bc < MeetingSchedulesActivity.selectedSlotIds.size(); bc++) {
                    String rowData = MeetingSchedulesActivity.selectedSlotIds.get(bc);
                    String[] dataValue = rowData.split("/#");
                    if (dataValue[1].equals(meeting.getPinCode())) {
                        String companyName = dataValue[0];
                        TextView rowTextView = new TextView(context);
                        rowTextView.setText(Html.fromHtml(companyName));
                        rowTextView.setTextSize(13f);
                        rowTextView.setTypeface(mediumFont);
                        rowTextView.setSingleLine(true);
                        rowTextView.setMaxLines(1);
                        rowTextView.setLines(1);
                        rowTextView.setEllipsize(TextUtils.TruncateAt.END);
                        rowTextView.setPadding(0, 10, 0, 0);
                        // Lines get ids 1, 2, 3 in order, and each is placed BELOW the previous
                        // id. The first uses BELOW 0, which anchors to nothing, so it sits at the
                        // top of the container.
                        rowTextView.setId(++lastId);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.BELOW, lastId - 1);
                        rowTextView.setLayoutParams(layoutParams);
                        companyNameLayout.addView(rowTextView, layoutParams);
                    }
                }
                // The content bar shows when either a presentation code or a group name is
                // present. Each link is then shown or made invisible on its own, keeping its place
                // in the bar.
                if (meeting.getCompanyCode().equals("") && meeting.getGroupName().equals("")) {
                    holder.contentLayout.setVisibility(View.GONE);
                } else {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    if (!meeting.getCompanyCode().equals("")) {
                        holder.presentationText.setVisibility(View.VISIBLE);
                        holder.presentationText.setTypeface(mediumFont);
                        // Opens CompendiumActivity with the code as the url extra and a heading of
                        // "Presentation - " plus the room name. The listener is replaced on every
                        // bind, so it always refers to the meeting last bound to this row.
                        holder.presentationText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent pdf = new Intent(context, CompendiumActivity.class);
                                pdf.putExtra("url", (meeting.getCompanyCode()));
                                pdf.putExtra("heading", "Presentation - "
                                        + (meeting.getRoomName()));
                                context.startActivity(pdf);
                            }
                        });
                    } else {
                        holder.presentationText.setVisibility(View.INVISIBLE);
                    }
                    if (!meeting.getGroupName().equals("")) {
                        holder.profileText.setVisibility(View.VISIBLE);
                        holder.profileText.setTypeface(mediumFont);
                        holder.profileText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent pdf = new Intent(context, CompendiumActivity.class);
                                pdf.putExtra("url", (meeting.getGroupName()));
                                pdf.putExtra("heading", "Profile - "
                                        + (meeting.getRoomName()));
                                context.startActivity(pdf);
                            }
                        });
                    } else {
                        holder.profileText.setVisibility(View.INVISIBLE);
                    }
                }

                // A non-empty topic is shown as "Topic: " plus its text. An empty topic removes
                // the line from the layout entirely.
                if (!meeting.getTopic().equals("")) {
                    holder.topicText.setVisibility(View.VISIBLE);
                    holder.topicText.setText("Topic: " + meeting.getTopic());
                    holder.topicText.setTextSize(13f);
                    holder.topicText.setTypeface(mediumFont);
                } else {
                    holder.topicText.setVisibility(View.GONE);
                }
            } else if (MatrixApi.getPreference(context, "pageName").equals("notification")) {
                // Notification list. It is chosen by the stored pageName preference rather than by
                // pageType, so it applies to every page type except the fund rep schedule tested
                // first. The duration text is a single-line, ellipsized title, followed by the
                // notification text and a detail line with a right arrow.
                Log.v(logTag, "pageName 2 " + MatrixApi.getPreference(context, "pageName"));
                holder.quickRefCard.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.INVISIBLE);
                holder.groupName.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.GONE);
                holder.meetingStatus.setVisibility(View.INVISIBLE);
                holder.corporateMeetingWithLayout.setVisibility(View.GONE);
                holder.companyLayout.setVisibility(View.GONE);
                holder.designation.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.slotTime.setVisibility(View.VISIBLE);
                holder.slotTime.setTextSize(13f);
                holder.slotTime.setTypeface(regularFont);
                holder.slotTime.setText(meeting.getNotificationText());
                holder.slotTime.setTextColor(context.getResources().getColor(R.color.login_tv_password_text));
                holder.slotTime.setPadding(0, 65, 0, 10);
                holder.attendeesName.setPadding(0, 55, 0, 0);
                holder.attendeesName.setText(meeting.getDurationText());
                holder.attendeesName.setTextSize(17f);
                holder.attendeesName.setTypeface(mediumFont);
                holder.attendeesName.setSingleLine(true);
                holder.attendeesName.setMaxLines(1);
                holder.attendeesName.setLines(1);
                holder.attendeesName.setEllipsize(TextUtils.TruncateAt.END);
                holder.attendeesName.setTextColor(context.getResources().getColor(R.color.client_schedule_general));
                holder.formatName.setText(meeting.getNotificationDetail());
                holder.formatName.setTextSize(15f);
                holder.formatName.setTypeface(regularFont);
                holder.formatName.setSingleLine(true);
                holder.formatName.setMaxLines(1);
                holder.formatName.setLines(1);
                holder.formatName.setEllipsize(TextUtils.TruncateAt.END);
                holder.formatName.setTextColor(context.getResources().getColor(R.color.login_tv_password_text));
                // The existing layout params are changed in place and set back, which makes the
                // view request a new layout at full width.
                ViewGroup.LayoutParams params = holder.formatName.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.formatName.setLayoutParams(params);
                holder.formatName.setPadding(0, 15, 0, 55);
                // Adds the arrow drawable at the end of the detail line. The arguments are
                // drawable resource ids, and 0 means no drawable on that side.
                holder.formatName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_item, 0);
            } else if (!MatrixApi.getPreference(context, "id_frep").equals("0") && pageType.equals("speaker_sessions")) {
                // Fund rep session list: the date-from text is the title, followed by the
                // description, the room name and the pin code as slot line. Unlike the other
                // session branches, the lines below the title use the regular font, and the
                // content links keep the font they already had.
                Log.v(logTag, "pageName 3 " + pageType);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.INVISIBLE);
                holder.groupName.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.VISIBLE);
                holder.formatName.setVisibility(View.GONE);
                holder.meetingStatus.setVisibility(View.INVISIBLE);
                holder.corporateMeetingWithLayout.setVisibility(View.GONE);
                holder.designation.setVisibility(View.VISIBLE);
                holder.companyLayout.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.attendeesName.setTypeface(mediumFont);
                holder.attendeesName.setText(Html.fromHtml(meeting.getDateFrom()));
                holder.attendeesName.setTextSize(16f);
                holder.attendeesName.setPadding(0, 12, 0, 8);
                holder.attendeesName.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                holder.meetingWithName.setTypeface(regularFont);
                holder.meetingWithName.setText(Html.fromHtml(meeting.getDescription()));
                holder.meetingWithName.setTextSize(14f);
                holder.meetingWithName.setPadding(0, 7, 0, 0);
                holder.meetingWithName.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                holder.designation.setTypeface(regularFont);
                holder.designation.setText(Html.fromHtml(meeting.getRoomName()));
                holder.designation.setTextSize(13f);
                holder.designation.setPadding(0, 7, 0, 9);
                holder.designation.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                holder.slotTime.setTypeface(regularFont);
                holder.slotTime.setText(Html.fromHtml(meeting.getPinCode()));
                holder.slotTime.setTextSize(13f);
                holder.slotTime.setPadding(0, 14, 0, 12);
                holder.slotTime.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                if (meeting.getCompanyCode().equals("") && meeting.getGroupName().equals("")) {
                    holder.contentLayout.setVisibility(View.GONE);
                } else {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    if (!meeting.getCompanyCode().equals("")) {
                        holder.presentationText.setVisibility(View.VISIBLE);
                        holder.presentationText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent pdf = new Intent(context, CompendiumActivity.class);
                                pdf.putExtra("url", (meeting.getCompanyCode()));
                                pdf.putExtra("heading", "Presentation - "
                                        + (meeting.getRoomName()));
                                context.startActivity(pdf);
                            }
                        });
                    } else {
                        holder.presentationText.setVisibility(View.INVISIBLE);
                    }
                    if (!meeting.getGroupName().equals("")) {
                        holder.profileText.setVisibility(View.VISIBLE);
                        holder.profileText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent pdf = new Intent(context, CompendiumActivity.class);
                                pdf.putExtra("url", (meeting.getGroupName()));
                                pdf.putExtra("heading", "Profile - "
                                        + (meeting.getRoomName()));
                                context.startActivity(pdf);
                            }
                        });
                    } else {
                        holder.profileText.setVisibility(View.INVISIBLE);
                    }
                }
                if (!meeting.getTopic().equals("")) {
                    holder.topicText.setVisibility(View.VISIBLE);
                    holder.topicText.setText("Topic: " + meeting.getTopic());
                    holder.topicText.setTextSize(13f);
                    holder.topicText.setTypeface(mediumFont);
                } else {
                    holder.topicText.setVisibility(View.GONE);
                }
            } else if (!MatrixApi.getPreference(context, "id_comp").equals("0") && pageType.equals("speaker_sessions")) {
                // Company session list. It shows the same fields as the fund rep session list, but
                // every line, including the content links, uses the medium font.
                Log.v(logTag, "pageName 4 " + pageType);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.INVISIBLE);
                holder.groupName.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.VISIBLE);
                holder.formatName.setVisibility(View.GONE);
                holder.meetingStatus.setVisibility(View.INVISIBLE);
                holder.corporateMeetingWithLayout.setVisibility(View.GONE);
                holder.designation.setVisibility(View.VISIBLE);
                holder.companyLayout.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.attendeesName.setTypeface(mediumFont);
                holder.attendeesName.setText(Html.fromHtml(meeting.getDateFrom()));
                holder.attendeesName.setTextSize(16f);
                holder.attendeesName.setPadding(0, 12, 0, 8);
                holder.attendeesName.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                holder.meetingWithName.setText(Html.fromHtml(meeting.getDescription()));
                holder.meetingWithName.setTypeface(mediumFont);
                holder.meetingWithName.setTextSize(14f);
                holder.meetingWithName.setPadding(0, 7, 0, 0);
                holder.meetingWithName.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                holder.designation.setText(Html.fromHtml(meeting.getRoomName()));
                holder.designation.setTypeface(mediumFont);
                holder.designation.setTextSize(13f);
                holder.designation.setPadding(0, 7, 0, 9);
                holder.designation.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                holder.slotTime.setText(Html.fromHtml(meeting.getPinCode()));
                holder.slotTime.setTypeface(mediumFont);
                holder.slotTime.setTextSize(13f);
                holder.slotTime.setPadding(0, 14, 0, 12);
                holder.slotTime.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                if (meeting.getCompanyCode().equals("") && meeting.getGroupName().equals("")) {
                    holder.contentLayout.setVisibility(View.GONE);
                } else {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    if (!meeting.getCompanyCode().equals("")) {
                        holder.presentationText.setVisibility(View.VISIBLE);
                        holder.presentationText.setTypeface(mediumFont);
                        holder.presentationText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent pdf = new Intent(context, CompendiumActivity.class);
                                pdf.putExtra("url", (meeting.getCompanyCode()));
                                pdf.putExtra("heading", "Presentation - "
                                        + (meeting.getRoomName()));
                                context.startActivity(pdf);
                            }
                        });
                    } else {
                        holder.presentationText.setVisibility(View.INVISIBLE);
                    }
                    if (!meeting.getGroupName().equals("")) {
                        holder.profileText.setVisibility(View.VISIBLE);
                        holder.profileText.setTypeface(mediumFont);
                        holder.profileText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent pdf = new Intent(context, CompendiumActivity.class);
                                pdf.putExtra("url", (meeting.getGroupName()));
                                pdf.putExtra("heading", "Profile - " + (meeting.getRoomName()));
                                context.startActivity(pdf);
                            }
                        });
                    } else {
                        holder.profileText.setVisibility(View.INVISIBLE);
                    }
                }
                if (!meeting.getTopic().equals("")) {
                    holder.topicText.setVisibility(View.VISIBLE);
                    holder.topicText.setText("Topic: " + meeting.getTopic());
                    holder.topicText.setTextSize(13f);
                    holder.topicText.setTypeface(mediumFont);
                } else {
                    holder.topicText.setVisibility(View.GONE);
                }
            } else if (!MatrixApi.getPreference(context, "id_comp").equals("0") && pageType.equals("my_schedule")) {
                // Company schedule. The pin code, the meeting type with "#" and the purpose fill
                // the times, room and group lines. Attendee pairs of name and company come from
                // selectedSlotIds.
                Log.v(logTag, "pageName 5 " + pageType);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.slotTime.setVisibility(View.GONE);
                holder.formatName.setVisibility(View.GONE);
                holder.meetingStatus.setVisibility(View.INVISIBLE);
                holder.timesText.setVisibility(View.VISIBLE);
                holder.roomName.setVisibility(View.VISIBLE);
                holder.groupName.setVisibility(View.VISIBLE);
                holder.meetingWithName.setVisibility(View.GONE);
                holder.designation.setVisibility(View.GONE);
                holder.attendeesName.setVisibility(View.GONE);
                holder.timesText.setText(Html.fromHtml(meeting.getPinCode()));
                holder.timesText.setTextSize(14f);
                holder.timesText.setTypeface(regularFont);
                holder.timesText.setTextColor(context.getResources().getColor(R.color.client_schedule_general));
                // An empty or "null" type clears the room line but keeps it visible, so the row
                // keeps the same height.
                if (meeting.getMeetingType().equals("") || meeting.getMeetingType().isEmpty() || meeting.getMeetingType().equals("null")) {
                    holder.roomName.setText("");
                } else {
                    String htmlText = "#" + meeting.getMeetingType();
                    holder.roomName.setText(Html.fromHtml(htmlText));
                    holder.roomName.setTextSize(14f);
                    holder.roomName.setTypeface(regularFont);
                    holder.roomName.setTextColor(context.getResources().getColor(R.color.client_schedule_general));
                }
                if (meeting.getPurpose().equals("") || meeting.getPurpose().isEmpty() || meeting.getPurpose().equals("null")) {
                    holder.groupName.setText("");
                } else {
                    holder.groupName.setText(Html.fromHtml(meeting.getPurpose()));
                    holder.groupName.setTextSize(14f);
                    holder.groupName.setTypeface(regularFont);
                    holder.groupName.setTextColor(context.getResources().getColor(R.color.client_schedule_general));
                }
                // Shows the status icon when the contact phone value is "1".
                if (meeting.getContactPhone().equals("1")) {
                    holder.meetingStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.formatName.setVisibility(View.GONE);
                }
                new Random();
                int lastId = 0;
                // Entries are "name!#company/#slot". For each entry whose slot equals the pin
                // code, a name line and a company line are added. The company line hangs below the
                // previous name, as the new name does, and its top padding of 70 pushes it under
                // the new name. Example: with two matches, name 1 and company 1 sit at the top,
                // then name 2 and company 2 sit below name 1.
                for (int bc = 0; bc < MeetingSchedulesActivity.selectedSlotIds.size(); bc++) {
                    String rowData = MeetingSchedulesActivity.selectedSlotIds.get(bc);
                    String[] dataValue = rowData.split("/#");
                    if (dataValue[1].equals(meeting.getPinCode())) {
                        // An entry without "!#" has no company part, so reading the second element
                        // throws and the outer catch ends the bind.
                        String[] employeeCompany = dataValue[0].split("!#");
                        // The name is wrapped in a font tag so that Html.fromHtml colors it. Any
                        // markup inside the name is interpreted as well.
                        String htmlEmployeeTextView = "<font color=#242056>" + employeeCompany[0] + "</font>";

                        TextView employeeName = new TextView(context);
                        employeeName.setTypeface(regularFont);
                        employeeName.setText(Html.fromHtml(htmlEmployeeTextView));
                        employeeName.setTextSize(14f);
                        employeeName.setTextColor(context.getResources().getColor(R.color.event_date_band));
                        employeeName.setSingleLine(true);
                        employeeName.setMaxLines(1);
                        employeeName.setLines(1);
                        employeeName.setEllipsize(TextUtils.TruncateAt.END);
                        TextView companyName = new TextView(context);
                        companyName.setText(Html.fromHtml(employeeCompany[1]));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        companyName.setPadding(0, 70, 0, 0);
                        companyName.setTextSize(12f);
                        companyName.setTypeface(regularFont);
                        companyName.setTextColor(context.getResources().getColor(R.color.client_schedule_general));
                        // Uses lastId before it is incremented, so the company line hangs below
                        // the previous name, the same anchor that the new name gets.
                        layoutParams.addRule(RelativeLayout.BELOW, lastId);
                        companyName.setLayoutParams(layoutParams);
                        employeeName.setPadding(0, 20, 0, 40);
                        employeeName.setId(++lastId);
                        employeeName.setTypeface(regularFont);
                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams1.addRule(RelativeLayout.BELOW, lastId - 1);
                        employeeName.setLayoutParams(layoutParams1);
                        companyNameLayout.addView(employeeName, layoutParams1);
                        companyNameLayout.addView(companyName, layoutParams);
                    }
                }
                if (meeting.getCompanyCode().equals("") && meeting.getGroupName().equals("")) {
                    holder.contentLayout.setVisibility(View.GONE);
                } else {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    if (!meeting.getCompanyCode().equals("")) {
                        holder.presentationText.setVisibility(View.VISIBLE);
                        holder.presentationText.setTypeface(mediumFont);
                        holder.presentationText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent pdf = new Intent(context, CompendiumActivity.class);
                                pdf.putExtra("url", (meeting.getCompanyCode()));
                                pdf.putExtra("heading", "Presentation - "
                                        + (meeting.getRoomName()));
                                context.startActivity(pdf);
                            }
                        });
                    } else {
                        holder.presentationText.setVisibility(View.INVISIBLE);
                    }
                    if (!meeting.getGroupName().equals("")) {
                        holder.profileText.setVisibility(View.VISIBLE);
                        holder.profileText.setTypeface(mediumFont);
                        holder.profileText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent pdf = new Intent(context, CompendiumActivity.class);
                                pdf.putExtra("url", (meeting.getGroupName()));
                                pdf.putExtra("heading", "Profile - "
                                        + (meeting.getRoomName()));
                                context.startActivity(pdf);
                            }
                        });
                    } else {
                        holder.profileText.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (pageType.equals("speaker_sessions")) {
                // Session list for users who match neither id check above. It uses the same fields
                // and medium fonts as the company session list.
                Log.v(logTag, "pageName 6 " + pageType);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.INVISIBLE);
                holder.groupName.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.VISIBLE);
                holder.formatName.setVisibility(View.GONE);
                holder.meetingStatus.setVisibility(View.INVISIBLE);
                holder.corporateMeetingWithLayout.setVisibility(View.GONE);
                holder.designation.setVisibility(View.VISIBLE);
                holder.companyLayout.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.attendeesName.setTypeface(mediumFont);
                holder.attendeesName.setText(Html.fromHtml(meeting.getDateFrom()));
                holder.attendeesName.setTextSize(16f);
                holder.attendeesName.setPadding(0, 12, 0, 8);
                holder.attendeesName.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                holder.meetingWithName.setText(Html.fromHtml(meeting.getDescription()));
                holder.meetingWithName.setTypeface(mediumFont);
                holder.meetingWithName.setTextSize(14f);
                holder.meetingWithName.setPadding(0, 7, 0, 0);
                holder.meetingWithName.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                holder.designation.setText(Html.fromHtml(meeting.getRoomName()));
                holder.designation.setTypeface(mediumFont);
                holder.designation.setTextSize(13f);
                holder.designation.setPadding(0, 7, 0, 9);
                holder.designation.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                holder.slotTime.setText(Html.fromHtml(meeting.getPinCode()));
                holder.slotTime.setTypeface(mediumFont);
                holder.slotTime.setTextSize(13f);
                holder.slotTime.setPadding(0, 14, 0, 12);
                holder.slotTime.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                if (meeting.getCompanyCode().equals("") && meeting.getGroupName().equals("")) {
                    holder.contentLayout.setVisibility(View.GONE);
                } else {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    if (!meeting.getCompanyCode().equals("")) {
                        holder.presentationText.setVisibility(View.VISIBLE);
                        holder.presentationText.setTypeface(mediumFont);
                        holder.presentationText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent pdf = new Intent(context, CompendiumActivity.class);
                                pdf.putExtra("url", (meeting.getCompanyCode()));
                                pdf.putExtra("heading", "Presentation - "
                                        + (meeting.getRoomName()));
                                context.startActivity(pdf);
                            }
                        });
                    } else {
                        holder.presentationText.setVisibility(View.INVISIBLE);
                    }
                    if (!meeting.getGroupName().equals("")) {
                        holder.profileText.setVisibility(View.VISIBLE);
                        holder.profileText.setTypeface(mediumFont);
                        holder.profileText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent pdf = new Intent(context, CompendiumActivity.class);
                                pdf.putExtra("url", (meeting.getGroupName()));
                                pdf.putExtra("heading", "Profile - "
                                        + (meeting.getRoomName()));
                                context.startActivity(pdf);
                            }
                        });
                    } else {
                        holder.profileText.setVisibility(View.INVISIBLE);
                    }
                }
                if (!meeting.getTopic().equals("")) {
                    holder.topicText.setVisibility(View.VISIBLE);
                    holder.topicText.setText("Topic: " + meeting.getTopic());
                    holder.topicText.setTextSize(13f);
                    holder.topicText.setTypeface(mediumFont);
                } else {
                    holder.topicText.setVisibility(View.GONE);
                }
            } else if (pageType.equals("highlight")) {
                // Highlight list. Only the attendee line is kept, and it shows the meeting's id
                // text; every other part of the row is hidden.
                Log.v(logTag, "pageName 7 " + pageType);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.designation.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.INVISIBLE);
                holder.groupName.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.GONE);
                holder.attendeesName.setTypeface(mediumFont);
                holder.attendeesName.setText(Html.fromHtml(meeting.getId()));
                holder.attendeesName.setPadding(0, 10, 0, 10);
                holder.formatName.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.GONE);
                holder.meetingStatus.setVisibility(View.INVISIBLE);
                holder.slotTime.setVisibility(View.GONE);
                holder.corporateMeetingWithLayout.setVisibility(View.GONE);
                holder.companyLayout.setVisibility(View.GONE);
            } else if (pageType.equals("company")) {
                // Company page. It is laid out like the company schedule, but with semi-bold
                // names, an orange purpose line and a started value of "true" instead of "1".
                Log.v(logTag, "pageName 8 " + pageType);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.designation.setVisibility(View.GONE);
                holder.slotTime.setVisibility(View.GONE);
                holder.formatName.setVisibility(View.GONE);
                holder.meetingStatus.setVisibility(View.INVISIBLE);
                holder.meetingWithName.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.VISIBLE);
                holder.roomName.setVisibility(View.VISIBLE);
                holder.groupName.setVisibility(View.VISIBLE);
                holder.attendeesName.setVisibility(View.GONE);
                holder.timesText.setTypeface(mediumFont);
                holder.groupName.setTypeface(semiBoldFont);
                holder.roomName.setTypeface(mediumFont);
                holder.timesText.setTextSize(14f);
                holder.timesText.setText(Html.fromHtml(meeting.getPinCode()));
                holder.timesText.setTextColor(context.getResources().getColor(R.color.client_schedule_general));
                if (meeting.getMeetingType().equals("") || meeting.getMeetingType().isEmpty() || meeting.getMeetingType().equals("null")) {
                    holder.roomName.setText("");
                } else {
                    holder.roomName.setTextSize(14f);
                    holder.roomName.setTextColor(context.getResources().getColor(R.color.client_schedule_general));
                    // Concatenating the Spanned result with a String keeps only its text. Any
                    // styling from the HTML is dropped, leaving plain "#" followed by the type.
                    holder.roomName.setText("#" + Html.fromHtml(meeting.getMeetingType()));
                }
                holder.groupName.setTextSize(14f);
                holder.groupName.setText(Html.fromHtml(meeting.getPurpose()));
                holder.groupName.setTextColor(context.getResources().getColor(R.color.orange));
                // Here the started flag must be the text "true"; a value of "1" leaves the icon as
                // it was.
                if (meeting.getContactPhone().equals("true")) {
                    holder.meetingStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.formatName.setVisibility(View.GONE);
                }

                new Random();
                int lastId = 0;
                for (int bc = 0; bc < MeetingSchedulesActivity.selectedSlotIds.size(); bc++) {
                    String rowData = MeetingSchedulesActivity.selectedSlotIds.get(bc);
                    String[] dataValue = rowData.split("/#");
                    // Uses the same "name!#company/#slot" entries as the company schedule. Here
                    // both the name and the company line hang below the previous name, and the
                    // company's top padding of 65 places it under the name.
                    if (dataValue[1].equals(meeting.getPinCode())) {
                        String[] employeeCompany = dataValue[0].split("!#");
                        String htmlEmployeeTextView = "<font color=#242056>" + employeeCompany[0] + "</font>";

                        TextView employeeName = new TextView(context);
                        employeeName.setText(Html.fromHtml(htmlEmployeeTextView));
                        employeeName.setPadding(0, 10, 0, 50);
                        employeeName.setId(++lastId);
                        employeeName.setTextSize(14f);
                        employeeName.setTypeface(semiBoldFont);
                        employeeName.setTextColor(context.getResources().getColor(R.color.client_schedule_general));
                        employeeName.setSingleLine(true);
                        employeeName.setMaxLines(1);
                        employeeName.setLines(1);
                        employeeName.setEllipsize(TextUtils.TruncateAt.END);
                        TextView companyName = new TextView(context);
                        companyName.setText(Html.fromHtml(employeeCompany[1]));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        companyName.setPadding(0, 65, 0, 0);
                        companyName.setTextSize(14f);
                        companyName.setTypeface(mediumFont);
                        companyName.setTextColor(context.getResources().getColor(R.color.comp_repName));
                        layoutParams.addRule(RelativeLayout.BELOW, lastId - 1);
                        companyName.setLayoutParams(layoutParams);
                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams1.addRule(RelativeLayout.BELOW, lastId - 1);
                        employeeName.setLayoutParams(layoutParams1);
                        companyNameLayout.addView(employeeName, layoutParams1);
                        companyNameLayout.addView(companyName, layoutParams);

                    }
                }
            } else if (pageType.equals("corporate_summaries")) {
                // Corporate summary. The room name is a semi-bold heading, followed by a shepherd
                // line, the times, type and purpose, the content links and the attendee pairs. An
                // attendee entry matches only when slot, purpose, type and room all equal the
                // meeting's values.
                Log.v(logTag, "pageName 9 " + pageType);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.designation.setVisibility(View.GONE);
                holder.slotTime.setVisibility(View.GONE);
                holder.formatName.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.GONE);
                holder.meetingStatus.setVisibility(View.INVISIBLE);
                holder.corporateMeetingWith.setVisibility(View.VISIBLE);
                // Made visible on every bind, before the empty-review check below. A row recycled
                // from a meeting without a shepherd therefore shows the line again when the new
                // meeting has one.
                holder.shepherdLayout.setVisibility(View.VISIBLE);
                holder.dividerTwo.setVisibility(View.VISIBLE);
                holder.timesText.setVisibility(View.VISIBLE);
                holder.roomName.setVisibility(View.VISIBLE);
                holder.groupName.setVisibility(View.VISIBLE);
                holder.corporateMeetingWithLayout.setVisibility(View.VISIBLE);
                holder.attendeesName.setVisibility(View.GONE);
                holder.timesText.setTypeface(regularFont);
                holder.timesText.setText(meeting.getPinCode());
                holder.timesText.setTextColor(context.getResources().getColor(R.color.client_schedule_general));
                if (meeting.getMeetingType().equals("") || meeting.getMeetingType().isEmpty() || meeting.getMeetingType().equals("null")) {
                    holder.roomName.setVisibility(View.GONE);
                } else {
                    holder.roomName.setTypeface(regularFont);
                    holder.roomName.setText("#" + Html.fromHtml(meeting.getMeetingType()));
                    holder.roomName.setTextColor(context.getResources().getColor(R.color.client_schedule_general));
                }
                holder.groupName.setText(Html.fromHtml(meeting.getPurpose()));
                holder.groupName.setTypeface(regularFont);
                holder.groupName.setTextColor(context.getResources().getColor(R.color.orange));
                holder.corporateMeetingWith.setTypeface(semiBoldFont);
                holder.corporateMeetingWith.setTextSize(16f);
                holder.corporateMeetingWith.setText(meeting.getRoomName());
                holder.corporateMeetingWith.setTextColor(context.getResources().getColor(R.color.client_schedule_general));
                holder.shepherdLabel.setVisibility(View.GONE);
                holder.shepherdLabel.setTypeface(mediumFont);
                holder.shepherdLabel.setTextColor(context.getResources().getColor(R.color.client_schedule_general));

                holder.shepherdText.setTypeface(mediumFont);
                // Formats the review note and the closing note in brackets; for example, notes "A"
                // and "B" give "Shepherd: A (B)".
                holder.shepherdText.setText("Shepherd: " + meeting.getReviewNote() + " (" + meeting.getClosingNote() + ")");
                holder.shepherdText.setTextColor(context.getResources().getColor(R.color.client_schedule_general));

                if (meeting.getReviewNote().equals("")) {
                    holder.shepherdLayout.setVisibility(View.GONE);
                }
                if (meeting.getContactPhone().equals("1")) {
                    holder.meetingStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.formatName.setVisibility(View.GONE);
                }
                if (meeting.getCompanyCode().equals("") && meeting.getGroupName().equals("")) {
                    holder.contentLayout.setVisibility(View.GONE);
                } else {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    if (!meeting.getCompanyCode().equals("")) {
                        holder.presentationText.setVisibility(View.VISIBLE);
                        holder.presentationText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent pdf = new Intent(context, CompendiumActivity.class);
                                pdf.putExtra("url", (meeting.getCompanyCode()));
                                pdf.putExtra("heading", "Presentation - "
                                        + (meeting.getRoomName()));
                                context.startActivity(pdf);
                            }
                        });
                    } else {
                        holder.presentationText.setVisibility(View.INVISIBLE);
                    }
                    if (!meeting.getGroupName().equals("")) {
                        holder.profileText.setVisibility(View.VISIBLE);
                        holder.profileText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent pdf = new Intent(context, CompendiumActivity.class);
                                pdf.putExtra("url", (meeting.getGroupName()));
                                pdf.putExtra("heading", "Profile - "
                                        + (meeting.getRoomName()));
                                context.startActivity(pdf);
                            }
                        });
                    } else {
                        holder.profileText.setVisibility(View.INVISIBLE);
                    }
                }
                new Random();
                int lastId = 0;
                // Entries here carry five "/#" fields: name!#company, slot, purpose, type and
                // room; an entry with fewer fields throws and ends the bind. Example:
                // "N!#C/#S1/#P/#T/#R" matches a meeting with pin code S1, purpose P, type T and
                // room name R.
                for (int bc = 0; bc < MeetingSchedulesActivity.selectedSlotIds.size(); bc++) {
                    String rowData = MeetingSchedulesActivity.selectedSlotIds.get(bc);
                    String[] dataValue = rowData.split("/#");
                    String corporateTitle = dataValue[1];
                    String corporatePurpose = dataValue[2];
                    String corporateType = dataValue[3];
                    String corporatePlace = dataValue[4];
                    if (corporateTitle.equals(meeting.getPinCode()) && corporatePurpose.equals(meeting.getPurpose()) && corporateType.equals(meeting.getMeetingType()) && corporatePlace.equals(meeting.getRoomName())) {
                        String[] employeeCompany = dataValue[0].split("!#");
                        String htmlEmployeeTextView = "<font color=#242056>" + employeeCompany[0] + "</font>";

                        TextView employeeName = new TextView(context);
                        employeeName.setTypeface(mediumFont);
                        employeeName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        employeeName.setText(Html.fromHtml(htmlEmployeeTextView));
                        employeeName.setPadding(0, 10, 0, 40);
                        employeeName.setId(++lastId);
                        employeeName.setTextSize(14f);
                        employeeName.setSingleLine(true);
                        employeeName.setMaxLines(1);
                        employeeName.setLines(1);
                        employeeName.setEllipsize(TextUtils.TruncateAt.END);
                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams1.addRule(RelativeLayout.BELOW, lastId - 1);
                        employeeName.setLayoutParams(layoutParams1);
                        TextView companyName = new TextView(context);
                        companyName.setText(Html.fromHtml(employeeCompany[1]));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        companyName.setPadding(0, 50, 0, 0);
                        companyName.setTextSize(12f);
                        companyName.setTypeface(regularFont);
                        companyName.setTextColor(context.getResources().getColor(R.color.login_tv_password_text));
                        layoutParams.addRule(RelativeLayout.BELOW, lastId - 1);
                        companyName.setLayoutParams(layoutParams);
                        companyName.setId(lastId);
                        companyNameLayout.addView(employeeName, layoutParams1);
                        companyNameLayout.addView(companyName, layoutParams);
                    }
                }
            } else if (pageType.equals("client_summaries")) {
                // Client summary. The title and status text form the heading, followed by the room
                // and purpose lines. Tapping the detail area opens FeedbackActivity for this slot.
                Log.v(logTag, "pageName 10 " + pageType);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.designation.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.INVISIBLE);
                holder.groupName.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.GONE);
                holder.attendeesName.setTypeface(mediumFont);
                holder.attendeesName.setText(Html.fromHtml(meeting.getTitle() + " - " + meeting.getStatusText()));
                holder.attendeesName.setTextSize(14f);
                holder.attendeesName.setTextColor(context.getResources().getColor(R.color.client_schedule_general));
                holder.slotTime.setTypeface(regularFont);
                holder.slotTime.setTextSize(12f);
                holder.slotTime.setText(Html.fromHtml(meeting.getPinCode()));
                holder.meetingWithName.setTypeface(regularFont);
                holder.meetingWithName.setTextSize(12f);
                holder.meetingWithName.setTextColor(context.getResources().getColor(R.color.event_date_band));
                holder.meetingWithName.setText(Html.fromHtml(meeting.getRoomName()));
                holder.meetingWithName.setPadding(0, 0, 0, 15);
                holder.formatName.setTypeface(regularFont);
                holder.formatName.setText(Html.fromHtml(meeting.getPurpose()));
                holder.formatName.setPadding(0, 0, 0, 10);
                holder.formatName.setTextSize(10f);
                holder.formatName.setTextColor(context.getResources().getColor(R.color.formates));
                holder.corporateMeetingWithLayout.setVisibility(View.GONE);
                holder.companyLayout.setVisibility(View.GONE);
                holder.attendeesName.setPadding(0, 5, 0, 10);
                holder.slotTime.setPadding(0, 5, 0, 0);
                if (meeting.getContactPhone().equals("1")) {
                    holder.meetingStartedIcon.setVisibility(View.VISIBLE);
                    holder.meetingStartedIcon.setPadding(0, -10, 0, 0);
                } else {
                    holder.meetingStartedIcon.setVisibility(View.INVISIBLE);
                }
                if (meeting.getMeetingType().equals("") || meeting.getMeetingType().isEmpty() || meeting.getMeetingType().equals("null")) {
                    holder.meetingStatus.setVisibility(View.INVISIBLE);
                } else {
                    holder.meetingStatus.setTypeface(regularFont);
                    holder.meetingStatus.setText("#" + Html.fromHtml(meeting.getMeetingType()));
                    holder.meetingStatus.setTextSize(11f);
                }
                if (meeting.getCompanyCode().equals("") && meeting.getGroupName().equals("")) {
                    holder.contentLayout.setVisibility(View.GONE);
                } else {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    if (!meeting.getCompanyCode().equals("")) {
                        holder.presentationText.setVisibility(View.VISIBLE);
                        holder.presentationText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent pdf = new Intent(context, CompendiumActivity.class);
                                pdf.putExtra("url", (meeting.getCompanyCode()));
                                pdf.putExtra("heading", "Presentation - "
                                        + (meeting.getRoomName()));
                                context.startActivity(pdf);
                            }
                        });
                    } else {
                        holder.presentationText.setVisibility(View.INVISIBLE);
                    }
                    if (!meeting.getGroupName().equals("")) {
                        holder.profileText.setVisibility(View.VISIBLE);
                        holder.profileText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent pdf = new Intent(context, CompendiumActivity.class);
                                pdf.putExtra("url", (meeting.getGroupName()));
                                pdf.putExtra("heading", "Profile - "
                                        + (meeting.getRoomName()));
                                context.startActivity(pdf);
                            }
                        });
                    } else {
                        holder.profileText.setVisibility(View.INVISIBLE);
                    }
                }
                // Passes the slot, company, rep and meeting fields as extras, with id_feedback
                // "0". The literal text "null" in the end or start time is sent as "NA".
                holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FeedbackActivity.class);
                        intent.putExtra("id_companyslot", (meeting.getTag()));
                        intent.putExtra("id_company", (meeting.getZone()));
                        intent.putExtra("Frep_name", (meeting.getStatusText()));
                        intent.putExtra("company_name", (meeting.getRoomName()));
                        intent.putExtra("feedback_by", (meeting.getTitle()));
                        intent.putExtra("id_frep", (meeting.getFrepId()));
                        intent.putExtra("id_feedback", "0");
                        intent.putExtra("pageName", pageType);
                        intent.putExtra("slotday", meeting.getSlotDay());
                        intent.putExtra("slottime", meeting.getPinCode());
                        intent.putExtra("isstarted", meeting.getContactPhone());
                        if (meeting.getEndTime().equals("null")) {
                            intent.putExtra("frep_email", "NA");
                        } else {
                            intent.putExtra("frep_email", (meeting.getEndTime()));
                        }
                        if (meeting.getStartTime().equals("null")) {
                            intent.putExtra("frep_contact", "NA");
                        } else {
                            intent.putExtra("frep_contact", (meeting.getStartTime()));
                        }
                        context.startActivity(intent);
                    }
                });
            } else if (pageType.equals("client_schedule")) {
                // Client schedule. It shows a semi-bold title and purpose, the slot time, the
                // meeting type with "#", and one line per attendee from selectedSlotIds. An
                // attendee entry must match slot, purpose, type and room.
                Log.v(logTag, "pageName 11 " + pageType);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.designation.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.GONE);
                holder.groupName.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.GONE);
                holder.formatName.setVisibility(View.GONE);
                holder.slotTime.setTypeface(mediumFont);
                holder.attendeesName.setTypeface(semiBoldFont);
                holder.meetingWithName.setTypeface(semiBoldFont);
                holder.meetingStatus.setTypeface(mediumFont);
                holder.attendeesName.setTextSize(14f);
                holder.attendeesName.setPadding(0, 0, 0, 15);
                holder.attendeesName.setText(Html.fromHtml(meeting.getTitle()));
                holder.attendeesName.setTextColor(context.getResources().getColor(R.color.menu_item_color));
                holder.slotTime.setTextColor(context.getResources().getColor(R.color.menu_item_color));
                holder.slotTime.setText(Html.fromHtml(meeting.getPinCode()));
                holder.slotTime.setTextSize(14f);
                holder.meetingWithName.setPadding(0, 2, 0, 10);
                holder.meetingWithName.setText(Html.fromHtml(meeting.getPurpose()));
                holder.meetingWithName.setTextSize(14f);
                holder.meetingWithName.setTextColor(context.getResources().getColor(R.color.orange));
                if (meeting.getContactPhone().equals("true")) {
                    holder.meetingStartedIcon.setVisibility(View.VISIBLE);
                    Html.fromHtml("<font color=#3f9fcd>Meeting Started</font>");
                } else {
                    Html.fromHtml("<font color=#3f9fcd>Meeting Not Started</font>");

                }
                if (meeting.getMeetingType().equals("") || meeting.getMeetingType().isEmpty() || meeting.getMeetingType().equals("null")) {
                    holder.meetingStatus.setVisibility(View.INVISIBLE);
                } else {
                    holder.meetingStatus.setPadding(0, 0, 0, 0);
                    holder.meetingStatus.setTextSize(14f);
                    holder.meetingStatus.setText("#" + (Html.fromHtml(meeting.getMeetingType())));
                    holder.meetingStatus.setTextColor(context.getResources().getColor(R.color.menu_item_color));
                    meeting.getMeetingType();
                }

                new Random();
                int lastId = 0;
                for (int bc = 0; bc < MeetingSchedulesActivity.selectedSlotIds.size(); bc++) {
                    String rowData = MeetingSchedulesActivity.selectedSlotIds.get(bc);
                    String[] dataValue = rowData.split("/#");
                    String corporateTitle = dataValue[1];
                    String corporatePurpose = dataValue[2];
                    String corporateType = dataValue[3];
                    String corporatePlace = dataValue[4];
                    if (corporateTitle.equals(meeting.getPinCode()) && corporatePurpose.equals(meeting.getPurpose()) && corporateType.equals(meeting.getMeetingType()) && corporatePlace.equals(meeting.getRoomName())) {
                        String employeeCompany = dataValue[0];
                        // An attendee stored as the text "null" adds no line and does not use up
                        // an id.
                        if (!employeeCompany.equals("null")) {
                            TextView employeeName = new TextView(context);
                            employeeName.setTypeface(mediumFont);
                            employeeName.setText(Html.fromHtml(employeeCompany));
                            employeeName.setTextColor(context.getResources().getColor(R.color.menu_item_color));
                            employeeName.setTextSize(14f);
                            employeeName.setPadding(0, 0, 0, 7);
                            employeeName.setId(++lastId);
                            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams1.addRule(RelativeLayout.BELOW, lastId - 1);
                            employeeName.setLayoutParams(layoutParams1);
                            companyNameLayout.addView(employeeName, layoutParams1);

                        }
                    }
                }
            } else if (pageType.equals("Quick_Ref")) {
                // Quick reference. The schedule card is hidden and the quick reference card shows
                // the slot, purpose and meeting type. Tapping the format area opens
                // showClientRepPicker.
                Log.v(logTag, "pageName 12 " + pageType);
                holder.scheduleCard.setVisibility(View.GONE);
                holder.designation.setVisibility(View.GONE);
                holder.quickRefCard.setVisibility(View.VISIBLE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.INVISIBLE);
                holder.groupName.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.GONE);
                holder.slotText.setTypeface(regularFont);
                holder.slotText.setText(Html.fromHtml(meeting.getPinCode()));
                holder.slotText.setTextSize(14f);
                holder.formatText.setTypeface(regularFont);
                holder.formatText.setText(Html.fromHtml(meeting.getPurpose()));
                holder.formatText.setTextSize(14f);
                holder.formatName.setVisibility(View.GONE);
                holder.meetingStatus.setVisibility(View.GONE);
                holder.formatLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the address line as the slot number, the tag as the meeting-with
                        // id and the code as the date. The dialog's view is inflated against this
                        // row's item layout.
                        showClientRepPicker(activity, holder.rvItemLayout, meeting.getAddressLine(), meeting.getTag(), meeting.getCode());
                    }
                });
                holder.roomText.setTypeface(regularFont);
                holder.roomText.setText(Html.fromHtml(meeting.getMeetingType()));
                holder.roomText.setTextSize(14f);
            } else if (pageType.equals("Corporate_master")) {
                // Corporate master: each row edits one company's slot through a date spinner, a
                // status spinner and start and end times. A company name value of "1" marks the
                // slot as allocated; it becomes the status icon's tag, and such rows are filled
                // but disabled.
                Log.v(logTag, "pageName 13 " + pageType);
                holder.corporateMasterCard.setVisibility(View.VISIBLE);
                holder.designation.setVisibility(View.GONE);
                holder.scheduleCard.setVisibility(View.GONE);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.GONE);
                holder.groupName.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.GONE);
                holder.slotText.setVisibility(View.GONE);
                holder.formatText.setVisibility(View.GONE);
                holder.formatName.setVisibility(View.GONE);
                holder.meetingStatus.setVisibility(View.GONE);
                holder.corpStatusIcon.setTag(meeting.getCompanyName());
                // Incremented on every bind, so it counts binds, including rebinds of the same
                // row, rather than distinct rows.
                MeetingSchedulesActivity.selectedIndex++;
                // Unallocated slot: the stored status is selected, and the times and date are
                // filled only when that status is "Accepted". The meeting's own times are used if
                // its level field holds a stored value; otherwise the first day's slot bounds are
                // used.
                if (!meeting.getCompanyName().equals("1")) {
                    holder.corpIdText.setText(meeting.getRmName());
                    holder.corpIdText.setTypeface(regularFont);
                    holder.dateSpinner.setAdapter(MeetingSchedulesActivity.corpAdapter);
                    holder.statusSpinner.setAdapter(MeetingSchedulesActivity.statusAdapter);
                    // Looks up the stored status text in the shared status adapter, so the spinner
                    // starts on the meeting's current status.
                    final int statusPosition = MeetingSchedulesActivity.statusAdapter.getPosition(meeting.getShepherdName());
                    holder.statusSpinner.setSelection(statusPosition);
                    if (holder.statusSpinner.getSelectedItem().toString().equals("Accepted")) {
                        // Level and code hold "date time" text, and their time parts lose the last
                        // three characters, so "10:30:00" shows as "10:30". The level time fills
                        // the end field and the code time fills the start field.
                        String[] startHours = meeting.getLevel().split(" ");
                        String[] endHours = meeting.getCode().split(" ");
                        // A level starting with the text "null" means there are no stored times,
                        // so the first entry of the day lists is used instead.
                        if (!startHours[0].equals("null")) {
                            holder.endTimeEdit.setText(startHours[1].substring(0, startHours[1].length() - 3));
                            holder.endTimeEdit.setTypeface(regularFont);
                            holder.startTimeEdit.setText(endHours[1].substring(0, endHours[1].length() - 3));
                            holder.startTimeEdit.setTypeface(regularFont);
                            String startAvailableDate = endHours[0].toString();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date date = format.parse(startAvailableDate);
                                // Converts the code's "yyyy-MM-dd" date to the "dd MMM yyyy" text
                                // the date adapter lists, then selects that entry. This also
                                // overwrites the shared selectedDate.
                                selectedDate = new SimpleDateFormat("dd MMM yyyy").format(date);
                                holder.dateSpinner.setSelection(MeetingSchedulesActivity.corpAdapter.getPosition(selectedDate));
                            } catch (Exception ex) {
                                // an unparsable date keeps the current selection
                            }
                        } else {
                            // Index 0 of the day lists, the first day, is the default window, so
                            // these lists must not be empty on this path.
                            startSlot = MeetingSchedulesActivity.startDateList.get(0);
                            endSlot = MeetingSchedulesActivity.endDateList.get(0);
                            String[] endSlotTimes = endSlot.split(" ");
                            String[] startSlotTimes = startSlot.split(" ");
                            final String startAvailableDate = startSlotTimes[0].toString();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date date = format.parse(startAvailableDate);
                                selectedDate = new SimpleDateFormat("dd MMM yyyy").format(date);
                                holder.dateSpinner.setSelection(MeetingSchedulesActivity.corpAdapter.getPosition(selectedDate));
                            } catch (Exception ex) {
                                // an unparsable date keeps the current selection
                            }
                            holder.endTimeEdit.setText(endSlotTimes[1].substring(0, endSlotTimes[1].length() - 3));
                            holder.endTimeEdit.setTypeface(regularFont);
                            holder.startTimeEdit.setText(startSlotTimes[1].substring(0, startSlotTimes[1].length() - 3));
                            holder.startTimeEdit.setTypeface(regularFont);
                        }
                    }
                } else {
                    // Allocated slot: the same fields are filled without a status check, and then
                    // every input is disabled. The allocated label is shown, and the card is
                    // tagged "false" so that tapping it shows the allocated alert.
                    holder.corpIdText.setText(meeting.getRmName());
                    holder.corpIdText.setTypeface(regularFont);
                    String[] startHours = meeting.getLevel().split(" ");
                    String[] endHours = meeting.getCode().split(" ");
                    holder.endTimeEdit.setText(startHours[1].substring(0, startHours[1].length() - 3));
                    holder.endTimeEdit.setTypeface(regularFont);
                    holder.startTimeEdit.setText(endHours[1].substring(0, endHours[1].length() - 3));
                    holder.startTimeEdit.setTypeface(regularFont);
                    holder.dateSpinner.setAdapter(MeetingSchedulesActivity.corpAdapter);
                    holder.statusSpinner.setAdapter(MeetingSchedulesActivity.statusAdapter);
                    final int statusPosition = MeetingSchedulesActivity.statusAdapter.getPosition(meeting.getShepherdName());
                    holder.statusSpinner.setSelection(statusPosition);
                    final String startAvailableDate = endHours[0].toString();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = format.parse(startAvailableDate);
                        selectedDate = new SimpleDateFormat("dd MMM yyyy").format(date);
                        holder.dateSpinner.setSelection(MeetingSchedulesActivity.corpAdapter.getPosition(selectedDate));
                    } catch (Exception ex) {
                        // an unparsable date keeps the current selection
                    }

                    holder.endTimeEdit.setEnabled(false);
                    holder.startTimeEdit.setEnabled(false);
                    holder.dateSpinner.setEnabled(false);
                    holder.statusSpinner.setEnabled(false);
                    holder.slotAllocated.setVisibility(View.VISIBLE);
                    holder.corpStatusIcon.setEnabled(false);
                    holder.corporateMasterCard.setTag("false");
                }


            } else if (pageType.equals("Meeting_attendance") && !MatrixApi.getPreference(context, "restrict_attendance").equals("0")) {
                // Attendance when restrict_attendance is anything but "0". Each company attendee
                // gets a line with a bell and a check box, and fund attendees appear in a table
                // grouped by company. Ticking a box sends the change; the bell offers a
                // notification.
                Log.v(logTag, "pageName 14 " + pageType);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.designation.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.GONE);
                holder.groupName.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.GONE);
                holder.scheduleCard.setVisibility(View.GONE);
                holder.meetingAttendCard.setVisibility(View.VISIBLE);
                // a rebound row starts without the attendees it showed before
                holder.meetingAttendLayout.removeAllViews();
                holder.fundAttendTable.removeAllViews();
                holder.attendTimesText.setText(meeting.getPinCode());
                holder.attendTimesText.setTypeface(regularFont);
                holder.attendGroupText.setText(meeting.getPurpose());
                holder.attendGroupText.setTypeface(regularFont);
                holder.attendGroupText.setTextSize(14f);
                holder.attendTimesText.setTextSize(14f);
                holder.compNameText.setText(meeting.getRoomName());
                holder.compNameText.setTypeface(regularFont);
                holder.compNameText.setTextSize(14f);
                holder.compNameText.setTextColor(context.getResources().getColor(R.color.client_schedule_general));
                if (meeting.getMeetingType().equals("") || meeting.getMeetingType().isEmpty() || meeting.getMeetingType().equals("null")) {
                    holder.attendRoomText.setVisibility(View.GONE);
                    holder.attendRoomText.setText("");
                } else {
                    holder.attendRoomText.setVisibility(View.VISIBLE);
                    holder.attendRoomText.setText(Html.fromHtml("#" + meeting.getMeetingType()));
                    holder.attendRoomText.setTextSize(14f);
                    holder.attendRoomText.setTypeface(regularFont);
                }
                new Random();
                // Duplicates in descriptions are dropped through a HashSet, which also loses the
                // list order, so company attendee lines appear in hash order rather than as
                // stored.
                HashSet<String> listToSet = new HashSet<String>(MeetingSchedulesActivity.descriptions);
                List<String> listWithDuplicateElementsRemoved = new ArrayList<String>(listToSet);
                int lastId = 0;
                for (int bc = 0; bc < listWithDuplicateElementsRemoved.size(); bc++) {
                    String rowData = listWithDuplicateElementsRemoved.get(bc);
                    final String[] dataValue = rowData.split("/#");
                    // Company attendee entries are "name/#slot/#checked/#repId/#room/#purpose",
                    // and a match needs the slot, room and purpose to equal the meeting's.
                    // Example: "N/#S1/#true/#34/#R/#P" gives a ticked box for rep 34 on the
                    // meeting with pin code S1, room R and purpose P.
                    if (dataValue[1].equals(meeting.getPinCode()) && dataValue[4].equals(meeting.getRoomName()) && dataValue[5].equals(meeting.getPurpose())) {
                        final String company_attendees_name = dataValue[0];
                        Log.v(logTag, "company_attendees_name " + company_attendees_name);
                        if (!company_attendees_name.equals("null")) {
                            TextView employeeName = new TextView(context);
                            CheckBox check = new CheckBox(context);
                            employeeName.setText(Html.fromHtml(company_attendees_name));
                            employeeName.setPadding(0, 10, 0, 0);
                            employeeName.setTextSize(12f);
                            employeeName.setTypeface(regularFont);
                            // The name, box and bell all share the id lastId + 1, and the next
                            // line is placed below that id. lastId only advances when a line is
                            // actually added.
                            int idLastBox = lastId + 1;
                            employeeName.setId(idLastBox);
                            check.setId(idLastBox);
                            CompoundButtonCompat.setButtonTintList(check, new ColorStateList(
                                    new int[][]{
                                            new int[]{-android.R.attr.state_checked},
                                            new int[]{android.R.attr.state_checked}
                                    },
                                    new int[]{
                                            Color.parseColor("#6c6c6c"),
                                            Color.parseColor("#6c6c6c")
                                    }
                            ));
                            int invisibleIcon;
                            // A checked field of "true", in any letter case, starts the box ticked
                            // and hides the bell. Any other value leaves the box clear and shows
                            // the bell, so only attendees not yet marked can be notified.
                            if (dataValue[2].toLowerCase().equals("true")) {
                                // Builds the tag that checkChangeListener reads: the zone as
                                // company id, the rep id, the address line as slot, the region as
                                // day and the meeting type as room.
                                check.setTag("isRep#" + meeting.getZone() + "#" + dataValue[3] + "#" + meeting.getAddressLine() + "#" + meeting.getRegion() + "#" + meeting.getMeetingType());
                                check.setChecked(true);
                                invisibleIcon = 0;
                            } else {
                                check.setTag("isRep#" + meeting.getZone() + "#" + dataValue[3] + "#" + meeting.getAddressLine() + "#" + meeting.getRegion() + "#" + meeting.getMeetingType());
                                check.setChecked(false);
                                invisibleIcon = 1;
                            }
                            // set after the ticks above, so that showing a row sends nothing
                            check.setOnCheckedChangeListener(checkChangeListener);
                            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams1.addRule(RelativeLayout.BELOW, lastId);
                            employeeName.setLayoutParams(layoutParams1);
                            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams2.addRule(RelativeLayout.BELOW, lastId);
                            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, idLastBox);
                            check.setLayoutParams(layoutParams2);
                            check.setGravity(Gravity.RIGHT);
                            ImageView notefyIcon = new ImageView(context);
                            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            notefyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bell));
                            notefyIcon.setPadding(10, 15, 30, 15);
                            notefyIcon.setId(idLastBox);
                            // Prepares a company-side notification for this rep, with fund rep id
                            // "0" and the slot tag, then asks for confirmation. Nothing is sent
                            // until the user presses Send.
                            notefyIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ArrayList<RequestParam> annoucementParams = new ArrayList<RequestParam>();
                                    annoucementParams.add(new RequestParam("ctype", "comp"));
                                    annoucementParams.add(new RequestParam("id_frep", "0"));
                                    annoucementParams.add(new RequestParam("id_comprep", dataValue[3]));
                                    annoucementParams.add(new RequestParam("id_companyslot", meeting.getTag()));
                                    annoucementParams.add(new RequestParam("id_event", MatrixApi.getPreference(context, "id_event")));
                                    annoucementParams.add(new RequestParam("frep_name", ""));
                                    annoucementParams.add(new RequestParam("repname", company_attendees_name));
                                    annoucementParams.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
                                    String showMessage = context.getString(R.string.str_confirmation) + " " + company_attendees_name + " and RM";
                                    showConfirmDialog(context, showMessage, annoucementParams);
                                }
                            });
                            layoutParams3.addRule(RelativeLayout.LEFT_OF, idLastBox);
                            layoutParams3.addRule(RelativeLayout.BELOW, lastId);
                            if (invisibleIcon == 0)
                                notefyIcon.setVisibility(View.INVISIBLE);
                            notefyIcon.setLayoutParams(layoutParams3);

                            holder.meetingAttendLayout.addView(employeeName, layoutParams1);
                            holder.meetingAttendLayout.addView(notefyIcon, layoutParams3);
                            holder.meetingAttendLayout.addView(check, layoutParams2);
                            lastId = idLastBox;
                        }
                    }
                }
                // Removes duplicates from the shared attendeeAttendanceRows in place and keeps
                // first-seen order. After this, the set and the list have the same size, which is
                // why the loop below can index the list up to the set's size.
                HashSet<String> listToSet1 = new HashSet<String>(MeetingSchedulesActivity.attendeeAttendanceRows);
                new ArrayList<String>(listToSet1);
                LinkedHashSet<String> hashSet = new LinkedHashSet<String>();
                hashSet.addAll(MeetingSchedulesActivity.attendeeAttendanceRows);
                MeetingSchedulesActivity.attendeeAttendanceRows.clear();
                MeetingSchedulesActivity.attendeeAttendanceRows.addAll(hashSet);

                // Company name cells get 8-pixel top and bottom margins, and rep names take the
                // full row width.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 8, 0, 8);
                TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                String myData = "";

                for (int bc = 0; bc < hashSet.size(); bc++) {
                    String rowData = MeetingSchedulesActivity.attendeeAttendanceRows.get(bc);
                    // Fund attendee entries are
                    // "company#/rep/#slot/#purpose/#checked/#fundRepId/#code", with a seventh
                    // field used by the other attendance branch. The code is read before the match
                    // test, so every entry needs at least six fields.
                    final String[] dataValue = rowData.split("/#");
                    String slotValue = dataValue[1];
                    String purposeValue = dataValue[2];
                    final String regionCode = dataValue[5];

                    // Only the slot and purpose decide a match here, unlike the company attendees,
                    // which also need the room to match.
                    if (slotValue.equals(meeting.getPinCode()) && purposeValue.equals(meeting.getPurpose())) {
                        String fund_Attendees_Name = dataValue[0];
                        final String[] attendeeData = fund_Attendees_Name.split("#/");
                        if (!fund_Attendees_Name.equals("null")) {
                            TableRow fund_Att_Table = new TableRow(context);
                            TableRow company_Att_Table = new TableRow(context);

                            // A header, made of a divider and the company name, is added only when
                            // the company differs from the previous matching row. Reps of one
                            // company therefore share a header only if their rows are adjacent.
                            // Example: A#/r1, A#/r2, B#/r3 give headers A and B over three rep
                            // rows.
                            if (!myData.equals(attendeeData[0])) {
                                ImageView imageView = new ImageView(context);
                                imageView.setBackgroundColor(context.getResources().getColor(R.color.divider));
                                // The divider row is one pixel high, and the ImageView inside it
                                // shows only a background color.
                                fund_Att_Table.setLayoutParams(new TableRow.LayoutParams(
                                        TableRow.LayoutParams.MATCH_PARENT,
                                        1));
                                fund_Att_Table.addView(imageView, new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT,
                                        1, .8f));
                                imageView.setPadding(0, 5, 0, 5);

                                TextView txt = new TextView(context);
                                txt.setText(Html.fromHtml("<font color=#242056>" + attendeeData[0] + "</font>"));
                                txt.setId(bc);
                                txt.setTextSize(13f);
                                txt.setTypeface(regularFont);
                                txt.setLayoutParams(layoutParams);
                                company_Att_Table.addView(txt);
                            }
                            TextView operator = new TextView(context);
                            // The rep name after "#/" fills the wide column, with the bell and the
                            // box in fixed columns after it. An entry without "#/" throws here and
                            // ends the bind.
                            operator.setText(Html.fromHtml(attendeeData[1]));
                            operator.setLayoutParams(layoutParams2);
                            operator.setTextSize(12f);
                            operator.setTypeface(regularFont);

                            TableRow myPopupTable = new TableRow(context);
                            myPopupTable.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            myPopupTable.addView(operator, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, .8f));

                            CheckBox fund_Check = new CheckBox(context);
                            fund_Check.setId(bc);
                            fund_Check.setGravity(Gravity.CENTER);
                            CompoundButtonCompat.setButtonTintList(fund_Check, new ColorStateList(
                                    new int[][]{
                                            new int[]{-android.R.attr.state_checked},
                                            new int[]{android.R.attr.state_checked}
                                    },
                                    new int[]{
                                            Color.parseColor("#6c6c6c"),
                                            Color.parseColor("#6c6c6c")
                                    }
                            ));
                            int invisibleIcon;
                            // Uses the same tick and bell rule as the company attendees. The tag
                            // carries the code as company id together with the fund rep id, which
                            // checkChangeListener sends as a fund update.
                            if (dataValue[3].toLowerCase().equals("true")) {
                                fund_Check.setTag("isFRep#" + regionCode + "#" + dataValue[4] + "#" + meeting.getAddressLine() + "#" + meeting.getRegion() + "#" + meeting.getMeetingType());
                                fund_Check.setChecked(true);
                                invisibleIcon = 0;
                            } else {
                                fund_Check.setTag("isFRep#" + regionCode + "#" + dataValue[4] + "#" + meeting.getAddressLine() + "#" + meeting.getRegion() + "#" + meeting.getMeetingType());
                                fund_Check.setChecked(false);
                                invisibleIcon = 1;
                            }
                            // set after the ticks above, so that showing a row sends nothing
                            fund_Check.setOnCheckedChangeListener(checkChangeListener);
                            ImageView notefyIcon = new ImageView(context);
                            notefyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bell));
                            notefyIcon.setPadding(10, 15, 30, 15);
                            notefyIcon.setId(bc);
                            // Prepares a fund-side notification with this fund rep's id and name
                            // and company rep id "0", and shows it for confirmation first.
                            notefyIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ArrayList<RequestParam> annoucementParams = new ArrayList<RequestParam>();
                                    annoucementParams.add(new RequestParam("ctype", "fund"));
                                    annoucementParams.add(new RequestParam("id_frep", dataValue[4]));
                                    annoucementParams.add(new RequestParam("id_comprep", "0"));
                                    annoucementParams.add(new RequestParam("id_companyslot", meeting.getTag()));
                                    annoucementParams.add(new RequestParam("id_event", MatrixApi.getPreference(context, "id_event")));
                                    annoucementParams.add(new RequestParam("frep_name", attendeeData[1]));
                                    annoucementParams.add(new RequestParam("repname", ""));
                                    annoucementParams.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
                                    String showMessage = context.getString(R.string.str_confirmation) + " " + attendeeData[1] + " and RM";
                                    showConfirmDialog(context, showMessage, annoucementParams);
                                }
                            });
                            if (invisibleIcon == 0)
                                notefyIcon.setVisibility(View.INVISIBLE);
                            myPopupTable.addView(notefyIcon, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 0f));
                            myPopupTable.addView(fund_Check, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 0f));

                            holder.fundAttendTable.addView(fund_Att_Table);
                            holder.fundAttendTable.addView(company_Att_Table);
                            holder.fundAttendTable.addView(myPopupTable);

                            // Remembers the company just shown, so the next matching row for the
                            // same company skips its header.
                            myData = attendeeData[0];
                        }
                    }
                }
                // Adds 8 pixels of bottom padding after the last table row.
                holder.fundAttendTable.setPadding(0, 0, 0, 8);
            } else if (pageType.equals("Meeting_attendance")) {
                // Attendance when restrict_attendance is "0". It builds the same company and fund
                // lists as the restricted case, but each company name in the fund table can be
                // tapped to add colleagues.
                Log.v(logTag, "pageName 15 " + pageType);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.designation.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.GONE);
                holder.groupName.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.GONE);
                holder.scheduleCard.setVisibility(View.GONE);
                holder.meetingAttendCard.setVisibility(View.VISIBLE);
                // a rebound row starts without the attendees it showed before
                holder.meetingAttendLayout.removeAllViews();
                holder.fundAttendTable.removeAllViews();
                holder.attendTimesText.setText(meeting.getPinCode());
                holder.attendTimesText.setTypeface(regularFont);
                holder.attendGroupText.setText(meeting.getPurpose());
                holder.attendGroupText.setTypeface(regularFont);
                holder.attendGroupText.setTextSize(14f);
                holder.attendTimesText.setTextSize(14f);
                holder.compNameText.setText(meeting.getRoomName());
                holder.compNameText.setTypeface(regularFont);
                holder.compNameText.setTextSize(14f);
                holder.compNameText.setTextColor(context.getResources().getColor(R.color.client_schedule_general));
                if (meeting.getMeetingType().equals("") || meeting.getMeetingType().isEmpty() || meeting.getMeetingType().equals("null")) {
                    holder.attendRoomText.setVisibility(View.GONE);
                    holder.attendRoomText.setText("");
                } else {
                    holder.attendRoomText.setVisibility(View.VISIBLE);
                    holder.attendRoomText.setText(Html.fromHtml("#" + meeting.getMeetingType()));
                    holder.attendRoomText.setTextSize(14f);
                    holder.attendRoomText.setTypeface(regularFont);
                }
                new Random();
                // Uses the same HashSet deduplication as the restricted case, with the same loss
                // of stored order.
                HashSet<String> listToSet = new HashSet<String>(MeetingSchedulesActivity.descriptions);
                List<String> listWithDuplicateElementsRemoved = new ArrayList<String>(listToSet);
                int lastId = 0;
                for (int bc = 0; bc < listWithDuplicateElementsRemoved.size(); bc++) {
                    String rowData = listWithDuplicateElementsRemoved.get(bc);
                    final String[] dataValue = rowData.split("/#");
                    if (dataValue[1].equals(meeting.getPinCode()) && dataValue[4].equals(meeting.getRoomName()) && dataValue[5].equals(meeting.getPurpose())) {
                        final String company_attendees_name = dataValue[0];
                        if (!company_attendees_name.equals("null")) {
                            TextView employeeName = new TextView(context);
                            CheckBox check = new CheckBox(context);
                            employeeName.setText(Html.fromHtml(company_attendees_name));
                            employeeName.setPadding(0, 10, 0, 0);
                            employeeName.setTextSize(12f);
                            employeeName.setTypeface(regularFont);
                            int idLastBox = lastId + 1;
                            employeeName.setId(idLastBox);
                            check.setId(idLastBox);
                            CompoundButtonCompat.setButtonTintList(check, new ColorStateList(
                                    new int[][]{
                                            new int[]{-android.R.attr.state_checked},
                                            new int[]{android.R.attr.state_checked}
                                    },
                                    new int[]{
                                            Color.parseColor("#6c6c6c"),
                                            Color.parseColor("#6c6c6c")
                                    }
                            ));
                            int invisibleIcon;
                            if (dataValue[2].toLowerCase().equals("true")) {
                                check.setTag("isRep#" + meeting.getZone() + "#" + dataValue[3] + "#" + meeting.getAddressLine() + "#" + meeting.getRegion() + "#" + meeting.getMeetingType());
                                check.setChecked(true);
                                invisibleIcon = 0;
                            } else {
                                check.setTag("isRep#" + meeting.getZone() + "#" + dataValue[3] + "#" + meeting.getAddressLine() + "#" + meeting.getRegion() + "#" + meeting.getMeetingType());
                                check.setChecked(false);
                                invisibleIcon = 1;
                            }
                            // set after the ticks above, so that showing a row sends nothing
                            check.setOnCheckedChangeListener(checkChangeListener);
                            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams1.addRule(RelativeLayout.BELOW, lastId);
                            employeeName.setLayoutParams(layoutParams1);
                            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams2.addRule(RelativeLayout.BELOW, lastId);
                            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, idLastBox);
                            check.setLayoutParams(layoutParams2);
                            check.setGravity(Gravity.RIGHT);
                            ImageView notefyIcon = new ImageView(context);
                            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            notefyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bell));
                            notefyIcon.setPadding(10, 15, 30, 15);
                            notefyIcon.setId(idLastBox);
                            notefyIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ArrayList<RequestParam> annoucementParams = new ArrayList<RequestParam>();
                                    annoucementParams.add(new RequestParam("ctype", "comp"));
                                    annoucementParams.add(new RequestParam("id_frep", "0"));
                                    annoucementParams.add(new RequestParam("id_comprep", dataValue[3]));
                                    annoucementParams.add(new RequestParam("id_companyslot", meeting.getTag()));
                                    annoucementParams.add(new RequestParam("id_event", MatrixApi.getPreference(context, "id_event")));
                                    annoucementParams.add(new RequestParam("frep_name", ""));
                                    annoucementParams.add(new RequestParam("repname", company_attendees_name));
                                    annoucementParams.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
                                    String showMessage = context.getString(R.string.str_confirmation) + " " + company_attendees_name + " and RM";
                                    showConfirmDialog(context, showMessage, annoucementParams);
                                }
                            });
                            layoutParams3.addRule(RelativeLayout.LEFT_OF, idLastBox);
                            layoutParams3.addRule(RelativeLayout.BELOW, lastId);
                            if (invisibleIcon == 0)
                                notefyIcon.setVisibility(View.INVISIBLE);
                            notefyIcon.setLayoutParams(layoutParams3);

                            holder.meetingAttendLayout.addView(employeeName, layoutParams1);
                            holder.meetingAttendLayout.addView(notefyIcon, layoutParams3);
                            holder.meetingAttendLayout.addView(check, layoutParams2);
                            lastId = idLastBox;
                        }
                    }
                }
                HashSet<String> listToSet1 = new HashSet<String>(MeetingSchedulesActivity.attendeeAttendanceRows);
                new ArrayList<String>(listToSet1);
                LinkedHashSet<String> hashSet = new LinkedHashSet<String>();
                hashSet.addAll(MeetingSchedulesActivity.attendeeAttendanceRows);
                MeetingSchedulesActivity.attendeeAttendanceRows.clear();
                MeetingSchedulesActivity.attendeeAttendanceRows.addAll(hashSet);

                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 8, 0, 8);
                TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                String myData = "";

                // Entries here also need a seventh field, which is read when a company header is
                // tapped.
                for (int bc = 0; bc < hashSet.size(); bc++) {
                    String rowData = MeetingSchedulesActivity.attendeeAttendanceRows.get(bc);
                    final String[] dataValue = rowData.split("/#");
                    String slotValue = dataValue[1];
                    String purposeValue = dataValue[2];
                    final String regionCode = dataValue[5];

                    if (slotValue.equals(meeting.getPinCode()) && purposeValue.equals(meeting.getPurpose())) {
                        String fund_Attendees_Name = dataValue[0];
                        final String[] attendeeData = fund_Attendees_Name.split("#/");
                        if (!fund_Attendees_Name.equals("null")) {
                            TableRow fund_Att_Table = new TableRow(context);
                            TableRow company_Att_Table = new TableRow(context);

                            if (!myData.equals(attendeeData[0])) {
                                ImageView imageView = new ImageView(context);
                                imageView.setBackgroundColor(context.getResources().getColor(R.color.divider));
                                fund_Att_Table.setLayoutParams(new TableRow.LayoutParams(
                                        TableRow.LayoutParams.MATCH_PARENT,
                                        1));
                                fund_Att_Table.addView(imageView, new TableRow.LayoutParams(
                                        TableRow.LayoutParams.WRAP_CONTENT,
                                        1, .8f));
                                imageView.setPadding(0, 5, 0, 5);

                                TextView txt = new TextView(context);
                                txt.setText(Html.fromHtml("<font color=#242056>" + attendeeData[0] + "</font>"));
                                txt.setId(bc);
                                txt.setTextSize(13f);
                                txt.setTypeface(regularFont);
                                txt.setLayoutParams(layoutParams);
                                txt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the fund colleague picker for this slot, passing
                                        // the address line as slot number, the region as day id,
                                        // the sixth field as fund id and the seventh as allocation
                                        // id.
                                        showFundRepPicker(activity, holder.rvItemLayout, meeting.getAddressLine(), meeting.getRegion(), dataValue[5], dataValue[6]);
                                    }
                                });
                                company_Att_Table.addView(txt);
                            }
                            TextView operator = new TextView(context);
                            operator.setText(Html.fromHtml(attendeeData[1]));
                            operator.setLayoutParams(layoutParams2);
                            operator.setTextSize(12f);
                            operator.setTypeface(regularFont);

                            TableRow myPopupTable = new TableRow(context);
                            myPopupTable.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            myPopupTable.addView(operator, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, .8f));

                            CheckBox fund_Check = new CheckBox(context);
                            fund_Check.setId(bc);
                            fund_Check.setGravity(Gravity.CENTER);
                            CompoundButtonCompat.setButtonTintList(fund_Check, new ColorStateList(
                                    new int[][]{
                                            new int[]{-android.R.attr.state_checked},
                                            new int[]{android.R.attr.state_checked}
                                    },
                                    new int[]{
                                            Color.parseColor("#6c6c6c"),
                                            Color.parseColor("#6c6c6c")
                                    }
                            ));
                            int invisibleIcon;
                            if (dataValue[3].toLowerCase().equals("true")) {
                                fund_Check.setTag("isFRep#" + regionCode + "#" + dataValue[4] + "#" + meeting.getAddressLine() + "#" + meeting.getRegion() + "#" + meeting.getMeetingType());
                                fund_Check.setChecked(true);
                                invisibleIcon = 0;
                            } else {
                                fund_Check.setTag("isFRep#" + regionCode + "#" + dataValue[4] + "#" + meeting.getAddressLine() + "#" + meeting.getRegion() + "#" + meeting.getMeetingType());
                                fund_Check.setChecked(false);
                                invisibleIcon = 1;
                            }
                            // set after the ticks above, so that showing a row sends nothing
                            fund_Check.setOnCheckedChangeListener(checkChangeListener);
                            ImageView notefyIcon = new ImageView(context);
                            notefyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bell));
                            notefyIcon.setPadding(10, 15, 30, 15);
                            notefyIcon.setId(bc);
                            notefyIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ArrayList<RequestParam> annoucementParams = new ArrayList<RequestParam>();
                                    annoucementParams.add(new RequestParam("ctype", "fund"));
                                    annoucementParams.add(new RequestParam("id_frep", dataValue[4]));
                                    annoucementParams.add(new RequestParam("id_comprep", "0"));
                                    annoucementParams.add(new RequestParam("id_companyslot", meeting.getTag()));
                                    annoucementParams.add(new RequestParam("id_event", MatrixApi.getPreference(context, "id_event")));
                                    annoucementParams.add(new RequestParam("frep_name", attendeeData[1]));
                                    annoucementParams.add(new RequestParam("repname", ""));
                                    annoucementParams.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
                                    String showMessage = context.getString(R.string.str_confirmation) + " " + attendeeData[1] + " and RM";
                                    showConfirmDialog(context, showMessage, annoucementParams);
                                }
                            });
                            if (invisibleIcon == 0)
                                notefyIcon.setVisibility(View.INVISIBLE);
                            myPopupTable.addView(notefyIcon, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 0f));
                            myPopupTable.addView(fund_Check, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 0f));

                            holder.fundAttendTable.addView(fund_Att_Table);
                            holder.fundAttendTable.addView(company_Att_Table);
                            holder.fundAttendTable.addView(myPopupTable);

                            myData = attendeeData[0];
                        }
                    }
                }
                holder.fundAttendTable.setPadding(0, 0, 0, 8);
            } else if (pageType.equals("send_agenda") && userRole.equals("speaker")) {
                // Agenda for a speaker: the description is the title, with the room name and the
                // slot time below it in the regular font.
                Log.v(logTag, "pageName 16 " + pageType);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.INVISIBLE);
                holder.groupName.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.VISIBLE);
                holder.formatName.setVisibility(View.GONE);
                holder.meetingStatus.setVisibility(View.INVISIBLE);
                holder.corporateMeetingWithLayout.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.GONE);
                holder.designation.setVisibility(View.VISIBLE);
                holder.companyLayout.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.slotTime.setVisibility(View.VISIBLE);
                holder.attendeesName.setTypeface(mediumFont);
                holder.attendeesName.setText(Html.fromHtml(meeting.getDescription()));
                holder.attendeesName.setTextSize(14f);
                holder.attendeesName.setPadding(0, 10, 0, 6);
                holder.attendeesName.setTextColor(context.getResources().getColor(R.color.login_tv_password_text));
                holder.designation.setTypeface(regularFont);
                holder.designation.setText(Html.fromHtml(meeting.getRoomName()));
                holder.designation.setTextSize(11f);
                holder.designation.setPadding(0, 5, 0, 5);
                holder.designation.setTextColor(context.getResources().getColor(R.color.login_tv_password_text));
                holder.slotTime.setTypeface(regularFont);
                holder.slotTime.setText(Html.fromHtml(meeting.getPinCode()));
                holder.slotTime.setTextSize(11f);
                holder.slotTime.setPadding(0, 12, 0, 10);
            } else if (pageType.equals("send_agenda") && userRole.equals("corporate")) {
                // Agenda for a corporate user: the same as the speaker layout, but without the
                // slot time.
                Log.v(logTag, "pageName 17 " + pageType);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.INVISIBLE);
                holder.groupName.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.VISIBLE);
                holder.formatName.setVisibility(View.GONE);
                holder.meetingStatus.setVisibility(View.INVISIBLE);
                holder.corporateMeetingWithLayout.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.GONE);
                holder.slotTime.setVisibility(View.GONE);
                holder.designation.setVisibility(View.VISIBLE);
                holder.companyLayout.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.attendeesName.setTypeface(mediumFont);
                holder.attendeesName.setText(Html.fromHtml(meeting.getDescription()));
                holder.attendeesName.setTextSize(14f);
                holder.attendeesName.setPadding(0, 10, 0, 6);
                holder.attendeesName.setTextColor(context.getResources().getColor(R.color.login_tv_password_text));
                holder.designation.setTypeface(regularFont);
                holder.designation.setText(Html.fromHtml(meeting.getRoomName()));
                holder.designation.setTextSize(11f);
                holder.designation.setPadding(0, 5, 0, 5);
                holder.designation.setTextColor(context.getResources().getColor(R.color.login_tv_password_text));
            } else {
                // Default layout for any other page: title, slot, purpose and the meeting type
                // without a "#" prefix. The started icon shows when the flag is "true".
                Log.v(logTag, "pageName 18 " + pageType);
                holder.quickRefCard.setVisibility(View.GONE);
                holder.designation.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.INVISIBLE);
                holder.groupName.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.GONE);
                holder.attendeesName.setText(Html.fromHtml(meeting.getTitle()));
                holder.attendeesName.setTypeface(mediumFont);

                holder.slotTime.setText(Html.fromHtml(meeting.getPinCode()));
                holder.slotTime.setTypeface(regularFont);
                holder.formatName.setText(Html.fromHtml(meeting.getPurpose()));
                holder.formatName.setTypeface(regularFont);
                if (meeting.getContactPhone().equals("true")) {
                    holder.meetingStartedIcon.setVisibility(View.VISIBLE);
                }
                if (meeting.getMeetingType().equals("") || meeting.getMeetingType().isEmpty() || meeting.getMeetingType().equals("null")) {
                    holder.meetingStatus.setVisibility(View.INVISIBLE);
                } else {
                    holder.meetingStatus.setText((Html.fromHtml(meeting.getMeetingType())));
                    holder.meetingStatus.setTypeface(regularFont);
                }
            }
            // Attached for every page, but only meaningful where the spinner has the corporate
            // date adapter. The chosen index points into the parallel day id, start and end lists.
            // If the meeting's own code date equals that day's start date, the meeting's stored
            // times are shown; otherwise the day's slot bounds are shown. Spinner also reports
            // selections made in code, such as the setSelection calls during binding.
            holder.dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        selectedDayId = MeetingSchedulesActivity.dayIdList.get(i);
                        startSlot = MeetingSchedulesActivity.startDateList.get(i);
                        endSlot = MeetingSchedulesActivity.endDateList.get(i);
                        String[] startSlotTimes = startSlot.split(" ");
                        // Example: with code "D1 10:30:00", a day starting "D1 09:00:00" keeps the
                        // meeting's times, while a day starting on another date shows that day's
                        // start and end times cut to "HH:mm".
                        if (meeting.getCode().split(" ")[0].equals(startSlotTimes[0])) {
                            String[] startHours = meeting.getLevel().split(" ");
                            String[] endHours = meeting.getCode().split(" ");
                            holder.endTimeEdit.setText(startHours[1].substring(0, startHours[1].length() - 3));
                            holder.startTimeEdit.setText(endHours[1].substring(0, endHours[1].length() - 3));
                        } else {
                            String[] endSlotTimes = endSlot.split(" ");
                            startSlotTimes = startSlot.split(" ");
                            holder.endTimeEdit.setText(endSlotTimes[1].substring(0, endSlotTimes[1].length() - 3));
                            holder.startTimeEdit.setText(startSlotTimes[1].substring(0, startSlotTimes[1].length() - 3));
                        }
                    } catch (Exception ex) {
                        // rows without slot times keep their text
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Submits the row's status. An allocated slot (tag "1") only shows an alert, and the
            // status "Invited" is refused. For other statuses, the entered times are checked
            // against the chosen day's slot window. If they fit, or if the status is Declined or
            // Cancelled, updateMeetingStatus sends the change.
            holder.corpStatusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!MatrixApi.isNetworkAvailable(context)) {
                            AlertDialog.Builder networkAlertDialog = new AlertDialog.Builder(context);
                            networkAlertDialog.setMessage("Can't connect to the network. Check your data connection and try again.")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            networkAlertDialog.create().show();
                        } else {
                            if (v.getTag().equals("1")) {
                                MatrixApi.showAlert(context, "Slot already allocated.");
                            } else {
                                // the day of this row's own spinner (another row's spinner may have fired last)
                                int day = holder.dateSpinner.getSelectedItemPosition();
                                selectedDayId = MeetingSchedulesActivity.dayIdList.get(day);
                                // The day lists run parallel to the date adapter, so one spinner
                                // position indexes all three lists.
                                startSlot = MeetingSchedulesActivity.startDateList.get(day);
                                endSlot = MeetingSchedulesActivity.endDateList.get(day);
                                String status = holder.statusSpinner.getSelectedItem().toString();
                                if (!status.equals("Invited")) {
                                    String[] endSlotTimes = endSlot.split(" ");
                                    String[] startSlotTimes = startSlot.split(" ");
                                    // Times are parsed as "HH:mm" only, so every comparison is
                                    // between times of a single day. Entered text that is not in
                                    // "HH:mm" form throws, and the catch ends the click quietly.
                                    SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
                                    Date endSlotTime = dateformat.parse(endSlotTimes[1].substring(0, endSlotTimes[1].length() - 3));
                                    Date startSlotTime = dateformat.parse(startSlotTimes[1].substring(0, startSlotTimes[1].length() - 3));
                                    Date endEdit = dateformat.parse(holder.endTimeEdit.getText().toString());
                                    Date startEdit = dateformat.parse(holder.startTimeEdit.getText().toString());
                                    String startAvailableDate1 = startSlotTimes[0].toString();
                                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        Date date1 = format1.parse(startAvailableDate1);
                                        // Refreshes the shared selectedDate from the chosen day's
                                        // start date; updateMeetingStatus puts it in front of both
                                        // times.
                                        selectedDate = new SimpleDateFormat("dd MMM yyyy").format(date1);
                                    } catch (Exception ex) {
                                        // an unparsable date keeps the previous one
                                    }
                                    // The start must lie in [slot start, slot end) and the end in
                                    // (slot start, slot end]. Example with a 09:00 to 17:00
                                    // window: 09:00 to 10:00 passes, a start of 17:00 fails, and
                                    // an end of 09:00 fails.
                                    if ((startEdit.after(startSlotTime) || startEdit.equals(startSlotTime))
                                            && startEdit.before(endSlotTime)
                                            && (endEdit.before(endSlotTime) || endEdit.equals(endSlotTime))
                                            && endEdit.after(startSlotTime)) {

                                        try {
                                            if (!MatrixApi.isNetworkAvailable(context)) {
                                                AlertDialog.Builder networkAlertDialog = new AlertDialog.Builder(context);
                                                networkAlertDialog.setMessage("Can't connect to the network. Check your data connection and try again.")
                                                        .setCancelable(false)
                                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                            } else {
                                                // Sends the language field as the event id, the
                                                // venue as the company id and the day name as the
                                                // company availability id, together with this row's
                                                // status and times.
                                                updateMeetingStatus(meeting.getLanguage(), selectedDayId, meeting.getVenue(), holder.statusSpinner.getSelectedItem().toString(), holder.startTimeEdit.getText().toString(), holder.endTimeEdit.getText().toString(), meeting.getDayName());
                                            }
                                        } catch (Exception ex) {
                                            ex.getMessage();
                                        }
                                    } else if (status.equals("Declined") || status.equals("Cancelled")) {
                                        // Declining or cancelling is sent even when the entered
                                        // times fall outside the window.
                                        updateMeetingStatus(meeting.getLanguage(), selectedDayId, meeting.getVenue(), holder.statusSpinner.getSelectedItem().toString(), holder.startTimeEdit.getText().toString(), holder.endTimeEdit.getText().toString(), meeting.getDayName());
                                    } else {
                                        MatrixApi.showAlert(context, "Date and time should be in valid range.");
                                    }
                                } else {
                                    MatrixApi.showAlert(context, "Please change status of campany.");
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // rows without a status tag or slot times do nothing
                    }
                }
            });

            // Opens a 24-hour TimePickerDialog starting at the current time. The chosen time is
            // formatted as two-digit "HH:mm", so 9 and 5 give "09:05", and passed through
            // MatrixApi.to24HourTime before it fills the end field.
            holder.endTimeEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Calendar cldr_alarm = Calendar.getInstance();
                        pickedHour = cldr_alarm.get(Calendar.HOUR_OF_DAY);
                        pickedMinute = cldr_alarm.get(Calendar.MINUTE);
                        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                holder.endTimeEdit.setText(MatrixApi.to24HourTime(twoDigits(hourOfDay) + ":" + twoDigits(minute)));
                            }
                        }, pickedHour, pickedMinute, true);
                        timePickerDialog.show();
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });

            // The same picker as for the end field, writing the start field instead.
            holder.startTimeEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Calendar cldr_alarm = Calendar.getInstance();
                        pickedHour = cldr_alarm.get(Calendar.HOUR_OF_DAY);
                        pickedMinute = cldr_alarm.get(Calendar.MINUTE);
                        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                holder.startTimeEdit.setText(MatrixApi.to24HourTime(twoDigits(hourOfDay) + ":" + twoDigits(minute)));
                            }
                        }, pickedHour, pickedMinute, true);
                        timePickerDialog.show();
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });

            // Tells the user the slot is allocated only when the card's tag is "false", as set for
            // allocated Corporate_master rows. A card without a tag throws on getTag().equals, and
            // the catch ignores the tap.
            holder.corporateMasterCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (v.getTag().equals("false")) {
                            MatrixApi.showAlert(context, "Slot already allocated.");
                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }

            });
        } catch (Exception ex) {
            // Any exception during the bind stops it at that point, so a row whose data fails to
            // parse can be left without the listeners that would have been attached after it.
            ex.printStackTrace();
        }

    }

    /**
     * Sends push messages for a list of key/value objects. Each non-empty Client_deviceID value
     * receives every non-empty Client_template value, and each non-empty RM_deviceID value
     * receives every non-empty RM_template value. Example:
     * [{"Key":"Client_deviceID","Value":"T1"},{"Key":"Client_template","Value":"M"}] sends "M" to
     * "T1". Two templates of one kind send two messages to each matching device.
     */
    public void handleDeviceTokens(JSONArray devices) {
        try {
            for (int d = 0; d < devices.length(); d++) {
                String category = devices.getString(d);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(category);
                } catch (Exception ex) {
                    // An entry that is not a JSON object becomes empty and is skipped by the
                    // length check.
                    jsonObject = new JSONObject();
                }
                if (jsonObject.length() > 0 && jsonObject.has("Key")) {

                    // An object with a Key but no Value makes getString throw, and the outer catch
                    // then ends the whole scan, so later devices get nothing.
                    if (jsonObject.getString("Key").equals("Client_deviceID") && !jsonObject.getString("Value").equals("")) {
                        String clientId = jsonObject.getString("Value");
                        for (int dd = 0; dd < devices.length(); dd++) {
                            String clientToken = devices.getString(dd);
                            JSONObject clientObj;
                            try {
                                clientObj = new JSONObject(clientToken);
                            } catch (Exception ex) {
                                clientObj = new JSONObject();
                            }
                            if (clientObj.length() > 0 && clientObj.has("Key") && clientObj.getString("Key").equals("Client_template") && !clientObj.getString("Value").equals("")) {
                                sendPushNotification(clientId, clientObj.getString("Value"));
                            }
                        }
                    }
                    if (jsonObject.getString("Key").equals("RM_deviceID") && !jsonObject.getString("Value").equals("")) {
                        String repId = jsonObject.getString("Value");
                        for (int dd = 0; dd < devices.length(); dd++) {
                            String clientToken = devices.getString(dd);
                            JSONObject clientObj;
                            try {
                                clientObj = new JSONObject(clientToken);
                            } catch (Exception ex) {
                                clientObj = new JSONObject();
                            }
                            if (clientObj.length() > 0 && clientObj.has("Key") && clientObj.getString("Key").equals("RM_template") && !clientObj.getString("Value").equals("")) {
                                sendPushNotification(repId, clientObj.getString("Value"));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts one notification to the URL held in MatrixApi.fcmUrl, using the adapter pool; nothing
     * happens when the network is unavailable. The body carries the message both as the
     * notification body and as a data field, with the app name as title and the default sound.
     */
    public void sendPushNotification(final String deviceToken, final String message) {
        try {
            if (MatrixApi.isNetworkAvailable(context)) {
                AsyncTask<Void, Void, String> pushTask = new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        try {
                            JSONObject notification = new JSONObject();
                            notification.put("body", message);
                            notification.put("title", context.getResources().getString(R.string.app_name));
                            notification.put("sound", "default");

                            JSONObject notify = new JSONObject();
                            notify.put("msg", message);
                            notify.put("title", context.getResources().getString(R.string.app_name));

                            JSONObject jsonObject = new JSONObject();
                            // The "to" field carries a single device token, so each call targets
                            // exactly one device.
                            jsonObject.put("to", deviceToken);
                            jsonObject.put("notification", notification);
                            jsonObject.put("data", notify);

                            Log.v("callRestFullNewSSL", "fcmApi " + MatrixApi.fcmUrl);
                            Log.v("callRestFullNewSSL", "jsonObject " + jsonObject.toString());

                            // The cast to HttpsURLConnection means the URL must use https. An http
                            // URL fails the cast, and the catch below only logs it.
                            HttpsURLConnection conn = (HttpsURLConnection) new URL(MatrixApi.fcmUrl).openConnection();
                            conn.setRequestMethod("POST");
                            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                            conn.setRequestProperty("Accept", "application/json");
                            conn.setRequestProperty("Authorization", LoginActivity.decryptAes(MatrixApi.encodedConfig));
                            conn.setDoInput(true);
                            conn.setDoOutput(true);

                            // Writes the JSON body as UTF-8 to match the Content-Type header.
                            // Closing the writer flushes the bytes before the status is read.
                            OutputStream os = conn.getOutputStream();
                            BufferedWriter writer = new BufferedWriter(
                                    new OutputStreamWriter(os, "UTF-8"));
                            writer.write(jsonObject.toString());
                            writer.flush();
                            writer.close();

                            os.close();
                            // getResponseCode completes the request and waits for the status. The
                            // reply body is read only for HTTP 200 and is only logged, so callers
                            // learn nothing of the outcome.
                            int responseCode = conn.getResponseCode();
                            Log.v("callRestFullNewSSL", "responseCode " + responseCode);
                            String responseText;
                            if (responseCode == HttpsURLConnection.HTTP_OK) {
                                responseText = "";
                                String line;
                                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                                while ((line = reader.readLine()) != null) {
                                    responseText += line;
                                }
                            } else {
                                responseText = "";
                            }
                            Log.v("callRestFullNewSSL", "result1 " + responseText);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return "";
                    }

                    @Override
                    protected void onPostExecute(String result) {

                    }

                };

                pushTask.executeOnExecutor(executor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When offline, only a dialog with a single closing button appears and nothing is queued. When
     * online, a new non-cancelable progress dialog replaces the shared one, and updateEventRooms
     * sends the change in the background.
     */
    public void startUpdateProcess(final String dayId, final String roomName, final String contactType, final String slotNo, final String marked, final String companyRepId, final String companyId, final String fundRepId) {
        try {
            if (!MatrixApi.isNetworkAvailable(context)) {
                AlertDialog.Builder networkAlertDialog = new AlertDialog.Builder(context);
                networkAlertDialog.setMessage("Can't connect to the network. Check your data connection and try again.")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                networkAlertDialog.create().show();

            } else {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Updating data");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                progressDialog.show();
                progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                updateEventRooms(dayId, roomName, contactType, slotNo, marked, companyRepId, companyId, fundRepId);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Posts the tick change to GetEventRooms1 with the event, day, room, contact type, slot,
     * marked flag, rep ids and session ids. The reply is parsed only as far as closing the
     * progress dialog; none of its row data is used.
     */
    private void updateEventRooms(final String dayId, final String roomName, final String contactType, final String slotNo, final String marked, final String companyRepId, final String companyId, final String fundRepId) {
        AsyncTask<Void, Void, String> updateEventRooms = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(final Void... params) {
                try {
                    ArrayList<RequestParam> eventRoomsParams = new ArrayList<RequestParam>();
                    eventRoomsParams.add(new RequestParam("id_event", MatrixApi.getPreference(context, "id_event")));
                    eventRoomsParams.add(new RequestParam("id_day", dayId));
                    eventRoomsParams.add(new RequestParam("roomname", roomName));
                    eventRoomsParams.add(new RequestParam("ctype", contactType));
                    eventRoomsParams.add(new RequestParam("slot_no", slotNo));
                    eventRoomsParams.add(new RequestParam("marked", marked));
                    eventRoomsParams.add(new RequestParam("id_comprep", companyRepId));
                    eventRoomsParams.add(new RequestParam("id_company", companyId));
                    eventRoomsParams.add(new RequestParam("id_fundrep", fundRepId));
                    eventRoomsParams.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
                    eventRoomsParams.add(new RequestParam("euqid", MatrixApi.getPreference(context, "euqid")));

                    // Blocking network call, made on the pool thread that runs doInBackground.
                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetEventRooms1", eventRoomsParams, context);
                    if (!response.equals("")) {
                        try {
                            Handler mainHandler = new Handler(context.getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONArray tempData = new JSONArray(response);
                                        // Whether the array is empty or not, the dialog ends up
                                        // closed. A reply that is not an array lands in the catch,
                                        // which closes it too.
                                        if (tempData.length() == 0) {
                                            progressDialog.dismiss();
                                        }
                                        for (int b = 0; b < tempData.length(); b++) {
                                            String rows = tempData.getString(b);
                                            JSONObject tempList;
                                            try {
                                                tempList = new JSONObject(rows);
                                            } catch (Exception ex) {
                                                tempList = new JSONObject();
                                            }
                                            tempList.length();
                                            progressDialog.dismiss();
                                        }
                                        progressDialog.dismiss();
                                    } catch (Exception ex) {
                                        progressDialog.dismiss();
                                        ex.getMessage();
                                    }
                                }
                            };
                            mainHandler.post(myRunnable);
                        } catch (Exception ex) {
                            progressDialog.dismiss();
                            ex.getMessage();
                        }
                    } else {
                        // An empty reply closes the dialog at once, and the Runnable posted after
                        // it has no body.
                        progressDialog.dismiss();
                        Handler mainHandler = new Handler(context.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {

                            }
                        };
                        mainHandler.post(myRunnable);
                    }
                } catch (Exception ex) {
                    progressDialog.dismiss();
                } finally {
                    // The finally block closes the dialog on every path out of the background
                    // work, in addition to onPostExecute.
                    progressDialog.dismiss();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                progressDialog.dismiss();
            }
        };

        updateEventRooms.executeOnExecutor(executor);
    }


    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Asks the user to confirm a notification. Send hands the adapter, the context and the
     * prepared parameters to SendNotificationClickListener, while Cancel just closes the dialog.
     * Because the dialog is not cancelable, back presses and outside touches do not close it.
     */
    public void showConfirmDialog(final Context context, String message, final ArrayList<RequestParam> myParams) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage(message);
            alertDialog.setPositiveButton("Send", new SendNotificationClickListener(this, context, myParams));
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = alertDialog.create();
            dialog.setCancelable(false);
            dialog.show();
            // Button colors are set only after show, because the dialog's buttons are reachable
            // only once it has been shown.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
        } catch (Exception ex) {
            // the dialog is optional
        }
    }

    /**
     * Counts the static list, which is shared by all adapter instances.
     */
    @Override
    public int getItemCount() {
        return meetings.size();
    }
}
