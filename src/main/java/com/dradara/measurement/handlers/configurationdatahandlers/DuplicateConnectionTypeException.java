/*
 * Signals that a connection type is already in use, with a localized message from the
 * configuration-data resource bundle that embeds the type.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.util.KBResourceBundle;

public class DuplicateConnectionTypeException extends ConfigurationException {

    public DuplicateConnectionTypeException(String type) {
        super(KBResourceBundle.getBundle("com.dradara.measurement.handlers.configurationdatahandlers.ConfigurationDataResourceBundle").getString("Duplicate_connection_type<connection_type>", new Object[]{type}));
    }
}
