/*
 * Checked exception for event history errors, built empty or with a message text.
 */
package com.dradara.esra.service.eventhistory.exception;

public class EventHistoryInconsistentException extends Exception {

    public EventHistoryInconsistentException () {
        super();
    }
    
    public EventHistoryInconsistentException (String msg) {
        super(msg);
    }
    
}
