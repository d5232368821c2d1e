/*
 * Folder node built with the integer argument 1, whose label and key are both the toString of the
 * NetVarFolderSO's getNetVar(), so two such values with equal text share a key.
 */
package com.dradara.esra.ui.mcp.resourcepanel.projectdatasource;

import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVarFolderSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

public class NvFolderTreeNode extends ResourcePanelTreeNode
{

	public NvFolderTreeNode(IResourcePanelUsedInterface pMediator, ISelectedObject pUserObject)
	{
		super(pMediator, pUserObject, 1, ResourcePanelTreeNode.TYPE.FOLDER);
	}


	@Override
	public String toString()
	{
		return ((NetVarFolderSO) getSelectedObject()).getNetVar().toString();
	}


	@Override
	public String getKey()
	{
		return ((NetVarFolderSO) getSelectedObject()).getNetVar().toString();
	}
}
