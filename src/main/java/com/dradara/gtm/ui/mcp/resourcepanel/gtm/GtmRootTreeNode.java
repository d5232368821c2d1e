/*
 * A folder node at the top of the GTM part of the resource panel tree, with the constant key GTM
 * and a label read from the GTM resource bundle.
 */
package com.dradara.gtm.ui.mcp.resourcepanel.gtm;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.KBResourceBundle;

public class GtmRootTreeNode extends ResourcePanelTreeNode {

	public GtmRootTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
		super(mediator, userObject, 5, TYPE.FOLDER);
	}

	@Override
	public String getKey() {
		return "GTM";
	}

	@Override
	public String toString() {
		// The bundle is looked up again on every call to toString.
		return KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("GTM");
	}

}
