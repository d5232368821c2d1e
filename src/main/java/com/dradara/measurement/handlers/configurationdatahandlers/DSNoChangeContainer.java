/*
 * Stands for a data source with no change: it stores no command and overrides apply to do nothing,
 * so the null command never runs.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelView;

public class DSNoChangeContainer extends DSChangeContainer {

    public DSNoChangeContainer(String mlsDescription) {
        super(mlsDescription, null);
    }

    @Override
    public void apply(IResourcePanelView resourcePanelView) {
        // do nothing
    }
}
