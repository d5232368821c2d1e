/*
 * Handles CSV export of the current view with filling columns. DialogFileHandler.saveConfiguration
 * passes isCurrentView true and isWriteOnlyMeasuredData false to
 * MeasurementCsvExporter.writeSnapshot, so only the view's data is written but filling columns
 * stay. The handler offers the TEXTUAL_MEASURED_DATA_OF_CURRENT_VIEW type with a csv filter.
 */
package com.dradara.esra.winst.dlg.filehandler;

import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.standarddialog.StandardDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/** Implements file filter for selecting csv writing and writer properties. */
class CurrentViewCsvFileHandler extends DialogFileHandler {

    /**
     * True limits writeSnapshot to the data of the current view instead of the whole measurement.
     */
    @Override
    boolean isCurrentView() {
        return true;
    }

    /**
     * False keeps the filling columns, matching the "With_Filling_Current_View" label.
     */
    @Override
    boolean isWriteOnlyMeasuredData() {
        return false;
    }

    /**
     * Adds exactly one type and one csv filter on every call; the license level, board and ST01
     * flags do not change what is added.
     */
    @Override
    public void addFileTypes(int licenseLevel, boolean is3GenBoardPresent, boolean containsST01Channels, StandardDialog dlg, List<MeasurementFileType> configurations) {
        configurations.add(MeasurementFileType.TEXTUAL_MEASURED_DATA_OF_CURRENT_VIEW);
        dlg.addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                getString("CSV_Measured_Data_With_Filling_Current_View"), new String[]{"csv"});
    }

    @Override
    public boolean checkDigest(File file) throws IOException, InvalidDigestException {
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public MeasurementConfiguration readConfiguration(File file, boolean is3GenBoardPresent) throws AbstractConfigurationException, IOException, FileNotFoundException, InvalidDigestException {
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

}
