/*
 * Contributes a CSV filter and file type for measured data to a file dialog, and describes itself
 * as a handler that writes measured data only and is not the current-view handler; reading a
 * configuration and checking a digest both throw UnsupportedOperationException.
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

// Handler for the CSV file with measured data only
// only writing is implemented
class CsvMeasuredDataFileHandler extends DialogFileHandler {

	@Override
	boolean isCurrentView() {
		return false;
	}

	@Override
  boolean isWriteOnlyMeasuredData() {
		return true;
	}

	@Override
	public void addFileTypes(int licenseLevel, boolean hasGTMChannels, boolean hasST01Channels, StandardDialog dlg, List<MeasurementFileType> fileTypes) {
		fileTypes.add(MeasurementFileType.TEXTUAL_ONLY_MEASURED_DATA);

		KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle");
		// Unlike the XMC and XMD handlers, no license level is checked, so this filter is added at
		// every level and matches only the "csv" extension.
		dlg.addFilter(bundle.getString("CSV_Measured_Data_Without_Filling_Complete_Measurement"), new String[] { "csv" });
	}

	@Override
	public boolean checkDigest(File file) throws IOException, InvalidDigestException {
    // Any caller that asks this handler to verify a digest or read a configuration fails at
    // runtime, so selection code must not route reads here.
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public MeasurementConfiguration readConfiguration(File file, boolean checkDigest) throws AbstractConfigurationException, IOException, FileNotFoundException, InvalidDigestException {
    throw new UnsupportedOperationException("Not supported yet.");
  }
}
