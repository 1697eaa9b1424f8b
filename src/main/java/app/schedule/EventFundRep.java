/*
 * Holds one representative offered for an event slot, with the event and schedule ids that the
 * selection is saved against; each field is a plain string that its setter and getter write and
 * read directly.
 */
package app.schedule;

public class EventFundRep {
    private String repId;
    private String name;
    private String designation;
    private String company;
    /**
     * Set to "1" once the rep is saved as attending; FundRepSelectAdapter ticks the row only for
     * "1".
     */
    private String selected;
    private String eventId;
    private String scheduleId;
    /**
     * "Corporate" makes the save send repId as CorpRepID; any other value sends it as FundRepID.
     */
    private String repType;

    public String getCompany() {
        return company;
    }

    public String getName() {
        return name;
    }

    public String getSelected() {
        return selected;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEventId() { return eventId; }

    public String getRepType() {
        return repType;
    }

    public String getRepId() {
        return repId;
    }

    public String getScheduleId() { return scheduleId; }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setEventId(String eventId) { this.eventId = eventId;    }
    public void setRepType(String repType) {
        this.repType = repType;
    }

    public void setRepId(String repId) {
        this.repId = repId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }
}
