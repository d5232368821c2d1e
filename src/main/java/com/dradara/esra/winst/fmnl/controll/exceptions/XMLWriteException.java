package com.dradara.esra.winst.fmnl.controll.exceptions;

/**
 * An Exception that will be thrown when an error occurs while writing to the XML-Files.
 */
public class XMLWriteException extends Exception {

    /**
     * An Exception that will be thrown when an error occurs while writing to the XML-Files.
     */
    public XMLWriteException() {
    }

    /**
     * An Exception that will be thrown when an error occurs while writing to the XML-Files.
     *
     * @param msg The message for this exception.
     */
    public XMLWriteException(String msg) {
        // For write failures that are described by text alone, without an underlying exception.
        super(msg);
    }

    /**
     * An Exception that will be thrown when an error occurs while writing to the XML-Files.
     *
     * @param cause The throwable that causes this exception.
     */
    public XMLWriteException(Throwable cause) {
        // Throwable sets the message to cause.toString(), or leaves it null when the cause is
        // null.
        super(cause);
    }

}
