/*
 * Builds the collaborators used to handle expression data sources and hands them out. The
 * constructor creates one instance of each collaborator: a UI manager made from the
 * resource-panel, properties-panel and MLS providers, plus the configuration, search, properties,
 * channel and XML file handlers. Most getters return those same instances on every call. Only the
 * configuration and channel handlers receive the MLS handler, and only the configuration handler
 * receives the global-expression flag.
 */
package com.dradara.measurement.handlers.configurationdatahandlers.expression;

import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.DefaultDataSourceUIManager;
import com.dradara.measurement.handlers.configurationdatahandlers.DefaultSearchHandler;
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
 * The handler for expression data sources.
 *
 */
public class ExpressionDataSourceHandler implements IDataSourceHandler {

    private final IDataSourceUIManager dsUIManeger;
    private ExpressionDataSourceConfigurationHandler dataSourceConfigurationHandler;
    private IDataSourceSearchHandler dssh;
    private IDSPropertiesHandler dsPropertiesHandler;
    private IDataSourceConfigurationXMLFileHandler fileHandler;
    private IChannelHandler chh;

    /**
     * Creates the handler without global expression support.
     *
     * @param mlsHandler the MLS handler
     */
    public ExpressionDataSourceHandler(IMLSHandler mlsHandler) {
        this(mlsHandler, false);
    }

    /**
     * globalExpSupported reaches only the configuration handler; no other collaborator built here
     * reads it.
     */
    public ExpressionDataSourceHandler(IMLSHandler mlsHandler, boolean globalExpSupported) {
        // The UI manager combines the expression tree-node provider, the properties-panel provider
        // and the bundle-based translator of '#'-prefixed path elements.
        dsUIManeger = new DefaultDataSourceUIManager(new ExpressiontDataSourceRPProvider(), new ExpressionDataSourcePPProvider(), new ExpressionDataSourceMlsHandler());
        dataSourceConfigurationHandler = new ExpressionDataSourceConfigurationHandler(mlsHandler, globalExpSupported);
        dssh = new DefaultSearchHandler();
        dsPropertiesHandler = new ExpressionDSPropertiesHandler();
        chh = new ExpressionChannelHandler(mlsHandler);
        // Everyone who asks for the file handler gets this single instance, so the file name it
        // reports comes from its most recent write.
        fileHandler = new ExpressionDataSourceXMLFileHandler();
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
        return dssh;
    }

    @Override
    public IChannelHandler getChannelHandler() {
        return chh;
    }

    /**
     * Unlike the other getters, this one builds a new service handler on every call, so two calls
     * never return the same object.
     */
    @Override
    public IDSServiceHandler getServiceHandler() {
        return new ExpressionDSServiceHandler();
    }

    /**
     * Expression data sources are reported as not synchronizable for any argument, including null.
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
