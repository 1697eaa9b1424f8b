/*
 * Fetches the day's speaker sessions from GetMyMeeting off the main thread and posts a non-empty
 * response to SpeakerMeetingsLoader on the main looper. It reads the activity's ids and search
 * text and sets its apiMethod. An empty response only closes the dialog, and an exception shows
 * "No Data" in mainTrackEmptyText.
 */
package com.cynorex.iiflaccess;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.util.MatrixApi;
import app.util.RequestParam;

// Background fetch of the speaker session meetings for a day
class SpeakerMeetingsTask extends AsyncTask<Void, Void, String> {
    final MeetingSchedulesActivity activity;
    final String date;
    final List meetings;

    SpeakerMeetingsTask(MeetingSchedulesActivity activity, String date, List meetings) {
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
            // speakerSession "1" with an empty ctype is sent whatever the user's role.
            params.add(new RequestParam("speakerSession", "1"));
            params.add(new RequestParam("ctype", ""));
            params.add(new RequestParam("uuqid", MatrixApi.getPreference(activity, "uuqid")));
            params.add(new RequestParam("euqid", MatrixApi.getPreference(activity, "euqid")));
            activity.apiMethod = "GetMyMeeting";
            final String response = MatrixApi.callService(
                    MatrixApi.conferenceServiceUrl, "GetMyMeeting", params, activity.context);
            if (!response.equals("")) {
                // Handed to the main thread because the loader changes views.
                new Handler(activity.getMainLooper()).post(new SpeakerMeetingsLoader(this, response));
            } else {
                activity.dismissProgress();
            }
        } catch (Exception e) {
            // Views may only change on the UI thread, so the failure state is set there.
            activity.runOnUiThread(() -> {
                activity.meetingList.setVisibility(View.GONE);
                activity.mainTrackEmptyText.setVisibility(View.VISIBLE);
                activity.mainTrackEmptyText.setText("No Data");
                activity.dismissProgress();
            });
        }
        // The returned value is unused because onPostExecute is empty.
        return "";
    }

    @Override
    public void onPostExecute(String result) {
    }
}
