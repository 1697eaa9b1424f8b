/*
 * Binds meeting rows from a shared static list into a RecyclerView and sends a row's edits to the
 * conference service. onBindViewHolder uses listMode and viewerRole to choose which views a row
 * shows, then wires the date spinner, the two time fields and the status icon. The holder
 * constructor wires the group, 1x1 and priority demand boxes. Each server call runs as an
 * AsyncTask on one thread pool built by the first holder, and after a reply the UI is updated
 * through a main-looper Handler or in onPostExecute. The status-icon click must fill the selected
 * day, slot bounds and formatted date before setCorporateStatus reads them.
 */
package app.schedule;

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
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorex.iiflaccess.MeetingSchedulesActivity;
import com.cynorex.iiflaccess.R;
import com.cynorex.iiflaccess.customrecyclerview.BaseRecyclerAdapter;

import listener.ItemClickListener;
import app.util.MatrixApi;
import app.util.RequestParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingCorporateAdapter extends BaseRecyclerAdapter<MeetingCorporateAdapter.MeetingViewHolder>{

    /**
     * Static, so the last constructed adapter decides which list every holder's click listener,
     * getItemCount and onBindViewHolder read.
     */
    public static List<MeetingDetail> meetings;
    /**
     * Compared case-sensitively: "send_agenda" and "demand_details" pick a bind branch, and
     * "Meeting_attendance" makes the holder look up three extra views.
     */
    String listMode = "";
    String extraValueOne ="";
    String extraValueTwo ="";
    String extraValueThree = "";
    /**
     * Reset to the current time before each time picker opens. The picker callback's parameters
     * have the same names and hide these fields, so a picked time goes only into the text field.
     */
    private int selectedHour;
    private int selectedMinute;
    /**
     * selectedDay and both slot bounds are set by any row's spinner and set again from the clicked
     * row's spinner. selectedDate is set only in the status-icon click, as "dd MMM yyyy", and
     * setCorporateStatus prefixes it to both times.
     */
    String selectedStartSlot, selectedEndSlot, selectedDay, selectedDate;
    /**
     * Starts as the constructor's context and is replaced with each inflated row's context.
     * Dialogs, preferences, the main looper and the Activity cast in setCorporateStatus all use
     * whichever value it holds when they run.
     */
    Context context;
    /**
     * One dialog reference shared by every adapter instance. confirmAndUpdate replaces it with a
     * new dialog, and the check listener and getEventRooms cancel or dismiss whatever it holds at
     * that moment.
     */
    static ProgressDialog progressDialog;
    private int counter = 0;
    /**
     * Reassigned by every holder constructor to that holder's view, so it holds the view found in
     * the most recently built holder.
     */
    RelativeLayout linearCompanyName;
    Boolean flagEnabled = false;
    private int lastIndex = -1;
    int rowIndex = -1;
    /**
     * Settings for the executor built in the holder constructor. maxPoolSize also sets the
     * capacity of the work queue.
     */
    int corePoolSize = 60;
    int maxPoolSize = 128;
    int keepAliveSeconds = 10;
    /**
     * Both stay null until the first holder is built, so every AsyncTask in the adapter needs at
     * least one holder to exist before it is started.
     */
    BlockingQueue<Runnable> workQueue ;
    Executor executor;
    int scrollOffset = 0;
    int lastCount = 0;
    /**
     * Sent as id_frep by both AddDemandMobile calls.
     */
    private String frepId;
    /**
     * Checked against "speaker" or "corporate" together with listMode to pick the bind branch.
     */
    private String viewerRole = "";
    /**
     * Loaded once from the asset named by a string resource. applyTypeface and the per-field
     * setTypeface calls on bind share this one instance.
     */
    private Typeface typeface;
    String logTag = "MeetingCorporateAdapter";

    /**
     * Assigning the static list here swaps the list that holders of any earlier adapter also read.
     * The font file is loaded from assets on the calling thread.
     */
    public MeetingCorporateAdapter(Context applicationContext, List<MeetingDetail> meetings, String listMode, String viewerRole, String frepId) {
        // Stored by reference, so changes the caller makes to the list later are seen here without
        // a notify call.
        MeetingCorporateAdapter.meetings = meetings;
        this.context = applicationContext;
        this.listMode = listMode;
        this.viewerRole = viewerRole;
        this.frepId = frepId;
        this.typeface = Typeface.createFromAsset(applicationContext.getAssets(),applicationContext.getString(R.string.font_regular_medium));
    }

    /**
     * The row is inflated with attachToRoot false because the RecyclerView attaches it itself. The
     * adapter context then switches to the row's context.
     */
    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_schedules_rv_item, parent, false);
        context = itemView.getContext();
        // linearCompanyName belongs to the most recently built holder, so this removes that view
        // from the parent if it is a direct child of it.
        parent.removeView(linearCompanyName);
        applyTypeface(context,itemView);
        return itemView;
    }

    /**
     * Runs SetCorporateStatus in the background and shows the outcome on the main thread. A
     * success dialog restarts MeetingSchedulesActivity so the list reloads. An empty reply posts a
     * runnable with no body, so the user sees nothing. Exceptions are caught at each level, and
     * their message is read but never shown.
     */
    private void setCorporateStatus(final String id_event, final String dayId, final String companyId, final String status, final String startTime, final String endTime, final String availId){
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... arg0) {
                try {
                    String response="";
                    List<RequestParam> requestParam = new ArrayList<RequestParam>();
                    requestParam.add(new RequestParam("id_event", id_event));
                    requestParam.add(new RequestParam("id_day", dayId));
                    requestParam.add(new RequestParam("id_company", companyId));
                    requestParam.add(new RequestParam("cstatus", status));
                    // selectedDate must already hold the day from the status-icon click. If
                    // parsing it failed there, the value left by an earlier click is sent.
                    requestParam.add(new RequestParam("starttime", selectedDate+" "+startTime));
                    requestParam.add(new RequestParam("endtime", selectedDate+" "+endTime));
                    requestParam.add(new RequestParam("id_compavail", availId));
                    // The user and session ids come from stored preferences, not from the row.
                    requestParam.add(new RequestParam("id_user", MatrixApi.getPreference(context,"id_user")));
                    requestParam.add(new RequestParam("uuqid", MatrixApi.getPreference(context,"uuqid")));
                    requestParam.add(new RequestParam("euqid", MatrixApi.getPreference(context,"euqid")));
                    try {
                        response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "SetCorporateStatus",
                                requestParam, context);
                        if (!response.equals("")) {
                            final String finalResponse = response;
                            try {
                                // Dialogs must be built on the UI thread, so the reply is parsed
                                // inside a runnable posted to the main looper.
                                Handler handler = new Handler(context.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // status stays "0" unless some element parses as a
                                            // non-empty JSON object. The Column1 of the last such
                                            // element wins, and only "1" counts as success. A
                                            // reply of [{"Column1":"1"}] shows the success dialog,
                                            // and [] shows the retry alert. A non-object element
                                            // is replaced by an empty object and skipped.
                                            String status = "0";
                                            // A reply that is not a JSON array throws here. The
                                            // catch below then swallows it, so no dialog appears.
                                            JSONArray array = new JSONArray(finalResponse);
                                            array.length();
                                            JSONObject json;
                                            for (int i = 0; i < array.length(); i++) {
                                                String value = array.getString(i);
                                                try {
                                                    json = new JSONObject(value);
                                                } catch (Exception ex) {
                                                    json = new JSONObject();
                                                }
                                                if (json.length() > 0) {
                                                    // getString throws when an object has no Column1
                                                    // key, which also ends in the silent catch below.
                                                    value = json.getString("Column1");
                                                    status = value;
                                                }
                                            }
                                            if (status.equals("1")) {
                                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                                alertDialogBuilder.setMessage("Record updated successfully.");
                                                alertDialogBuilder.setCancelable(false);
                                                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                        // The OK button opens a fresh
                                                        // MeetingSchedulesActivity and closes the current
                                                        // one. The cast works only when context is an
                                                        // Activity.
                                                        Intent intent = new Intent(context, MeetingSchedulesActivity.class);
                                                        context.startActivity(intent);
                                                        ((Activity) context).finish();
                                                    }
                                                });
                                                AlertDialog alertDialog = alertDialogBuilder.create();
                                                alertDialog.show();

                                                // Dialog buttons exist only after show(), so
                                                // coloring has to come after it.
                                                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                                                        .setTextColor(context.getResources().getColor(
                                                                R.color.login_btn_submit_text));
                                                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                                        .setTextColor(context.getResources().getColor(
                                                                R.color.login_btn_submit_text));
                                            } else {
                                                MatrixApi.showAlert(context, "Something went wrong... please try again.");
                                            }
                                        } catch (Exception ex) {
                                            ex.getMessage();
                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                ex.getMessage();
                            }
                        }else{
                            Handler handler= new Handler(context.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    }catch (Exception ex){
                        ex.getMessage();
                    }

                } catch (Exception ex) {
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
            }
        };

        // The shared pool runs these tasks instead of AsyncTask's serial default, so several
        // status updates can be in flight at once.
        task.executeOnExecutor(executor);

    }

    /**
     * Sends GetEventRooms1 with the room, slot and rep values. The reply's content is never
     * applied: every path, including an empty array, each element, errors, both finally blocks and
     * onPostExecute, only dismisses the progress dialog opened by confirmAndUpdate. The dialog
     * dismissed is whatever the static field holds when each line runs.
     */
    private void getEventRooms(final String id_day,final String roomName,final String ctype,final String slot_no,final String marked,final String id_comprep,final String id_company,final String id_fundrep) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... arg0) {
                try {
                    String response="";
                    List<RequestParam> requestParam = new ArrayList<RequestParam>();
                    // id_event comes from preferences here, while setCorporateStatus takes it as
                    // an argument.
                    requestParam.add(new RequestParam("id_event", MatrixApi.getPreference(context,"id_event") ));
                    requestParam.add(new RequestParam("id_day", id_day));
                    requestParam.add(new RequestParam("roomname", roomName));
                    requestParam.add(new RequestParam("ctype", ctype));
                    requestParam.add(new RequestParam("slot_no", slot_no));
                    requestParam.add(new RequestParam("marked", marked));
                    requestParam.add(new RequestParam("id_comprep", id_comprep));
                    requestParam.add(new RequestParam("id_company", id_company));
                    requestParam.add(new RequestParam("id_fundrep", id_fundrep));
                    requestParam.add(new RequestParam("uuqid", MatrixApi.getPreference(context,"uuqid")));
                    requestParam.add(new RequestParam("euqid", MatrixApi.getPreference(context,"euqid")));
                    try {
                        response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetEventRooms1",
                                requestParam, context);
                        if (!response.equals("")) {
                            final String finalResponse = response;
                            try {
                                Handler handler = new Handler(context.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            JSONArray array = new JSONArray(finalResponse);
                                            // An empty array never enters the loop, so the dialog
                                            // is dismissed here.
                                            if(array.length() == 0){
                                                progressDialog.dismiss();
                                            }
                                            JSONObject json;
                                            for (int i = 0; i < array.length(); i++) {
                                                String value = array.getString(i);
                                                try {
                                                    json = new JSONObject(value);
                                                } catch (Exception ex) {
                                                    json = new JSONObject();
                                                }
                                                if (json.length() > 0) {
                                                        progressDialog.dismiss();
                                                } else {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                            progressDialog.dismiss();
                                        } catch (Exception ex) {
                                            progressDialog.dismiss();
                                            ex.getMessage();
                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                progressDialog.dismiss();
                                ex.getMessage();
                            }
                        }else{
                            // An empty reply dismisses at once from the background thread, and the
                            // posted runnable has no body.
                            progressDialog.dismiss();
                            Handler handler= new Handler(context.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    }catch (Exception ex){
                        progressDialog.dismiss();
                        ex.getMessage();
                    }finally {
                        // This finally runs whether or not the call threw, so the dialog is closed
                        // even after an exception.
                        progressDialog.dismiss();
                    }

                } catch (Exception ex) {
                } finally {
                    progressDialog.dismiss();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread after doInBackground, as a last dismiss whatever path
                // was taken.
                progressDialog.dismiss();
            }
        };

        task.executeOnExecutor(executor);

    }

    /**
     * Reads a '#'-separated tag from the toggled button. parts[0] picks the rep kind, parts[1] is
     * id_company, parts[2] is the comprep or fundrep id, parts[3] the slot, parts[4] the day and
     * parts[5] the room. For example, a checked "isRep#co#rep#slot#day#room" calls
     * confirmAndUpdate("day", "room", "company", "slot", "1", "rep", "co", "0").
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked)
        {
            try{
                // A null tag throws NullPointerException on equals, and a tag with fewer than six
                // parts throws when indexed. The outer catch absorbs both without sending
                // anything.
                String buttonTag = (String) buttonView.getTag();
                // The literal text "null" is skipped as well as an empty tag.
                if(!buttonTag.equals("")&&!buttonTag.equals("null")){
                    String [] parts = buttonTag.split("#");
                    if (isChecked)
                    {
                        // Both states get the same grey, so a checked box stays grey until it is
                        // bound again. The unchecked branch sets no tint.
                        int[][] states = new int[][] {
                                new int[] { -android.R.attr.state_checked},
                                new int[] {  android.R.attr.state_checked},
                        };
                        int[] colors = new int[] {
                                Color.parseColor("#6c6c6c"),
                                Color.parseColor("#6c6c6c")
                        };
                        CompoundButtonCompat.setButtonTintList(buttonView, new ColorStateList(states, colors));
                        // A first part other than "isRep" or "isFRep" sends nothing, but the
                        // cancel below still runs.
                        if (parts[0].equals("isRep")) {
                            confirmAndUpdate(parts[4],parts[5],"company",parts[3],"1",parts[2],parts[1],"0");
                        }else if (parts[0].equals("isFRep")) {
                            // For a fund rep, parts[2] moves to id_fundrep and id_comprep is sent
                            // as "0". The company case does the reverse.
                            confirmAndUpdate(parts[4],parts[5],"fund",parts[3],"1","0",parts[1],parts[2]);
                        }

                    }
                    else
                    {
                        if (parts[0].equals("isRep")) {
                            confirmAndUpdate(parts[4],parts[5],"company",parts[3],"0",parts[2],parts[1],"0");
                        }else if (parts[0].equals("isFRep")) {
                            confirmAndUpdate(parts[4],parts[5],"fund",parts[3],"0","0",parts[1],parts[2]);
                        }
                    }
                    // Runs as soon as confirmAndUpdate returns, on the dialog that call just
                    // showed, while getEventRooms may still be working. When offline, no new
                    // dialog was made, so this cancels an earlier one, or throws on null and is
                    // caught.
                    progressDialog.cancel();
                }
            }catch (Exception ex){
                ex.getMessage();
            }
        }
    };

    /**
     * Opens a blocking progress dialog and then starts getEventRooms, which is responsible for
     * closing it.
     */
    public void confirmAndUpdate(final String id_day,final String roomName,final String ctype,final String slot_no,final String marked,final String id_comprep,final String id_company,final String id_fundrep){
        try{
            // When offline, the method returns before making a dialog or a request.
            if (!MatrixApi.isNetworkAvailable(context)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        context);

                alertDialogBuilder
                        .setMessage(
                                "Can't connect to the network. Check your data connection and try again.")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                return;
            }
            // A new dialog replaces the static reference on each call. setCancelable(false) blocks
            // back-press and outside taps, leaving the Cancel button as the only way to close it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Updating data");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            // Cancel only closes the dialog. The GetEventRooms1 request keeps running.
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            progressDialog.show();
            progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setTextColor
                    (context.getResources().getColor(R.color.login_btn_submit_text));
            progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setTextColor
                    (context.getResources().getColor(R.color.login_btn_submit_text));
            // Starts the background call after the dialog is showing, so the dialog is open before
            // any dismiss can run.
            getEventRooms(id_day, roomName,ctype,slot_no,marked,id_comprep,id_company,id_fundrep);
        }catch (Exception ex){
                ex.getMessage();
        }
    }

    /**
     * Sends AddDemandMobile with the format id. Only an empty reply (a failed call) is checked:
     * it shows an alert and leaves the row; any other reply updates the local row.
     */
    private void addDemand(final int position, final String type, final String formatId, final MeetingDetail meeting, final String fromType){
        // doInBackground returns the raw reply, and onPostExecute decides the outcome from it on
        // the main thread.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... arg0) {
                // Stays empty if callService throws, and onPostExecute treats that the same as an
                // empty reply.
                String response = "";
                try {
                    List<RequestParam> params = new ArrayList<RequestParam>();
                    params.add(new RequestParam("id_event", MatrixApi.getPreference(context,"id_event")));
                    params.add(new RequestParam("id_frep", frepId));
                    // The row's venue is sent as id_company.
                    params.add(new RequestParam("id_company", meeting.getVenue()));
                    params.add(new RequestParam("id_format", formatId));
                    params.add(new RequestParam("uuqid", MatrixApi.getPreference(context,"uuqid")));
                    params.add(new RequestParam("euqid", MatrixApi.getPreference(context,"euqid")));
                    try {
                        response = MatrixApi
                                .callService(MatrixApi.conferenceServiceUrl,
                                        "AddDemandMobile", params, context);
                        if (!response.equals("")) {
                            final String finalResponse = response;
                            try {
                                // Both branches of the posted runnable have empty bodies. All
                                // local changes are made in onPostExecute instead.
                                Handler handler = new Handler(context.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (finalResponse.equals("0")) {

                                            } else {

                                            }
                                        } catch (Exception ex) {
                                            ex.getMessage();
                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                ex.getMessage();
                            }
                        } else {
                            Handler handler = new Handler(context.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    } catch (Exception ex) {

                    }
                } catch (Exception ex) {

                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                // no reply (a network error) leaves the row as it was
                if (result.equals("")) {
                    MatrixApi.showAlert(context, "Something went wrong... please try again.");
                    return;
                }
                // fromType chooses the checked code: the group box gives "10" and anything else
                // gives "11". Unchecking gives "0" for either box. For example, a group click that
                // sent format "2" stores "10".
                if ("group".equals(fromType)) {
                    if ("unchecked".equals(type)) {
                        meeting.setCheckStatus("0");
                    } else {
                        meeting.setCheckStatus("10");
                    }
                } else {
                    if ("unchecked".equals(type)) {
                        meeting.setCheckStatus("0");
                    } else {
                        meeting.setCheckStatus("11");
                    }
                }
                // Writes the row back at the position captured when the box was clicked, then
                // redraws every row.
                meetings.set(position, meeting);
                notifyDataSetChanged();
            }
        };
        task.executeOnExecutor(executor);
    }

    /**
     * Uses the same AddDemandMobile call as addDemand, with id_priority added. The local priority
     * in address is set after the call unless the call failed.
     */
    private void addPriorityDemand(final int position, final String formatId, final MeetingDetail meeting, final String pstate){
        // Same flow as addDemand: the reply comes back from doInBackground and onPostExecute
        // applies it.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... arg0) {
                String response = "";
                try {
                    List<RequestParam> params = new ArrayList<RequestParam>();
                    params.add(new RequestParam("id_event", MatrixApi.getPreference(context,"id_event")));
                    params.add(new RequestParam("id_frep", frepId));
                    params.add(new RequestParam("id_company", meeting.getVenue()));
                    params.add(new RequestParam("id_format", formatId));
                    // pstate is the toggled priority that the priority box computed.
                    params.add(new RequestParam("id_priority", pstate));
                    params.add(new RequestParam("uuqid", MatrixApi.getPreference(context,"uuqid")));
                    params.add(new RequestParam("euqid", MatrixApi.getPreference(context,"euqid")));
                    try {
                        response = MatrixApi
                                .callService(MatrixApi.conferenceServiceUrl,
                                        "AddDemandMobile", params, context);
                        if (!response.equals("")) {
                            try {
                                Handler handler = new Handler(context.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Any exception leaves this empty, which onPostExecute shows as the retry alert.
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                // no reply (a network error) leaves the priority as it was
                if (result.equals("")) {
                    MatrixApi.showAlert(context, "Something went wrong... please try again.");
                    return;
                }
                // The new priority is stored in the row's address field, which onBindViewHolder
                // reads to draw the priority box.
                meeting.setAddress(pstate);
                meetings.set(position, meeting);
                notifyDataSetChanged();
            }
        };
        task.executeOnExecutor(executor);
    }

    /**
     * formatId is sent to the server. gcCheck is "group" for the group box and anything else for
     * 1x1.
     */
    public void submitDemand(final int position, final String type, String formatId, final MeetingDetail meeting, String gcCheck) {
        try {
            // When offline, only an alert is shown and no task is started.
            if (!MatrixApi.isNetworkAvailable(context)) {
                MatrixApi.showAlert(context, "Can't connect to the network. Check your data connection and try again.");
            } else {
                // type and gcCheck pass straight through to addDemand, which uses them to pick the
                // row's new check code.
                addDemand(position, type, formatId, meeting, gcCheck);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Fills a row for one of three listMode and viewerRole pairs, then attaches the spinner, time
     * and click listeners for every mode. For any other pair no branch runs, so views keep the
     * visibility set by the layout or by an earlier bind of the same holder. Any exception during
     * binding is caught and the row is left partly filled.
     */
    @Override
    public void onBindViewHolder(MeetingViewHolder holder, int position) {
        MeetingDetail meeting = meetings.get(position);
        try {
            // Speaker agenda: the name goes in attendeesName, the role in designation and the slot
            // in slotTime. Each string is parsed with Html.fromHtml, so markup in it is rendered.
            if (listMode.equals("send_agenda") && viewerRole.equals("speaker")) {

                holder.quickRefCard.setVisibility(View.GONE);

                holder.times.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.INVISIBLE);
                holder.group.setVisibility(View.GONE);
                holder.dividerIcon.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.VISIBLE);
                holder.formatName.setVisibility(View.GONE);
                holder.meetingStatus.setVisibility(View.INVISIBLE);
                holder.corporateMeetingLayout.setVisibility(View.GONE);
                // This GONE comes after the VISIBLE above and is the one that takes effect.
                holder.meetingWithName.setVisibility(View.GONE);
                holder.designation.setVisibility(View.VISIBLE);
                holder.companyLayout.setVisibility(View.GONE);

                holder.layoutRvl.setVisibility(View.VISIBLE);
                holder.slotTime.setVisibility(View.VISIBLE);

                holder.attendeesName.setTypeface(typeface);
                holder.attendeesName.setText(Html.fromHtml(meeting.getDateTo()));
                holder.attendeesName.setTextSize(14f);
                holder.attendeesName.setPadding(0,10,0,6);
                holder.attendeesName.setTextColor(context.getResources().getColor(R.color.event_date_band));

                holder.designation.setTypeface(typeface);
                holder.designation.setText(Html.fromHtml(meeting.getRoomName()));
                holder.designation.setTextSize(11f);
                holder.designation.setPadding(0,5,0,5);
                holder.designation.setTextColor(context.getResources().getColor(R.color.login_tv_password_text));

                holder.slotTime.setTypeface(typeface);
                // Only the speaker branch shows the pin-code text as the slot time.
                holder.slotTime.setText(Html.fromHtml(meeting.getPinCode()));
                holder.slotTime.setTextSize(11f);
                holder.slotTime.setPadding(0,12,0,10);

            }else if (listMode.equals("send_agenda") && viewerRole.equals("corporate")) {

                // Corporate agenda: the same fields as the speaker branch, but slotTime is hidden.
                holder.quickRefCard.setVisibility(View.GONE);

                holder.times.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.INVISIBLE);
                holder.group.setVisibility(View.GONE);
                holder.dividerIcon.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.VISIBLE);
                holder.formatName.setVisibility(View.GONE);
                holder.meetingStatus.setVisibility(View.INVISIBLE);
                holder.corporateMeetingLayout.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.GONE);
                holder.slotTime.setVisibility(View.GONE);
                holder.designation.setVisibility(View.VISIBLE);
                holder.companyLayout.setVisibility(View.GONE);

                holder.layoutRvl.setVisibility(View.VISIBLE);

                holder.attendeesName.setTypeface(typeface);
                holder.attendeesName.setText(Html.fromHtml(meeting.getDateTo()));
                holder.attendeesName.setTextSize(14f);
                holder.attendeesName.setPadding(0,10,0,6);
                holder.attendeesName.setTextColor(context.getResources().getColor(R.color.event_date_band));

                holder.designation.setTypeface(typeface);
                holder.designation.setText(Html.fromHtml(meeting.getRoomName()));
                holder.designation.setTextSize(11f);
                holder.designation.setPadding(0,5,0,5);
                holder.designation.setTextColor(context.getResources().getColor(R.color.login_tv_password_text));
            } else if (listMode.equals("demand_details") && viewerRole.equals("corporate")) {
                // Demand list: every other block is hidden and only the demand layout with its
                // three image checkboxes is shown.
                holder.quickRefCard.setVisibility(View.GONE);
                holder.times.setVisibility(View.GONE);
                holder.roomName.setVisibility(View.INVISIBLE);
                holder.group.setVisibility(View.GONE);
                holder.dividerIcon.setVisibility(View.GONE);
                holder.formatName.setVisibility(View.GONE);
                holder.meetingStatus.setVisibility(View.INVISIBLE);
                holder.corporateMeetingLayout.setVisibility(View.GONE);
                holder.meetingWithName.setVisibility(View.GONE);
                holder.designation.setVisibility(View.GONE);
                holder.companyLayout.setVisibility(View.GONE);
                holder.layoutRvl.setVisibility(View.GONE);
                holder.slotTime.setVisibility(View.GONE);

                holder.demandLayout.setVisibility(View.VISIBLE);
                holder.attendeesName.setVisibility(View.GONE);
                holder.relativeCompanyLayout.setVisibility(View.GONE);
                holder.layoutRvl1.setVisibility(View.GONE);

                holder.demandMeetingName.setTypeface(typeface);
                holder.demandMeetingName.setText(Html.fromHtml(meeting.getDateTo()));
                holder.demandMeetingName.setTextSize(14f);
                holder.demandMeetingName.setPadding(0,10,0,6);
                holder.demandMeetingName.setTextColor(context.getResources().getColor(R.color.event_date_band));

                holder.demandDesignation.setTypeface(typeface);
                holder.demandDesignation.setText(Html.fromHtml(meeting.getRoomName()));
                holder.demandDesignation.setTextSize(11f);
                holder.demandDesignation.setPadding(0,5,0,5);
                holder.demandDesignation.setTextColor(context.getResources().getColor(R.color.login_tv_password_text));
                // The cancel-reason code picks the box images. "1" or "11" checks the 1x1 box, "2"
                // or "10" checks the group box, and any other value leaves both unchecked. For "1"
                // and "2" the checked box turns grey when notice is "1".
                if (meeting.getCancelReason().equals("1")) {

                    if (meeting.getNotice().equals("1")) {
                        holder.checkBox1x1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                    } else {
                        holder.checkBox1x1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_checked));
                    }
                    holder.groupCheckBox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_unchecked));
                } else if (meeting.getCancelReason().equals("2")) {
                    if (meeting.getNotice().equals("1")) {
                        holder.groupCheckBox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                    } else {
                        holder.groupCheckBox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_checked));
                    }
                    holder.checkBox1x1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_unchecked));
                } else if (meeting.getCancelReason().equals("10")) {
                    holder.groupCheckBox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_checked));
                    holder.checkBox1x1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_unchecked));
                } else if (meeting.getCancelReason().equals("11")) {
                    holder.groupCheckBox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_unchecked));
                    holder.checkBox1x1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_checked));
                } else {
                    holder.checkBox1x1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_unchecked));
                    holder.groupCheckBox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_unchecked));
                }

                // Notice "1" means a slot is allocated. Both demand boxes are then disabled, so
                // their click listeners don't fire.
                if (meeting.getNotice().equals("1")) {
                    holder.slotAllocatedText.setVisibility(View.VISIBLE);
                    holder.groupCheckBox.setEnabled(false);
                    holder.checkBox1x1.setEnabled(false);
                } else {
                    holder.slotAllocatedText.setVisibility(View.GONE);
                    holder.groupCheckBox.setEnabled(true);
                    holder.checkBox1x1.setEnabled(true);
                }

                // Only address "1" checks the priority box. Any other value, such as "0" or "3",
                // shows it unchecked.
                if (meeting.getAddress().equals("1")) {
                    holder.priorityCheckBox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_checked));
                } else {
                    holder.priorityCheckBox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_unchecked));
                }
            }

            // Listeners are attached again on every bind and capture this row's meeting, so a
            // recycled holder acts on the last bound row.
            holder.dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner position indexes the day lists that MeetingSchedulesActivity
                    // holds statically.
                    selectedDay = MeetingSchedulesActivity.dayIdList.get(position);
                    // The three lists are indexed by the spinner position and must stay the same
                    // length.
                    selectedStartSlot = MeetingSchedulesActivity.startDateList.get(position);
                    selectedEndSlot = MeetingSchedulesActivity.endDateList.get(position);
                    // Each slot string must contain a space with a time after it, or the split and
                    // substring below throw.
                    String[] separated = selectedStartSlot.split(" ");
                    String dayDate = separated[0];
                    String oldDate = meeting.getCode();
                    String separatedOldDate[] = oldDate.split(" ");
                    // When the row's saved date matches the chosen day, the fields show the row's
                    // own times. Otherwise they show the day's slot bounds.
                    if (separatedOldDate[0].equals(dayDate)) {
                        String oldFrom = meeting.getLevel();
                        String separatedOldFrom[] = oldFrom.split(" ");
                        String oldTo = meeting.getCode();
                        String separatedOldTo[] = oldTo.split(" ");

                        // The row's level holds the saved end time and its code holds the saved
                        // start time. For example, a start of "... 10:00:00" shows "10:00".
                        holder.endTimeEdit.setText(separatedOldFrom[1].substring(0, separatedOldFrom[1].length() - 3));
                        holder.startTimeEdit.setText(separatedOldTo[1].substring(0, separatedOldTo[1].length() - 3));
                    } else {
                        String oldFrom = selectedEndSlot;
                        String separatedOldFrom[] = oldFrom.split(" ");
                        String oldTo = selectedStartSlot;
                        String separatedOldTo[] = oldTo.split(" ");
                        holder.endTimeEdit.setText(separatedOldFrom[1].substring(0, separatedOldFrom[1].length() - 3));
                        holder.startTimeEdit.setText(separatedOldTo[1].substring(0, separatedOldTo[1].length() - 3));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Sends the status and time range picked in this row. A tag of "1" blocks it as
            // already allocated, the status "Invited" is refused, and times outside the day's slot
            // are accepted only for Declined or Cancelled. If either time field is not HH:mm,
            // parsing throws and the catch leaves the click without a message.
            holder.corpStatusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // When offline, the alert is built and shown here and no request is made.
                        if (!MatrixApi.isNetworkAvailable(context)) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    context);

                            alertDialogBuilder
                                    .setMessage(
                                            "Can't connect to the network. Check your data connection and try again.")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog alertDialog = alertDialogBuilder.create();

                            alertDialog.show();
                        } else {
                            // A null tag throws on equals and is swallowed by the catch below.
                            if (!v.getTag().equals("1")) {
                                // the day of this row's own spinner (another row's spinner may have fired last)
                                int day = holder.dateSpinner.getSelectedItemPosition();
                                selectedDay = MeetingSchedulesActivity.dayIdList.get(day);
                                selectedStartSlot = MeetingSchedulesActivity.startDateList.get(day);
                                selectedEndSlot = MeetingSchedulesActivity.endDateList.get(day);
                                // The status text is compared with fixed English labels, so the
                                // spinner entries must match them exactly.
                                String compStatus = holder.statusSpinner.getSelectedItem().toString();
                                if (!compStatus.equals("Invited")) {
                                    String[] endParts = selectedEndSlot.split(" ");
                                    String[] startParts = selectedStartSlot.split(" ");
                                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                    // Dropping the last three characters turns "09:30:00" into
                                    // "09:30".
                                    Date dayEnd = format.parse(endParts[1].substring(0, endParts[1].length() - 3));
                                    Date dayStart = format.parse(startParts[1].substring(0, startParts[1].length() - 3));
                                    // Each field must hold HH:mm text, the format the time pickers
                                    // write.
                                    Date enteredEnd = format.parse(holder.endTimeEdit.getText().toString());
                                    Date enteredStart = format.parse(holder.startTimeEdit.getText().toString());

                                    // The date part of the start slot becomes selectedDate, which
                                    // setCorporateStatus then reads.
                                    String startDate = startParts[0];
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        Date date = sdf.parse(startDate);
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");
                                        selectedDate = sdf2.format(date);
                                    } catch (Exception ex) {
                                    }
                                    // times outside the selected slot are only accepted for declined or cancelled status
                                    if (!((enteredStart.after(dayStart)||enteredStart.equals(dayStart)) && enteredStart.before(dayEnd) && (enteredEnd.before(dayEnd)||enteredEnd.equals(dayEnd)) && enteredEnd.after(dayStart))) {
                                        // Traced for a 09:00–18:00 slot: 09:00 to 09:30 passes,
                                        // and 08:30 to 09:30 fails. Start is not compared with
                                        // end, so 10:00 to 09:30 also passes.
                                        if(compStatus.equals("Declined") || compStatus.equals("Cancelled")){
                                            // The row's language is sent as id_event, its venue as
                                            // id_company and its day name as id_compavail.
                                            setCorporateStatus(meeting.getLanguage(), selectedDay, meeting.getVenue(), holder.statusSpinner.getSelectedItem().toString(), holder.startTimeEdit.getText().toString(), holder.endTimeEdit.getText().toString(), meeting.getDayName());
                                        }else{
                                            MatrixApi.showAlert(context, "Date and time should be in valid range.");
                                        }
                                    } else {
                                        try {
                                            if (!MatrixApi.isNetworkAvailable(context)) {
                                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                                        context);
                                                alertDialogBuilder
                                                        .setMessage(
                                                                "Can't connect to the network. Check your data connection and try again.")
                                                        .setCancelable(false)
                                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                return;
                                            } else {
                                                // Within range and online, the same request is sent.
                                                setCorporateStatus(meeting.getLanguage(), selectedDay, meeting.getVenue(), holder.statusSpinner.getSelectedItem().toString(), holder.startTimeEdit.getText().toString(), holder.endTimeEdit.getText().toString(), meeting.getDayName());
                                            }
                                        } catch (Exception ex) {
                                            ex.getMessage();
                                        }
                                    }
                                } else {
                                    MatrixApi.showAlert(context, "Please change status of campany.");
                                }
                            } else {
                                MatrixApi.showAlert(context, "Slot already allocated.");
                            }
                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });

            // Opens a 24-hour time picker at the current time. The picked time is written into the
            // end field as two-digit hours and minutes.
            holder.endTimeEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        final Calendar c = Calendar.getInstance();
                        selectedHour = c.get(Calendar.HOUR_OF_DAY);
                        selectedMinute = c.get(Calendar.MINUTE);

                        TimePickerDialog mTimePicker;
                        mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                // The value goes through MatrixApi.to24HourTime before it is
                                // shown.
                                holder.endTimeEdit.setText(MatrixApi.to24HourTime(twoDigits(selectedHour) + ":" + twoDigits(selectedMinute)));
                            }
                        }, selectedHour, selectedMinute, true);
                        //Yes 24 hour time
                        mTimePicker.show();

                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });

            // Same picker as the end field, but it writes the start field.
            holder.startTimeEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final Calendar c = Calendar.getInstance();
                        selectedHour = c.get(Calendar.HOUR_OF_DAY);
                        selectedMinute = c.get(Calendar.MINUTE);

                        TimePickerDialog mTimePicker;
                        mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                holder.startTimeEdit.setText(MatrixApi.to24HourTime(twoDigits(selectedHour) + ":" + twoDigits(selectedMinute)));
                            }
                        }, selectedHour, selectedMinute, true);//Yes 24 hour time
                        mTimePicker.show();

                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });

            // Only a tag of "false" reacts, with an alert. Any other tag does nothing, and a null
            // tag throws and is caught.
            holder.masterCard.setOnClickListener(new View.OnClickListener() {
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
        }catch (Exception ex){
            ex.getMessage();
        }
    }

    /**
     * Pads numbers up to 9 to two digits, so 7 becomes "07" and 12 stays "12".
     */
    private static String twoDigits(int n) {
        return (n<=9) ? ("0"+n) : String.valueOf(n);
    }

    /**
     * Walks the view tree depth-first and sets the shared typeface on every TextView it reaches.
     * The context argument is only passed down.
     */
    private void applyTypeface(Context context, View parent){
        try {
            // A ViewGroup is only recursed into and never styled itself.
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                for (int childIndex = 0; childIndex < viewGroup.getChildCount(); ++childIndex) {
                    View nextChild = viewGroup.getChildAt(childIndex);
                    // Nested groups recurse, so text views at any depth are covered.
                    applyTypeface(context, nextChild);
                }
            } else if (parent instanceof TextView) {
                ((TextView) parent).setTypeface(typeface);
            } else if (parent instanceof EditText) {
                ((EditText) parent).setTypeface(typeface);
            } else if (parent instanceof Button) {
                ((Button) parent).setTypeface(typeface);
            }
        }catch (Exception ex){
            ex.getMessage();
        }
    }

    /**
     * Reads the static list, so it reflects whichever adapter assigned the list last.
     */
    @Override
    public int getItemCount() {
        return meetings.size();
    }

    /**
     * Called with the view built by createItemView, so context and linearCompanyName are already
     * set when the holder constructor runs.
     */
    @Override
    public MeetingViewHolder createViewHolder(View view, int viewType) {
        return new MeetingViewHolder(view);
    }

    /**
     * The constructor reads the outer listMode and context, and the first one builds the adapter's executor.
     * The click listeners read the row from the shared static list.
     */
    public class MeetingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        /**
         * Some of these are found only in certain list modes. compNameText and the two
         * meetingAttend fields stay null unless listMode is "Meeting_attendance".
         */
        TextView attendeesName, demandMeetingName,times,roomName,group, slotText, formatText;
        TextView designation, demandDesignation,slotAllocatedText,transText,corpIdText,slotAllocated;
        TextView compNameText, slotTime, meetingAttendTimes, meetingAttendGroup, formatName;
        TextView meetingStatus, meetingWithName, corporateMeetingWithName;
        /**
         * groupCheckBox, checkBox1x1 and priorityCheckBox are plain ImageViews. Their checked look
         * comes only from the drawables chosen on bind.
         */
        ImageView mStatusIcon, dividerIcon, dividerIcon2, groupCheckBox, checkBox1x1, priorityCheckBox;
        ImageView meetingStartedIcon;
        RelativeLayout companyLayout, layoutRvl, layoutRvl1, relativeCompanyLayout;
        RelativeLayout  attendMainLayout ,corporateMeetingLayout, demandLayout;
        TableLayout fundAttendTable;
        CardView cardView, quickRefCard, attendCardView, masterCard;
        /**
         * Read by onClick; a null value makes the click a no-op.
         */
        ItemClickListener clickListener;
        AppCompatEditText startTimeEdit, endTimeEdit;
        AppCompatSpinner dateSpinner, statusSpinner;
        /**
         * Clicking this icon submits the corporate status that onBindViewHolder wires to it.
         */
        ImageView corpStatusIcon;

        /**
         * Looks up the row views, adjusts the demand layout, creates the shared executor once, and
         * attaches the demand-box click listeners. These listeners read the row at click time
         * through getAdapterPosition.
         */
        public MeetingViewHolder(View itemView) {
            super(itemView);
            attendeesName = itemView.findViewById(R.id.tv_meeting_attendees_name);
            slotTime = itemView.findViewById(R.id.tv_slottime);
            formatName = itemView.findViewById(R.id.tv_format_name);
            meetingStatus = itemView.findViewById(R.id.tv_meeting_status);
            meetingWithName = itemView.findViewById(R.id.tv_meetingwithName);
            mStatusIcon = itemView.findViewById(R.id.iv_Mstatus);
            meetingStartedIcon = itemView.findViewById(R.id.iv_MeetingStarted);
            corporateMeetingWithName = itemView.findViewById(R.id.tv_Corporate_meetingwith_name);
            times = itemView.findViewById(R.id.tv_times);
            roomName = itemView.findViewById(R.id.tv_roomName);
            group = itemView.findViewById(R.id.tv_group);
            transText = itemView.findViewById(R.id.tv_trans);
            corpIdText = itemView.findViewById(R.id.tv_id_corp);
            slotAllocated = itemView.findViewById(R.id.slot_aloc);
            designation = itemView.findViewById(R.id.tv_designation);
            companyLayout = itemView.findViewById(R.id.lv_comp);
            layoutRvl = itemView.findViewById(R.id.rvl);
            layoutRvl1 = itemView.findViewById(R.id.rvl1);
            startTimeEdit = itemView.findViewById(R.id.et_startTime);
            endTimeEdit = itemView.findViewById(R.id.et_endTime);
            corpStatusIcon = itemView.findViewById(R.id.iv_corp_status);
            masterCard = itemView.findViewById(R.id.corporate_master_card);
            dividerIcon = itemView.findViewById(R.id.iv_divider);
            // Both fields look up the same id, so they point to the same view.
            dividerIcon2 = itemView.findViewById(R.id.iv_divider);
            // Overwrites the adapter-wide field, which createItemView uses for removeView.
            linearCompanyName = itemView.findViewById(R.id.linear_comapnyName);
            attendMainLayout = itemView.findViewById(R.id.meeting_attend_main);
            fundAttendTable = itemView.findViewById(R.id.fund_attend_main);
            cardView = itemView.findViewById(R.id.cardview);
            quickRefCard = itemView.findViewById(R.id.quick_ref_card);
            attendCardView = itemView.findViewById(R.id.meeting_attend_cardview);
            corporateMeetingLayout = itemView.findViewById(R.id.Corporate_meetingwith_name);
            slotText = itemView.findViewById(R.id.slot);
            formatText = itemView.findViewById(R.id.formate);
            dateSpinner = itemView.findViewById(R.id.select_date);
            statusSpinner = itemView.findViewById(R.id.select_status);
            relativeCompanyLayout = itemView.findViewById(R.id.relativeCompanyName);
            // Only this mode looks up the attendance views.
            if (listMode.equals("Meeting_attendance")){

                meetingAttendTimes = itemView.findViewById(R.id.meeting_attend_tv_times);
                meetingAttendGroup = itemView.findViewById(R.id.meeting_attend_tv_group);
                compNameText = itemView.findViewById(R.id.tv_comp_name);
            }
            demandLayout = itemView.findViewById(R.id.relativeLayoutDemand);
            demandDesignation = itemView.findViewById(R.id.tvDemandDesignation);
            demandMeetingName = itemView.findViewById(R.id.tvDemandMeetingName);
            slotAllocatedText = itemView.findViewById(R.id.tvSlotAllocated);
            groupCheckBox = itemView.findViewById(R.id.checkBoxGroup);
            checkBox1x1 = itemView.findViewById(R.id.checkBox1x1);
            // The 1x1 box is made visible for every mode.
            checkBox1x1.setVisibility(View.VISIBLE);
            priorityCheckBox = itemView.findViewById(R.id.cb_priority);
            // In the demand list the group box is moved 70dp from the right to make room for the
            // priority box. The cast assumes its parent is a RelativeLayout.
            if (listMode.equals("demand_details")) {
                priorityCheckBox.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) groupCheckBox.getLayoutParams();
                // Converts dp to pixels with the screen density. At density 2.0, 70dp becomes 140
                // px.
                int margin = (int) (context.getResources().getDisplayMetrics().density * 70);
                p.rightMargin = margin;
                groupCheckBox.setLayoutParams(p);
            }
            // The first holder built makes the adapter-wide queue and executor, and the later
            // holders share them. With 60 core threads, up to 60 tasks each get a new thread.
            // Further tasks wait in the queue of 128. Once the queue is full, threads grow to 128,
            // and a task beyond that is rejected with RejectedExecutionException by
            // ThreadPoolExecutor's default policy.
            if (executor == null) {
                workQueue = new LinkedBlockingQueue<Runnable>(maxPoolSize);
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue);
            }
            // Runs for every holder built and replaces the whole thread's StrictMode policy with
            // permitAll, not just this adapter's.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            // Toggles the group demand and sends it: checking sends format "2" and unchecking
            // sends "0". Any exception, such as from a position of -1 during a layout change, is
            // dropped.
            groupCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        MeetingDetail meeting = meetings.get(getAdapterPosition());
                        // Codes "2" and "10" count as already checked, so this click unchecks.
                        String type = meeting.getCancelReason().equals("2") || meeting.getCancelReason().equals("10") ? "unchecked" : "checked";
                        submitDemand(getAdapterPosition(), type, type.equals("checked") ? "2" : "0", meeting, "group");
                        // Redraws right away, before any reply, so the boxes show the old codes
                        // until onPostExecute updates the row.
                        notifyDataSetChanged();
                    }catch (Exception ex){}
                }
            });

            // Works the same way as the group box, but checking sends format "1".
            checkBox1x1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        MeetingDetail meeting = meetings.get(getAdapterPosition());
                        // Codes "1" and "11" count as the 1x1 demand already being checked.
                        String type = meeting.getCancelReason().equals("1") || meeting.getCancelReason().equals("11") ? "unchecked" : "checked";
                        submitDemand(getAdapterPosition(), type, type.equals("checked") ? "1" : "0", meeting, "1x1");
                        notifyDataSetChanged();
                    }catch (Exception ex){}
                }
            });

            // Toggles priority between "0" and "1". "3" also becomes "1", and any other value is
            // sent as it is. Rows whose cancel reason is "0" send nothing.
            priorityCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MeetingDetail meeting = meetings.get(getAdapterPosition());
                        String pstate = meeting.getAddress();
                        if (pstate.equals("0") || pstate.equals("3")) {
                            pstate = "1";
                        } else if (pstate.equals("1")) {
                            pstate = "0";
                        }
                        // The cancel-reason code is passed as the format id, so a priority change
                        // needs a format already chosen.
                        if (!meeting.getCancelReason().equals("0"))
                            addPriorityDemand(getAdapterPosition(), meeting.getCancelReason(), meeting, pstate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * Forwards the holder's current adapter position, which can be -1 while a layout change is
         * pending.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
