/*
 * Default resource panel factory: every create call returns a fresh ResourcePanelView wired to the
 * given mediator, and nothing is kept between calls.
 */
package com.dradara.measurement.handlers.mpc;

import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelView;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelView;

public class ResourcePanelViewFactory implements IResourcePanelViewFactory {
    public IResourcePanelView create(MeasurementConfigurationPanelMediator mediator) {
        return new ResourcePanelView(mediator);
    }
}
