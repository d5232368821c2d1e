/*
 * Groups the handlers a project data source needs: the UI manager, configuration, search,
 * properties, channel and XML file handlers. Each of these is created once in the constructor, and
 * the same instance is returned on every call. getServiceHandler instead returns a new
 * ProjectDSServiceHandler each time, and isSynchronizable accepts any data source.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource;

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

public class ProjectDataSourceHandler implements IDataSourceHandler {

    private final IDataSourceUIManager dsUIManeger;

    private ProjectDataSourceConfigurationHandler dataSourceConfigurationHandler;

    private ProjectDataSourceSearchHandler pdssh;
    private ProjectDSPropertiesHandler pdsPropertiesHandler;
    private IDataSourceConfigurationXMLFileHandler fileHandler;

    private IChannelHandler chh;

    /**
     * allowDlgTrigger reaches only the RP provider inside the UI manager and the channel handler;
     * the other handlers ignore it.
     */
    public ProjectDataSourceHandler(boolean allowDlgTrigger) {

        dsUIManeger = new DefaultDataSourceUIManager(new ProjectDataSourceRPProvider(allowDlgTrigger), new ProjectDataSourcePPProvider(), new ProjectDataSourceMlsHandler());
        dataSourceConfigurationHandler = new ProjectDataSourceConfigurationHandler();
        pdssh = new ProjectDataSourceSearchHandler();
        pdsPropertiesHandler = new ProjectDSPropertiesHandler();
        chh = new ProjectDataSourceChannelHandler(allowDlgTrigger);
        fileHandler = new ProjectDataSourceXMLFileHandler();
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
        return pdssh;
    }

    @Override
    public IChannelHandler getChannelHandler() {
        return chh;
    }

    /**
     * A new instance is returned on every call. It holds no fields besides a constant, so separate
     * calls cannot share or lose state.
     */
    @Override
    public IDSServiceHandler getServiceHandler() {
        return new ProjectDSServiceHandler();
    }

    /**
     * Returns true without inspecting ds, so every data source, including null, counts as
     * synchronizable.
     */
    @Override
    public boolean isSynchronizable(IDataSource ds) {
        return true;
    }

    @Override
    public IDSPropertiesHandler getDataSourcePropertiesHandler() {
        return pdsPropertiesHandler;
    }
}
