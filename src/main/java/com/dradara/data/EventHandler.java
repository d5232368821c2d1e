/*
 * Keeps the used events of a feature and, when read, pads them with generated placeholder events
 * up to the next multiple of eight. Adding or replacing events links each one to the feature and
 * recomputes the padded count. getEvent and getEvents build new placeholders on every call, so
 * each call returns new objects, and each one takes a fresh ID from Event's shared counter.
 */
package com.dradara.data;

import com.dradara.util.MlsString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventHandler implements IEventHandler {

    private List<Event> events;
    private int        numAllEvents;
    private BSWConfigFeature f;

    public EventHandler(BSWConfigFeature f) {
        this.f = f;
        events        = new ArrayList<Event>();
        numAllEvents = 0;
    }
    
    public Event getEvent(int i) {
        if(i < events.size()) {
            return events.get(i);
        } 
        else if(i < numAllEvents) {
            // Placeholders are numbered from 1. With 5 used events and 8 in all, index 5 gives
            // placeholder 1 and index 7 gives placeholder 3.
            return unusedEvent(i - events.size() + 1);
        }
        else {
            return null;
        }
    }
    
    public List<Event> getEvents() {
        List<Event> v = new ArrayList<Event>();
        v.addAll(events);
        for(int i = events.size(); i < numAllEvents; i++) {
            v.add(unusedEvent(i - events.size() + 1));
        }
        return v;
    }
    
    public void addEvent(Event e) {
        events.add(e);
        e.setBSWConfigFeature(f);
        calculateNumAllEvents();
    }
    
    private void calculateNumAllEvents() {
        
        // Rounds up to a multiple of eight: 5 events give 5+3 = 8, 8 events give 8+0 = 8, and 0
        // events give 0.
        numAllEvents = events.size() + (8 - (events.size() % 8)) % 8;
    }
    
    public void setEvents(List<Event> newEvents) {
        // Stores the caller's list itself, not a copy. Later outside changes show here, but they
        // do not update numAllEvents.
        events = newEvents;
        Iterator it = events.iterator();
        while(it.hasNext())
            ((Event)it.next()).setBSWConfigFeature(f);
        calculateNumAllEvents();
    }
    
    public Event getEventByName( String n) {
        Iterator it = events.iterator();
        while(it.hasNext()) {
            Event e = (Event) it.next();
            // Compares original names; an event without a name raises NullPointerException here.
            if(e.getOrigName().equals(n)) {
                return e;
            }
        }
        return null;
    }

    public int numberOfUsedEvents() {
        return events.size();
    }
    
    private Event unusedEvent(int i) {        
        String node = "";
        // Without a feature or configuration, the node text stays empty and the code stays all
        // question marks.
        if(f != null && f.getBSWConfig() != null)
            node = String.valueOf(f.getBSWConfig().getBaseNodeNumber());
        
        return getUnusedEvent(node, i);
    }
    
    private static Event getUnusedEvent(String node, int i) {
        char[] code = {'?', '?', '?', '?'};
        // The node digits overwrite the code from the left. A node number longer than four
        // characters raises ArrayIndexOutOfBoundsException.
        for(int j = 0; j < node.length(); j++)
            code[j] = node.charAt(j);
        Event e = new Event(new MlsString(null, "ERR_UNUSED_" + node + "_" + i), code);
        e.setUsed(false);
        return e;
    }
}
