package com.dradara.data;

/**
 * Undefined Property Exception. Subclass of the Exception class.
 * 
 */
public class UndefinedPropertyException extends Exception {

    /**
     * Default constructor for a UndefinedPropertyException.
     * 
     */
    public UndefinedPropertyException() {
        // getMessage returns null for an exception created this way.
        super();
    }

    /**
     * Constructor for a UndefinedPropertyException with message.
     * 
     * @param msg
     *            the message for this exception
     */
    public UndefinedPropertyException(String msg) {
        // The message is returned by getMessage.
        super(msg);
    }
}
