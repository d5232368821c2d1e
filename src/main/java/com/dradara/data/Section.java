package com.dradara.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Section of the fault message numbers: a section ID with the events defined in it.
 */
public class Section {

    private int sectionId;

    private List<Event> events = new ArrayList<Event>();

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }
}
