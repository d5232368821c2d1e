/*
 * Handles CSV export of the complete measurement with filling columns. Both flags are false, so
 * DialogFileHandler.saveConfiguration has MeasurementCsvExporter.writeSnapshot write all recorded
 * data, not just the current view, and include the filling columns. The handler offers the
 * TEXTUAL_MEASURED_DATA type with a csv filter in the save dialog.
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
class CompleteCsvFileHandler extends DialogFileHandler {

    /**
     * False makes writeSnapshot export the whole measurement rather than only the current view.
     */
    @Override
    boolean isCurrentView() {
        return false;
    }

    /**
     * False keeps the filling columns in the CSV, matching the "With_Filling" dialog label.
     */
    @Override
    boolean isWriteOnlyMeasuredData() {
        return false;
    }

    /**
     * Adds one file type and one csv filter every time it is called; the license level, board and
     * ST01 flags do not change what is added.
     */
    @Override
    public void addFileTypes(int licenseLevel, boolean is3GenBoardPresent, boolean containsST01Channels, StandardDialog dlg, List<MeasurementFileType> configurations) {
        configurations.add(MeasurementFileType.TEXTUAL_MEASURED_DATA);
        dlg.addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                getString("CSV_Measured_Data_With_Filling_Complete_Measurement"), new String[]{"csv"});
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
