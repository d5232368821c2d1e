/*
 * Supplies the fixed name, display.cfg, under which a display configuration is stored, and
 * declares write and read entry points that take the configuration together with an ID provider
 * and either the measurement configuration data or a container, file and file manager.
 */
package com.dradara.measurement.handlers.configurationdatahandlers.display;

import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.File;

public class DisplayConfigurationXMLFileHandler {

    public static final String DISPLAY_CONFIGURATION_EXT = "display.cfg";

    /**
     * Returns the constant itself, so any caller building a file name gets the same value as
     * DISPLAY_CONFIGURATION_EXT.
     */
    public String getFileName() {
        return DISPLAY_CONFIGURATION_EXT;
    }

    public void write(KBByteArrayOutputStream os, DisplayConfiguration displayConfiguration, MeasurementIDProvider measurementIdProvider, MeasurementConfigurationData mcd) {
    }

    public DisplayConfiguration read(MeasurementContainer mc, File file, MeasurementIDProvider measurementIdProvider, FileManager fileManager) {
        return null;
    }

}
