/*
 * A resource panel folder node for a DBC folder; both its display text and its sort key come from
 * the name of its DBCFolderSO user object.
 */
package com.dradara.dbc.ui.mcp.resourcepanel.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCFolderSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

public class DBCFolderTreeNode extends ResourcePanelTreeNode {

	private String name;

	public DBCFolderTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject, String name) {
		super(mediator, userObject, 2, ResourcePanelTreeNode.TYPE.FOLDER);
		this.name = name;
	}

	@Override
	public String toString() {
		// Requires the user object to be a DBCFolderSO. The name is read on every call, so the
		// node always shows the object's current name.
		return ((DBCFolderSO)this.userObject).getName();
	}

	public String getKey() {
		return ((DBCFolderSO)this.userObject).getName();
	}
}
