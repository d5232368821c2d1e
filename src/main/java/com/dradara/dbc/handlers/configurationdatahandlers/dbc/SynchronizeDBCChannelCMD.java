package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.dbc.handlers.configurationdatahandlers.dbc.DBCDataSourceConfigurationHandler.SYNC_CHANGE;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.DSChangeContainer;
import com.dradara.measurement.handlers.configurationdatahandlers.ISynchronizeCMD;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelView;

/**
 * Command that takes one changed property of a signal from the new DBC file into the channel; a
 * renamed channel is also renamed in the resource panel.
 */
public class SynchronizeDBCChannelCMD implements ISynchronizeCMD {

    private final MeasurementConfigurationData mcd;
    private final DBCDataSourceRPProvider resourcePanelProvider;
    private final DBCDataSourceConfigurationHandler dbcdsch;

    SynchronizeDBCChannelCMD(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, DBCDataSourceRPProvider resourcePanelProvider, DBCDataSourceConfigurationHandler dbcdsch) {
        this.mcd = mcd;
        this.resourcePanelProvider = resourcePanelProvider;
        this.dbcdsch = dbcdsch;
    }

    @Override
    public void execute(DSChangeContainer cc, IResourcePanelView resourcePanelView) {
        dbcdsch.applySyncronizeChannel(cc, resourcePanelView);
        if (((DBCDSChannelChangeContainer) cc).getChangeType() == SYNC_CHANGE.SYNC_CHANGE_NAME_ID) {
            resourcePanelProvider.renameManagedChannelsInTree(resourcePanelView, mcd.getChannelGroups(), null);
        }
    }
}
