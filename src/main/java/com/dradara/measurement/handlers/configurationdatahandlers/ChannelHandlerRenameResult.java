/*
 * Reports a rename outcome as a STATE; the state field is package-visible and has no setter here.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

public class ChannelHandlerRenameResult {

    public static enum STATE {

        OK,
        ERROR_NAME_FORMAT,
        ERROR_NAME_CONFLICT;
    }
    STATE state;

    public STATE getState() {
        return state;
    }
}
