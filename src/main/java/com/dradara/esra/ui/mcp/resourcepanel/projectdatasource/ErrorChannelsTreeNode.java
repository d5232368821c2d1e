/*
 * Folder node that groups error channels, using the constant Error_channels as its key and as the
 * lookup key for its localized label.
 */
package com.dradara.esra.ui.mcp.resourcepanel.projectdatasource;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.KBResourceBundle;

public class ErrorChannelsTreeNode extends ResourcePanelTreeNode
{
	private static final String ERROR_CHANNELS = "Error_channels";
	private static final int MAX_NODE_NUMBER = 31;

	public ErrorChannelsTreeNode(IResourcePanelUsedInterface pMediator, ISelectedObject pUserObject)
	{
		// MAX_NODE_NUMBER, 31, goes in the integer argument where the other folder nodes here pass
		// 1.
		super(pMediator, pUserObject, MAX_NODE_NUMBER, ResourcePanelTreeNode.TYPE.FOLDER);
	}


	@Override
	public String getKey()
	{
		return ERROR_CHANNELS;
	}


	@Override
	public String toString()
	{
		// The label follows the bundle's locale, but getKey always returns the constant.
		return KBResourceBundle.getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").getString(ERROR_CHANNELS);
	}
}
