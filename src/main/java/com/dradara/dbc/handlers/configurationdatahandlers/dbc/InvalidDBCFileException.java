package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

/**
 * Thrown while synchronizing a DBC data source when the new DBC file could not be read into a
 * data source.
 */
public class InvalidDBCFileException extends Exception {

    public InvalidDBCFileException() {
        super("Invalid DBC file");
    }
}
