package com.dradara.esra.comm.resource;

/**
 * The resource asked for is not known.
 */
public class NoSuchResourceException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoSuchResourceException(String message) {
        super(message);
    }
}
