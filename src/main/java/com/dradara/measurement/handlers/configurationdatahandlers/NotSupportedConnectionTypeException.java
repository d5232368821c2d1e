package com.dradara.measurement.handlers.configurationdatahandlers;

/**
 * This exception is thrown if a connection type is not supported.
 *
 */
public class NotSupportedConnectionTypeException extends ConfigurationException {

    /**
     * Only a message is passed on; no cause can be attached.
     */
    public NotSupportedConnectionTypeException(String msg) {
        super(msg);
    }
}
