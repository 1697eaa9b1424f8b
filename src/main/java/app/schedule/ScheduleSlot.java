/*
 * Holds one schedule slot as String, int and Boolean fields, each with its own setter, with
 * getters for startTime and title.
 */
package app.schedule;

public class ScheduleSlot
{
    private String title;
    private String label;
    /**
     * Returns the stored start time string, or null if setStartTime was never called.
     */
    public String getStartTime() {
        return startTime;
    }
    public String getTitle() {
        return title;
    }
    /**
     * The int fields default to 0, so an unset value and an explicit 0 look the same.
     */
    private int duration;
    private String description;
    private int meetingId;
    private int slotIndex;
    private String startTime;
    private String endTime;
    private String venue;
    private int capacity;
    private String host;
    private String remark;
    private String location;
    private int order;
    /**
     * A boxed Boolean with three states: null until setSelected runs, then true or false;
     * setSelected(null) makes it null again.
     */
    private Boolean selected;
    private String status;
    private String organizer;
    private String notes;
    private int count;
    private String room;
    private int day;

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setCapacity(int capacity)
    {
        this.capacity = capacity;
    }

    public void setSlotIndex(int slotIndex)
    {
        this.slotIndex = slotIndex;
    }

    public void setMeetingId(int meetingId)
    {
        this.meetingId = meetingId;
    }

    public void setDay(int day)
    {
        this.day = day;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    public void setSelected(Boolean selected)
    {
        this.selected = selected;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setOrganizer(String organizer)
    {
        this.organizer = organizer;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public void setRoom(String room)
    {
        this.room = room;
    }

    public void setVenue(String venue)
    {
        this.venue = venue;
    }

    public void setHost(String host)
    {
        this.host = host;
    }
}
