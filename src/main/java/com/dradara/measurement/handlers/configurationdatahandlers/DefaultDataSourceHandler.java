/*
 * Base for data-source handlers that is built with a UI manager and a configuration handler and
 * hands them back unchanged; subclasses supply the rest of the handler contract.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.util.List;

public abstract class DefaultDataSourceHandler implements IDataSourceHandler {

    private IDataSourceUIManager uiManager;
    private IDataSourceConfigurationHandler configurationHandler;

    public DefaultDataSourceHandler(IDataSourceUIManager uiManager, IDataSourceConfigurationHandler configurationHandler) {
        this.uiManager = uiManager;
        this.configurationHandler = configurationHandler;
    }

    @Override
    public IDataSourceUIManager getDataSourceUIManager() {
        return uiManager;
    }

    @Override
    public IDataSourceConfigurationHandler getDataSourceConfigurationHandler() {
        return configurationHandler;
    }

    @Override
    public IDataSourceConfigurationFileHandler getConfigurationFileHandler() {
        // Throws on every call, so code using this base must not ask for a configuration file
        // handler or for supported selected objects unless a subclass overrides these.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<Class> getSupportedSelectedObject() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isSynchronizable(IDataSource ds) {
        return false;
    }

}
