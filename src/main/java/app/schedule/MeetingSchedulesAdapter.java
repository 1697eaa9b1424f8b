/*
 * Shows meeting rows in a RecyclerView and sends the user's edits for them to a conference web
 * service. onBindViewHolder chooses which views of a row are visible from the mode and role passed
 * to the constructor, fills them from a MeetingDetail, and attaches per-row listeners for the day
 * spinner, the time pickers, the status icon and the demand checkbox. Those listeners check input
 * on the main thread and then start AsyncTasks (addDemand, updateCorporateStatus, loadEventRooms)
 * on a thread pool that the first ViewHolder builds, so at least one row must exist before any
 * request runs. Replies come back through a Handler on the main looper or through onPostExecute,
 * and they update the items list, show alerts or reopen MeetingSchedulesActivity. Day ids and
 * bounds come from static lists on MeetingSchedulesActivity, indexed by the spinner position.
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
import android.os.Build;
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

import listener.ItemClickListener;
import app.util.MatrixApi;
import app.util.RequestParam;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the row list, the mode and role that pick the layout, selection state shared by all rows,
 * and the executor and progress dialog that the request methods reuse.
 */
public class MeetingSchedulesAdapter  extends BaseRecyclerAdapter<MeetingSchedulesAdapter.ViewHolder> {

    /**
     * The constructor sets it, and createItemView replaces it with the inflated view's context.
     * Dialogs, preferences and the main-looper Handlers all use it, and the success dialog of
     * updateCorporateStatus casts it to Activity.
     */
    Context context;
    /**
     * The caller's own list, since only the reference is stored. getItemCount reads its size, and
     * addDemand writes the changed item back into it by position.
     */
    public List<MeetingDetail> items;
    /**
     * Start and end of the selected day, each as a date, a space and a time with seconds. The code
     * splits on the space and cuts the last three characters, so "09:30:00" becomes "09:30". All
     * rows share these fields, so any row's spinner overwrites them.
     */
    String startSlot,endSlot;
    /**
     * Compared with "send_agenda", "demand_details" and "Meeting_attendance". The bind branches
     * use it to choose visible views, and the ViewHolder constructor uses it to decide which extra
     * views to look up.
     */
    String mode="";
    /**
     * Every ViewHolder constructor sets it to that holder's company-name layout, so it refers to
     * the row built most recently. createItemView removes it from the parent.
     */
    RelativeLayout companyNameLayout;
    /**
     * The selected day in dd MMM yyyy form. The status-icon click sets it just before calling
     * updateCorporateStatus, whose task puts it in front of both times.
     */
    String dateText;
    /**
     * selectedDayId is the value sent as id_day. The spinner listener sets it, and the status-icon
     * click sets it again from that row's own spinner.
     */
    String selectedDayId, slotLabel = "";
    /**
     * Sent as id_frep by addDemand and not changed after construction.
     */
    private String frepId;
    private String userRole = "";
    private int statusCount = 0;
    Boolean isUpdating = false;
    private int lastPosition = -1;
    // The minimum amount of time the thread pool will keep a thread alive between uses.
    // The amount of time is in seconds.
    int keepAliveSeconds = 10;
    /**
     * Hour and minute used only to open a time picker at the present time. Each picker click reads
     * the clock again before using them.
     */
    private int pickerHour;
    private int pickerMinute;
    /**
     * Loaded once and applied to every text view that the adapter styles, so binding a row never
     * reads the asset again.
     */
    private Typeface typeface;

