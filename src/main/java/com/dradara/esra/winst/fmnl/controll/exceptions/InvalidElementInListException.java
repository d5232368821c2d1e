package com.dradara.esra.winst.fmnl.controll.exceptions;

/**
 * An Invalid Element In List Exception.
 */
public class InvalidElementInListException extends Exception {

    /**
     * An Invalid Element In List Exception.
     */
    public InvalidElementInListException() {
    }

    /**
     * An Invalid Element In List Exception.
     *
     * @param msg The message.
     */
    public InvalidElementInListException(String msg) {
        // The message-free form is what LogDataListFactory throws for an element that is not a
        // LogData.
        super(msg);
    }

}
