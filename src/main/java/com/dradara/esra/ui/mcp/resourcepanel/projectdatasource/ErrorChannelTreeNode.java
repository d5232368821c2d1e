/*
 * Leaf node for an error channel, with weight 1, a key fixed to the raw channel name at
 * construction and a label taken from the channel's localized path.
 */
package com.dradara.esra.ui.mcp.resourcepanel.projectdatasource;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ErrorChannelSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeModel;

public class ErrorChannelTreeNode extends ResourcePanelTreeNode
{
	private String name;

	public ErrorChannelTreeNode(IResourcePanelUsedInterface pMediator, ISelectedObject pUserObject)
	{
		super(pMediator, pUserObject, ResourcePanelTreeNode.TYPE.LEAF);
		setWeight(1);
		name = ((ErrorChannelSO) getSelectedObject()).getManagedChannel().getChannel().getName();
	}

	@Override
	public String toString()
	{
		// The label is the last element of the localized path and is recomputed on each call, so
		// it can differ from the key; the path must have at least one element.
		String[] channelPathParts = mediator.getMLSHandler().getLocalizedPath(getSelectedObject().getManagedChannel().getChannel());
		return channelPathParts[channelPathParts.length - 1];
	}

	@Override
	public Icon getIcon()
	{
		// A new ImageIcon is built from this classpath resource on each call, so the resource must
		// be present.
		return new ImageIcon(ErrorChannelTreeNode.class.getResource("/com/dradara/brick/graphics/icons/ApplicationChannel.gif"));
	}

	@Override
	public Icon getIcon(TreeModel model, boolean leaf)
	{
		return getIcon();
	}

	@Override
	public String getKey()
	{
		return name;
	}
}
