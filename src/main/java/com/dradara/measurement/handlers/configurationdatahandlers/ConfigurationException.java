package com.dradara.measurement.handlers.configurationdatahandlers;

/**
 * Raised when a measurement configuration cannot be changed as requested (duplicate or empty
 * connection names, unsupported connection types, missing device drivers ...).
 */
public class ConfigurationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConfigurationException(String message) {
        super(message);
    }
}
