/*
 * Shows the representatives offered for an event slot, each with a checkbox, and saves a rep as
 * attending when the user ticks the box. A tick opens a modal spinner and posts the rep to the
 * roadshow service from a background task. On success the item is marked selected; on failure a
 * toast is shown and the whole list is rebound, which unticks the row again. Any untick is refused
 * by re-ticking the box at once.
 */
package app.schedule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorex.iiflaccess.LoginActivity;
import com.cynorex.iiflaccess.R;

import java.util.ArrayList;
import java.util.List;

import app.util.MatrixApi;
import app.util.RequestParam;
import listener.ItemClickListener;

public class FundRepSelectAdapter extends RecyclerView.Adapter<FundRepSelectAdapter.FundRepSelectViewHolder> {

    public int selectedPosition = 0;
    String tag="FCAdapter";
    private List<EventFundRep> items;
    Context context;
    String tempDate="";
    private Typeface typeface;

    public FundRepSelectAdapter(Context context, List<EventFundRep> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public FundRepSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_content_reps,parent,false);
        context = parent.getContext();
        typeface= Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_regular));
        return new FundRepSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FundRepSelectViewHolder holder, int position) {
        EventFundRep item = items.get(position);
        try {
            // Rendered as the name followed by the designation in brackets, for example "Name
            // (Analyst)".
            String name = item.getName()+" ("+ item.getDesignation()+")";
            holder.nameView.setText(name);
            holder.nameView.setTypeface(typeface);
            holder.companyView.setText(item.getCompany());
            holder.companyView.setTypeface(typeface);
            holder.fundCheckBox.setChecked(item.getSelected().equals("1"));
            // A click listener, not a checked-change listener, drives the save, so setting the
            // tick from the item above triggers no request; each bind replaces the row's previous
            // listener.
            holder.fundCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // By the time onClick runs the box has already toggled, so isChecked is the
                    // state the user just chose.
                    if (holder.fundCheckBox.isChecked()){
                        saveAttendee(context, item.getRepId(),item.getEventId(),item.getScheduleId(),item.getRepType(), item);
                    }else{
                        // An untick is undone at once; this screen only adds attendees.
                        holder.fundCheckBox.setChecked(true);
                    }
                }
            });

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Posts one attendee to SaveEventSlotAttendee behind a modal spinner. The request still runs
     * if the user presses Cancel. Once saved, the item is marked selected; otherwise its row shows
     * unticked again.
     */
    public void saveAttendee(Context context, String repId, String eventId, String scheduleId, String repType, EventFundRep item) {
        try {
            // becomes "1" only when the service answers Success
            final String[] status = {""};
            // One-element arrays let the anonymous task and Runnable, which may only capture
            // effectively final locals, write results back.
            final String[] WS_RESULT = {""};
            String fundRepID, corpRepID;
            // Example: repType "Corporate" with repId 42 sends CorpRepID 42 and an empty
            // FundRepID; any other type sends them the other way round. A null repType throws
            // here, before the dialog opens, and the outer catch ends the call without a request.
            if(repType.equals("Corporate")) {
                corpRepID = repId;
                fundRepID = "";
            }
            else {
                corpRepID = "";
                fundRepID = repId;
            }
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait processing request");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back presses and outside touches cannot close the dialog; only the Cancel button or
            // onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            progressDialog.show();
            // getButton is called after show because the dialog's buttons only exist once it has
            // been shown.
            progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
                        params.add(new RequestParam("EventID", eventId));
                        params.add(new RequestParam("EventScheduleID", scheduleId));
                        params.add(new RequestParam("FundRepID",fundRepID));
                        params.add(new RequestParam("CorpRepID",corpRepID));
                        params.add(new RequestParam("MobileAuthKey", MatrixApi.apiToken));
                        String username = MatrixApi.getPreference(context,"userName");
                        // The stored userName is sent through LoginActivity.encryptAes under the
                        // uuqid key.
                        params.add(new RequestParam("uuqid", LoginActivity.encryptAes(username)));
                        WS_RESULT[0] = MatrixApi.postRest(MatrixApi.roadshowServiceUrl, "SaveEventSlotAttendee", params,context);
                        if (!WS_RESULT[0].equals("")) {
                            Log.v("SaveEventSlotAttendee", "WS_Result " + WS_RESULT[0]);
                            // status is set on the main thread; this Runnable is queued there
                            // before doInBackground returns, so it runs ahead of onPostExecute,
                            // which reads status.
                            new Handler(context.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    try {
                                        // Only this exact text, the word Success wrapped in two
                                        // pairs of double quotes, counts as saved; an empty or
                                        // different reply leaves status empty.
                                        if (WS_RESULT[0].equals("\"\"Success\"\"")) {
                                            status[0] = "1";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return "";
                }

                protected void onPostExecute(String result) {
                    progressDialog.cancel();
                    if (status[0].equals("")) {
                        Toast.makeText(context, "Something went wrong... please try again.", Toast.LENGTH_SHORT).show();
                        // Rebinding every row redraws the clicked box from the item's selected
                        // value, which is still not "1", so the tick disappears.
                        notifyDataSetChanged();
                    } else {
                        // Recording the choice in the item keeps the box ticked when the row is
                        // rebound later.
                        item.setSelected("1");
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    public class FundRepSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;
        TextView companyView;
        CheckBox fundCheckBox;

        ItemClickListener listener;

        public FundRepSelectViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            companyView = itemView.findViewById(R.id.tv_company);
            fundCheckBox = itemView.findViewById(R.id.cb_funds);

        }

        @Override
        public void onClick(View view) {
            if(listener!=null){
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

}
