/*
 * Groups the GTM implementations of each data source service behind one handler. Each helper is
 * created once, and every getter hands out that same instance. The UI manager combines
 * GtmDataSourceRPProvider, GtmDataSourcePPProvider and GtmDataSourceMlsHandler, while properties
 * use the default handler. isSynchronizable reports false.
 */
package com.dradara.gtm.handlers.configurationdatahandlers.gtm;

import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.DefaultDSPropertiesHandler;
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

public class GtmDataSourceHandler implements IDataSourceHandler {

    /**
     * Initialized with the field declarations, before the constructor body runs, and never
     * replaced.
     */
    private final IDataSourceUIManager dsUIManeger = new DefaultDataSourceUIManager(new GtmDataSourceRPProvider(), new GtmDataSourcePPProvider(), new GtmDataSourceMlsHandler());

    private GtmDataSourceConfigurationHandler dataSourceConfigurationHandler;
    private IDataSourceSearchHandler searchHandler;
    private IChannelHandler chh;
    private IDSPropertiesHandler dsPropertiesHandler;
    private IDataSourceConfigurationXMLFileHandler fileHandler;

    private IDSServiceHandler dssh;

    public GtmDataSourceHandler() {
        super();
        // Helpers are created per GtmDataSourceHandler instance, so two handlers share none of
        // them.
        dataSourceConfigurationHandler = new GtmDataSourceConfigurationHandler();
        searchHandler = new GtmDataSourceSearchHandler();
        chh = new GtmChannelHandler();
        dsPropertiesHandler = new DefaultDSPropertiesHandler();
        fileHandler = new GtmDataSourceConfigurationXMLFileHandler();
        dssh = new GtmDSServiceHandler();
    }

    
    public IDataSourceUIManager getDataSourceUIManager() {
        return dsUIManeger;
    }

    
    @Override
    public IDataSourceConfigurationHandler getDataSourceConfigurationHandler() {
        return dataSourceConfigurationHandler;
    }

    
    /**
     * The XML file handler is returned as an IDataSourceConfigurationFileHandler, which compiles
     * only because the XML handler interface is assignable to that type.
     */
    public IDataSourceConfigurationFileHandler getConfigurationFileHandler() {
        return fileHandler;
    }

    
    public List<Class> getSupportedSelectedObject() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    
    public IDataSourceSearchHandler getSearchHandler() {
        return searchHandler;
    }

    
    public IChannelHandler getChannelHandler() {
        return chh;
    }

    
    public IDSServiceHandler getServiceHandler() {
        return dssh;
    }

    
    public boolean isSynchronizable(IDataSource ds) {
        // False for any data source, including null.
        return false;
    }

    
    public IDSPropertiesHandler getDataSourcePropertiesHandler() {
        return dsPropertiesHandler;
    }
}
