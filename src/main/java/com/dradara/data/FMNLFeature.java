/*
 * Stores FMNL entries and groups in hash sets, plus a list of marker events. All three are
 * replaced and returned by reference. A group is found by name, or an entry by event ID, through a
 * linear scan. Its accept does nothing.
 */
package com.dradara.data;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FMNLFeature extends BSWConfigFeature {

    private Set<FMNLEntry> entries = new HashSet<FMNLEntry>();
    /**
     * Unlike the two sets, this stays null until setMarkerEvents is called.
     */
    private List<MarkerEvent> markerEvents;
    private Set<FMNLGroup> groups = new HashSet<FMNLGroup>();

    public void accept(Visitor v) {
        // nothing to do here
    }

    public void setFmnlEntries(Set<FMNLEntry> entries) {
        this.entries = entries;
    }

    public Set<FMNLEntry> getFmnlEntries() {
        return entries;
    }

    public List<MarkerEvent> getMarkerEvents() {
        return markerEvents;
    }

    public void setMarkerEvents(List<MarkerEvent> markerEvents) {
        this.markerEvents = markerEvents;
    }

    public Set<FMNLGroup> getGroups() {
        return groups;
    }

    public void setGroups(Set<FMNLGroup> groups) {
        this.groups = groups;
    }

    public FMNLGroup getFMNLGroupByName(String name) {
        for (FMNLGroup group : groups) {
            // Set iteration order is unspecified, so if several groups share a name, any one of
            // them may be returned. A group with a null name raises NullPointerException.
            if (group.getName().equals(name)) {
                return group;
            }
        }
        return null;
    }

    public FMNLEntry getEntryByID(int id) {
        FMNLEntry ret = null;
        for (FMNLEntry e : entries) {
            // An entry whose event is null raises NullPointerException.
            if (e.getEvent().getID() == id) {
                ret = e;
                break;
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        return "FMNLFeature{" + 
                "eventIds=" + entries + 
                ", markerEvents=" + markerEvents + '}';
    }
}
