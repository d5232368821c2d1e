package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.DSChangeContainer;
import com.dradara.measurement.handlers.configurationdatahandlers.ISynchronizeCMD;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelView;

/**
 * Command that makes the DBC data source use the new DBC file of a DBCFileChangedContainer.
 */
public class ModifyDBCFileCMD implements ISynchronizeCMD {

    private final DBCDataSource dataSource;
    private final DBCDataSourceConfigurationHandler dbcdsch;

    ModifyDBCFileCMD(DBCDataSource dataSource, DBCDataSourceConfigurationHandler dbcdsch) {
        this.dataSource = dataSource;
        this.dbcdsch = dbcdsch;
    }

    @Override
    public void execute(DSChangeContainer cc, IResourcePanelView resourcePanelView) {
        DBCFileChangedContainer fcc = (DBCFileChangedContainer) cc;
        dbcdsch.purgeDS(dataSource, fcc.getNewFile(), fcc.getFileManager(), fcc.getNewFolderId());
    }
}
