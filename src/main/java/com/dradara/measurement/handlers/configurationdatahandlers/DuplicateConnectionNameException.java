/*
 * Signals that a connection name is already taken, with a localized message from the
 * configuration-data resource bundle that embeds the name.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.util.KBResourceBundle;

public class DuplicateConnectionNameException extends ConfigurationException {

    public DuplicateConnectionNameException(String name) {
        super(KBResourceBundle.getBundle("com.dradara.measurement.handlers.configurationdatahandlers.ConfigurationDataResourceBundle").getString("Duplicate_connection_name<connection_name>", new Object[]{name}));
    }
}
