/*
 * Extends the base printing setup for the DLG application with default values and localized
 * labels. It looks for a project data source in the channel groups of a connection that is both
 * active and default. It fills empty printing properties: the user name comes from the JVM
 * user.name property, and the project name and STN come from that source's project. Values already
 * present are never overwritten. Descriptions are then set for a fixed group of known keys from
 * the print resource bundle, each time the method runs.
 */
package com.dradara.esra.handlers;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.handlers.configurationdatahandlers.EsraMeasurementConfigurationHandler;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.handlers.chart.pdf.PrintingUserProperties;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;

import java.util.List;

/**
 * Configuration handler implementation for DLG measurement application.
 */
public class DlgConfigurationHandler extends EsraMeasurementConfigurationHandler {

	/**
	 * Creates a handler without a data log location.
	 */
	public DlgConfigurationHandler() {
		super();
	}
	
	/**
	 * Creates a handler using the specified data log location.
	 * 
	 * @param dataLogLocation the data log location.
	 */
	public DlgConfigurationHandler(String dataLogLocation) {
		super(dataLogLocation);
	}
    @Override
    public void setupPrintingProperties(MeasurementContainer mc) {

        // The defaults below are applied on top of whatever the base setup left, and they only
        // fill values that are still empty at this point.
        super.setupPrintingProperties(mc);
        PrintingUserProperties printingUserProperties = mc.getMcd().getPrintingUserProperties();
        // Stays null when no active default connection has a group holding a project data source,
        // and then the project name and STN are left untouched.
        ProjectDataSource pds = null;

        for(Connection connection : mc.getMcd().getConnectionToChannelGroups().keySet()) {
        	// Stops at the first match, so when several connections qualify, the one used follows
        	// the iteration order of the map's key set.
        	if (pds != null) {
        		break;
        	}
        	if(connection.isActive() &&  connection.isDefault()) {
        		for(ChannelGroup chg : (List<ChannelGroup>) (List) mc.getMcd().getConnectionToChannelGroups().get(connection)) {
        			if(!chg.getDataSources(ProjectDataSource.class).isEmpty()) {
        				// Takes the first project data source of the first group in that
        				// connection's list that has one.
        				pds = chg.getDataSources(ProjectDataSource.class).get(0);
        				break;
        			}
        		}
        	}
        }
        // A key absent from the properties yields null here, and the code skips it rather than
        // creating a new property.
        PrintingUserProperties.PrintingProperty userPup = printingUserProperties.findByKey("#userName");
        if(userPup != null) {
        	if(userPup.getValue().isEmpty()) {
        		userPup.setValue(System.getProperty("user.name"));
        	}
        }
        // A project with no name skips both the project name and the STN defaults, even though the
        // STN does not depend on the name.
        if(pds != null && pds.getProject().getName() != null) {
            PrintingUserProperties.PrintingProperty projectNamePup =  
                    printingUserProperties.findByKey("#projectName");

            if(projectNamePup != null) {
            	if(projectNamePup.getValue().isEmpty()) {
            		projectNamePup.setValue(pds.getProject().getName());
            	}
            }
	            
	        PrintingUserProperties.PrintingProperty projectSTNPup=  
	                printingUserProperties.findByKey("#projectSTN");
            if(projectSTNPup != null) {
            	if(projectSTNPup.getValue().isEmpty()) {
		        	// The prefix test ignores case. So STN "123" is stored as "STN123", while
		        	// "stn123" already passes the test and is stored unchanged as "stn123".
		        	if(!pds.getProject().getStn().toUpperCase().startsWith("STN")) {
		        		projectSTNPup.setValue("STN" + pds.getProject().getStn());
		        	}
		        	else {
		        		projectSTNPup.setValue(pds.getProject().getStn());
		        	}	
	        	}
            }
        }

        // Descriptions are reset on every call whatever the value holds. Each bundle key matches
        // its property key without the leading '#', except for the two noted below.
        if(printingUserProperties.findByKey("#projectName") != null) {
        	printingUserProperties.findByKey("#projectName").setDescription(
        			KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/pdf/PrintResourceBundle").getString("projectName"));
        }
        if(printingUserProperties.findByKey("#projectSTN") != null) {
        	printingUserProperties.findByKey("#projectSTN").setDescription(
        			KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/pdf/PrintResourceBundle").getString("projectSTN"));
        }

        if(printingUserProperties.findByKey("#userName") != null) {
        	printingUserProperties.findByKey("#userName").setDescription(
        			KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/pdf/PrintResourceBundle").getString("userName"));
        }

        // Here the property key and the bundle key differ: "#measDate" reads "measurementDate",
        // and "#measDuration" below reads "duration".
        if(printingUserProperties.findByKey("#measDate") != null) {
        	printingUserProperties.findByKey("#measDate").setDescription(
        			KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/pdf/PrintResourceBundle").getString("measurementDate"));
        }

        if(printingUserProperties.findByKey("#measDuration") != null) {
        	printingUserProperties.findByKey("#measDuration").setDescription(
        			KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/pdf/PrintResourceBundle").getString("duration"));
        }

        if(printingUserProperties.findByKey("#mainTitle") != null) {
        	printingUserProperties.findByKey("#mainTitle").setDescription(
        			KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/pdf/PrintResourceBundle").getString("mainTitle"));
        }

        if(printingUserProperties.findByKey("#subtitle1") != null) {
        	printingUserProperties.findByKey("#subtitle1").setDescription(
        			KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/pdf/PrintResourceBundle").getString("subtitle1"));
        }

        if(printingUserProperties.findByKey("#subtitle2") != null) {
        	printingUserProperties.findByKey("#subtitle2").setDescription(
        			KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/pdf/PrintResourceBundle").getString("subtitle2"));
        }

    }
}
