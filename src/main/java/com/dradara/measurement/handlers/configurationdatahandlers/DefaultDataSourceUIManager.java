/*
 * Bundles the three collaborators a data source's UI draws on: a resource panel provider, a
 * properties panel provider and an IDataSourceMLSHandler, all handed in at construction and
 * returned by the getters.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

public class DefaultDataSourceUIManager implements IDataSourceUIManager {

    private IResourcePanelProvider resourcePanelProvider;
    private IPropertiesPanelProvider propertiesPanelProvider;
    private IDataSourceMLSHandler dsMlsHandler;

    /**
     * No argument is checked, so a null passed here comes back as null from its getter.
     */
    public DefaultDataSourceUIManager(IResourcePanelProvider resourcePanelProvider,
            IPropertiesPanelProvider propertiesPanelProvider, IDataSourceMLSHandler dsMlsHandler) {
        this.resourcePanelProvider = resourcePanelProvider;
        this.propertiesPanelProvider = propertiesPanelProvider;
        this.dsMlsHandler = dsMlsHandler;
    }

    @Override
    public IResourcePanelProvider getResourcePanelProvider() {
        return resourcePanelProvider;
    }

    @Override
    public IPropertiesPanelProvider getPropertiesPanelProvider() {
        return propertiesPanelProvider;
    }

    @Override
    public IDataSourceMLSHandler getDataSourceMLSHandler() {
        return dsMlsHandler;
    }

}
