/*
 * Leaf node for a project channel, labelled and keyed by the managed channel's name and shown with
 * an icon chosen by the channel's project channel type.
 */
package com.dradara.esra.ui.mcp.resourcepanel.projectdatasource;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelType;
import com.dradara.esra.ui.ProjectDataSourceIcons;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import javax.swing.Icon;
import javax.swing.tree.TreeModel;

public class ProjectChannelTreeNode extends ResourcePanelTreeNode
{

	public ProjectChannelTreeNode(IResourcePanelUsedInterface pMediator, ISelectedObject pUserObject)
	{
		super(pMediator, pUserObject, ResourcePanelTreeNode.TYPE.LEAF);
	}


	@Override
	public String toString()
	{
		return ((ProjectChannelSO) userObject).getManagedChannel().getChannel().getName();
	}


	@Override
	public Icon getIcon()
	{
		// SV, EVENT and IO each get their own icon, and any other type gets the application
		// channel icon; a null type would throw NullPointerException in the switch.
		switch (getChannelType())
		{
			case SV:
				return ProjectDataSourceIcons.SNIFFED_CHANNEL;
			case EVENT:
				return ProjectDataSourceIcons.EVENT_CHANNEL;
			case IO:
				return ProjectDataSourceIcons.IO_CHANNEL;
			default:
				return ProjectDataSourceIcons.APPLICATION_CHANNEL;
		}
	}


	private ProjectChannelType getChannelType()
	{
		// The cast requires the managed channel's channel to be a ProjectChannel, or a
		// ClassCastException is thrown.
		return ((ProjectChannel) ((ProjectChannelSO) userObject).getManagedChannel().getChannel()).getProjectChannelType();
	}


	@Override
	public Icon getIcon(TreeModel model, boolean leaf)
	{
		// The model and leaf flag are ignored, and the icon depends only on the channel type.
		return getIcon();
	}


	@Override
	public String getKey()
	{
		return ((ProjectChannelSO) userObject).getManagedChannel().getChannel().getName();
	}


	@Override
	public boolean hasChannelLeafNode(SorterFilterTreeModel pModel)
	{
		// Reports a channel leaf whatever model is given.
		return true;
	}
	
	
	@Override
	public void setSelected(boolean pSelected)
	{
		super.setSelected(pSelected);
	}
}
