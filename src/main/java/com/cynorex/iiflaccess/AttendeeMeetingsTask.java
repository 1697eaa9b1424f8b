/*
 * Runs the GetMyMeeting call for one day off the main thread and hands a non-empty response to
 * AttendeeMeetingsLoader on the main looper. It reads the activity's ids and search text and sets
 * its apiMethod field. An empty response only closes the progress dialog, and an exception
 * switches the screen to the "No Data" state.
 */
package com.cynorex.iiflaccess;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.util.MatrixApi;
import app.util.RequestParam;

// Background fetch of the attendee meetings for a day
class AttendeeMeetingsTask extends AsyncTask<Void, Void, String> {
    final MeetingSchedulesActivity activity;
    final String date;
    /**
     * List supplied by the caller; the loader appends MeetingDetail rows to it.
     */
    final List meetings;

    AttendeeMeetingsTask(MeetingSchedulesActivity activity, String date, List meetings) {
        this.activity = activity;
        this.date = date;
        this.meetings = meetings;
    }

    @Override
    public String doInBackground(Void... voids) {
        try {
            ArrayList<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("id_day", date));
            params.add(new RequestParam("id_event", activity.eventId));
            params.add(new RequestParam("id_user", activity.userId));
            params.add(new RequestParam("textsearch", activity.searchText));
            params.add(new RequestParam("speakerSession", "0"));
            // ctype follows the stored id_role: "5" sends fund, "7" sends company, and any other
            // role sends no ctype at all.
            if (MatrixApi.getPreference(activity.context, "id_role").equals("5"))
                params.add(new RequestParam("ctype", "fund"));
            if (MatrixApi.getPreference(activity.context, "id_role").equals("7"))
                params.add(new RequestParam("ctype", "company"));
            params.add(new RequestParam("uuqid", MatrixApi.getPreference(activity, "uuqid")));
            params.add(new RequestParam("euqid", MatrixApi.getPreference(activity, "euqid")));
            // Records the method name on the activity before the blocking call.
            activity.apiMethod = "GetMyMeeting";
            final String response = MatrixApi.callService(
                    MatrixApi.conferenceServiceUrl, "GetMyMeeting", params, activity.context);
            if (!response.equals("")) {
                // Parsing and view changes must happen on the main thread, so the response is
                // posted rather than handled here.
                new Handler(activity.getMainLooper()).post(new AttendeeMeetingsLoader(this, response));
            } else {
                activity.dismissProgress();
            }
        } catch (Exception e) {
            activity.runOnUiThread(() -> {
                activity.recyclerView.setVisibility(View.GONE);
                activity.nextMeetingEmptyText.setVisibility(View.VISIBLE);
                activity.nextMeetingEmptyText.setText("No Data");
                activity.dismissProgress();
            });
        }
        // The returned value is ignored because onPostExecute is empty; all UI work goes through
        // the posted runnables.
        return "";
    }

    @Override
    public void onPostExecute(String result) {
    }
}
