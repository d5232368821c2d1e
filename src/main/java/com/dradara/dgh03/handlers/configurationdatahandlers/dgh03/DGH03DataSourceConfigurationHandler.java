/*
 * Creates and guards DGH03 data sources in a measurement configuration. Both createDataSource
 * overloads ignore their arguments and return a new source whose channels are already built,
 * paired with an empty list of check results. checkDataSourceAdding allows a DGH03 source only in
 * a channel group without non-virtual connections and whose existing sources are compatible.
 * Deleting removes the "DGH03" connection, and renaming is refused.
 */
package com.dradara.dgh03.handlers.configurationdatahandlers.dgh03;

import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.CreateDatasourceResult;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.checkresultdialog.AbstractContainer;
import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.util.ArrayList;

public class DGH03DataSourceConfigurationHandler implements IDataSourceConfigurationHandler{

    @Override
    public CreateDatasourceResult createDataSource(MeasurementProperties measurementProperty, FileManager fileManager) {
        return createDataSourceWithResult();
    }

    @Override
    public boolean checkChannelNameReserved(String name) {
        // Every name is reported as reserved, whatever its value.
        return true;
    }

    @Override
    public CreateDatasourceResult createDataSource(MeasurementProperties measurementProperty, IMeasurementConfigurationHandler mch, MeasurementConfigurationData configuration, File in, FileManager fileManager) {
        return createDataSourceWithResult();
    }

    private CreateDatasourceResult createDataSourceWithResult() {
        CreateDatasourceResult cdr =new CreateDatasourceResult();
        DGH03DataSource ds=createDataSource();
        // The empty list means no check results accompany the new source.
        cdr.getResultMap().put(ds, new ArrayList<AbstractContainer>());
        return cdr;
    }

    public DGH03DataSource createDataSource() {
        DGH03DataSource ds=new DGH03DataSource();
        // createChannels runs before the source is returned, so the caller receives a source whose
        // channels are already built.
        ds.createChannels();
        return ds;
    }

    @Override
    public void renameDataSource(MeasurementConfigurationData mcd, IDataSource dataSource, String newName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void checkDataSourceAdding(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, IDataSource newDs, ChannelGroup chg) throws MeasurementException {
        // Data sources of other types pass unchecked.
        if (newDs instanceof DGH03DataSource){
            // A single non-virtual connection assigned to the group is enough to reject the
            // source. This matches DGH03ChannelHandler.checkAddConnectionToChg, which refuses such
            // a connection once the source is present.
            for (Connection conn:mcd.getAssignedConnections(chg)){
                if (!conn.getDescriptor().isVirtual())
                    throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceMLS").getString("CHG_DS_Error"));
            }
            // Checked after the connection rule, so a group with a non-virtual connection reports
            // that error even when the sources are also incompatible.
            if (!mcc.getChannelGroupHandler().isCompatibleDataSource(newDs, chg.getDataSources())){
                throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceMLS").getString("Not_supported_data_source_is_already_added"));
            }
        }
    }

    @Override
    public void applyDataSourceNameRename(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, IDataSource ds, IDataSource renameDs, String oldName, MeasurementProperties mProperties) {
//nothing to do
    }

    @Override
    public void deleteDataSource(IDataSource dataSource, MeasurementConfigurationPanelMediator mediator) {
        // The dataSource argument is not used; removal targets the connection named "DGH03"
        // through the global data source handler.
        mediator.getGlobalDataSourceHandler().removeConnection(mediator, "DGH03");
    }

    @Override
    public boolean canBeRenamed(MeasurementProperties properties, IDataSource ds) {
        // Returns false for every DGH03 source; renameDataSource throws
        // UnsupportedOperationException if it is called anyway.
        return false;
    }

    @Override
    public boolean canBeDeleted(MeasurementProperties properties, IDataSource ds) {
        return true;
    }
}
