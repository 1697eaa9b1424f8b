/*
 * Holds one day's availability: a day label and its ordered slots, with value equality and a clone
 * that gives the dialog its own list to edit.
 */
package com.cynorex.iiflaccess;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MeetingAvailability {

    private String day;
    private List<AvailabilitySlot> slots = new ArrayList<>();



    /**
     * Builds a new object with the same day and a fresh slot list filled, in order, with each
     * slot's clone().
     */
    @Override
    protected MeetingAvailability clone() throws CloneNotSupportedException {
        MeetingAvailability newAvailability = new MeetingAvailability();
        newAvailability.setDay(this.day);
        List<AvailabilitySlot> oldSlots = new ArrayList<>(this.slots);
        newAvailability.getSlots().clear();
        for (AvailabilitySlot oldSlot :oldSlots){
            newAvailability.getSlots().add(oldSlot.clone());
        }
        return newAvailability;
    }

    /**
     * Positional match: the sizes must be equal and slot i must equal slot i for every i, so the
     * same slots in another order do not match.
     */
    public boolean slotsMatch(List<AvailabilitySlot> slots){
        if(slots.size() != this.slots.size()) return false;

        for (int i = 0; i < this.slots.size(); i++) {
            if(!this.slots.get(i).equals(slots.get(i)))
                return false;
        }
        return true;
    }

    public String getDay() {
        return day;
    }

    public List<AvailabilitySlot> getSlots() {
        return slots;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Equal when the days match (both null also match) and the slot lists match position by
     * position.
     */
    @Override
    public boolean equals(Object o){
        if(this == o) return true;
        if(!(o instanceof MeetingAvailability)) return false;
        MeetingAvailability that = (MeetingAvailability) o;
        return Objects.equals(day, that.day) && slotsMatch(that.slots);
    }

    @Override
    public int hashCode(){
        return Objects.hash(day, slots);
    }

    @Override
    public String toString(){
        return "MeetingAvailability{" + "day='" + day + '\'' +
                ", slots=" + slots +
                '}';
    }
}
