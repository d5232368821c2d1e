/*
 * Declares how a resource panel view is built for a given measurement configuration panel
 * mediator.
 */
package com.dradara.measurement.handlers.mpc;

import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelView;

public interface IResourcePanelViewFactory {

    public IResourcePanelView create(MeasurementConfigurationPanelMediator mediator);
}
