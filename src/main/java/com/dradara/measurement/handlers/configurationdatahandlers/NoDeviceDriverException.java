/*
 * A ConfigurationException subtype whose only constructor passes its message unchanged to the
 * superclass.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

public class NoDeviceDriverException extends ConfigurationException {

    public NoDeviceDriverException(String msg) {
        super(msg);
    }

}
