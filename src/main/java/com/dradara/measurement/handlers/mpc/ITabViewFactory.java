/*
 * Declares how the complete list of tab views is created for one measurement configuration panel
 * mediator.
 */
package com.dradara.measurement.handlers.mpc;

import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.ITabView;

import java.util.List;

public interface ITabViewFactory {
    public List<ITabView> createTabViews(MeasurementConfigurationPanelMediator mediator);
}
