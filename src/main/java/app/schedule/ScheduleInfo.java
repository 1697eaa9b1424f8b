/*
 * Plain mutable holder for a title, subtitle and integer index, with getters and setters that
 * store values unchecked.
 */
package app.schedule;

public class ScheduleInfo {

    private String title;
    private int index;
    private String subtitle;


    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
