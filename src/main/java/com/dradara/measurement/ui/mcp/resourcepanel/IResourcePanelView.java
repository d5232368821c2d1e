/*
 * Contract for the resource panel view. The view owns the Swing panel and its channel tree, and
 * adds and removes managed channels and data-source and channel-group subtrees. It tracks
 * selection, scroll positions and the last selected path, checks new channel-group names, and
 * applies channel filters. It also supplies per-object action names, which the tree turns into
 * popup menu items and into the Delete key binding.
 */
package com.dradara.measurement.ui.mcp.resourcepanel;

import com.dradara.measurement.configurationdata.CHGSelectedObject;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionKey;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.IFilterElement;

import java.util.List;

import javax.swing.JPanel;

/**
 * This interface represents ResourcePanelView
 * 
 *
 */
public interface IResourcePanelView
{
	public JPanel getPanel();

	public void addManagedChannel(ChannelGroup chg, ManagedChannel mch);

	public void selectManagedChannel(ChannelGroup chg, ManagedChannel mch);
	
	public void addManagedChannel(ChannelGroup chg, ManagedChannel mch, boolean doExpand);

	public ISelectedObject removeManagedChannel(ISelectedObject selectedObject, boolean dontForceSelectCHG);

	public void removeManagedChannel(String[] channelNames, IDataSource dsource);
	
	public void refresh();

	public void refreshTree();

	public void refreshTreeWithFilters();

	public void refreshPropertiesPanel();

	public ISelectedObject getSelectedObject();

	public List<ISelectedObject> getSiblings(ISelectedObject selectedObject);

	public List<ISelectedObject> getChildren(ISelectedObject selectedObject);

	public void setSelectedObject(ISelectedObject selectedObject);

	public void createPanel();

	public void initTreeContent();

	public void update(List<ISelectedObject> siblings);

	public void renamed(ISelectedObject selectedObject);

	public int getHorizontalScrollPos();

	public int getVerticalScrollPos();
	
	public void setHorizontalScrollPos(int value);
	
	public void setVerticalScrollPos(int value);

	public String getLastSelectedPath();

	public void setLastSelectedPath(String path);

	public void setRootInTree();

	public void addDataSourceSubTree(ChannelGroup chg, IDataSource dSource);

	public void renamedDataSource(IDataSource dSource, String oldName,
			String newName);

	public void removeDataSourceSubTree(ChannelGroup chg, IDataSource dSource);

	public void removeCHGSubTree(ChannelGroup chg);
	
	public void expandNodes(ChannelGroup chg, Class nodeClass);

	public void expandNode(ISelectedObject selectedObject);

	public CHGSelectedObject createCHG(String name, String desc,
			boolean dontForceSelect);

	public boolean checkUniqueCHGName(String name);

	public boolean checkNameConvention(String name);
	
	/**
	 * While this is true, ResourcePanelTree ignores mouse clicks and the Delete key, so no popup
	 * appears and no action runs.
	 */
	public void setSelectionBlocked(boolean blocked);

	public boolean getSelectionBlocked();
	
	public void showError(String title, String message, JPanel panel, boolean setFocusOnPanel);

	/**
	 * The returned strings serve both as menu item labels and as the identifiers passed back to
	 * applyAction. The Delete key matches them against the localized Delete text, ignoring case.
	 */
	public List<String> getActions(ISelectedObject selectedObject);

	/**
	 * ResourcePanelTree passes isPopup as true from both the context menu and the Delete key
	 * binding.
	 */
	public void applyAction(String action, ISelectedObject selectedObject,
			ResourcePanelTreeNode node, MeasurementConfigurationPanelMediator mediator, boolean isPopup);
	
    public void addChannelFilter(ChannelSelectionKey key, String fName, IFilterElement fElement);
    
    public void setFilter(ChannelSelectionKey key, boolean clear);
}
