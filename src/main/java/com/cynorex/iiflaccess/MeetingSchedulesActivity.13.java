package com.cynorex.iiflaccess;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;
import java.util.List;
import app.util.MatrixApi;
import app.util.RequestParam;

public class MeetingSchedulesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static List<String> itemList = new ArrayList<>();
    Context context;
    // One of "send_agenda", "client_schedule" or "company"
    String scheduleType;
    private TextView titleTextView;
    private TextView detailTextView;
    private Typeface typeface;
    String selectedValue = "";
    String dayId = "";
    String userId = "0";
    String eventId = "";
    String searchText = "";
    String recipientEmail = "";

    // Fetches the agenda or schedule as HTML and opens an email composer with it
    public class ScheduleEmailTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        private boolean allDays;

        ScheduleEmailTask(boolean allDays) {
            this.allDays = allDays;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = "";
            try {
                ArrayList<RequestParam> reqparam = new ArrayList<>();
                String serviceName;

                if (scheduleType.equals("send_agenda")) {
                    reqparam.add(new RequestParam("id_event", eventId));
                    // Sending "0" for id_day asks for the agenda of every day instead of the
                    // selected one.
                    if (allDays)
                        reqparam.add(new RequestParam("id_day", "0"));
                    else
                        reqparam.add(new RequestParam("id_day", dayId));
                    reqparam.add(new RequestParam("id_user", userId));
                    reqparam.add(new RequestParam("textsearch", searchText));
                    serviceName = "SendAgendaHTMLForAndroid";
                } else {
                    // Any other scheduleType sends neither type nor representative parameters.
                    if (scheduleType.equals("client_schedule")) {
                        reqparam.add(new RequestParam("type", "fund"));
                        // The representative ID goes into id_frep for client schedules and into
                        // id_comprep for company schedules, with the other set to "0".
                        reqparam.add(new RequestParam("id_frep", MatrixApi.getPreference(MeetingSchedulesActivity.this, "RepresentativeID")));
                        reqparam.add(new RequestParam("id_comprep", "0"));
                    }
                    if (scheduleType.equals("company")) {
                        reqparam.add(new RequestParam("type", "company"));
                        reqparam.add(new RequestParam("id_frep", "0"));
                        reqparam.add(new RequestParam("id_comprep", MatrixApi.getPreference(MeetingSchedulesActivity.this, "RepresentativeID")));
                    }
                    reqparam.add(new RequestParam("id_event", eventId));
                    reqparam.add(new RequestParam("entrydate", ""));
                    reqparam.add(new RequestParam("reporttype", ""));
                    reqparam.add(new RequestParam("fillemptyslots", "1"));
                    reqparam.add(new RequestParam("headerText", ""));
                    reqparam.add(new RequestParam("ProjectPath", ""));
                    serviceName = "getGenerateScheduleHTMLForAndroid";
                }

                // Every service call carries the stored uuqid, whichever branch built the other
                // parameters.
                reqparam.add(new RequestParam("uuqid", MatrixApi.getPreference(MeetingSchedulesActivity.this, "uuqid")));
                result = MatrixApi.callService(MatrixApi.conferenceServiceUrl, serviceName, reqparam, context);
            } catch (Exception ex) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The dialog may already be gone if Cancel was pressed.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.cancel();

                // An empty result means the call failed or threw in doInBackground, so nothing is
                // shown.
                if (!result.equals("")) {
                    String subject = "";
                    if (scheduleType.equals("send_agenda")) {
                        // Response is "subject~body"
                        String tempArray[] = result.split("~");
                        subject = tempArray[0];
                        result = tempArray[1];
                    }

                    if (!result.equals("")) {
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps.
                        emailIntent.setData(Uri.parse("mailto:"));
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipientEmail});
                        if (scheduleType.equals("send_agenda"))
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        else
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your schedule at the " + MatrixApi.getPreference(MeetingSchedulesActivity.this, "Selected_EventName") + " Conference");

                        // The HTML body is turned into styled text for the mail body.
                        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(result));

                        // Without an app that handles mailto:, startActivity would throw, so the
                        // composer is opened only when one resolves.
                        if (emailIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(emailIntent);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MeetingSchedulesActivity.this);
            progressDialog.setMessage("Please wait processing request");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back cannot dismiss the dialog, so the Cancel button is the only way to close it
            // early.
            progressDialog.setCancelable(false);
            // Cancel only dismisses the dialog; the task keeps running, and the composer still
            // opens when the result arrives.
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            progressDialog.show();
            progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
            progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
        }
    }
}
