/*
 * Folder node for a board, labelled and keyed by the board's full name read once in the
 * constructor, while its weight is read from the board's node number on each call; the constructor
 * requires the selected object to be a BoardSO.
 */
package com.dradara.esra.ui.mcp.resourcepanel.projectdatasource;

import com.dradara.esra.configurationdata.datasource.projectdatasource.BoardSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

public class BoardTreeNode extends ResourcePanelTreeNode
{
	private String name;
	

	public BoardTreeNode(IResourcePanelUsedInterface pMediator, ISelectedObject pUserObject)
	{
		super(pMediator, pUserObject, 1, ResourcePanelTreeNode.TYPE.FOLDER);
		name = ((BoardSO) getSelectedObject()).getBoard().getFullName();
	}
	
	
	@Override
	public String toString()
	{
		return name;
	}

	
	public String getKey()
	{
		return name;
	}
	
	
	@Override
	public int getWeight()
	{
		return ((BoardSO) getSelectedObject()).getBoard().getNodeNumber();
	}
}
