package com.dradara.encrypted;

import com.dradara.esra.handlers.DlgConfigurationHandler;

/**
 * Configuration handler of the measurements: a new configuration gets the ESRA data sources in
 * the default channel group, and its printing properties are filled from the project and user.
 */
public class EncryptedConfigurationHandler extends DlgConfigurationHandler {

    public EncryptedConfigurationHandler() {
        super();
    }
}
