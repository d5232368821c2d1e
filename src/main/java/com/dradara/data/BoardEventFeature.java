/*
 * Groups a configuration's board events by handler ID. Handlers are created on first request, and
 * the TreeMap means getEvents and accept walk the handlers in ascending ID order.
 */
package com.dradara.data;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class BoardEventFeature extends BSWConfigFeature {
  private TreeMap<Integer, EventHandler> IDToEventMap = new TreeMap<Integer, EventHandler>();

  public BoardEventFeature() {
  }

  /**
   * Provides controlled access to IDToEventMap;
   * if no appropriate EventHandler exists, it is created.
   */
  public EventHandler getEventHandler( int id ) {
    // Never returns null: an unknown ID creates, stores and returns a new handler, so lookups also
    // add entries.
    EventHandler get = this.IDToEventMap.get(id);
    
    if (get == null) {
      get = new EventHandler(this);
      this.IDToEventMap.put(id, get);
    }

    return get;
  }

  public EventHandler getBSW1EventHandler() {
    // BSW1 events live in the handler with ID 0.
    return getEventHandler(0);
  }

  public void accept( Visitor v ) {
    v.visitBoardEventFeature( this );

    for (EventHandler eh : this.IDToEventMap.values()) {
      for (Event event : eh.getEvents()) {
        event.accept(v);
      }
    }
  }

  /**
   * Returns a new list that joins each handler's events in ID order.
   */
  public List<Event> getEvents() {
    List<Event> l = new ArrayList<Event>();
    for (EventHandler eh : this.IDToEventMap.values()) {
      l.addAll(eh.getEvents());
    }
    return l;
  }

}
