/*
 * Builds and maintains the resource panel's channel-group tree and acts as the bridge between that
 * tree and the rest of the measurement configuration panel. createPanel makes the ResourcePanel
 * and fills a SorterFilterTreeModel with a root, a channel-group folder, a globals folder created
 * only when needed, one node per channel group, and data-source subtrees. Each subtree comes from
 * the IResourcePanelProvider of the data source's handler, looked up by the data source's class.
 * Later edits (adding or removing channels, renames, new groups) go through the same providers
 * against the live model, and then ask the panel to redraw. Selections are cached here and passed
 * on to the tabs view; filter text and opened folders are stored in the configuration.
 */
package com.dradara.measurement.ui.mcp.resourcepanel;

import com.dradara.measurement.configurationdata.CHGFolderSelectedObject;
import com.dradara.measurement.configurationdata.CHGSelectedObject;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.RootSelectedObject;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IResourcePanelProvider;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionKey;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionPanelFilter;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.IFilterElement;
import com.dradara.measurement.ui.mcp.resourcepanel.sorter.ResourcePanelSorter;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

public class ResourcePanelView implements IResourcePanelView, IResourcePanelUsedInterface {

	/**
	 * Used both as the name of the folder's selected object and as the label key resolved through
	 * RESOURCE_BUNDLE; GLOBALS_GROUPS is used the same way for the globals folder.
	 */
	public static final String CHANNEL_GROUPS = "Channel_groups"; //$NON-NLS-1$
	public static final String GLOBALS_GROUPS = "Globals"; //$NON-NLS-1$

	/**
	 * Source of the configuration, the controller and its handlers, the tabs view and the main
	 * view; nearly every method reaches its collaborators through it.
	 */
	protected final MeasurementConfigurationPanelMediator mediator;

	/*The resourcePanel object which is shown on the MCP.*/
	protected ResourcePanel resourcePanel = null;
	/**
	 * The last selection passed to rp_selectObject, with its siblings and children, cached so that
	 * refreshPropertiesPanel can send them to the tabs view again. All three are null until the
	 * first selection.
	 */
	ISelectedObject selectedObject;
	List<ISelectedObject> siblingsWithSelectedObject;
	List<ISelectedObject> childSelectedObjects;

	/*"Channel_groups" folder tree path. This is required for searchings.*/
	private String[] channelGroupsPath;
	/*"globals" folder tree path.*/
	private String[] globalsGroupPath;
	/*If the removal of the items is model node -> UI node. This is boolean should be true during the action.*/
	boolean removeItems = false;

	/**
	 * Mirrors the last value given to setSelectionBlocked; only getSelectionBlocked reads it back.
	 */
	private boolean isSelectionBlocked = false;

	public static final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/resourcepanel/ResourcePanelResourceBundle"; //$NON-NLS-1$

	/**
	 * Constructor.
	 *
	 * @param mediator The mediator provides access to the elements of the MCP.
	 */
	public ResourcePanelView(final MeasurementConfigurationPanelMediator mediator) {
		// resourcePanel stays null until createPanel runs, so createPanel must be called before
		// any method that touches the panel or its model.
		this.mediator = mediator;
	}

	@Override
	public void createPanel() {
		// The panel has to exist before initTreeContent, because the tree build ends with
		// resourcePanel.setModel.
		resourcePanel = new ResourcePanel(this, mediator);
		initTreeContent();
	}

	@Override
	public void initTreeContent() {
		// The model is installed first and init runs after it, so the panel initialises against a
		// filled tree.
		initTreeContentWithCHGGrouping();
		resourcePanel.init();
	}

	/**
	 * Returns the globals folder, creating it and inserting it under the root on first use. Later
	 * calls find the same node through globalsGroupPath, which was built from a node made with the
	 * same arguments. This keeps the globals folder out of the tree until at least one global
	 * group exists.
	 */
	private CHGFolderTreeNode getGlobalsNode(SorterFilterTreeModel treeModel) {
		CHGFolderTreeNode globalsFolderNode = (CHGFolderTreeNode) treeModel.findTreeNodeInTree(globalsGroupPath);
		if (globalsFolderNode == null) {
			CHGFolderSelectedObject globalsISO = new CHGFolderSelectedObject(GLOBALS_GROUPS, true);
			globalsFolderNode = new CHGFolderTreeNode(this, globalsISO, GLOBALS_GROUPS, RESOURCE_BUNDLE);
			// Uses the same weight as the folder made in initTreeContentWithCHGGrouping, so a
			// folder created here is set up the same way as one built during initialisation.
			globalsFolderNode.setWeight(2);
			treeModel.insertNodeInto(globalsFolderNode, (ResourcePanelTreeNode) treeModel.getRoot());
		}
		return globalsFolderNode;
	}

