package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.ui.mcp.checkresultdialog.AbstractContainer;

/**
 * The reason why a DBC file is not valid, shown to the user when the file is rejected.
 */
public class DBCErrorContainer extends AbstractContainer {

    private final String message;

    public DBCErrorContainer(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * The message reports what the reader already did, so the configuration stays as it is.
     */
    @Override
    public void apply(MeasurementConfigurationData data) {
        // nothing to adjust
    }
}
