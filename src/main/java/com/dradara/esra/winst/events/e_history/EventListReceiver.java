package com.dradara.esra.winst.events.e_history;

import com.dradara.esra.service.eventhistory.HSPEvent;

import java.util.List;

/**
 * Event list receiver interface for event histories.
 *
 */
public interface EventListReceiver {

    /**
     * Set the given event list in the implementing object.
     *
     * @param eventList the list of HSPEvents
     */
    public void setEventList(List<HSPEvent> eventList);
}
