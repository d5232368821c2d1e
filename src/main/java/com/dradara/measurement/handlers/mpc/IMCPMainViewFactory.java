/*
 * Declares how the measurement configuration panel's main view is made from a panel mediator.
 */
package com.dradara.measurement.handlers.mpc;

import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.main.IMCPMainView;

public interface IMCPMainViewFactory {

    public IMCPMainView create(MeasurementConfigurationPanelMediator mediator);
}
