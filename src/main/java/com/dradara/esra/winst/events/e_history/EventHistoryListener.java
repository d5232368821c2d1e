package com.dradara.esra.winst.events.e_history;

import com.dradara.brick.framework.options.ITimeFormatObserver;
import com.dradara.esra.service.eventhistory.HSPEvent;

import java.util.List;

/**
 * EventHistoryListener deals with the event list in event history and
 * observes changes of the time format.
 *
 */
public interface EventHistoryListener extends ITimeFormatObserver, EventListReceiver {

    /**
     * Adds every event in the given list to the event history.
     * 
     * @param events A list of HSPEvents
     */
    public void addEventList(List<HSPEvent> events);

    /**
     * Adds an event to the event history.
     *
     * @param event a HSPEvent object to be added to the event history.
     */
    public void addEvent(HSPEvent event);

    /**
     * Clear the content of the event history.
     */
    public void clearEventList();
}