	/**
	 * Builds a new model from scratch: a root for the configuration, a filter and a sorter, the
	 * channel-group folder, then each configured group under either that folder or the globals
	 * folder. For each group, every configured data source that the group contains gets a
	 * provider-built subtree. The provider also registers its channel filters into the shared
	 * ChannelSelectionPanelFilter. The finished model replaces the panel's model only at the end.
	 */
	private void initTreeContentWithCHGGrouping() {
		RootSelectedObject rso = new RootSelectedObject(mediator.getConfiguration());
		ResourcePanelTreeNode rootNode = new RootNode(this, rso);
		SorterFilterTreeModel treeModel = new SorterFilterTreeModel(rootNode);
		final ChannelSelectionPanelFilter filter = new ChannelSelectionPanelFilter();
		// The filter's element map is created before any provider calls addChannelFilters on it
		// further down.
		filter.createFilterElementMap();
		treeModel.setFilter(filter);
		treeModel.setSorter(new ResourcePanelSorter());

		// Create the main CHG folder which holds all the channel groups which are in the configuration.
		CHGFolderSelectedObject channelGroupsISO = new CHGFolderSelectedObject(CHANNEL_GROUPS, false);
		CHGFolderTreeNode chgFolderNode = new CHGFolderTreeNode(this, channelGroupsISO, CHANNEL_GROUPS, RESOURCE_BUNDLE);
		chgFolderNode.setWeight(1);
		treeModel.insertNodeInto(chgFolderNode, rootNode);

		// The folder's display string is stored as a one-element path. searchChannelGroup,
		// createCHGSubTree and buildPathForSearch use it as the start of their tree searches.
		channelGroupsPath = new String[] { chgFolderNode.toString() };

		//create the globals folder
		CHGFolderSelectedObject globalsISO = new CHGFolderSelectedObject(GLOBALS_GROUPS, true);
		// This node is built only to get the globals path and is not inserted. The real globals
		// folder is added by getGlobalsNode when the first global group turns up.
		CHGFolderTreeNode globalsFolderNode = new CHGFolderTreeNode(this, globalsISO, GLOBALS_GROUPS, RESOURCE_BUNDLE);
		globalsFolderNode.setWeight(2);
		globalsGroupPath = new String[] { globalsFolderNode.toString() };

		for (final ChannelGroup chg : mediator.getConfiguration().getChannelGroups()) {
			//Check if the chg is created as global
			CHGFolderTreeNode parent = chg.isGlobal() ? getGlobalsNode(treeModel) : chgFolderNode;
			CHGSelectedObject dso = new CHGSelectedObject(chg);
			CHGTreeNode chgNode = new CHGTreeNode(this, dso);
			treeModel.insertNodeInto(chgNode, parent);

			// Find all the data sources which are in the configuration and are in the MCP channel group.
			for (final IDataSource ids : mediator.getConfiguration().getDataSources()) {
				// Every data source in the configuration is tested against this group, so a data
				// source shared by two groups gets a separate subtree under each group node.
				if (chg.containsDataSource(ids)) {
					ResourcePanelTreeNode idsRootNode = mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ids.getClass())
							.getDataSourceUIManager().getResourcePanelProvider().createDataSourceSubTree(chg, ids, this);

					// Create the ChannelFilter objects for the data sources and the channel groups.
					mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ids.getClass()).getDataSourceUIManager()
							.getResourcePanelProvider().addChannelFilters(filter);
					// A provider may return no subtree; its filters are still registered before
					// this check.
					if (idsRootNode != null) {
						treeModel.insertNodeInto(idsRootNode, chgNode);
					}
				}
			}
		}
		resourcePanel.setModel(treeModel);
	}

	@Override
	public List<String> getOpenedFolders() {
		return mediator.getConfiguration().getOpenedFolders();
	}

	@Override
	public void addManagedChannel(ChannelGroup chg, ManagedChannel ch) {
		addManagedChannel(chg, ch, true);
	}

	/**
	 * Finds the channel's node through the provider of its data source's class. If a node is
	 * found, the view expands it, refreshes sibling and child data, updates it and selects it; a
	 * missing node leaves the tree unchanged.
	 */
	@Override
	public void selectManagedChannel(ChannelGroup chg, ManagedChannel ch) {
		// Find the selected channel to expand it.
		ResourcePanelTreeNode node = mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ch.getDataSource().getClass())
				.getDataSourceUIManager().getResourcePanelProvider().findManagedChannel(resourcePanel.getModel(), chg, ch, this);
		if (node != null) {
			resourcePanel.expand(node);
			resourcePanel.populateSiblingAndChildren();
			resourcePanel.update(node);
			resourcePanel.select(node);
		}
	}

	/**
	 * The provider inserts the channel into the model and returns its node. With updateNeeded
	 * false, only the model changes and nothing is redrawn here. With true, sibling and child data
	 * are refreshed, the whole tree is redrawn, and then the returned node is updated.
	 */
	@Override
	public void addManagedChannel(ChannelGroup chg, ManagedChannel ch, boolean updateNeeded) {
		// Add the selected managed channel to the correct DataSource node.
		ResourcePanelTreeNode node = mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ch.getDataSource().getClass())
				.getDataSourceUIManager().getResourcePanelProvider().addManagedChannel(resourcePanel.getModel(), chg, ch, this);
		if (updateNeeded) {
			resourcePanel.populateSiblingAndChildren();
			// Update the tree and expand the data source of the selected channel.
			resourcePanel.updateAll();
			resourcePanel.update(node);
		}
	}

	/**
	 * The provider removes the channel from the model and returns a node, whose selected object is
	 * the return value. The tree selection is refreshed in both modes. Only when updateNeeded is
	 * true is the full tree redrawn and that node expanded.
	 */
	@Override
	public ISelectedObject removeManagedChannel(ISelectedObject iso, boolean updateNeeded) {
		// updateNeeded means behaviour is just a deselection. Otherwise it is a close of configuration with managedChannels.
		ResourcePanelTreeNode node = mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(iso.getDataSource().getClass())
				.getDataSourceUIManager().getResourcePanelProvider().removeManagedChannel(mediator.getMLSHandler(), resourcePanel.getModel(), iso,
						updateNeeded, this);
		resourcePanel.updateTreeSelection();
		if (updateNeeded) {
			resourcePanel.updateAll();
			resourcePanel.expandNode(node);
		}
		return node.getSelectedObject();
	}

	@Override
	public void removeManagedChannel(String[] path, IDataSource ds) {
		ResourcePanelTreeNode node =
				mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ds.getClass()).getDataSourceUIManager()
						.getResourcePanelProvider().removeManagedChannel(mediator.getMLSHandler(), resourcePanel.getModel(), path, ds, this);
		resourcePanel.updateTreeSelection();
		resourcePanel.expandNode(node);
	}

	@Override
	public JPanel getPanel() {
		return resourcePanel;
	}

	@Override
	public void refresh() {
		resourcePanel.updateTreeSelection();
	}

	@Override
	public void refreshTree() {
		resourcePanel.updateAll();
	}

	/**
	 * Refresh properties panel with the last selected object.
	 */
	@Override
	public void refreshPropertiesPanel() {
		mediator.getTabsView().setSelectedObject(selectedObject, siblingsWithSelectedObject, childSelectedObjects);
	}

	@Override
	public void rp_selectObject(final ISelectedObject iso, final List<ISelectedObject> siblingsWithISO,
								final List<ISelectedObject> childSelectedISOs) {
		selectedObject = iso;
		siblingsWithSelectedObject = siblingsWithISO;
		childSelectedObjects = childSelectedISOs;
		mediator.getTabsView().setSelectedObject(iso, siblingsWithISO, childSelectedISOs);
	}

	@Override
	public ISelectedObject getSelectedObject() {
		return selectedObject;
	}

	@Override
	public void setRootInTree() {
		RootNode root = (RootNode) resourcePanel.getModel().getRoot();
		resourcePanel.select(root);
	}

	/**
	 * Locates the node through the provider of the object's data source class, selects it, and
	 * refreshes the tree selection. The object must have a data source, because its class picks
	 * the provider.
	 */
	@Override
	public void setSelectedObject(final ISelectedObject iso) {
		ResourcePanelTreeNode node = mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(iso.getDataSource().getClass())
				.getDataSourceUIManager().getResourcePanelProvider().findInTree(mediator.getMLSHandler(), resourcePanel.getModel(), iso);
		resourcePanel.select(node);
		refresh();
	}

	@Override
	public void renamed(ISelectedObject iso) {
		if (iso instanceof DataSourceSelectedObject) {
			IResourcePanelProvider provider = mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler
					(iso.getDataSource().getClass()).getDataSourceUIManager().getResourcePanelProvider();
			provider.renameChannel(resourcePanel.getModel(), iso, mediator.getConfiguration().getChannelGroups());
			resourcePanel.update(provider.findInTree(mediator.getMLSHandler(), resourcePanel.getModel(), iso));
			((ResourcePanel) mediator.getResourcePanelView().getPanel())
					.expandFolders(mediator.getConfiguration().getOpenedFolders());
		} else if (iso instanceof RootSelectedObject) {
			// Change name of the root node
			((RootNode) resourcePanel.getModel().getRoot()).setName(iso.getName());
		} else if (iso instanceof CHGSelectedObject) {
			CHGTreeNode chgNode = searchChannelGroup(resourcePanel.getModel(), iso.getChannelGroup());
			resourcePanel.getModel().reinsertNodePreservExpandedState(chgNode);
			SwingUtilities.invokeLater(() -> refreshTree());
		}
	}

	/**
	 * Scans only the direct children of the folder that matches the group's global flag. It
	 * compares the group object by identity (==), not by name, so a renamed group is still found.
	 * Returns null when no child holds this group.
	 */
	private CHGTreeNode searchChannelGroup(SorterFilterTreeModel treeModel, ChannelGroup chg) {
		CHGTreeNode chgNode = null;
		CHGFolderTreeNode chgFolderNode = (CHGFolderTreeNode) (chg.isGlobal()
				? treeModel.findTreeNodeInTree(globalsGroupPath)
				: treeModel.findTreeNodeInTree(channelGroupsPath));
		for (int i = 0; i < chgFolderNode.getChildCount(); i++) {
			TreeNode node = chgFolderNode.getChildAt(i);
			if (node instanceof CHGTreeNode) {
				CHGTreeNode actChgNode = (CHGTreeNode) node;
				if (((ISelectedObject) actChgNode.getUserObject()).getChannelGroup() == chg) {
					chgNode = actChgNode;
					return chgNode;
				}
			}
		}
		return chgNode;
	}

	@Override
	public void update(List<ISelectedObject> isos) {

	}

	@Override
	public void expandNodes(final ChannelGroup chg, final Class resNodeClass) {
		SorterFilterTreeModel treeModel = resourcePanel.getModel();
		IResourcePanelProvider provider = mediator.getController().getDataSourceHandlerContainer()
				.getDataSourceHandler(chg.getDataSources().get(0).getClass()).getDataSourceUIManager().getResourcePanelProvider();
		CHGTreeNode chgNode = provider.searchChannelGroup(treeModel, chg);
		List<ResourcePanelTreeNode> folderNodes = provider.findChildNodes(chgNode, resNodeClass);
		for (ResourcePanelTreeNode folderNode : folderNodes) {
			resourcePanel.update(folderNode);
		}
	}

	@Override
	public void expandNode(final ISelectedObject iso) {
		ResourcePanelTreeNode node = mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(iso.getDataSource().getClass())
				.getDataSourceUIManager().getResourcePanelProvider().findInTree(mediator.getMLSHandler(), resourcePanel.getModel(), iso);
		if (node != null) {
			resourcePanel.update(node);
		}
	}

	/**
	 * Selects the channels of the passed node for the measurement.
	 *
	 * @param node The node should be channel selection for.
	 */
	@Override
	public void rp_selectChannelsForMeasurement(ResourcePanelTreeNode node, boolean selected) {
		// Both branches walk the channels under node that the model's filter lets through and
		// group them by channel group. Only channels that can be chosen by hand are taken, and
		// only those whose current state would change. For example, if three filtered channels of
		// group A sit under node, one already selected and one not manually selectable, then
		// selecting passes just the remaining channel to the handler for A.
		ChannelHandler channelHandler = mediator.getController().getChannelHandler();
		MeasurementConfigurationData mcd = mediator.getConfiguration();

		if (selected) {
			// Maps channel groups to their selected managed channel.
			Map<ChannelGroup, Set<ManagedChannel>> chgToSelectedByHandManCh = new HashMap<>();
			// Start to collect the managed channels from one source under the CHG.
			Iterator it = resourcePanel.getModel().searchForFilteredChannels(node, DataSourceSelectedObject.class);
			while (it.hasNext()) {
				DataSourceSelectedObject dsso = (DataSourceSelectedObject) it.next();
				ChannelGroup chg = dsso.getChannelGroup();
				ManagedChannel ch = dsso.getManagedChannel();
				// A DataSourceSelectedObject with no managed channel, such as a folder-level
				// entry, is skipped.
				if (ch != null && !ch.isSelected() && ch.getChannel().isManuallySelectable()) {
					Set<ManagedChannel> manChLSet = chgToSelectedByHandManCh.get(chg);
					if (manChLSet == null) {
						chgToSelectedByHandManCh.put(chg, manChLSet = new HashSet<>());
					}
					manChLSet.add(ch);
				}
			}

			// Groups are handed to the channel handler one call per group, in HashMap order. If
			// any call throws, the error is shown and updateTreeSelection is skipped for this
			// request.
			try {
				for (Map.Entry<ChannelGroup, Set<ManagedChannel>> entry : chgToSelectedByHandManCh.entrySet()) {
					channelHandler.selectChannelsForMeasurement(mcd, entry.getKey(), entry.getValue(), mediator.getController(), true, true);
				}
				resourcePanel.updateTreeSelection();
			} catch (MeasurementException ex) {
				mediator.getMcpMainView().showError("The channel(s) cannot be selected.", ex.getMessage(), false); //$NON-NLS-1$
			}
		} else {
			// Maps channel groups to their deselected managed channel.
			Map<ChannelGroup, Set<ManagedChannel>> chgToDeselectedByHandManCh = new HashMap<>();
			// Start to collect the managed channels from one source under the CHG.
			Iterator it = resourcePanel.getModel().searchForFilteredChannels(node, DataSourceSelectedObject.class);
			while (it.hasNext()) {
				DataSourceSelectedObject dsso = (DataSourceSelectedObject) it.next();
				ChannelGroup chg = dsso.getChannelGroup();
				ManagedChannel ch = dsso.getManagedChannel();
				if (ch != null && ch.isSelected() && ch.getChannel().isManuallySelectable()) {
					Set<ManagedChannel> manChLSet = chgToDeselectedByHandManCh.get(chg);
					if (manChLSet == null) {
						chgToDeselectedByHandManCh.put(chg, manChLSet = new HashSet<>());
					}
					manChLSet.add(ch);
				}
			}
			// Deselection has no catch here, so each group's deselection is requested and the tree
			// selection is refreshed after all of them.
			for (Map.Entry<ChannelGroup, Set<ManagedChannel>> entry : chgToDeselectedByHandManCh.entrySet()) {
				channelHandler.deselectChannelsForMeasurement(mcd, mediator.getController(), entry.getKey(), entry.getValue());
			}
			resourcePanel.updateTreeSelection();
		}

		// Refresh the properties panel.
		if (!mediator.getTabsView().isSelectionBlocked()) {
			mediator.getTabsView().refreshCurrentTab();
		}
	}

	// Save and restore methods.

	@Override
	public int getHorizontalScrollPos() {
		return resourcePanel.getHorizontalScrollPos();
	}

	@Override
	public int getVerticalScrollPos() {
		return resourcePanel.getVerticalScrollPos();
	}

	@Override
	public void setHorizontalScrollPos(int horizontalScrollPos) {
		resourcePanel.setHorizontalScrollPos(horizontalScrollPos);
	}

	@Override
	public void setVerticalScrollPos(int verticalScrollPos) {
		resourcePanel.setVerticalScrollPos(verticalScrollPos);
	}

	@Override
	public String getLastSelectedPath() {
		return resourcePanel.getSelectedPath();
	}

	@Override
	public void setLastSelectedPath(String path) {
		resourcePanel.setSelectedPath(path);

	}

	/**
	 * When a folder is opened within the Resource Panel, this method will be invoked with the path of the opened folder as its parameter. Adds
	 * the path of an open folder to the configuration data.
	 *
	 * @param path The path of an open folder.
	 */
	@Override
	public void addOpenedFolderPath(String path) {
		mediator.getConfiguration().addOpenedFolderPath(path);
	}

	/**
	 * When a folder is closed within the Resource Panel, this method will be invoked with the path of the closed folder as its parameter.
	 * Removes the path of an open folder from the configuration data.
	 *
	 * @param path The path of an open folder.
	 */
	@Override
	public void removeOpenedFolderPath(String path) {
		mediator.getConfiguration().removeOpenedFolderPath(path);
	}

	@Override
	public void addDataSourceSubTree(final ChannelGroup chg, final IDataSource ds) {
		final SorterFilterTreeModel treeModel = resourcePanel.getModel();
		final IResourcePanelProvider resourcePanelProvider = mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ds.getClass())
				.getDataSourceUIManager().getResourcePanelProvider();
		final CHGTreeNode chgNode = resourcePanelProvider.searchChannelGroup(treeModel, chg);
		final ResourcePanelTreeNode dsNode = resourcePanelProvider.createDataSourceSubTree(chg, ds, this);
		resourcePanelProvider.addChannelFilters((ChannelSelectionPanelFilter) treeModel.getFilter());
		if (dsNode != null) {
			treeModel.insertNodeInto(dsNode, chgNode);
			resourcePanel.expand((ResourcePanelTreeNode) dsNode.getParent());
		}
		resourcePanel.updateTree();
	}

	@Override
	public void renamedDataSource(IDataSource ds, String oldName, String newName) {
		// Collect the channel groups where the data source is connected to.
		List<ChannelGroup> chgGrouds = new ArrayList<>();
		for (final ChannelGroup chg : mediator.getConfiguration().getChannelGroups()) {
			if (chg.getDataSources().contains(ds)) {
				chgGrouds.add(chg);
			}
		}

		SorterFilterTreeModel treeModel = resourcePanel.getModel();
		for (ChannelGroup chg : chgGrouds) {
			ResourcePanelTreeNode rptn = mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ds.getClass()).
					getDataSourceUIManager().getResourcePanelProvider().renameDataSource(mediator.getMLSHandler(), treeModel, chg, ds, oldName, newName);

			// Update the tree, reinsert the node.
			if (rptn != null) {
				treeModel.reinsertNodePreservExpandedState(rptn);
				treeModel.nodeChanged(rptn);
			}
			resourcePanel.updateTree();
		}

		refresh();
		// Make sure events are correctly handled.
		SwingUtilities.invokeLater(() -> refreshTree());
	}

	@Override
	public void removeDataSourceSubTree(final ChannelGroup chg, final IDataSource ds) {
		// The subtree node is looked up through the provider and removed through the model, then
		// the tree selection is refreshed.
		final ResourcePanelTreeNode dsNode = mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ds.getClass())
				.getDataSourceUIManager().getResourcePanelProvider().getDataSourceSubTree(getMLSHandler(), resourcePanel.getModel(), chg, ds);
		resourcePanel.getModel().removeNodeFromParent(dsNode);
		refresh();
	}

	@Override
	public void removeCHGSubTree(final ChannelGroup chg) {
		SorterFilterTreeModel treeModel = resourcePanel.getModel();
		final CHGTreeNode chgNode = searchChannelGroup(treeModel, chg);
		chgNode.removeFromParent();
		resourcePanel.updateAll();
	}

	@Override
	public CHGSelectedObject createCHG(String name, String description, boolean isGloabl) {
		ChannelGroup chg = mediator.getController().getChannelGroupHandler().createChannelGroup(mediator.getConfiguration(), name, description,
				mediator.getProperties());
		chg.setGlobal(isGloabl);
		return createCHGSubTree(chg);
	}

	/**
	 * Inserts the group node under the folder matching its global flag, creating the globals
	 * folder if needed. It adds one subtree per data source already attached to the group. In
	 * contrast to the initial build, filters are registered before each subtree is created, and
	 * only the group's own data sources are visited. The returned selected object wraps the new
	 * group.
	 */
	private CHGSelectedObject createCHGSubTree(ChannelGroup chg) {
		SorterFilterTreeModel treeModel = resourcePanel.getModel();
		CHGFolderTreeNode chgFolderNode =
				(CHGFolderTreeNode) (chg.isGlobal() ? getGlobalsNode(treeModel) : treeModel.findTreeNodeInTree(channelGroupsPath));
		CHGSelectedObject dso = new CHGSelectedObject(chg);
		CHGTreeNode chgNode = new CHGTreeNode(this, dso);
		treeModel.insertNodeInto(chgNode, chgFolderNode);

		// Find all the data source which are attached to the channel group.
		for (final IDataSource ids : chg.getDataSources()) {
			// Create the ChannelFilter objects for the data source and the channel group.
			mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ids.getClass()).getDataSourceUIManager()
					.getResourcePanelProvider().addChannelFilters((ChannelSelectionPanelFilter) treeModel.getFilter());

			// Create the data source sub-tree under the channel group.
			ResourcePanelTreeNode idsRootNode = mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ids.getClass())
					.getDataSourceUIManager().getResourcePanelProvider().createDataSourceSubTree(chg, ids, this);
			if (idsRootNode != null) {
				treeModel.insertNodeInto(idsRootNode, chgNode);
			}
		}
		return dso;
	}

	@Override
	public boolean checkUniqueCHGName(String name) {
		// A name must pass the channel naming rule and be unique among the configuration's groups.
		// The uniqueness check runs only when the naming rule passes.
		return mediator.getController().getChannelHandler().isChannelNameValid(name) && mediator.getController().getChannelGroupHandler()
				.checkUniqueCHGName(mediator.getConfiguration(), name);
	}

	@Override
	public boolean checkNameConvention(String name) {
		return mediator.getController().getChannelHandler().isChannelNameValid(name);
	}

	@Override
	public void setSelectionBlocked(boolean block) {
		isSelectionBlocked = block;
		// Blocking selection also stops filter changes in the panel, and unblocking allows them
		// again.
		if (block) {
			resourcePanel.disableFilterChange();
		} else {
			resourcePanel.enableFilterChange();
		}
	}

	@Override
	public boolean getSelectionBlocked() {
		return isSelectionBlocked;
	}

	@Override
	public void showError(String message, String cause, JPanel parent, boolean showReportButton) {
		mediator.getMcpMainView().showError(message, cause, parent, showReportButton);
	}

	@Override
	public IMLSHandler getMLSHandler() {
		return mediator.getMLSHandler();
	}

	/**
	 * Gets the siblings of the passed Item. It creates the path of the passed Item and looks for the node in the Tree. From the node the method
	 * creates the list of the siblings.
	 *
	 * @param iso Which itemPath are needed.
	 * @return The List of the Siblings.
	 */
	@Override
	public List<ISelectedObject> getSiblings(final ISelectedObject iso) {
		final String[] path = buildPathForSearch(iso);
		List<ISelectedObject> ret = new ArrayList<>();

		final ResourcePanelTreeNode isoNode = (ResourcePanelTreeNode) resourcePanel.getModel().findTreeNodeInTree(path);
		if (isoNode != null) {
			final ResourcePanelTreeNode parent = (ResourcePanelTreeNode) isoNode.getParent();
			if (parent != null) {
				for (int i = 0; i < resourcePanel.getModel().getChildCount(parent); i++) {
					final ResourcePanelTreeNode n = (ResourcePanelTreeNode) resourcePanel.getModel().getChild(parent, i);
					if (n != null) {
						ret.add((ISelectedObject) n.getUserObject());
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Computes the search path for a particular Item, including its Root and BaseROot elements.
	 *
	 * @param iso Item whose search path we want to compute.
	 * @return Search Path to find the Item starting from the Root of the Tree Model.
	 */
	private String[] buildPathForSearch(final ISelectedObject iso) {
		// Starts from the globals or channel-group folder path, adds the group name, then adds the
		// data-source path translated by the MLS handler. The array is sized from iso.getPath(),
		// so the translated path is expected to have the same length. Example: folder path of
		// length 1, group "G1" and a two-element path give a four-element array: folder label,
		// "G1", then the two translated steps.
		String[] basePath = iso.getChannelGroup().isGlobal() ? globalsGroupPath : channelGroupsPath;
		final String[] path = new String[basePath.length + iso.getPath().length + 1];
		System.arraycopy(basePath, 0, path, 0, basePath.length);
		int index = basePath.length;
		path[index++] = iso.getChannelGroup().getName();
		final String[] mlsPath = mediator.getMLSHandler().getLocalizedPath(iso.getDataSource(), iso.getPath());
		System.arraycopy(mlsPath, 0, path, index, mlsPath.length);
		return path;
	}

	/**
	 * Get the children of the passed ItemISO.
	 *
	 * @param iso The ItemISO which children are needed.
	 * @return The child nodes of the passed ItemISO.
	 */
	@Override
	public List<ISelectedObject> getChildren(final ISelectedObject iso) {
		// Same lookup as getSiblings, but returns the node's own direct children; an object that
		// is not found gives an empty list.
		final String[] path = buildPathForSearch(iso);
		List<ISelectedObject> ret = new ArrayList<>();

		final ResourcePanelTreeNode isoNode = (ResourcePanelTreeNode) resourcePanel.getModel().findTreeNodeInTree(path);
		if (isoNode != null) {
			for (int i = 0; i < resourcePanel.getModel().getChildCount(isoNode); i++) {
				final ResourcePanelTreeNode n = (ResourcePanelTreeNode) resourcePanel.getModel().getChild(isoNode, i);
				if (n != null) {
					ret.add((ISelectedObject) n.getUserObject());
				}
			}
		}
		return ret;
	}

	@Override
	public void refreshCurrrentTab() {
		mediator.getTabsView().refreshCurrentTab();
	}

	@Override
	public void rp_setFilterText(String filter) {
		mediator.getConfiguration().setRpFilterText(filter);
	}

	@Override
	public String rp_getFilterText() {
		return mediator.getConfiguration().getRpFilterText();
	}

	@Override
	public void rp_setShowOnlySelectedChannels(boolean show) {
		mediator.getConfiguration().setRpShowOnlySelectedChannels(show);
	}

	@Override
	public boolean rp_isShowOnlySelectedChannels() {
		return mediator.getConfiguration().isRpShowOnlySelectedChannels();
	}

	@Override
	public MeasurementConfigurationData getMcd() {
		return mediator.getConfiguration();
	}

	@Override
	public List<String> getActions(ISelectedObject iso) {
		// An object without a data source, or a handler without a provider, yields an empty list;
		// otherwise the provider's list is returned as is.
		List<String> actions = new ArrayList<>();
		if (iso.getDataSource() != null) {
			IResourcePanelProvider provider = mediator.getController().getDataSourceHandlerContainer().
					getDataSourceHandler(iso.getDataSource().getClass()).getDataSourceUIManager().getResourcePanelProvider();

			if (provider != null) {
				actions = provider.getActions(iso, mediator);
			}
		}
		return actions;
	}

	@Override
	public void applyAction(String action, ISelectedObject iso, ResourcePanelTreeNode treeNode,
							MeasurementConfigurationPanelMediator mcpMediator, boolean showConfirmDialog) {
		// The provider is chosen by the data source class of iso, so iso must have a data source;
		// the action is dropped if no provider exists.
		IResourcePanelProvider provider = mediator.getController().getDataSourceHandlerContainer().
				getDataSourceHandler(iso.getDataSource().getClass()).getDataSourceUIManager().getResourcePanelProvider();
		if (provider != null) {
			provider.applyAction(action, iso, treeNode, mcpMediator, showConfirmDialog);
		}
	}

	@Override
	public void addChannelFilter(ChannelSelectionKey channelSelectionKey, String value, IFilterElement filterElement) {
		((ChannelSelectionPanelFilter) resourcePanel.getModel().getFilter())
				.addFilter(channelSelectionKey, value, filterElement);
	}

	@Override
	public void setFilter(ChannelSelectionKey channelSelectionKey, boolean value) {
		// The panel takes filter values as text, so the flag is passed as "true" or "false".
		resourcePanel.setFilter(channelSelectionKey, Boolean.toString(value));
	}

	@Override
	public MeasurementProperties getProperties() {
		return mediator.getProperties();
	}

	@Override
	public MeasurementConfigurationPanelMediator getMediator() {
		return mediator;
	}

	@Override
	public void refreshTreeWithFilters() {
		resourcePanel.updateTreeWithFilters();
	}
}
