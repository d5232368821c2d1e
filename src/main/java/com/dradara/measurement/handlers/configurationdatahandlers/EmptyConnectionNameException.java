/*
 * Signals an empty connection name, using a fixed localized message from the configuration-data
 * resource bundle.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.util.KBResourceBundle;

public class EmptyConnectionNameException extends ConfigurationException {

    public EmptyConnectionNameException() {
        super(KBResourceBundle.getBundle("com.dradara.measurement.handlers.configurationdatahandlers.ConfigurationDataResourceBundle").getString("Empty_connection_name"));
    }
}
