/*
 * Shows an editable list of meeting availabilities in an alert dialog and posts the checked slots
 * to the conference service. The constructor works on clones of the given list. It wires the
 * adapter's check listener to hasChanges, so Save is enabled only while the clones differ from the
 * saved list. It also builds the progress dialog and a thread pool. Pressing Save runs
 * saveAvailability on that pool: the progress dialog shows, the request runs in the background, a
 * non-empty reply is parsed on the main thread, and onPostExecute hides the progress. The frep id,
 * saved list and listener should be set before the user can press Save.
 */
package com.cynorex.iiflaccess;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.schedule.MeetingAvailabilityAdapter;

import app.util.MatrixApi;
import app.util.RequestParam;

import org.json.JSONArray;
import org.json.JSONObject;

public class AvailabilityDialog extends AlertDialog {

    /**
     * Sizes for the executor built in the constructor; maxPoolSize is also reused as the capacity
     * of the work queue.
     */
    int corePoolSize = 60;  //thread pool size
    int maxPoolSize = 128; //maximum thread pool size
    int keepAliveSeconds = 10;
    Executor executor;
    ProgressDialog progressDialog;
    BlockingQueue<Runnable> workQueue;
    /**
     * availabilities holds the clones the adapter edits; savedAvailabilities is the baseline
     * hasChanges compares them with, and it stays an empty list until setSavedAvailabilities
     * replaces it.
     */
    List<MeetingAvailability> availabilities, savedAvailabilities;
    SaveListener saveListener;
    /**
     * Sent as id_frep in the save request; it stays empty unless setFrepId is called before
     * saving.
     */
    String frepId = "";

