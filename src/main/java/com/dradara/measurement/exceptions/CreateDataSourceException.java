/*
 * Checked exception type that carries an optional message and must be caught or declared by
 * callers.
 */
package com.dradara.measurement.exceptions;

public class CreateDataSourceException extends Exception {
    public CreateDataSourceException() {
        super();
    }
    public CreateDataSourceException(String message) {
        super(message);
    }
}
