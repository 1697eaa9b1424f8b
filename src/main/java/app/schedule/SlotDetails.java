/*
 * Holds one slot's date, title, venue, time and notes as plain strings; each has a setter, but
 * only the date can be read back, through getDate.
 */
package app.schedule;

public class SlotDetails {
    private String date;
    private String title;
    private String venue;
    private String time;
    private String notes;

    public String getDate() {
        return date;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
