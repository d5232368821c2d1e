/*
 * Bundles the DGH03 collaborators that the measurement framework requests through
 * IDataSourceHandler: UI manager, configuration handler, search handler, channel handler,
 * properties handler, file handler and service handler. Each one is created once, together with
 * the handler instance, and its getter returns that same object on every call. Any state held by a
 * collaborator is therefore shared by all callers of this handler. DGH03 sources are reported as
 * not synchronizable.
 */
package com.dradara.dgh03.handlers.configurationdatahandlers.dgh03;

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

public class DGH03DataSourceHandler implements IDataSourceHandler {

    /**
     * The framework's default UI manager, made DGH03-specific by the two property providers and by
     * DGH03DataSourceMlsHandler, which localizes path elements that start with "#".
     */
    private final IDataSourceUIManager dsUIManeger = new DefaultDataSourceUIManager(new DGH03DataSourceRPProvider(), new DGH03DataSourcePPProvider(), new DGH03DataSourceMlsHandler());
    private DGH03DataSourceConfigurationHandler dataSourceConfigurationHandler = new DGH03DataSourceConfigurationHandler();
    private IDataSourceSearchHandler searchHandler = new DGH03DataSourceSearchHandler();
    private IChannelHandler chh = new DGH03ChannelHandler();
    private IDSPropertiesHandler dsPropertiesHandler= new DGh03DSPropertiesHandler();
    /**
     * Set in the constructor to DGH03DataSourceXMLFileHandler, not to
     * DGH03DataSourceConfigurationXMLFileHandler, whose methods all throw
     * UnsupportedOperationException.
     */
    private IDataSourceConfigurationXMLFileHandler fileHandler;
    private IDSServiceHandler dssh=new DGH03DSServiceHandler();

    public DGH03DataSourceHandler() {
        fileHandler = new DGH03DataSourceXMLFileHandler();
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

    @Override
    public IDSServiceHandler getServiceHandler() {
        return dssh;
    }

    @Override
    public boolean isSynchronizable(IDataSource ds) {
        return false;
    }

    @Override
    public IDSPropertiesHandler getDataSourcePropertiesHandler() {
        return dsPropertiesHandler;
    }
    
}
