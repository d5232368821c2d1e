/*
 * Drag-and-drop text handler for the expressions panel that forwards each dropped resource item or
 * plain string to the panel's insertDNDText methods.
 */
package com.dradara.measurement.ui.mcp.tabs.expressions;

import com.dradara.measurement.handlers.configurationdatahandlers.ResourcePanelTransferable;
import com.dradara.measurement.ui.mcp.resourcepanel.AbstractResourcePanelDNDTextHandler;

import java.awt.Point;

/**
 * This class inserts the text came from the resource panel (channel group,
 * managed channel, etc.)
 *
 */
public class ExpressionResourcePanelDNDTextHandler extends AbstractResourcePanelDNDTextHandler
{
	private AbstractExpressionsPanel aep;
	
	public ExpressionResourcePanelDNDTextHandler(AbstractExpressionsPanel aep)
	{
		this.aep = aep;
	}

	@Override
	protected void insert(Point location, ResourcePanelTransferable rpt)
	{
		// A missing drop location falls back to the panel's own location, so the panel always
		// receives a point.
		aep.insertDNDText((location == null) ? aep.getLocation() : location, rpt);
	}
	
	@Override
	protected void insert(String data)
	{
		aep.insertDNDText(data);
	}
}
