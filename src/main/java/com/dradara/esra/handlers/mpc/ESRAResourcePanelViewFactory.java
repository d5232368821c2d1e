/*
 * Supplies the resource panel of the measurement configuration panel as a new
 * ESRAResourcePanelView bound to the given mediator on each call; the factory keeps no state of
 * its own.
 */
package com.dradara.esra.handlers.mpc;

import com.dradara.esra.ui.mcp.resourcepanel.ESRAResourcePanelView;
import com.dradara.measurement.handlers.mpc.IResourcePanelViewFactory;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelView;

public class ESRAResourcePanelViewFactory implements IResourcePanelViewFactory {

    @Override
    public IResourcePanelView create(MeasurementConfigurationPanelMediator mediator) {
        return new ESRAResourcePanelView(mediator);
    }
}
