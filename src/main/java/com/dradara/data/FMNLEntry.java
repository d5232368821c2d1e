/*
 * Links one Event to the FMNL group it belongs to, with both fields settable. equals and hashCode
 * are not overridden, so two entries holding the same pair still count as different elements in a
 * HashSet.
 */
package com.dradara.data;

/**
 *
 * Represents one event of the FMNL.
 */
public class FMNLEntry {
    private Event event;
    private FMNLGroup fmnlGroup;
    
    public FMNLEntry(Event event, FMNLGroup fmnlGroup) {
        this.event = event;
        this.fmnlGroup = fmnlGroup;
    }

    public Event getEvent() {
        return event;
    }

    public FMNLGroup getFmnlGroup() {
        return fmnlGroup;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setFmnlGroup(FMNLGroup fmnlGroup) {
        this.fmnlGroup = fmnlGroup;
    }

    @Override
    public String toString() {
        return "event=" + event + " group=" + fmnlGroup;
    }
}
