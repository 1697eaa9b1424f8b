/*
 * Turns a GetMyMeeting JSON array into MeetingDetail rows and shows them in the activity's
 * recyclerView. AttendeeMeetingsTask posts it to the main looper, and it reads and fills that
 * task's activity and meetings list. The adapter is attached first. Each non-empty row that parses
 * is appended, then the adapter is notified once and either the list or the empty text is shown.
 * Any exception, including a missing key, ends the run with only dismissProgress.
 */
package com.cynorex.iiflaccess;

import android.view.View;

import app.schedule.MeetingDetail;
import app.schedule.MySchedulesAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

// Fills the attendee meeting list from the GetMyMeeting response on the main thread
class AttendeeMeetingsLoader implements Runnable {
    /**
     * Supplies the activity's views and the meetings list that rows are appended to.
     */
    final AttendeeMeetingsTask task;
    final String response;

    AttendeeMeetingsLoader(AttendeeMeetingsTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // The adapter is built over task.meetings before parsing; the list is not cleared
            // here, so entries already in it stay ahead of the new rows.
            MySchedulesAdapter adapter = new MySchedulesAdapter(task.activity, task.meetings);
            task.activity.recyclerView.setAdapter(adapter);
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is read as a string and parsed again, so an element that is not
                    // JSON object text fails the parse below.
                    String result = jsonArray.getString(i);
                    JSONObject c;
                    try {
                        c = new JSONObject(result);
                        if (c.length() <= 0) continue;
                    } catch (Exception e) {
                        // An element that fails to parse becomes an empty object, which the length
                        // check always skips, so one bad element does not stop the rest.
                        c = new JSONObject();
                        if (c.length() <= 0) continue;
                    }
                    // Every key read with getString is required: an absent key throws to the outer
                    // catch, which skips the notify and the visibility update for rows already
                    // added.
                    MeetingDetail meeting = new MeetingDetail();
                    meeting.setNickname(c.getString("id_rm_frep"));
                    meeting.setOrigin(c.getString("rm_name_frep"));
                    meeting.setPhase(c.getString("id_rm_cg"));
                    meeting.setQuota(c.getString("rm_name_cg"));
                    meeting.setDateFrom(c.getString("comprep_name"));
                    meeting.setDateTo(c.getString("cr_designation"));
                    meeting.setLanguage(c.getString("id_event"));
                    meeting.setTag(c.getString("id_companyslot"));
                    meeting.setRegion(c.getString("id_day"));
                    meeting.setAddressLine(c.getString("slot_no"));
                    meeting.setCity(c.getString("slotday"));
                    meeting.setPinCode(c.getString("slottime"));
                    meeting.setZone(c.getString("id_meetingwith"));
                    meeting.setRoomName(c.getString("meetingwith_name"));
                    meeting.setContactEmail(c.getString("id_meeting_attendees"));
                    meeting.setTitle(c.getString("meeting_attendees_name"));
                    meeting.setStatusText(c.getString("frep_name"));
                    meeting.setNotes(c.getString("frep_shortname"));
                    meeting.setStartTime(c.getString("frep_mobile"));
                    meeting.setEndTime(c.getString("frep_email"));
                    meeting.setMeetingType(c.getString("roomname"));
                    meeting.setParticipants(c.getString("id_format"));
                    meeting.setPurpose(c.getString("format_name"));
                    meeting.setContactPhone(c.getString("isstarted"));
                    // The four link keys are optional and each becomes an empty string when
                    // absent.
                    if (c.has("company_pres_link"))
                        meeting.setCompanyCode(c.getString("company_pres_link"));
                    else
                        meeting.setCompanyCode("");
                    if (c.has("company_profile_link"))
                        meeting.setGroupName(c.getString("company_profile_link"));
                    else
                        meeting.setGroupName("");
                    if (c.has("fund_pres_link"))
                        meeting.setManager(c.getString("fund_pres_link"));
                    else
                        meeting.setManager("");
                    if (c.has("fund_profile_link"))
                        meeting.setExtraNote(c.getString("fund_profile_link"));
                    else
                        meeting.setExtraNote("");
                    // The topic is kept only for id_format "3": id_format "3" with topic "Panel"
                    // gives "Panel", while id_format "2" gives "" even when topic is present.
                    if (c.has("topic") && c.getString("id_format").equals("3"))
                        meeting.setStatusDetail(c.getString("topic"));
                    else
                        meeting.setStatusDetail("");
                    task.meetings.add(meeting);
                }
            }
            // One notify after the loop refreshes the list a single time for the whole response.
            adapter.notifyDataSetChanged();
            // An empty array, or an array whose rows were all skipped, ends up showing "No Data"
            // in nextMeetingEmptyText.
            if (adapter.getItemCount() > 0) {
                task.activity.recyclerView.setVisibility(View.VISIBLE);
                task.activity.nextMeetingEmptyText.setVisibility(View.GONE);
            } else {
                task.activity.recyclerView.setVisibility(View.GONE);
                task.activity.nextMeetingEmptyText.setVisibility(View.VISIBLE);
                task.activity.nextMeetingEmptyText.setText("No Data");
            }
        } catch (Exception e) {
            // Parse and view errors only close the progress dialog; the list and the empty text
            // keep their previous visibility.
            task.activity.dismissProgress();
        }
    }
}
