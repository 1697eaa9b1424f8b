package app.schedule;

/**
 * Plain holder for one free-capacity row. All three fields stay null until set.
 */
public class FreeCapacityItem {
    private String name;
    private String topic;
    private String slot;

    public String getName() {
        return name;
    }

    public String getSlot() {
        return slot;
    }

    public String getTopic() {
        return topic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /** The companies and rooms of one start time: the name line. */
    public void setCompanyRooms(String companyRooms) {
        setName(companyRooms);
    }

    /** The start time: the slot line. */
    public void setStartTime(String startTime) {
        setSlot(startTime);
    }
}
