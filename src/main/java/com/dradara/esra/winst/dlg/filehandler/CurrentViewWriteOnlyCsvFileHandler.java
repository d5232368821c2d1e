/*
 * Handles CSV export of the current view without filling columns. Both flags are true, so
 * DialogFileHandler.saveConfiguration has MeasurementCsvExporter.writeSnapshot write only the
 * view's data and only measured-value columns. The handler offers the
 * TEXTUAL_ONLY_MEASURED_DATA_OF_CURRENT_VIEW type under a csv filter.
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

/**
 * Implements file filter for selecting csv writing and writer properties.
 */
class CurrentViewWriteOnlyCsvFileHandler extends DialogFileHandler {

    /**
     * True limits the snapshot to the current view.
     */
    @Override
    boolean isCurrentView() {
        return true;
    }

    /**
     * True drops the filling columns so the CSV holds measured values only, matching the
     * "Without_Filling" label.
     */
    @Override
    boolean isWriteOnlyMeasuredData() {
        return true;
    }

    /**
     * Adds one type and one csv filter unconditionally; none of the license or board parameters
     * affect the result.
     */
    @Override
    public void addFileTypes(int licenseLevel, boolean is3GenBoardPresent, boolean containsST01Channels, StandardDialog dlg, List<MeasurementFileType> configurations) {
        configurations.add(MeasurementFileType.TEXTUAL_ONLY_MEASURED_DATA_OF_CURRENT_VIEW);
        dlg.addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("CSV_Measured_Data_Without_Filling_Current_View"), new String[]{"csv"});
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
