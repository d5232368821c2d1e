/*
 * Fills the print header values #projectName and #projectSTN from the project of the first project
 * data source found on an active default connection. It then marks the printing properties as
 * initialized.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.handlers.chart.pdf.PrintingUserProperties;
import com.dradara.measurement.handlers.configurationdatahandlers.DefaultMeasurementConfigurationHandler;
import com.dradara.measurement.property.MeasurementContainer;

public class ProjectMeasurementConfigurationHandler extends DefaultMeasurementConfigurationHandler {

	@Override
	public void setupPrintingProperties(MeasurementContainer mc) {
		// Returns early without marking the properties initialized.
		if (mc.getMcd() == null || mc.getMcd().getChannelGroups() == null) {
			return;
		}
		PrintingUserProperties printingUserProperties = mc.getMcd().getPrintingUserProperties();
		ProjectDataSource pds = null;
		// Connections are checked in key-set order; the first active default connection with a
		// channel group holding a project data source wins, and the loop stops once one is found.
		for(Connection connection : mc.getMcd().getConnectionToChannelGroups().keySet()) {
			if (pds != null) {
				break;
			}
			if (connection.isActive() && connection.isDefault()) {
				for (ChannelGroup chg : mc.getMcd().getConnectionToChannelGroups().get(connection)) {
					if (!chg.getDataSources(ProjectDataSource.class).isEmpty()) {
						pds = chg.getDataSources(ProjectDataSource.class).get(0);
						break;
					}
				}
			}
		}
		
		if (pds != null && pds.getProject().getName() != null) {
			printingUserProperties.findByKey("#projectName").setValue(pds.getProject().getName());
			// The prefix check ignores case: "1234" becomes "STN1234", while "stn1234" is kept as
			// it is.
			if (!pds.getProject().getStn().toUpperCase().startsWith("STN")) {
				printingUserProperties.findByKey("#projectSTN").setValue("STN"+pds.getProject().getStn());
			} else {
				printingUserProperties.findByKey("#projectSTN").setValue(pds.getProject().getStn());
			}
		}
		// Marked initialized even when no project data source was found.
		mc.getMcd().getPrintingUserProperties().setInitialized(true);
	}

}
