package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

/**
 * The reason why a DBC file is not valid, shown to the user when the file is rejected.
 */
public class DBCErrorContainer extends DBCMessageContainer {

    public DBCErrorContainer(String message) {
        super(message);
    }
}
