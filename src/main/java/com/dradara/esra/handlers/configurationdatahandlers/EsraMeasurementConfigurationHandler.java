/*
 * Builds a fresh ESRA measurement configuration. It sets the comment and printing properties, adds
 * data sources and creates an empty display configuration. It then wires one named channel group
 * to one default connection that has no connection descriptor. The controller passed in supplies
 * the channel group, display and connection handlers used throughout.
 */
package com.dradara.esra.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementConfigurationOptions;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.connection.NoConnectionDescriptor;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.ChannelGroupHandler;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.chart.pdf.EsraPrintingUserProperties;
import com.dradara.measurement.handlers.configurationdatahandlers.ConfigurationException;
import com.dradara.measurement.handlers.configurationdatahandlers.DefaultMeasurementConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.DuplicateConnectionNameException;
import com.dradara.measurement.handlers.configurationdatahandlers.DuplicateConnectionTypeException;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.KBResourceBundle;

public class EsraMeasurementConfigurationHandler extends DefaultMeasurementConfigurationHandler {

    /**
     * Name given to the channel group created for each new configuration; the no-argument
     * constructor uses DefaultChannelGroup.
     */
    private String channelGroupName;

    public EsraMeasurementConfigurationHandler() {
        this("DefaultChannelGroup");
    }

    public EsraMeasurementConfigurationHandler(String channelGroupName) {
        super();
        this.channelGroupName = channelGroupName;        
    }

    @Override
    public MeasurementConfigurationData createNewMeasurementConfigurationData(final MeasurementProperties mProperties, final MeasurementConfigurationController mcc) throws ConfigurationException {
        final MeasurementConfigurationData mcd = new MeasurementConfigurationData();
        mcd.setComment("ESRA Measurement");
        mcd.setPrintingUserProperties(new EsraPrintingUserProperties());
        addDataSources(mProperties, mcd, mcc);
        final ChannelGroupHandler chgHandler = mcc.getChannelGroupHandler();
        mcd.setDisplayConfiguration(mcc.getDisplayConfigurationHandler().createEmtpyConfiguration(mcd));
        // The setting comes back as an Object and is cast, so a stored value of another type
        // throws ClassCastException; ADD_TO_FIRST is passed as the fallback value.
        final MeasurementConfigurationOptions.AutoDisplayMode autoDisplayMode = (MeasurementConfigurationOptions.AutoDisplayMode)mProperties.getSettings().get("AutoDisplayMode", MeasurementConfigurationOptions.AutoDisplayMode.ADD_TO_FIRST);
        mcd.getOptions().setAutoDisplayMode(autoDisplayMode);
        final ChannelGroup chg = chgHandler.createChannelGroup(mcd, channelGroupName, "", null);
        final NoConnectionDescriptor descriptor = new NoConnectionDescriptor();
        // The connection takes its display name from the Default_connection key of the ESRA
        // resource bundle.
        final Connection conn = new Connection(KBResourceBundle.getBundle("com/dradara/esra/ESRAMeasurementResourceBundle").getString("Default_connection"), descriptor);        
        mcd.registerMeasurementElement(conn);
        mcc.getConnectionHandler().addConnection(mcd, conn);
        // Activation errors are only printed to standard error. The method goes on, still links
        // the channel group to the connection and returns the configuration.
        try {
            mcc.getConnectionHandler().activateConnection(chgHandler, mcd, mcc, conn);
        } catch (final DuplicateConnectionNameException | DuplicateConnectionTypeException | MeasurementException ex) {
            System.err.println(ex.getMessage());
        }

        chgHandler.addChannelGroupToConnection(mcd, mcc, conn, chg);
        // Every data source not marked global goes into the new channel group, so this loop sees
        // whatever addDataSources placed in mcd earlier.
        for (final IDataSource ds : mcd.getDataSources()) {
            if (!ds.isGlobal()) {
                chg.addDataSource(ds);
            }
        }       
        return mcd;
    }
}
