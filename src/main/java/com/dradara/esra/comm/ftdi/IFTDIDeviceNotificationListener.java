package com.dradara.esra.comm.ftdi;

/**
 * Told when an FTDI USB device arrives, is removed or is found in use by another program.
 */
public interface IFTDIDeviceNotificationListener {

    enum TYPE {
        ARRIVED, REMOVED, ALREADY_IN_USE
    }

    void ftdiNotification(TYPE type);
}
