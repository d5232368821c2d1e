/*
 * Checked exception whose only constructor takes a message string.
 */
package com.dradara.util;

public class InvalidDigestException extends Exception {
    public InvalidDigestException(String msg) {
        super(msg);
    }
}