    /**
     * Keeps the arguments as given. The typeface is loaded from the asset path in
     * R.string.font_regular_medium, so that resource must name a font file in the app's assets.
     */
    public MeetingSchedulesAdapter(Context context, List<MeetingDetail> items, String mode, String userRole, String frepId) {
        this.items = items;
        this.context = context;
        this.mode = mode;
        this.userRole = userRole;
        this.frepId = frepId;

        typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_medium));

    }

    /**
     * Walks the view tree depth first. A ViewGroup is not styled itself, but each of its children
     * is visited in order. Each leaf that is a TextView, EditText or Button gets the shared
     * typeface, and other leaves are skipped. Any exception ends the walk without a message, so
     * views after the failing one keep their previous typeface.
     */
    private void applyTypeface(Context ctx, View view) {
        try {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View innerView = ((ViewGroup) view).getChildAt(i);
                    applyTypeface(ctx, innerView);
                }
            } else {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTypeface(typeface);
                } else if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    editText.setTypeface(typeface);
                } else if (view instanceof Button) {
                    Button button = (Button) view;
                    button.setTypeface(typeface);
                } else
                    return;
            }
        } catch (Exception e) {
            String error = e.getMessage();
        }
    }

    /**
     * Wraps a row view in a ViewHolder. Building the holder also attaches the demand checkbox
     * listener and, for the first holder, creates the executor that every request needs.
     */
    @Override
    public ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    /**
     * Inflates one row without attaching it to the parent, because the RecyclerView attaches rows
     * itself.
     */
    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.meeting_schedules_rv_item, parent, false);
        // Later dialogs and requests use this context instead of the one passed to the
        // constructor.
        context = view.getContext();
        // companyNameLayout holds the layout found by the latest ViewHolder constructor. Until a
        // holder has been built, the field has not been assigned.
        parent.removeView(companyNameLayout);
        // The new row itself gets the typeface.
        applyTypeface(context, view);
        return view;
    }

    /**
     * Built once by the first ViewHolder. addDemand, updateCorporateStatus and loadEventRooms all
     * pass it to executeOnExecutor.
     */
    Executor executor;
    /**
     * Static, so every adapter instance shares one dialog slot. updateRepresentative replaces it,
     * and checkedListener and loadEventRooms close whichever dialog it holds at the time.
     */
    static ProgressDialog progressDialog;

    /**
     * Holds up to maxPoolSize (128) waiting tasks. A ThreadPoolExecutor first uses its 60 core
     * threads, then queues up to 128 tasks, then adds threads up to 128. Any task after that is
     * rejected.
     */
    BlockingQueue<Runnable> workQueue;
    int corePoolSize = 60;

    // The maximum number of threads allowed in the thread pool
    int maxPoolSize = 128;

    /**
     * Handles a checkbox whose tag has the form kind#a#b#c#d#e, split on '#'. For kind "isRep" it
     * sends ctype company, with id_comprep from part 2 and id_fundrep "0". For kind "isFRep" it
     * sends ctype fund, with id_comprep "0" and id_fundrep from part 2. Part 1 is id_company, part
     * 3 is slot_no, part 4 is id_day and part 5 is roomname.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                String tag = (String) buttonView.getTag();
                // An empty tag or the text "null" sends nothing. A null tag, a tag that is not a
                // String, or a tag with fewer than six parts throws, and the catch below swallows
                // the exception.
                if (!tag.equals("") && !tag.equals("null")) {
                    String[] tagParts = tag.split("#");
                    if (isChecked) {
                        // Both states get the same grey tint, so only the check mark tells checked
                        // from unchecked.
                        CompoundButtonCompat.setButtonTintList(buttonView, new ColorStateList(
                                new int[][]{
                                        new int[]{-android.R.attr.state_checked}, // unchecked
                                        new int[]{android.R.attr.state_checked}  // checked
                                },
                                new int[]{
                                        Color.parseColor("#6c6c6c"), Color.parseColor("#6c6c6c")
                                }
                        ));
                        // Checking sends marked "1". For example, tag "isRep#C7#R2#4#D1#Hall"
                        // sends id_day D1, roomname Hall, ctype company, slot_no 4, marked 1,
                        // id_comprep R2, id_company C7 and id_fundrep 0.
                        if (tagParts[0].equals("isRep"))
                            updateRepresentative(tagParts[4], tagParts[5], "company", tagParts[3], Integer.toString(1), tagParts[2], tagParts[1],Integer.toString(0));
                        else if (tagParts[0].equals("isFRep"))
                            updateRepresentative(tagParts[4], tagParts[5], "fund", tagParts[3], Integer.toString(1), Integer.toString(0), tagParts[1], tagParts[2]);
                    } else {
                        // Unchecking sends the same fields with marked "0". A kind other than
                        // isRep or isFRep sends nothing in either state.
                        if (tagParts[0].equals("isRep"))
                            updateRepresentative(tagParts[4], tagParts[5], "company", tagParts[3], Integer.toString(0), tagParts[2], tagParts[1],Integer.toString(0));
                        else if (tagParts[0].equals("isFRep"))
                            updateRepresentative(tagParts[4], tagParts[5], "fund", tagParts[3], Integer.toString(0), Integer.toString(0), tagParts[1], tagParts[2]);
                    }
                    // Runs as soon as updateRepresentative has handed the request to the executor,
                    // without waiting for its reply.
                    progressDialog.cancel();
                }
            } catch (Exception e) {
                String error = e.getMessage();
            }
        }
    };

    /**
     * Sets up the row for the current mode and role, then attaches listeners. Each listener
     * captures this holder and this item, so it acts on its own row's data. An error inside the
     * try, such as a missing view or a null field on the item, is caught and ignored, and the row
     * stays partly bound.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MeetingDetail item = items.get(position);
        try {

            // Speaker agenda: only the attendee block is shown. The name comes from getDateTo, the
            // designation from getRoomName and the slot time from getPinCode, each read as HTML.
            // Visibility is set on every bind because a holder may have shown a different row
            // before.
            if (mode.equals("send_agenda") && userRole.equals("speaker")) {

                holder.quickRefCard.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomNameText.setVisibility(View.INVISIBLE);
                holder.groupText.setVisibility(View.GONE);
                holder.dividerIconA.setVisibility(View.GONE);
                holder.formatNameText.setVisibility(View.GONE);
                holder.meetingStatusText.setVisibility(View.INVISIBLE);
                holder.corporateMeetingWithLayout.setVisibility(View.GONE);
                holder.meetingWithNameText.setVisibility(View.GONE);
                holder.designationText.setVisibility(View.VISIBLE);
                holder.companyLayout.setVisibility(View.GONE);
                holder.attendLayout.setVisibility(View.VISIBLE);
                holder.slotTimeText.setVisibility(View.VISIBLE);

                holder.attendeesNameText.setTypeface(typeface);
                holder.attendeesNameText.setText(Html.fromHtml(item.getDateTo()));
                holder.attendeesNameText.setTextSize(14f);
                holder.attendeesNameText.setPadding(0, 10, 0, 6);
                holder.attendeesNameText.setTextColor(context.getResources().getColor(R.color.event_date_band));
                holder.designationText.setTypeface(typeface);
                holder.designationText.setText(Html.fromHtml(item.getRoomName()));
                holder.designationText.setTextSize(11f);
                holder.designationText.setPadding(0, 5, 0, 5);
                holder.designationText.setTextColor(context.getResources().getColor(R.color.login_tv_password_text));
                holder.slotTimeText.setTypeface(typeface);
                holder.slotTimeText.setText(Html.fromHtml(item.getPinCode()));
                holder.slotTimeText.setTextSize(11f);
                holder.slotTimeText.setPadding(0, 12, 0, 10);

            } else if (mode.equals("send_agenda") && userRole.equals("corporate")) {
                // Corporate agenda: the same layout as the speaker agenda, except that the slot
                // time is hidden.
                holder.quickRefCard.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomNameText.setVisibility(View.INVISIBLE);
                holder.groupText.setVisibility(View.GONE);
                holder.dividerIconA.setVisibility(View.GONE);
                holder.formatNameText.setVisibility(View.GONE);
                holder.meetingStatusText.setVisibility(View.INVISIBLE);
                holder.corporateMeetingWithLayout.setVisibility(View.GONE);
                holder.meetingWithNameText.setVisibility(View.GONE);
                holder.slotTimeText.setVisibility(View.GONE);
                holder.designationText.setVisibility(View.VISIBLE);
                holder.companyLayout.setVisibility(View.GONE);
                holder.attendLayout.setVisibility(View.VISIBLE);


                holder.attendeesNameText.setTypeface(typeface);
                holder.attendeesNameText.setText(Html.fromHtml(item.getDateTo()));
                holder.attendeesNameText.setTextSize(14f);
                holder.attendeesNameText.setPadding(0, 10, 0, 6);
                holder.attendeesNameText.setTextColor(context.getResources().getColor(R.color.event_date_band));
                holder.designationText.setTypeface(typeface);
                holder.designationText.setText(Html.fromHtml(item.getRoomName()));
                holder.designationText.setTextSize(11f);
                holder.designationText.setPadding(0, 5, 0, 5);
                holder.designationText.setTextColor(context.getResources().getColor(R.color.login_tv_password_text));
            } else if (mode.equals("demand_details") && userRole.equals("speaker")) {
                // Speaker demand list: the agenda views are hidden and the demand block with its
                // checkbox icon is shown. For a mode and role pair that matches none of the three
                // branches, nothing is shown or hidden here, so visibility comes from the layout
                // or from this holder's previous bind.
                holder.quickRefCard.setVisibility(View.GONE);
                holder.timesText.setVisibility(View.GONE);
                holder.roomNameText.setVisibility(View.INVISIBLE);
                holder.groupText.setVisibility(View.GONE);
                holder.dividerIconA.setVisibility(View.GONE);
                holder.formatNameText.setVisibility(View.GONE);
                holder.meetingStatusText.setVisibility(View.INVISIBLE);
                holder.corporateMeetingWithLayout.setVisibility(View.GONE);
                holder.meetingWithNameText.setVisibility(View.GONE);
                holder.designationText.setVisibility(View.GONE);
                holder.companyLayout.setVisibility(View.GONE);
                holder.attendLayout.setVisibility(View.GONE);
                holder.slotTimeText.setVisibility(View.GONE);
                holder.demandLayout.setVisibility(View.VISIBLE);
                holder.attendeesNameText.setVisibility(View.GONE);
                holder.relativeCompanyNameLayout.setVisibility(View.GONE);
                holder.attendLayout1.setVisibility(View.GONE);

                holder.demandMeetingNameText.setTypeface(typeface);
                holder.demandMeetingNameText.setText(Html.fromHtml(item.getDateTo()));
                holder.demandMeetingNameText.setTextSize(14f);
                holder.demandMeetingNameText.setPadding(0, 10, 0, 6);
                holder.demandMeetingNameText.setTextColor(context.getResources().getColor(R.color.event_date_band));
                holder.demandDesignationText.setTypeface(typeface);
                holder.demandDesignationText.setText(Html.fromHtml(item.getRoomName()));
                holder.demandDesignationText.setTextSize(11f);
                holder.demandDesignationText.setPadding(0, 5, 0, 5);
                holder.demandDesignationText.setTextColor(context.getResources().getColor(R.color.login_tv_password_text));
                // checkInTime "1" or "10" shows a mark, grey when notice is "1" and checked
                // otherwise. Any other value shows the unchecked icon. After a successful toggle,
                // addDemand leaves checkInTime at "0" or "10".
                if (item.getCheckInTime().equals("1")) {
                    if (item.getNotice().equals("1")) {
                        holder.checkBoxIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                    } else {
                        holder.checkBoxIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_checked));
                    }
                } else if (item.getCheckInTime().equals("10")) {
                    if (item.getNotice().equals("1")) {
                        holder.checkBoxIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                    } else {
                        holder.checkBoxIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_checked));
                    }
                } else {
                    holder.checkBoxIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_unchecked));
                }
                // notice "1" shows the slot-allocated text and disables the icon, so the demand
                // cannot be toggled from this row.
                if (item.getNotice().equals("1")) {
                    holder.demandSlotAllocatedText.setVisibility(View.VISIBLE);
                    holder.checkBoxIcon.setEnabled(false);
                } else {
                    holder.demandSlotAllocatedText.setVisibility(View.GONE);
                    holder.checkBoxIcon.setEnabled(true);
                }
            }

            // Set again on every bind, replacing the listener left by whichever row last used this
            // holder.
            holder.dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner position indexes three parallel lists in
                    // MeetingSchedulesActivity, which must stay the same length and order as the
                    // spinner entries.
                    selectedDayId = MeetingSchedulesActivity.dayIdList.get(position);
                    startSlot = MeetingSchedulesActivity.startDateList.get(position);
                    endSlot = MeetingSchedulesActivity.endDateList.get(position);

                    // Only the date parts are compared: the day start and item.getCode() are both
                    // split on a space, and element 0 is taken from each.
                    String[] dayStartParts = startSlot.split(" ");

                    String itemCode = item.getCode();
                    String[] itemCodeParts = itemCode.split(" ");

                    String dayDate = dayStartParts[0];
                    // If the meeting falls on the chosen day, the fields show its own times: start
                    // from getCode and end from getLevel, each with its last three characters cut,
                    // so "10:15:00" shows as "10:15". On any other day the fields reset to the
                    // day's start and end.
                    if (itemCodeParts[0].equals(dayDate)) {
                        String[] levelParts = item.getLevel().split(" ");
                        String[] codeParts = item.getCode().split(" ");

                        holder.endTimeEdit.setText((levelParts[1].substring(0, levelParts[1].length() - 3)));
                        holder.startTimeEdit.setText((codeParts[1].substring(0, codeParts[1].length() - 3)));
                    } else {
                        // The selected day's bounds are cut the same way, so a day running from
                        // 09:00:00 to 18:00:00 fills the fields with 09:00 and 18:00.
                        String[] endParts = endSlot.split(" ");
                        String[] startParts = startSlot.split(" ");

                        String endTime = endParts[1].substring(0, endParts[1].length() - 3);
                        String startTime = startParts[1].substring(0, startParts[1].length() - 3);

                        holder.endTimeEdit.setText(endTime);
                        holder.startTimeEdit.setText(startTime);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Checks the row, then sends its status. The steps run in this order: network check,
            // allocated-slot tag, reload of the day from this row's spinner, status check,
            // time-range check, and finally the request.
            holder.corpStatusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // When offline, an alert is shown and nothing else runs.
                        if (!MatrixApi.isNetworkAvailable(context)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Can't connect to the network. Check your data connection and try again.")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            // A tag of "1" stops the update and shows the allocated alert. A null
                            // tag throws, and the outer catch ends the click.
                            if (view.getTag().equals("1")) {
                                MatrixApi.showAlert(context, "Slot already allocated.");
                            } else {
                                // the day of this row's own spinner (another row's spinner may have fired last)
                                int day = holder.dateSpinner.getSelectedItemPosition();
                                selectedDayId = MeetingSchedulesActivity.dayIdList.get(day);
                                startSlot = MeetingSchedulesActivity.startDateList.get(day);
                                endSlot = MeetingSchedulesActivity.endDateList.get(day);
                                // The spinner's text is used as the status value, so the names
                                // compared below must match the spinner entries exactly, capitals
                                // included.
                                String selectedStatus = holder.statusSpinner.getSelectedItem().toString();
                                // "Invited" cannot be saved, so the user must choose another
                                // status first.
                                if (selectedStatus.equals("Invited")) {
                                    MatrixApi.showAlert(context, "Please change status of campany.");
                                } else {
                                    String[] endParts = endSlot.split(" ");
                                    String[] startParts = startSlot.split(" ");
                                    // Every time is parsed as HH:mm on the same default date, so
                                    // only the time of day is compared. A field whose text does
                                    // not parse as HH:mm makes parse throw, and the click ends in
                                    // the outer catch without a request.
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                    String end = endParts[1].substring(0, endParts[1].length() - 3);
                                    String start = startParts[1].substring(0, startParts[1].length() - 3);
                                    Date dayEnd = sdf.parse(end);
                                    Date dayStart = sdf.parse(start);
                                    String enteredEnd = holder.endTimeEdit.getText().toString();
                                    String enteredStart = holder.startTimeEdit.getText().toString();
                                    Date enteredEndTime = sdf.parse(enteredEnd);
                                    Date enteredStartTime = sdf.parse(enteredStart);
                                    // startParts[0] is the date part of the selected day's start.
                                    // It is reformatted from yyyy-MM-dd to dd MMM yyyy and stored
                                    // in dateText, which updateCorporateStatus puts in front of
                                    // both times. If parsing fails, dateText keeps its previous
                                    // value.
                                    String startDate = startParts[0];
                                    SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        Date parsedStartDate = serverDateFormat.parse(startDate);
                                        dateText = new SimpleDateFormat("dd MMM yyyy").format(parsedStartDate);
                                    } catch (Exception e) {
                                    }
                                    // The entered times are in range when the start is at or after
                                    // the day start and before the day end, and the end is after
                                    // the day start and at or before the day end. For a day from
                                    // 09:00 to 18:00, 08:30 to 10:00 fails on the start, and 09:00
                                    // to 18:00 passes.
                                    if ((!enteredStartTime.after(dayStart) && !enteredStartTime.equals(dayStart)) || !enteredStartTime.before(dayEnd)
                                            || (!enteredEndTime.before(dayEnd) && !enteredEndTime.equals(dayEnd)) || !enteredEndTime.after(dayStart)) {
                                        // Times outside the day are only sent for Declined or
                                        // Cancelled; any other status gets the range alert instead.
                                        if (selectedStatus.equals("Declined") || selectedStatus.equals("Cancelled")) {
                                            // Sends the item id as id_event, the day id, the
                                            // company code, the selected status, both entered
                                            // times and getRmName as id_compavail.
                                            updateCorporateStatus(item.getId(), selectedDayId, item.getCompanyCode(), holder.statusSpinner.getSelectedItem().toString(), holder.startTimeEdit.getText().toString(), holder.endTimeEdit.getText().toString(), item.getRmName());
                                        } else {
                                            MatrixApi.showAlert(context, "Date and time should be in valid range.");
                                        }
                                    } else {
                                        try {
                                            // The network state is read again here, and when it is
                                            // down no request is made.
                                            if (!MatrixApi.isNetworkAvailable(context)) {
                                                // The dialog is built but never shown
                                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                builder.setMessage("Can't connect to the network. Check your data connection and try again.")
                                                        .setCancelable(false)
                                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                            } else {
                                                updateCorporateStatus(item.getId(), selectedDayId, item.getCompanyCode(), holder.statusSpinner.getSelectedItem().toString(), holder.startTimeEdit.getText().toString(), holder.endTimeEdit.getText().toString(), item.getRmName());

                                            }
                                        } catch (Exception e) {
                                            String error = e.getMessage();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        String error = e.getMessage();
                    }
                }
            });

            // Opens a 24-hour picker set to the current time. The chosen time goes through
            // twoDigits and MatrixApi.to24HourTime into the end field. It is checked against the
            // day only when the status icon is clicked.
            holder.endTimeEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final Calendar c = Calendar.getInstance();
                        pickerHour = c.get(Calendar.HOUR_OF_DAY);
                        pickerMinute = c.get(Calendar.MINUTE);

                        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                String dateBuffer = (MatrixApi.to24HourTime(twoDigits(hourOfDay) + ":" + twoDigits(minute)));
                                holder.endTimeEdit.setText(dateBuffer);
                            }
                        }, pickerHour, pickerMinute, true);
                        timePickerDialog.show();
                    } catch (Exception e) {
                        String error = e.getMessage();
                    }
                }
            });
            // Works like the end picker but fills the start field.
            holder.startTimeEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final Calendar c = Calendar.getInstance();
                        pickerHour = c.get(Calendar.HOUR_OF_DAY);
                        pickerMinute = c.get(Calendar.MINUTE);

                        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                String dateBuffer = (MatrixApi.to24HourTime(twoDigits(hourOfDay) + ":" + twoDigits(minute)));
                                holder.startTimeEdit.setText(dateBuffer);
                            }
                        }, pickerHour, pickerMinute, true);
                        timePickerDialog.show();
                    } catch (Exception e) {
                        String error = e.getMessage();
                    }
                }
            });
            // Only a tag of "false" reacts, by showing the allocated alert. Any other tag does
            // nothing, and a null tag throws into the catch.
            holder.corporateMasterCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (view.getTag().equals("false")) {
                            MatrixApi.showAlert(context, "Slot already allocated.");
                        }
                    } catch (Exception e) {
                        String error = e.getMessage();
                    }
                }
            });

        } catch (Exception e) {
            String error = e.getMessage();
        }
    }

    /**
     * Adds one leading zero to values below 10: 7 gives "07" and 12 gives "12". The time pickers
     * use it to build HH:mm text.
     */
    private static String twoDigits(int n) {
        return (n < 10) ? ("0" + String.valueOf(n)) : String.valueOf(n);
    }

    /**
     * Looks up the row's views once by id and attaches the demand checkbox listener. The first
     * holder also builds the adapter's executor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener   {
        TextView attendeesNameText,slotTimeText,slotAllocatedText;
        TextView formatNameText, meetingStatusText, designationText, corpIdText,transText;
        TextView meetingWithNameText;
        RelativeLayout companyLayout;
        RelativeLayout attendLayout;
        TextView timesText, roomNameText, groupText;
        TextView compNameText;
        ImageView meetingStartedIcon;

        /**
         * onClick calls this with the row position when it has been assigned.
         */
        ItemClickListener clickListener;
        RelativeLayout attendLayout1;
        ImageView dividerIconA,dividerIconB;
        CardView cardView;
        CardView quickRefCard;

        RelativeLayout corporateMeetingWithLayout;
        TextView slotText,formatText;
        TextView corporateMeetingWithNameText;
        CardView corporateMasterCard;
        AppCompatSpinner dateSpinner,statusSpinner;
        RelativeLayout meetingAttendMain;
        TableLayout fundAttendTable;
        ImageView statusIcon,corpStatusIcon,checkBoxIcon;
        AppCompatEditText startTimeEdit,endTimeEdit;
        RelativeLayout demandLayout;
        TextView demandDesignationText,demandMeetingNameText,demandSlotAllocatedText;
        CardView meetingAttendCard;
        TextView meetingAttendTimesText, meetingAttendGroupText;
        RelativeLayout relativeCompanyNameLayout;
        public ViewHolder(View itemView) {
            super(itemView);

            attendeesNameText = itemView.findViewById(R.id.tv_meeting_attendees_name);
            slotTimeText = itemView.findViewById(R.id.tv_slottime);
            formatNameText = itemView.findViewById(R.id.tv_format_name);
            meetingStatusText = itemView.findViewById(R.id.tv_meeting_status);
            meetingWithNameText = itemView.findViewById(R.id.tv_meetingwithName);
            statusIcon=itemView.findViewById(R.id.iv_Mstatus);
            meetingStartedIcon = itemView.findViewById(R.id.iv_MeetingStarted);
            corporateMeetingWithNameText = itemView.findViewById(R.id.tv_Corporate_meetingwith_name);
            timesText = itemView.findViewById(R.id.tv_times);
            roomNameText = itemView.findViewById(R.id.tv_roomName);
            groupText = itemView.findViewById(R.id.tv_group);
            transText = itemView.findViewById(R.id.tv_trans);
            corpIdText = itemView.findViewById(R.id.tv_id_corp);
            slotAllocatedText = itemView.findViewById(R.id.slot_aloc);
            designationText = itemView.findViewById(R.id.tv_designation);
            companyLayout = itemView.findViewById(R.id.lv_comp);
            attendLayout = itemView.findViewById(R.id.rvl);
            attendLayout1 = itemView.findViewById(R.id.rvl1);
            startTimeEdit = itemView.findViewById(R.id.et_startTime);
            endTimeEdit = itemView.findViewById(R.id.et_endTime);
            corpStatusIcon = itemView.findViewById(R.id.iv_corp_status);
            corporateMasterCard = itemView.findViewById(R.id.corporate_master_card);
            dividerIconA = itemView.findViewById(R.id.iv_divider);
            // Uses the same id as dividerIconA, so both fields hold the same view.
            dividerIconB = itemView.findViewById(R.id.iv_divider);
            // Writes the adapter field, not a holder field. createItemView therefore sees the
            // layout of whichever holder was built most recently.
            MeetingSchedulesAdapter.this.companyNameLayout = itemView.findViewById(R.id.linear_comapnyName);
            meetingAttendMain = itemView.findViewById(R.id.meeting_attend_main);
            fundAttendTable = itemView.findViewById(R.id.fund_attend_main);
            cardView=itemView.findViewById(R.id.cardview);
            quickRefCard = itemView.findViewById(R.id.quick_ref_card);
            meetingAttendCard = itemView. findViewById(R.id.meeting_attend_cardview);
            corporateMeetingWithLayout = itemView. findViewById(R.id.Corporate_meetingwith_name);
            slotText=itemView.findViewById(R.id.slot);
            formatText=itemView.findViewById(R.id.formate);
            dateSpinner = itemView.findViewById(R.id.select_date);
            statusSpinner = itemView.findViewById(R.id.select_status);
            demandLayout=itemView.findViewById(R.id.relativeLayoutDemand);
            demandDesignationText=itemView.findViewById(R.id.tvDemandDesignation);
            demandMeetingNameText=itemView.findViewById(R.id.tvDemandMeetingName);
            demandSlotAllocatedText=itemView.findViewById(R.id.tvSlotAllocated);
            checkBoxIcon=itemView.findViewById(R.id.checkBoxGroup);
            relativeCompanyNameLayout = itemView.findViewById(R.id.relativeCompanyName);
            // These three views are looked up only in attendance mode. In other modes the fields
            // stay null.
            if (mode.equals("Meeting_attendance")) {
                meetingAttendTimesText = itemView. findViewById(R.id.meeting_attend_tv_times);
                meetingAttendGroupText = itemView. findViewById(R.id.meeting_attend_tv_group);
                compNameText = itemView.findViewById(R.id.tv_comp_name);

            }


            // The first ViewHolder builds the queue and pool and the later ones share them. By
            // default the 60 core threads do not time out; keepAliveSeconds applies only to
            // threads above the core count.
            if (executor == null) {
                // Instantiates the queue of Runnables as a LinkedBlockingQueue
                workQueue = new LinkedBlockingQueue<Runnable>(maxPoolSize);
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue);
            }
            // On API levels above Gingerbread, the thread policy of the thread building this
            // holder is replaced with one that allows every operation, including disk and network
            // access.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            // Toggles the demand for the row at the current adapter position. checkInTime "1" or
            // "10" sends flag unchecked with id_format "0", and any other value sends checked with
            // "3". When the row is not bound, getAdapterPosition returns -1, items.get throws, and
            // the catch ends the click.
            checkBoxIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        MeetingDetail item = getAdapter().items.get(getAdapterPosition());

                        if (item.getCheckInTime().equals("1") || item.getCheckInTime().equals("10")) {
                            getAdapter(). addDemandIfOnline(getAdapterPosition(), "unchecked", "0", item);
                        } else
                            getAdapter(). addDemandIfOnline(getAdapterPosition(), "checked", "3", item);
                        // Redraws right away with the item unchanged. The new checkInTime appears
                        // only after addDemand's onPostExecute refreshes the list again.
                        notifyDataSetChanged(); // Tell Android that you've updated the data set
                    } catch (Exception exception) {

                    }
                }
            });
        }

        /**
         * Sends the row position to clickListener only when one has been set, and does nothing
         * otherwise.
         */
        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());


            }

        }


        /**
         * Gives holder code a typed reference to the adapter that created it.
         */
        final MeetingSchedulesAdapter getAdapter() {
            //noinspection ConstantConditions
            return MeetingSchedulesAdapter.this;}

    }
    /**
     * Reads the shared list, so changes the caller makes to it are counted on the next layout.
     */
    @Override
    public int getItemCount() {
        return  items.size();
    }
    /**
     * Sends nothing when offline and shows an alert instead. When online, the arguments go to
     * addDemand unchanged.
     */
    public void addDemandIfOnline(int position,String flag,String id_ctwinvited,MeetingDetail item) {
        try {
            if (!MatrixApi.isNetworkAvailable(context)) {
                MatrixApi.showAlert(this.context, "Can't connect to the network. Check your data connection and try again.");
            } else {

                addDemand(position,flag,id_ctwinvited,item);
            }
        } catch (Exception E) {
            String error = E.getMessage();
        }
    }
    /**
     * Sends AddDemandMobile for the item's company, with id_ctwinvited as id_format.
     * An empty reply (a failed call) shows an alert and leaves the row; any other reply updates
     * it.
     */
    private void addDemand(int position,String flag,String id_ctwinvited,MeetingDetail item) {


        // doInBackground returns the raw reply, or "" when any step throws.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    ArrayList<RequestParam> p = new ArrayList<>();

                    // The event id and both session ids are read from stored preferences, and the
                    // company id comes from item.getVenue().
                    p.add(new RequestParam("id_event", MatrixApi.getPreference(context, "id_event")));
                    p.add(new RequestParam("id_frep", frepId));
                    p.add(new RequestParam("id_company", item.getVenue()));
                    p.add(new RequestParam("id_format", id_ctwinvited));
                    p.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
                    p.add(new RequestParam("euqid", MatrixApi.getPreference(context, "euqid")));

                    // Runs on a pool thread. The reply is checked for emptiness here and then
                    // returned for onPostExecute.
                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "AddDemandMobile", p, context);

                    // The runnables posted in both branches make no visible change, and the row
                    // update happens in onPostExecute.
                    if (!response.equals("")) {
                        try {
                            Handler mainHandler = new Handler(context.getMainLooper());

                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (response.equals("0")) {

                                        }
                                    } catch (Exception ex) {
                                        String error = ex.getMessage();
                                    }
                                }
                            };
                            mainHandler.post(myRunnable);
                        } catch (Exception ex) {
                            String error = ex.getMessage();

                        }
                    } else {

                        Handler mainHandler = new Handler(context.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {

                            }
                        };
                        mainHandler.post(myRunnable);
                    }
                    return response;
                } catch (Exception ex) {
                }
                return "";
            }

            //the response from the doInBackground method.
            @Override
            protected void onPostExecute(String response) {
                // no reply (a network error) leaves the row as it was
                if (response.equals("")) {
                    MatrixApi.showAlert(context, "Something went wrong... please try again.");
                    return;
                }
                // Flag unchecked stores "0" and any other flag stores "10", so the next click
                // reverses direction: "10" sends unchecked and "0" sends checked.
                if ("unchecked".equals(flag)){
                    item.setCheckInTime("0");
                }
                else{
                    item.setCheckInTime("10");
                }
                // Writes the item back at the position captured when it was clicked, then redraws
                // every row.
                items.set(position,item);
                notifyDataSetChanged();
            }
        }.executeOnExecutor(executor);

    }
    /**
     * Sends SetCorporateStatus on the pool and handles the reply on the main looper.
     * doInBackground returns "" on every path and onPostExecute does nothing, so all feedback
     * comes from the posted runnable. dateText is read when the task runs, so it must be set
     * before this is called.
     */
    private void updateCorporateStatus(final String id_event, final String id_day, final String id_company, final String cstatus, final String starttime, final String endtime,String id_compavail) {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    ArrayList<RequestParam> p = new ArrayList<>();
                    p.add(new RequestParam("id_event", id_event));
                    p.add(new RequestParam("id_day", id_day));
                    p.add(new RequestParam("id_company", id_company));
                    p.add(new RequestParam("cstatus", cstatus));
                    // Each time is sent as dateText, a space, then the HH:mm from the field, with
                    // the day in dd MMM yyyy form.
                    p.add(new RequestParam("starttime", dateText + " " + starttime));
                    p.add(new RequestParam("endtime", dateText + " " + endtime));
                    p.add(new RequestParam("id_compavail", id_compavail));

                    // The user id and both session ids are read from preferences when the task
                    // runs.
                    p.add(new RequestParam("id_user", MatrixApi.getPreference(context, "id_user")));

                    p.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
                    p.add(new RequestParam("euqid", MatrixApi.getPreference(context, "euqid")));

                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "SetCorporateStatus", p, context);


                    if (!response.equals("")) {
                        try {
                            Handler mainHandler = new Handler(context.getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The reply is read as a JSON array, and each element is
                                        // parsed as an object. An element that is not an object
                                        // counts as empty and is skipped. status starts at "0" and
                                        // takes Column1 of the last non-empty object, so
                                        // [{"Column1":"1"}] gives "1" and [] leaves "0", which
                                        // shows the failure alert.
                                        JSONArray array = new JSONArray(response);
                                        int length = array.length();
                                        String status = "0";
                                        for (int i = 0; i < array.length(); i++) {
                                            String item = "";

                                            item = array.getString(i);

                                            JSONObject object = null;
                                            try {
                                                object = new JSONObject(item);
                                            } catch (Exception ex) {
                                                object = new JSONObject();
                                            }
                                            if (object.length() > 0) {
                                                item = object.getString("Column1");
                                                status = item;
                                            }


                                        }
                                        // Success shows a dialog that cannot be cancelled. Its Ok
                                        // button restarts MeetingSchedulesActivity and finishes
                                        // the current activity, which needs context to be an
                                        // Activity.
                                        if(status.equals("1")){
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            builder.setMessage("Record updated successfully.");
                                            builder.setCancelable(false);
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.cancel();
                                                            Intent main = new Intent(context, MeetingSchedulesActivity.class);
                                                            context.startActivity(main);
                                                            ((Activity)context).finish();
                                                        }
                                                    });
                                            AlertDialog alert = builder.create();
                                            alert.show();

                                            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                            nbutton.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                                            Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                            pbutton.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                                        }
                                        else{
                                            // Any status other than "1", including a reply with no
                                            // objects, shows the generic failure alert.
                                            MatrixApi.showAlert(context, "Something went wrong... please try again.");
                                        }

                                    } catch (Exception ex) {
                                        String error = ex.getMessage();
                                    }
                                }
                            };
                            mainHandler.post(myRunnable);
                        } catch (Exception ex) {
                            String error = ex.getMessage();

                        }
                    } else {

                        // An empty reply posts a runnable that does nothing, so the user gets no
                        // message for it.
                        Handler mainHandler = new Handler(context.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {

                            }
                        };
                        mainHandler.post(myRunnable);
                    }
                } catch (Exception ex) {
                }
                return "";
            }

            //the response from the doInBackground method.
            @Override
            protected void onPostExecute(String response) {

            }
        }.executeOnExecutor(executor);
    }


    /**
     * Public entry point for marking a representative. When online, it shows the shared progress
     * dialog first and then starts loadEventRooms, which closes it.
     */
    public void updateRepresentative(final String id_day, final String roomname, final String ctype, final String slot_no, final String marked, final String id_comprep, final String id_company, final String id_fundrep) {
        try {
            if (!MatrixApi.isNetworkAvailable(context)) {
                // The dialog is built but never shown
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Can't connect to the network. Check your data connection and try again.")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
            } else {
                //Assign ProgressDialog with data for display progress
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Updating data");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                //Sets whether this dialog is cancelable or not
                progressDialog.setCancelable(false);
                // The Cancel button only closes the dialog, and the request keeps running.
                progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                progressDialog.show();
                // The buttons are read after show(), because an AlertDialog creates its buttons
                // when it is shown.
                Button nbutton = progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE);
                nbutton.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
                Button pbutton = progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE);
                pbutton.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

                // The arguments are passed through unchanged in the same order.
                loadEventRooms(id_day, roomname, ctype, slot_no, marked, id_comprep, id_company, id_fundrep);

            }
        } catch (Exception e) {
            String error = e.getMessage();
        }
    }

    /**
     * Sends GetEventRooms1 with the representative fields. The reply is read only to close the
     * progress dialog, and every path dismisses it: the reply handler, the empty-reply branch, the
     * finally block and onPostExecute.
     */
    private void loadEventRooms(final String id_day, final String roomname, final String ctype, final String slot_no, final String marked, final String id_comprep, final String id_company, final String id_fundrep) {


        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {

                    ArrayList<RequestParam> p = new ArrayList<>();

                    // The event id and session ids come from preferences, and the other fields
                    // come from the checkbox tag through updateRepresentative.
                    p.add(new RequestParam("id_event", MatrixApi.getPreference(context, "id_event")));

                    p.add(new RequestParam("id_day", id_day));
                    p.add(new RequestParam("roomname", roomname));
                    p.add(new RequestParam("ctype", ctype));
                    p.add(new RequestParam("slot_no", slot_no));
                    p.add(new RequestParam("marked", marked));
                    p.add(new RequestParam("id_comprep", id_comprep));
                    p.add(new RequestParam("id_company", id_company));
                    p.add(new RequestParam("id_fundrep", id_fundrep));
                    p.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
                    p.add(new RequestParam("euqid", MatrixApi.getPreference(context, "euqid")));

                    final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "GetEventRooms1", p, context);


                    // Depending on the reply, the dialog is closed either in a runnable on the
                    // main looper or directly in the empty-reply branch.
                    if (!response.equals("")) {
                        try {
                            Handler mainHandler = new Handler(context.getMainLooper());
                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Each element is parsed as an object, and text that is
                                        // not an object becomes an empty one. The dialog is
                                        // dismissed whether the array is empty, has elements or
                                        // fails to parse.
                                        JSONArray array = new JSONArray(response);
                                        if (array.length() == 0) {
                                            progressDialog.dismiss();
                                        }
                                        for (int i = 0; i < array.length(); i++) {
                                            String item = array.getString(i);
                                            JSONObject object = null;
                                            try {
                                                object = new JSONObject(item);
                                            } catch (Exception ex) {
                                                object = new JSONObject();
                                            }
                                            object.length();
                                            progressDialog.dismiss();
                                        }
                                        progressDialog.dismiss();
                                    } catch (Exception ex) {
                                        progressDialog.dismiss();

                                        String error = ex.getMessage();

                                    }

                                }
                            };
                            mainHandler.post(myRunnable);
                        } catch (Exception ex) {
                            progressDialog.dismiss();
                            String error = ex.getMessage();

                        }
                    } else {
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
                } finally {
                    // Runs after either branch, and also after an exception in the request itself.
                    progressDialog.dismiss();
                }
                return "";
            }

            //the response from the doInBackground method.
            @Override
            protected void onPostExecute(String response) {

                // A last dismiss on the main thread after the task finishes, whatever the reply
                // was.
                progressDialog.dismiss();
            }
        }.executeOnExecutor(executor);
    }



}
