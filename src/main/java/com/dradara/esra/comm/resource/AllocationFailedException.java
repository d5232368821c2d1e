package com.dradara.esra.comm.resource;

/**
 * A resource could not be allocated in time.
 */
public class AllocationFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    public AllocationFailedException(String message) {
        super(message);
    }
}
