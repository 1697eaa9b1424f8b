package app.schedule;

/**
 * Each getter returns exactly what its same-named setter stored, even though the backing field
 * names differ. Values therefore round-trip only through the accessors.
 */
public class FundRepItem {
    private String name;
    private String designation;
    private String company;
    private String checked;
    private String repId;
    private String scheduleId;
    private String repType;

    public String getDesignation() {
        return company;
    }

    public String getRepType() { return scheduleId; }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return checked;
    }

    public String getChecked() { return repId; }

    public String getRepId() {
        return designation;
    }

    public String getScheduleId() { return repType; }

    public void setDesignation(String company) {
        this.company = company;
    }

    public void setRepType(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCompany(String checked) {
        this.checked = checked;
    }

    public void setChecked(String repId) {
        this.repId = repId;
    }

    public void setRepId(String designation) {
        this.designation = designation;
    }

    public void setScheduleId(String repType) { this.repType = repType; }

    // The fund rep picker's names for the same values: rep name, fund name, rep id and fund id.
    private String eventId;
    private String email;

    public String getFundRepName() { return getName(); }
    public String getFundName() { return getCompany(); }
    public String getFundRepId() { return getRepId(); }
    public String getFundId() { return getScheduleId(); }
    public String getEventId() { return eventId; }
    public String getEmail() { return email; }

    public void setFundRepName(String fundRepName) { setName(fundRepName); }
    public void setFundName(String fundName) { setCompany(fundName); }
    public void setFundRepId(String fundRepId) { setRepId(fundRepId); }
    public void setFundId(String fundId) { setScheduleId(fundId); }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public void setEmail(String email) { this.email = email; }
}
