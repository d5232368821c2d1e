/*
 * Signals a missing connection, with a fixed message and no numeric error code.
 */
package com.dradara.hcc.jni;

public class HCCDisconnectedException extends HCCException {

    public HCCDisconnectedException() {
        super("HCC Error: No HCC connection");
    }

}
