/*
 * Folder node whose weight comes from its folder type and whose key is the folder type's name
 * without its first character; the label is that key looked up in the ProjectDataSourceMLS bundle.
 */
package com.dradara.esra.ui.mcp.resourcepanel.projectdatasource;

import com.dradara.esra.configurationdata.datasource.projectdatasource.FolderSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.KBResourceBundle;

public class FolderTreeNode extends ResourcePanelTreeNode
{

	public FolderTreeNode(IResourcePanelUsedInterface pMediator, ISelectedObject pUserObject)
	{
		super(pMediator, pUserObject, ResourcePanelTreeNode.TYPE.FOLDER);
		setWeight(((FolderSO) pUserObject).getFolder().getFolderType().getWeight());
	}


	@Override
	public String toString()
	{
		return KBResourceBundle.getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").getString(((FolderSO) getSelectedObject()).getFolder().getFolderType().getFolderName().substring(1));
	}


	@Override
	public String getKey()
	{
		// substring(1) drops the first character, so a name "xName" gives the key "Name"; an empty
		// name throws StringIndexOutOfBoundsException.
		return ((FolderSO) getSelectedObject()).getFolder().getFolderType().getFolderName().substring(1);
	}
}
