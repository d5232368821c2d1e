/*
 * A folder-type tree node for a channel group whose label and key are both the group's name, read
 * from the selected object on every call, so a renamed group shows its new name.
 */
package com.dradara.measurement.ui.mcp.resourcepanel;

import com.dradara.measurement.configurationdata.ISelectedObject;

public class CHGTreeNode extends ResourcePanelTreeNode
{

	public CHGTreeNode(IResourcePanelUsedInterface mediator,
			ISelectedObject userObject)
	{
		super(mediator, userObject, TYPE.FOLDER);
	}

	@Override
	public String toString()
	{
		return getName();
	}

	@Override
	public String getKey()
	{
		return getName();
	}

	public String getName()
	{
		return getSelectedObject().getChannelGroup().getName();
	}
}