    protected AvailabilityDialog(Context context, List<MeetingAvailability> availabilities) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_availability, null, false);
        setView(view);
        setCancelable(false);
        setTitle("Availability");

        // Pressing Save starts the request in the background; the alert closes on the click as
        // alert buttons do, without waiting for the reply.
        setButton(DialogInterface.BUTTON_POSITIVE, "Save", (dialog, which) -> saveAvailability());
        setButton(DialogInterface.BUTTON_NEGATIVE, "Close", (dialog, which) -> dialog.dismiss());

        // create() builds the window and its buttons now, so getButton returns them instead of
        // null; Save starts disabled and grey until a change is made.
        create();
        Button save = getButton(DialogInterface.BUTTON_POSITIVE);
        Button close = getButton(DialogInterface.BUTTON_NEGATIVE);

        save.setTextColor(getContext().getColor(R.color.grey_font));
        save.setEnabled(false);
        close.setTextColor(getContext().getColor(R.color.login_btn_submit_text));

        Typeface tf = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_semi_bold));
        save.setTypeface(tf);
        close.setTypeface(tf);

        Window window = getWindow();
        Drawable shape = context.getDrawable(R.drawable.rounded_shap);
        if (shape != null) {
            shape.setTint(context.getColor(R.color.text_shadow_white));
        }

        if (window != null) {
            window.setBackgroundDrawable(shape);
        }


        RecyclerView recyclerView = view.findViewById(R.id.rvAvailabilityList);
        TextView tvNoRecord = view.findViewById(R.id.textNoRecordAvailability);
        // Each element is cloned so ticking slots in the list leaves the caller's objects
        // untouched; a null list yields an empty one, and the checked clone exception is rethrown
        // unchecked.
        this.availabilities = new ArrayList<>();

        if (availabilities != null) {
            for (MeetingAvailability availability : availabilities) {
                try {
                    this.availabilities.add(availability.clone());
                } catch (CloneNotSupportedException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        // The field is always null at this point, so it starts empty; while it is empty, any
        // non-empty list differs in size and the first toggle enables Save.
        if (this.savedAvailabilities == null)
            this.savedAvailabilities = new ArrayList<>();

        if (!this.availabilities.isEmpty()) {
            MeetingAvailabilityAdapter availabilityAdapter = new MeetingAvailabilityAdapter(context, this.availabilities);
            // Re-evaluated on every check change, so toggling a slot back to its saved state
            // disables Save again.
            availabilityAdapter.setCheckedListener((buttonView, isChecked) -> {

                if (hasChanges()) {
                    save.setEnabled(true);
                    save.setTextColor(getContext().getColor(R.color.login_btn_submit_text));
                } else {
                    save.setEnabled(false);
                    save.setTextColor(getContext().getColor(R.color.grey_font));
                }

            });

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            recyclerView.setAdapter(availabilityAdapter);
        } else {
            // With nothing to show, the list is hidden and the no-record text takes its place.
            recyclerView.setVisibility(View.GONE);
            tvNoRecord.setVisibility(View.VISIBLE);
        }

        setupProgressDialog();
        // Up to 128 tasks can wait in the queue behind up to 60 core threads.
        workQueue = new LinkedBlockingQueue<>(maxPoolSize);
        executor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                keepAliveSeconds,
                TimeUnit.SECONDS,
                workQueue
        );
        // Idle workers end after keepAliveSeconds, so dialogs opened over time leave no threads.
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);

    }

    /**
     * Compares position by position with MeetingAvailability.equals, which checks the day and the
     * slots in order. A size difference or the first unequal pair returns true. For example, saved
     * [Mon, Tue] against current [Tue, Mon] counts as changed.
     */
    private Boolean hasChanges() {
        if (availabilities.size() != savedAvailabilities.size()) {
            return true;
        }

        for (int i = 0; i < availabilities.size(); i++) {
            if (!availabilities.get(i).equals(savedAvailabilities.get(i)))
                return true;
        }

        return false;
    }

    /**
     * Cancels only while the progress is showing; any exception is printed and swallowed.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismissDialog(DialogInterface dialog_interface, int i) {
        dialog_interface.dismiss();
    }

    /**
     * Posts to the main looper so the background task can close the progress dialog on the UI
     * thread.
     */
    private void dismissProgressOnUi() {
        new Handler(getContext().getMainLooper()).post(() -> {
            dismissProgress();
        });
    }


    /**
     * The Cancel button closes only the progress dialog, not the running request; create() runs
     * before getButton so the buttons exist to be recoloured.
     */
    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait processing request");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        progressDialog
                .setButton(
                        ProgressDialog.BUTTON_NEGATIVE,
                        "Cancel", (dialog_interface, i) -> dismissDialog(dialog_interface, i));
        progressDialog.create();
        progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setTextColor(getContext().getResources().getColor(R.color.login_btn_submit_text));
        progressDialog.getButton(ProgressDialog.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(R.color.login_btn_submit_text));
    }

    /**
     * Flattens every slot of every day into one JSON array of id strings, keeping only slots whose
     * checked flag is "1". Example: a day with slot 4 ("1") and slot 7 ("0") plus a day with slot
     * 9 ("1") gives ["4","9"].
     */
    private JSONArray collectCheckedSlots() {
        JSONArray checked = new JSONArray();
        for (MeetingAvailability availability : this.availabilities) {

            for (AvailabilitySlot slot : availability.getSlots()) {
                if(slot.getChecked().equals("1"))
                    checked.put("" + slot.getId());
            }
        }

        Log.d("TAG", "getCheckedIdSlots: " + checked);
        return checked;
    }

    @SuppressLint("StaticFieldLeak")
    void saveAvailability() {

        new AsyncTask<Void, Void, String>() {

            @Override
            public String doInBackground(Void... params) {
                try {
                    // The request carries the OS, two ids read from preferences, the frep id, and
                    // the checked-slot array serialized as JSON text under slot_list.
                    ArrayList<RequestParam> requestParams = new ArrayList<>();
                    requestParams.add(new RequestParam("os", "Android"));
                    requestParams.add(new RequestParam("uuqid", MatrixApi.getPreference(AvailabilityDialog.this.getContext(), "uuqid")));
                    requestParams.add(new RequestParam("euqid", MatrixApi.getPreference(AvailabilityDialog.this.getContext(), "euqid")));
                    requestParams.add(new RequestParam("id_frep", AvailabilityDialog.this.frepId));
                    String slots = collectCheckedSlots().toString();
                    requestParams.add(
                            new RequestParam(
                                    "slot_list",
                                    slots
                            )
                    );

                    String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "SaveAvailability", requestParams, AvailabilityDialog.this.getContext());
                    // A non-empty reply is handed to handleResponse on the main thread and also
                    // returned. An empty reply or any exception closes the progress and returns
                    // "", which onPostExecute reports with a toast.
                    if (!response.isEmpty()) {
                        Log.d("response  : " + "SaveAvailability", "response " + response);
                        new Handler(AvailabilityDialog.this.getContext().getMainLooper()).post(() -> handleResponse(response));
                        return response;

                    }
                    AvailabilityDialog.this.dismissProgressOnUi();
                    return "";
                } catch (Exception e) {
                    AvailabilityDialog.this.dismissProgressOnUi();
                    return "";
                }
            }

            // Expects message_text to hold a JSON array string whose first object has message
            // "success", for example {"message_text":"[{\"message\":\"success\"}]"}, which calls
            // onSaved. A JSON null there comes back from optString as "null" and shows the error
            // toast. A missing key does nothing. A parse failure or an empty array is printed and
            // closes the progress.
            private void handleResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("message_text")) {
                        String messageText = jsonObject.optString("message_text");
                        if (messageText == null) {
                            messageText = "null";
                        }
                        if (!messageText.equals("null")) {
                            JSONObject firstJsonObject = new JSONArray(messageText).optJSONObject(0);
                            if (firstJsonObject.has("message") && firstJsonObject.optString("message").equals("success")) {
                               if(saveListener != null){
                                   saveListener.onSaved();
                               }
                            }
                        } else {
                            Toast.makeText(getContext(), "Something went wrong !!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressOnUi();
                }
            }

            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                // Runs after doInBackground whatever its outcome, so the progress dialog closes on
                // success and on failure. An empty result means the request failed or got no
                // answer, which is told as the error reply is.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (result.isEmpty()) {
                    Toast.makeText(getContext(), "Something went wrong !!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (progressDialog != null) {
                    // The message is reset on every save, since the same progress dialog is reused
                    // across saves.
                    progressDialog.setMessage("Saving Availability..");
                    progressDialog.show();

                }
            }
        }.executeOnExecutor(executor);

    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public void setFrepId(String frepId) {
        this.frepId = frepId;
    }

    /**
     * Becomes the baseline for hasChanges; the list reference itself is stored, so later changes
     * the caller makes to it shift the comparison.
     */
    public void setSavedAvailabilities(List<MeetingAvailability> savedAvailabilities) {
        this.savedAvailabilities = savedAvailabilities;
    }
    /**
     * Shows the dialog only when it is not already visible; an exception from show is printed
     * instead of propagating to the caller.
     */
    public void showSafely(){
        if(!isShowing()){
            try {
                show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Called on the main thread, only after a reply whose first message is success.
     */
    public interface SaveListener{
        void onSaved();
    }
}
