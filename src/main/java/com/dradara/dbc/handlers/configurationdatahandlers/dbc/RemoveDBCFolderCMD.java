package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.configurationdatahandlers.DSChangeContainer;
import com.dradara.measurement.handlers.configurationdatahandlers.ISynchronizeCMD;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelView;

/**
 * Command that removes a message folder that the new DBC file no longer has from the data source
 * and from the resource panel.
 */
public class RemoveDBCFolderCMD implements ISynchronizeCMD {

    private final MeasurementConfigurationData mcd;
    private final DBCDataSourceConfigurationHandler dbcdsch;
    private final DBCDataSourceRPProvider resourcePanelProvider;
    private final DBCDataSource dataSource;

    RemoveDBCFolderCMD(MeasurementConfigurationData mcd, DBCDataSourceConfigurationHandler dbcdsch, DBCDataSourceRPProvider resourcePanelProvider, DBCDataSource oldDS) {
        this.mcd = mcd;
        this.dbcdsch = dbcdsch;
        this.resourcePanelProvider = resourcePanelProvider;
        this.dataSource = oldDS;
    }

    @Override
    public void execute(DSChangeContainer cc, IResourcePanelView resourcePanelView) {
        DBCDSFolderChangeContainer dfcc = (DBCDSFolderChangeContainer) cc;
        dbcdsch.removeFolder(dataSource, dfcc.getOldFolder());
        resourcePanelProvider.removeDBCFolder(resourcePanelView, dfcc.getOldFolder(), mcd.getChannelGroups(), dataSource);
    }
}
