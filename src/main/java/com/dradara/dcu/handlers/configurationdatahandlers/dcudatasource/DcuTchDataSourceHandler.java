/*
 * Groups the DCU TCH data source's handlers behind IDataSourceHandler: the constructor creates one
 * UI manager, configuration, search, XML file, properties and channel handler, and each getter
 * returns that same instance on every call. getServiceHandler differs by creating a new
 * DcuTchDSServiceHandler for each call. getSupportedSelectedObject throws
 * UnsupportedOperationException, and isSynchronizable returns true for any data source.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.DefaultDataSourceUIManager;
import com.dradara.measurement.handlers.configurationdatahandlers.IChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDSPropertiesHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationXMLFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceSearchHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceUIManager;
import com.dradara.measurement.service.IDSServiceHandler;

import java.util.List;

/**
 * Main class for all ds related operations, which are based on specific
 * data source. 
 *
 */
public class DcuTchDataSourceHandler implements IDataSourceHandler {
    
    
    private final IDataSourceUIManager dsUIManeger;

    private DcuDataSourceConfigurationHandler dataSourceConfigurationHandler;

    private DcuTchDataSourceSearchHandler pdssh;

    private IDataSourceConfigurationXMLFileHandler fileHandler;
    
    private DcuDSPropertiesHandler ddsPropertiesHandler;
    
    private IChannelHandler chh;
    
    public DcuTchDataSourceHandler() {
        // The UI manager is a DefaultDataSourceUIManager built from the DCU TCH RP provider, the
        // DCU PP provider and the DCU MLS handler.
        dsUIManeger = new DefaultDataSourceUIManager(new DcuTchDataSourceRPProvider(), new  DcuDataSourcePPProvider(), new DcuDataSourceMlsHandler());
        dataSourceConfigurationHandler = new DcuDataSourceConfigurationHandler();
        pdssh = new DcuTchDataSourceSearchHandler();
        fileHandler = new DcuDataSourceXMLFileHandler();
        ddsPropertiesHandler = new DcuDSPropertiesHandler();
        // The channel handler holds only static constants, so sharing this one instance across all
        // callers carries no per-call state.
        chh = new DcuTchDataSourceChannelHandler();
    }
    
    @Override
    public IDataSourceUIManager getDataSourceUIManager() {
        return dsUIManeger;
    }
    
    @Override
    public IDataSourceConfigurationHandler getDataSourceConfigurationHandler() {
        return dataSourceConfigurationHandler;
    }

    @Override
    public IDataSourceConfigurationFileHandler getConfigurationFileHandler() {
        return fileHandler;
    }

    /**
     * Callers must not invoke this, since it always throws UnsupportedOperationException.
     */
    @Override
    public List<Class> getSupportedSelectedObject() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IDataSourceSearchHandler getSearchHandler() {
        return pdssh;
    }
    
    @Override
    public IChannelHandler getChannelHandler() {
        return chh;
    }

    @Override
    public IDSServiceHandler getServiceHandler() {
        // A new service handler is created on every call, so callers share no state through it.
        return new DcuTchDSServiceHandler();
    }
    
    @Override
    public boolean isSynchronizable(IDataSource ds) {
        // The argument is ignored, so every DCU TCH data source counts as synchronizable.
        return true;
    }
    
    @Override
    public IDSPropertiesHandler getDataSourcePropertiesHandler() {
        return this.ddsPropertiesHandler;
    }
    
}
