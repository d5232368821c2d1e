/*
 * Leaf node for a trigger channel in the project data source tree, using the managed channel's
 * name as both its label and its key.
 */
package com.dradara.esra.ui.mcp.resourcepanel.projectdatasource;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannelSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import javax.swing.Icon;
import javax.swing.tree.TreeModel;

public class DlgTriggerChannelTreeNode extends ResourcePanelTreeNode
{

	public DlgTriggerChannelTreeNode(IResourcePanelUsedInterface pMediator, ISelectedObject pUserObject)
	{
		super(pMediator, pUserObject, ResourcePanelTreeNode.TYPE.LEAF);
	}


	@Override
	public String toString()
	{
		return ((DlgTriggerChannelSO) userObject).getManagedChannel().getChannel().getName();
	}


	@Override
	public Icon getIcon()
	{
		// Both getIcon overloads return null, so the node gets no icon whatever model or leaf flag
		// is passed.
		return null;
	}


	@Override
	public Icon getIcon(TreeModel model, boolean leaf)
	{
		return getIcon();
	}


	@Override
	public String getKey()
	{
		return ((DlgTriggerChannelSO) userObject).getManagedChannel().getChannel().getName();
	}


	@Override
	public boolean hasChannelLeafNode(SorterFilterTreeModel pModel)
	{
		// Reports a channel leaf unconditionally and ignores the model argument.
		return true;
	}

}
