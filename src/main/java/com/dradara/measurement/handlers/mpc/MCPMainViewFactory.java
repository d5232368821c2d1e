/*
 * Default main view factory: each create call returns a new MCPMainView bound to the given
 * mediator, with nothing cached or shared between calls.
 */
package com.dradara.measurement.handlers.mpc;

import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.main.IMCPMainView;
import com.dradara.measurement.ui.mcp.main.MCPMainView;

public class MCPMainViewFactory implements IMCPMainViewFactory {

    public IMCPMainView create(MeasurementConfigurationPanelMediator mediator) {
        return new MCPMainView(mediator);
    }
}
