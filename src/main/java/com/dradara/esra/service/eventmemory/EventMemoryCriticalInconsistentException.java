package com.dradara.esra.service.eventmemory;

/**
 * Exception thrown when an FMN is readout and a mismatch was discovered
 */
public class EventMemoryCriticalInconsistentException extends EventMemoryInconsistentException {

    /**
     * Subclass with only a message constructor; handlers for the parent exception also catch it.
     */
    public EventMemoryCriticalInconsistentException(String s) {
        super(s);
    }

}
