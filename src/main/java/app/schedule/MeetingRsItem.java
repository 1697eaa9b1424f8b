/*
 * Holds fourteen independent String fields with paired getters and setters; setters store the
 * given reference without checks, and no field depends on another.
 */
package app.schedule;

/**
 * Row data for MeetingRsAdapter. All fields are Strings and stay null until set. The adapter shows
 * the name and the address, and it shows the date only when time is "1".
 */
public class MeetingRsItem {
    private String date;
    /**
     * Serves both as the time text the adapter displays and as its flag for the date line: "1"
     * shows the date, while "10:00" or null hides it.
     */
    private String time;
    /**
     * Kept apart from address; MeetingRsAdapter fills its location line from address, not from
     * this field.
     */
    private String location;
    private String name;
    private String type;
    private String category;
    private String id;
    private String code;
    private String remark;

    public String getDate() { return date; }
    public String getTime() {
        return time;
    }
    public String getLocation() {
        return location;
    }
    public String getName() {
        return name;
    }
    public String getType() { return type; }
    public String getCategory() {
        return category;
    }
    public String getId() { return id; }
    public String getCode() { return code; }
    public String getRemark() {
        return remark;
    }

    public void setDate(String date) { this.date = date; }
    public void setTime(String time) { this.time = time; }
    public void setLocation(String location) { this.location = location; }
    public void setName(String name) { this.name = name; }
    public void setType(String type) { this.type = type; }
    public void setCategory(String category) { this.category = category; }
    public void setId(String id) { this.id = id; }
    public void setCode(String code) { this.code = code; }
    public void setRemark(String remark) { this.remark = remark; }

    private String address;
    /**
     * The frep and crep pairs each hold a name and a position as plain strings, and setting one
     * never touches the other.
     */
    private String frepName;
    private String frepPos;
    private String crepName;
    private String crepPos;

    public String getAddress() { return address; }
    public String getFrepName() { return frepName; }
    public String getFrepPos() { return frepPos; }
    public String getCrepName() { return crepName; }
    public String getCrepPos() { return crepPos; }

    public void setAddress(String address) { this.address = address; }
    public void setFrepName(String frepName) { this.frepName = frepName; }
    public void setFrepPos(String frepPos) { this.frepPos = frepPos; }
    public void setCrepName(String crepName) { this.crepName = crepName; }
    public void setCrepPos(String crepPos) { this.crepPos = crepPos; }
}
