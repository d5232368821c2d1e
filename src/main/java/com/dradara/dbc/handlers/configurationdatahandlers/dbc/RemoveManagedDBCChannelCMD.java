package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCSniffedVariableChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.DSChangeContainer;
import com.dradara.measurement.handlers.configurationdatahandlers.ISynchronizeCMD;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelView;

/**
 * Command that removes a managed channel whose signal the new DBC file no longer has: from every
 * channel group, from the resource panel and from its message folder.
 */
public class RemoveManagedDBCChannelCMD implements ISynchronizeCMD {

    private final MeasurementConfigurationData mcd;
    private final MeasurementConfigurationController mcc;
    private final DBCDataSourceRPProvider resourcePanelProvider;
    private final DBCDataSourceConfigurationHandler dbcdsch;

    RemoveManagedDBCChannelCMD(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, DBCDataSourceRPProvider resourcePanelProvider, DBCDataSourceConfigurationHandler dbcdsch) {
        this.mcd = mcd;
        this.mcc = mcc;
        this.resourcePanelProvider = resourcePanelProvider;
        this.dbcdsch = dbcdsch;
    }

    @Override
    public void execute(DSChangeContainer cc, IResourcePanelView resourcePanelView) {
        DBCDSChannelChangeContainer dsccc = (DBCDSChannelChangeContainer) cc;
        DBCSniffedVariableChannel channel = dsccc.getOldChannel();
        dbcdsch.removeManagedChannel(mcd, mcc, channel);
        resourcePanelProvider.removeManagedChannel(resourcePanelView, mcd.getChannelGroups(), channel);
        dbcdsch.removeChannel(dsccc.getFolder(), channel);
    }
}
