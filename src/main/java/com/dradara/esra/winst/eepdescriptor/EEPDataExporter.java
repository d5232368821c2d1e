/*
 * Base for EEP data exporters: the constructor keeps the export panel, takes the current
 * descriptor from the DataExportService singleton and, on first construction only, fills the
 * shared static xsdPath.
 */
package com.dradara.esra.winst.eepdescriptor;

import com.dradara.esra.winst.eepdescriptor.data.EEPDescriptor;

import java.io.File;

public class EEPDataExporter {

	EEPDescriptor eepDescriptor;
	EEPDataExportPanel exportPanel;
	static String xsdPath = null;

	public EEPDataExporter(EEPDataExportPanel panel) {
		if (xsdPath == null) {
			String originalLocation = System.getProperty("systemxsd.dir")
					+ File.separator + "EEP_Data.xsd";
			// Encoded spaces become real spaces, so "A%20B" becomes "A B".
			xsdPath = originalLocation.replace("%20", " ");
		}
		exportPanel = panel;
        DataExportService dataExportService = DataExportService.getInstance();
		eepDescriptor = dataExportService.getEepDescriptorParser().getEepDescriptor();

	}
}
