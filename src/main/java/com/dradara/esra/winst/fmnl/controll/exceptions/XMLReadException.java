package com.dradara.esra.winst.fmnl.controll.exceptions;

/**
 * An Exception that will be thrown when an error occurs while reading the XML data.
 */
public class XMLReadException extends Exception {

    /**
     * An exception that will be thrown when an error occurs while reading the XML data.
     */
    public XMLReadException() {
    }

    /**
     * An Exception that will be thrown when an error occurs while reading the XML data
     *
     * @param cause The throwable that causes this exception.
     */
    public XMLReadException(Throwable cause) {
        // Throwable sets the message to the cause's toString(), or to null when the cause is null.
        super(cause);
    }

}
