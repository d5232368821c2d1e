/*
 * Pairs a description with a command; apply runs the command with this container and the resource
 * panel view.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelView;

public abstract class DSChangeContainer {

    private final String mlsDescription;
    private final ISynchronizeCMD cmd;

    public DSChangeContainer(String mlsDescription, ISynchronizeCMD cmd) {
        this.mlsDescription = mlsDescription;
        this.cmd = cmd;
    }

    public String getMlsDescription() {
        return mlsDescription;
    }

    public void apply(IResourcePanelView resourcePanelView) {
        cmd.execute(this, resourcePanelView);
    }
}
