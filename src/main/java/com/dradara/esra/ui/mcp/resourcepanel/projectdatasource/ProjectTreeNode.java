package com.dradara.esra.ui.mcp.resourcepanel.projectdatasource;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSourceSO;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

/**
 * Root node of a project data source in the resource tree; label and key are the data source
 * name, given at creation and changed when the data source is renamed.
 */
public class ProjectTreeNode extends ResourcePanelTreeNode
{
	private String name;

	public ProjectTreeNode(IResourcePanelUsedInterface pMediator, ProjectDataSourceSO pUserObject, String name)
	{
		super(pMediator, pUserObject, ResourcePanelTreeNode.TYPE.FOLDER);
		this.name = name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		return name;
	}

	@Override
	public String getKey()
	{
		return name;
	}
}
