package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.ui.mcp.checkresultdialog.AbstractContainer;

/**
 * A message about a line of a DBC file that was skipped while reading it (or a read failure), shown to
 * the user with the result of the import.
 */
public class DBCMessageContainer extends AbstractContainer {

    private final String message;

    public DBCMessageContainer(String message) {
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
