/*
 * Creates and validates SU06A data sources for the measurement configuration. Both
 * createDataSource overloads ignore their arguments and delegate to one helper, which builds a new
 * source with its channels and returns it in a result map paired with an empty list.
 * checkDataSourceAdding rejects an SU06A source on a channel group that has a non-virtual
 * connection or an incompatible existing source. Deletion removes the SU06A connection through the
 * mediator, and renaming is refused.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelChangeContainer;
import com.dradara.measurement.handlers.configurationdatahandlers.CreateDatasourceResult;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputChannel;
import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Description: Creates SU06A DataSource
 * 
 */
public class SU06ADataSourceConfigurationHandler implements IDataSourceConfigurationHandler{

    private IMLSHandler mlsHandler;
    
    public SU06ADataSourceConfigurationHandler(IMLSHandler mlsHandler)
    {
        this.mlsHandler = mlsHandler;
    }
    
    @Override
    public CreateDatasourceResult createDataSource(MeasurementProperties measurementProperty, FileManager fileManager) {
        return createDataSourceWithResult();
    }

    @Override
    public boolean checkChannelNameReserved(String name) {
        return true;
    }

    @Override
    public CreateDatasourceResult createDataSource(MeasurementProperties measurementProperty, IMeasurementConfigurationHandler mch, MeasurementConfigurationData configuration, File file, FileManager fileManager) {
        return createDataSourceWithResult();
    }
    
    /**
     * The result map pairs the newly built data source with an empty, mutable ArrayList.
     */
    private CreateDatasourceResult createDataSourceWithResult()
    {
        CreateDatasourceResult cdr = new CreateDatasourceResult();
        SU06ADataSource ds = createDataSource();
        cdr.getResultMap().put(ds, new ArrayList<>());
        return cdr;
    }
    
    public SU06ADataSource createDataSource()
    {
        // createChannels runs before returning, so callers receive a source that already holds its
        // channels.
        SU06ADataSource ds = new SU06ADataSource();
        ds.createChannels();
        return ds;
    }

    @Override
    public void renameDataSource(MeasurementConfigurationData mcd, IDataSource dataSource, String newName) {
    throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Only SU06A sources are checked; any other type passes. The connection check runs first, so a
     * group with a non-virtual connection reports CHG_DS_Error even if its sources are also
     * incompatible. A group with no assigned connections passes that first check.
     */
    @Override
    public void checkDataSourceAdding(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, IDataSource newDs, ChannelGroup chg) throws MeasurementException {
    if (newDs instanceof SU06ADataSource) {
        for (Connection conn : mcd.getAssignedConnections(chg))
        {
            if (!conn.getDescriptor().isVirtual())
            {
                 throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS").getString("CHG_DS_Error"));
            }
        }
        if(!mcc.getChannelGroupHandler().isCompatibleDataSource(newDs, chg.getDataSources()))
        {
             throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS").getString("Not_supported_data_source_is_already_added"));
        }
    }
    }

    @Override
    public void applyDataSourceNameRename(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, IDataSource ds, IDataSource renameDs, String oldName, MeasurementProperties mProperties) {
            //do nothing
    }

    @Override
    public void deleteDataSource(IDataSource dataSource, MeasurementConfigurationPanelMediator mediator) {
        // Removes the connection registered under the name "SU06A" through the global data source
        // handler. The dataSource argument is not consulted.
        mediator.getGlobalDataSourceHandler().removeConnection(mediator, "SU06A");
    }

    @Override
    public void perfomUpdate(MeasurementContainer meascont, MeasurementConfigurationController mcc, ChannelChangeContainer ccc) {
        Set<Integer> deselectedChId = new HashSet<>();
        for (MeasuredChannel measCh : meascont.getMeasuredChannelMap().getChannels())
            if (measCh.getChannel() instanceof SU06AOutputChannel)
            {
                SU06AOutputChannel channel = (SU06AOutputChannel) measCh.getChannel();
            }
        // Removal is delegated to the database handler with the measurement container, the
        // controller's file manager and the id set built above.
        mcc.getDataBaseHandler().remove(meascont, mcc.getFileManager(), deselectedChId);
    }

    /**
     * Returns false for every source, matching renameDataSource, which throws
     * UnsupportedOperationException.
     */
    @Override
    public boolean canBeRenamed(MeasurementProperties properties, IDataSource ds) {
        return false;
    }

    /**
     * Every SU06A source may be deleted; deleteDataSource then removes its connection.
     */
    @Override
    public boolean canBeDeleted(MeasurementProperties properties, IDataSource ds) {
        return true;
    }
    
}
