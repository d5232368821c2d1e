/*
 * Groups the SU06A-specific collaborators that the measurement framework requests from a data
 * source handler. Each collaborator is created once, the UI manager at field initialization and
 * the rest in the constructor. Each getter returns that same instance, so all callers share
 * whatever state these objects hold. The MLS handler given to the constructor reaches only the
 * configuration handler.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a;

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
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.service.IDSServiceHandler;

import java.util.List;

/**
 * SU06ADataSourceHandler. SU06A data source handler.
 * 
 */
public class SU06ADataSourceHandler implements IDataSourceHandler{

    /**
     * Combines the SU06A RP and PP providers with a new SU06A MLS handler, independent of the
     * constructor's mlsHandler argument.
     */
    private final IDataSourceUIManager dsUIManeger = new DefaultDataSourceUIManager(new SU06ADataSourceRPProvider(), new SU06ADataSourcePPProvider(), new SU06ADataSourceMlsHandler());
    private SU06ADataSourceConfigurationHandler dataSourceConfigurationHandler;
    private IDataSourceSearchHandler searchHandler;
    private IChannelHandler chh;
    private IDSPropertiesHandler dsPropertiesHandler;
    private IDataSourceConfigurationXMLFileHandler fileHandler;
    private IDSServiceHandler dssh;

    public SU06ADataSourceHandler(IMLSHandler mlsHandler)
    {
        dataSourceConfigurationHandler = new SU06ADataSourceConfigurationHandler(mlsHandler);
        searchHandler = new SU06ADataSourceSearchHandler();
        chh = new SU06AChannelHandler();
        dsPropertiesHandler = new SU06ADSPropertiesHandler();
    	dssh = new SU06ADSServiceHandler();
    	fileHandler = new SU06ADataSourceXMLFileHandler();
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

    @Override
    public List<Class> getSupportedSelectedObject() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IDataSourceSearchHandler getSearchHandler() {
        return searchHandler;
    }

    @Override
    public IChannelHandler getChannelHandler() {
        return chh;
    }
    
    /**
     * Returns the handler that turns a measurement configuration into service data; it is one
     * instance per data source handler.
     */
    @Override
    public IDSServiceHandler getServiceHandler() {
    	return dssh;
    }

    /**
     * No data source is reported as synchronizable, whatever its type.
     */
    @Override
    public boolean isSynchronizable(IDataSource ds) {
        return false;
    }

    @Override
    public IDSPropertiesHandler getDataSourcePropertiesHandler() {
    	return dsPropertiesHandler;
    }
    
}
