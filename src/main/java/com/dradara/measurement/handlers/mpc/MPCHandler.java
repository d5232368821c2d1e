/*
 * Holds the three view factories used to build the measurement configuration panel: resource
 * panel, tabs and main view. All three are set at construction, and only the resource panel
 * factory can be replaced later through its setter. No null checks are made, so each getter
 * returns exactly what was passed in.
 */
package com.dradara.measurement.handlers.mpc;

public class MPCHandler {
    private IResourcePanelViewFactory resourcePanelViewFactory;
    private ITabViewFactory tabViewFactory;
    private IMCPMainViewFactory mcpMainViewFactory;

    public MPCHandler(IResourcePanelViewFactory resourcePanelFactory, ITabViewFactory tabViewFactory,
            IMCPMainViewFactory mcpMainViewFactory) {
        this.resourcePanelViewFactory = resourcePanelFactory;
        this.tabViewFactory = tabViewFactory;
        this.mcpMainViewFactory = mcpMainViewFactory;
    }

    public IResourcePanelViewFactory getResourcePanelViewFactory() {
        return resourcePanelViewFactory;
    }

    public ITabViewFactory getTabViewFactory() {
        return tabViewFactory;
    }

    public IMCPMainViewFactory getMcpMainViewFactory() {
        return mcpMainViewFactory;
    }

    public void setResourcePanelViewFactory(IResourcePanelViewFactory resourcePanelViewFactory) {
        this.resourcePanelViewFactory = resourcePanelViewFactory;
    }
}
