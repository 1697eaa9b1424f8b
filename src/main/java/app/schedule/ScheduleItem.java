/*
 * Holds one schedule entry as private String fields with setters, getters for some of them, and a
 * toString that returns the label.
 */
package app.schedule;

public class ScheduleItem {
    private String meetingTitle;
    private String label;

    public String getOwner() {
        return owner;
    }

    public String getStatus() {
        return status;
    }

    public String getShepherdName() {
        return shepherdName;
    }

    private String memo;
    private String tag;

    public String getMeetingTitle() {
        return meetingTitle;
    }

    /**
     * The only field with an initial value, so getExtraInfo returns "" rather than null until set;
     * setExtraInfo(null) still stores null.
     */
    private String extraInfo = "";

    public String getExtraInfo() {
        return extraInfo;
    }
    private String region;
    private String contact;
    private String startTime;


    private String endTime;
    private String date;

    public String getDate() {
        return date;
    }

    /**
     * Like the other fields without an initializer, these start as null, and their getters return
     * null until the setters run.
     */
    private String owner;
    private String status;
    private String roomNo;
    private String shepherdName;

    public String getLabel() {
        return label;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setShepherdName(String shepherdName) {
        this.shepherdName = shepherdName;
    }

    public void setMeetingTitle(String meetingTitle) {
        this.meetingTitle = meetingTitle;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Returns label unchanged, so an unset label yields null and any code that shows this object
     * through toString shows the label.
     */
    @Override
    public String toString() {
        return this.label;
    }

}
