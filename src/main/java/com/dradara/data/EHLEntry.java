/*
 * Pairs an Event with an optional EHLGroup and a Permission. It hands a visitor first to itself
 * and then to its permission, and it orders itself by comparing its event.
 */
package com.dradara.data;

public class EHLEntry implements Comparable {

    private EHLGroup ehlGroup;
    private Event event;
    private Permission permission;
    
    public EHLEntry(Event e, EHLGroup g, Permission p) {
        ehlGroup = g;
        event = e;
        // A null permission is replaced here by a fresh default Permission. The two-argument
        // constructor stores p as given.
        if (p == null) {
            permission = new Permission();
        } else {
            permission = p;
        }
    }

    public EHLEntry(Event e, Permission p) {
        ehlGroup = null;
        event = e;
        permission = p;
    }

    public EHLGroup getEHLGroup() {
        return ehlGroup;
    }

    public void setEHLGroup(EHLGroup g) {
        ehlGroup = g;
    }
    
    public Event getEvent() {
        return event;
    }

    public void setEvent(Event e) {
        event = e;
    }
    
    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission p) {
        permission = p;
    }

    public void accept(Visitor v) {
        v.visitEHLEntry(this);
        if (permission != null) {
            permission.accept(v);
        }
    }

    /**
     * Ordering follows Event.compareTo, so entries sort by event ID. A non-EHLEntry argument
     * raises ClassCastException, and a null event on this side raises NullPointerException.
     */
    public int compareTo(Object o) {
        if (!(o instanceof EHLEntry)) {
            throw new ClassCastException("Cannot compare objects.");
        }
        return event.compareTo(((EHLEntry)o).getEvent());
    }
}
