/*
 * Drag-and-drop text handler that forwards dropped resource-panel items and plain strings to the
 * properties panel's insertDNDText.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.measurement.handlers.configurationdatahandlers.ResourcePanelTransferable;
import com.dradara.measurement.ui.mcp.resourcepanel.AbstractResourcePanelDNDTextHandler;

import java.awt.Point;

public class TriggerConditionDNDTextHandler extends AbstractResourcePanelDNDTextHandler {

	private DlgTriggerChannelPropertiesPanel epp;

	public TriggerConditionDNDTextHandler(DlgTriggerChannelPropertiesPanel epp) {
		super();
		this.epp = epp;
	}

	protected void insert(Point location, ResourcePanelTransferable rpt) {
		// A null drop point falls back to the panel's own location.
		epp.insertDNDText(location == null ? epp.getLocation() : location, rpt);
	}

	protected void insert(String data) {
		epp.insertDNDText(data);
	}
}
