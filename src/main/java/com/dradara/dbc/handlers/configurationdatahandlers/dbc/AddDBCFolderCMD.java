/*
 * Applies a folder-addition step of a DBC synchronization. execute registers the container's new
 * message folder with the data source through the configuration handler, then shows it in the
 * resource panel under the measurement's channel groups. All four collaborators are fixed at
 * construction.
 */
package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.configurationdatahandlers.DSChangeContainer;
import com.dradara.measurement.handlers.configurationdatahandlers.ISynchronizeCMD;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelView;

public class AddDBCFolderCMD implements ISynchronizeCMD {

    private final DBCDataSourceConfigurationHandler dbcdsch;
    private final DBCDataSourceRPProvider resourcePanelProvider;
    private final MeasurementConfigurationData mcd;
    private final DBCDataSource dataSource;

    AddDBCFolderCMD(MeasurementConfigurationData mcd, DBCDataSourceConfigurationHandler dbcdsch, DBCDataSourceRPProvider resourcePanelProvider, DBCDataSource oldDS) {
        this.mcd = mcd;
        this.dbcdsch = dbcdsch;
        this.resourcePanelProvider = resourcePanelProvider;
        this.dataSource = oldDS;
    }

    @Override
    public void execute(DSChangeContainer dbc, IResourcePanelView resourcePanelView) {
        // Only a DBCDSFolderChangeContainer is accepted here; any other container type throws
        // ClassCastException.
        DBCDSFolderChangeContainer dfcc = (DBCDSFolderChangeContainer) dbc;
        dbcdsch.addFolder(dataSource, dfcc.getNewFolder());
        resourcePanelProvider.addDBCMessageFolder(resourcePanelView, dfcc.getNewFolder(), mcd.getChannelGroups(), dataSource);
    }

}
