/*
 * Configuration hooks for GTM data sources. Both createDataSource overloads return null, so this
 * handler builds no data source. canBeRenamed and canBeDeleted report false, and the adding and
 * rename-apply hooks have empty bodies. checkChannelNameReserved reports true for any name.
 */
package com.dradara.gtm.handlers.configurationdatahandlers.gtm;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.CreateDatasourceResult;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;

import java.io.File;

public class GtmDataSourceConfigurationHandler implements IDataSourceConfigurationHandler {
    @Override
    public CreateDatasourceResult createDataSource(MeasurementProperties measurementProperty, FileManager fileManager) {
        // Callers get null instead of a CreateDatasourceResult and must cope with it.
        return null;
    }

    public boolean checkChannelNameReserved(String name) {
        // True for every name, including null or empty, so every name is reported as reserved.
        return true;
    }

    public CreateDatasourceResult createDataSource(MeasurementProperties measurementProperty, IMeasurementConfigurationHandler mch, MeasurementConfigurationData configuration, File file, FileManager fileManager) {
        return null;
    }

    
    public void renameDataSource(MeasurementConfigurationData mcd, IDataSource dataSource, String newName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The empty body means adding a data source to a channel group is never refused here.
     */
    public void checkDataSourceAdding(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, IDataSource newDs, ChannelGroup chg) throws MeasurementException {
    }

    
    /**
     * Nothing is updated when a data source name changes.
     */
    public void applyDataSourceNameRename(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, IDataSource ds, IDataSource renameDs, String oldName, MeasurementProperties mProperties) {
    }

    
    public void deleteDataSource(IDataSource dataSource, MeasurementConfigurationPanelMediator mediator) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    
    public boolean canBeRenamed(MeasurementProperties properties, IDataSource ds) {
        // False for any properties and data source, including null.
        return false;
    }

    
    public boolean canBeDeleted(MeasurementProperties properties, IDataSource ds) {
        return false;
    }
}
