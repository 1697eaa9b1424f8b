/*
 * A mutable bean. A parser fills it through the sixteen setters, and the list reads it through
 * alias getters: getChecked and getSelected return the same field, and setSelected writes it.
 * clone makes a shallow copy, which is enough because every field is an immutable String. equals
 * and hashCode use the same four fields (slot id, date, checked and allocation id), so two objects
 * for one slot on one date are equal only while their checked state and allocation also match.
 */
package com.cynorex.iiflaccess;

import java.util.Objects;

/**
 * One meeting slot of a day in the availability list (a GetSlot row). The parser fills it under
 * the server's names; the list reads the same fields as selected (= checked), id (= slot id),
 * label (= slot time) and status (= allocation id, "0" while the slot is free).
 */
public class AvailabilitySlot implements Cloneable {
    private String rowNumber, checked, slotId, slotNo, eventId, eventName, dayId, date;
    private String startTime, endTime, meal, dayName, slotTime, dayNo, meal1, allocationId;

    public void setRowNumber(String rowNumber) { this.rowNumber = rowNumber; }
    public void setChecked(String checked) { this.checked = checked; }
    public void setSlotId(String slotId) { this.slotId = slotId; }
    public void setSlotNo(String slotNo) { this.slotNo = slotNo; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public void setEventName(String eventName) { this.eventName = eventName; }
    public void setDayId(String dayId) { this.dayId = dayId; }
    public void setDate(String date) { this.date = date; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public void setMeal(String meal) { this.meal = meal; }
    public void setDayName(String dayName) { this.dayName = dayName; }
    public void setSlotTime(String slotTime) { this.slotTime = slotTime; }
    public void setDayNo(String dayNo) { this.dayNo = dayNo; }
    public void setMeal1(String meal1) { this.meal1 = meal1; }
    public void setAllocationId(String allocationId) { this.allocationId = allocationId; }

    public String getDate() { return date; }
    public String getChecked() { return checked; }
    public String getSelected() { return checked; }
    /**
     * checked feeds hashCode, so changing it moves a slot already held in a HashSet, or as a
     * HashMap key, away from where it was stored.
     */
    public void setSelected(String selected) { this.checked = selected; }
    public String getId() { return slotId; }
    public String getLabel() { return slotTime; }
    public String getStatus() { return allocationId; }

    @Override
    public AvailabilitySlot clone() {
        try {
            return (AvailabilitySlot) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable, so it surfaces as an
            // AssertionError rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AvailabilitySlot)) return false;
        AvailabilitySlot that = (AvailabilitySlot) o;
        return Objects.equals(slotId, that.slotId) && Objects.equals(date, that.date)
                && Objects.equals(checked, that.checked) && Objects.equals(allocationId, that.allocationId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal slots always get equal hash
        // codes.
        return Objects.hash(slotId, date, checked, allocationId);
    }
}
