package com.dradara.encrypted;

import com.dradara.esra.winst.comm.WinstConnectionManager;

/**
 * Passes only while the connection of the current device is established.
 */
public class ConnectionStateChecker extends ActionChecker {

    @Override
    public boolean check() {
        if (WinstConnectionManager.getInstance().isConnected()) {
            return true;
        }
        cause = "not connected";
        return false;
    }
}
