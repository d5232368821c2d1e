package com.dradara.esra.comm.resource;

/**
 * A resource was released by something that does not hold it.
 */
public class IllegalAllocationKeyException extends Exception {

    private static final long serialVersionUID = 1L;

    public IllegalAllocationKeyException(String message) {
        super(message);
    }
}
