/*
 * Carries one event's details as plain strings, filled in through setters and read back through
 * getters. Several getters do not read the field their name suggests: getEventId returns the value
 * given to setDate, and getName and getRepType both return the value given to setMemo, while
 * setName writes the organiser field. Values are stored as passed, with no checks or conversion,
 * and any field not set stays null.
 */
package app.schedule;

public class EventDetails {
    private String eventId;
    private String title;
    private String scheduleId;
    private String organiser;
    private String department;
    private String date;
    private String time;
    private String location;
    private String repId;
    private String repType;
    
    private String endTime;
    private String phone;
    private String mobile;
    private String email;
    private String fundRep;
    private String company;

    private String room;
    private String memo;
    private String contact;

    public void setTitle(String title) {
        this.title = title;
    }


    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setFundRep(String fundRep) {
        this.fundRep = fundRep;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    //getters
    public String getEventId() {
        // Returns the date stored by setDate, so a caller gets the event's date string under this
        // name.
        return date;
    }
    public String getRepId() {
        return repId;
    }
    public String getTime() { return time; }
    public String getDepartment() {
        return department;
    }
    public String getName() {
        // Returns memo, the same value getRepType returns; the value passed to setName is kept in
        // organiser instead.
        return memo;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Returns the value stored by setMemo (the client's company group id). The value from
     * setRepType is read through getRepType2.
     */
    public String getRepType() {
        return memo;
    }

    public String getContact() {
        return contact;
    }

    public String getRepType2() {
        return repType;
    }
    public String getTitle() {
        return title;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public String getFundRep() {
        return fundRep;
    }

    public String getPhone() {
        return phone;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public void setRepId(String repId) {
        this.repId = repId;
    }

    public void setTime(String time) { this.time = time; }
    public void setScheduleId(String scheduleId) { this.scheduleId = scheduleId; }

    @Override
    public String toString(){
        // The text form is the title alone, or null when setTitle has not been called.
        return title;
    }

    public void setDepartment(String department) {this.department = department; }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.organiser = name;
    }

    public void setContact(String contact) { this.contact = contact;    }

    public void setMemo(String memo) {
        // memo is read back by both getName and getRepType, so this one call sets both.
        this.memo = memo;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setRepType(String repType) {
        // repType is read back only through getRepType2.
        this.repType = repType;
    }

    private String rmId;

    public void setRmId(String rmId) {
        this.rmId = rmId;
    }
}
