/*
 * A resource panel folder node for one DBC message folder, labelled and keyed by that message
 * folder's name.
 */
package com.dradara.dbc.ui.mcp.resourcepanel.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCMessageFolderSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

public class DBCMessageFolderTreeNode extends ResourcePanelTreeNode {

	private String name;

	public DBCMessageFolderTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
		super(mediator, userObject, 2, ResourcePanelTreeNode.TYPE.FOLDER);
		// Requires the selected object to be a DBCMessageFolderSO. The name is copied once here,
		// so toString and getKey keep the name from construction time.
		this.name = ((DBCMessageFolderSO)this.getSelectedObject()).getDbcMessageFolder().getFolderName();
	}

	@Override
	public String toString() {
		return this.name;
	}

	public String getKey() {
		return this.name;
	}
}
