/*
 * Holds one fund or corporate representative for the pickers and lists, as strings. Two sets of
 * accessors share fields: the fund-rep names read and write name, company, repId and scheduleId,
 * so setFundName and setCompany overwrite each other. Only eventId and email have accessors of
 * their own.
 */
package app.schedule;

public class FundRepItem {
    private String name;
    private String repId;
    private String designation;
    private String company;
    /**
     * "1" when ticked in FundColleaguesAdapter, empty after unticking there, and null until first
     * set.
     */
    private String checked;
    private String repType;
    private String scheduleId;

    public String getDesignation() {
        return designation;
    }

    public String getRepType() { return repType; }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getChecked() { return checked; }

    public String getRepId() {
        return repId;
    }

    public String getScheduleId() { return scheduleId; }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setRepType(String repType) {
        this.repType = repType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public void setRepId(String repId) {
        this.repId = repId;
    }

    public void setScheduleId(String scheduleId) { this.scheduleId = scheduleId; }

    // The fund rep picker's names for the same values: rep name, fund name, rep id and fund id.
    private String eventId;
    private String email;

    public String getFundRepName() { return getName(); }
    public String getFundName() { return getCompany(); }
    public String getFundRepId() { return getRepId(); }
    /**
     * The fund id is stored in scheduleId, so getScheduleId returns it too.
     */
    public String getFundId() { return getScheduleId(); }
    public String getEventId() { return eventId; }
    public String getEmail() { return email; }

    /**
     * Writes name, the field that FundRepsAdapter and FundColleaguesAdapter show as the row's
     * name.
     */
    public void setFundRepName(String fundRepName) { setName(fundRepName); }
    public void setFundName(String fundName) { setCompany(fundName); }
    public void setFundRepId(String fundRepId) { setRepId(fundRepId); }
    public void setFundId(String fundId) { setScheduleId(fundId); }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public void setEmail(String email) { this.email = email; }
}
