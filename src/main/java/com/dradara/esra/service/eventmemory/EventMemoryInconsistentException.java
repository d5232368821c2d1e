/*
 * Checked exception that EventMemoryReader.read declares for event memory found to be
 * inconsistent.
 */
package com.dradara.esra.service.eventmemory;

public class EventMemoryInconsistentException extends Exception {

    public EventMemoryInconsistentException() {
        super();
    }

    public EventMemoryInconsistentException(String msg) {
        super(msg);
    }
}
