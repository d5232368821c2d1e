package com.dradara.gtm.ui.mcp.resourcepanel.gtm;

import com.dradara.gtm.configurationdata.datasource.so.GtmAnalogFolderSO;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

/**
 * Folder node of the analog channels of a GTM data source, labelled and keyed with the folder
 * name.
 */
public class GtmAnalogFolderTreeNode extends ResourcePanelTreeNode {

	private final String name;

	public GtmAnalogFolderTreeNode(IResourcePanelUsedInterface mediator, GtmAnalogFolderSO userObject, String name) {
		super(mediator, userObject, 2, TYPE.FOLDER);
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public String getKey() {
		return name;
	}
}
