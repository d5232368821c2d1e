/*
 * Extends the shared resource panel so that, after the inherited handling of each channel
 * selection change, detectCanBusWarning is called on the main view.
 */
package com.dradara.esra.ui.mcp.resourcepanel;

import com.dradara.esra.ui.mcp.main.ESRAMCPMainView;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelView;

public class ESRAResourcePanelView extends ResourcePanelView
{

	public ESRAResourcePanelView(MeasurementConfigurationPanelMediator mediator)
	{
		super(mediator);
	}


	@Override
	public void rp_selectChannelsForMeasurement(ResourcePanelTreeNode node,
			boolean pSelected)
	{
		// The cast below requires the mediator's main view to be an ESRAMCPMainView, or a
		// ClassCastException is thrown.
		super.rp_selectChannelsForMeasurement(node, pSelected);

		((ESRAMCPMainView) mediator.getMcpMainView()).detectCanBusWarning();
	}
}
