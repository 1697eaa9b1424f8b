/*
 * Parses a speaker-session GetMyMeeting response into MeetingDetail rows for the activity's
 * meetingList. SpeakerMeetingsTask posts it to the main looper and shares its activity and
 * meetings list. The adapter is set, each non-empty row that parses is appended, the adapter is
 * notified once, and then either the list or mainTrackEmptyText is shown. A thrown exception ends
 * the run with only dismissProgress.
 */
package com.cynorex.iiflaccess;

import android.view.View;

import app.schedule.MeetingDetail;
import app.schedule.SpeakerSessionAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

// Fills the speaker session list from the GetMyMeeting response on the main thread
class SpeakerMeetingsLoader implements Runnable {
    final SpeakerMeetingsTask task;
    final String response;

    SpeakerMeetingsLoader(SpeakerMeetingsTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // Built over task.meetings, which is not cleared here, so earlier entries stay ahead
            // of the new rows.
            SpeakerSessionAdapter adapter = new SpeakerSessionAdapter(task.activity, task.meetings);
            task.activity.meetingList.setAdapter(adapter);
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Elements are parsed again from their string form, so a non-object element
                    // fails below.
                    String result = jsonArray.getString(i);
                    JSONObject c;
                    try {
                        c = new JSONObject(result);
                        if (c.length() <= 0) continue;
                    } catch (Exception e) {
                        // A failed parse yields an empty object that is always skipped, so one bad
                        // element does not stop the others.
                        c = new JSONObject();
                        if (c.length() <= 0) continue;
                    }
                    // Every key read with getString is required; an absent one throws to the outer
                    // catch, which skips the notify and the visibility update.
                    MeetingDetail m = new MeetingDetail();
                    m.setNickname(c.getString("id_rm_frep"));
                    m.setOrigin(c.getString("rm_name_frep"));
                    m.setPhase(c.getString("id_rm_cg"));
                    m.setQuota(c.getString("rm_name_cg"));
                    m.setDateFrom(c.getString("comprep_name"));
                    m.setDateTo(c.getString("cr_designation"));
                    m.setLanguage(c.getString("id_event"));
                    m.setTag(c.getString("id_companyslot"));
                    m.setRegion(c.getString("id_day"));
                    m.setAddressLine(c.getString("slot_no"));
                    m.setCity(c.getString("slotday"));
                    m.setPinCode(c.getString("slottime"));
                    m.setZone(c.getString("id_meetingwith"));
                    m.setRoomName(c.getString("meetingwith_name"));
                    m.setContactEmail(c.getString("id_meeting_attendees"));
                    m.setTitle(c.getString("meeting_attendees_name"));
                    m.setStatusText(c.getString("frep_name"));
                    m.setNotes(c.getString("frep_shortname"));
                    m.setStartTime(c.getString("frep_mobile"));
                    m.setEndTime(c.getString("frep_email"));
                    m.setMeetingType(c.getString("roomname"));
                    m.setParticipants(c.getString("id_format"));
                    m.setPurpose(c.getString("format_name"));
                    m.setContactPhone(c.getString("isstarted"));
                    // The link keys are optional, and each absent one becomes an empty string.
                    if (c.has("company_pres_link"))
                        m.setCompanyCode(c.getString("company_pres_link"));
                    else
                        m.setCompanyCode("");
                    if (c.has("company_profile_link"))
                        m.setGroupName(c.getString("company_profile_link"));
                    else
                        m.setGroupName("");
                    if (c.has("fund_pres_link"))
                        m.setManager(c.getString("fund_pres_link"));
                    else
                        m.setManager("");
                    if (c.has("fund_profile_link"))
                        m.setExtraNote(c.getString("fund_profile_link"));
                    else
                        m.setExtraNote("");
                    // The topic is used only when id_format is "3"; for example, id_format "1"
                    // with a topic still yields "".
                    if (c.has("topic") && c.getString("id_format").equals("3"))
                        m.setStatusDetail(c.getString("topic"));
                    else
                        m.setStatusDetail("");
                    task.meetings.add(m);
                }
            }
            // A single notify covers all appended rows.
            adapter.notifyDataSetChanged();
            // An empty array or all-skipped rows still reach here, and in that case "No Data" is
            // shown in mainTrackEmptyText.
            if (adapter.getItemCount() > 0) {
                task.activity.meetingList.setVisibility(View.VISIBLE);
                task.activity.mainTrackEmptyText.setVisibility(View.GONE);
            } else {
                task.activity.meetingList.setVisibility(View.GONE);
                task.activity.mainTrackEmptyText.setVisibility(View.VISIBLE);
                task.activity.mainTrackEmptyText.setText("No Data");
            }
        } catch (Exception e) {
            // Errors only close the dialog; the list and the empty text keep their previous
            // visibility.
            task.activity.dismissProgress();
        }
    }
}
