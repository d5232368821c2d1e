package com.dradara.gtm.ui.mcp.resourcepanel.gtm;

import com.dradara.gtm.configurationdata.datasource.so.GtmDigitalFolderSO;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

/**
 * Folder node of the digital channels of a GTM data source, labelled and keyed with the folder
 * name.
 */
public class GtmDigitalFolderTreeNode extends ResourcePanelTreeNode {

	private final String name;

	public GtmDigitalFolderTreeNode(IResourcePanelUsedInterface mediator, GtmDigitalFolderSO userObject, String name) {
		super(mediator, userObject, 1, TYPE.FOLDER);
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
