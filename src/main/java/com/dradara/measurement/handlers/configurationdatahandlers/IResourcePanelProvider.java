/*
 * Declares the resource panel's tree operations for data sources. In a SorterFilterTreeModel it
 * adds, finds, removes and renames nodes for managed channels and data sources. It also builds
 * data source subtrees under a channel group, creates transferables from a selected node, and
 * offers named actions for a selected object. Several methods take an IMLSHandler, whose methods
 * convert between data source paths and localized tree paths, so lookups by path go through it.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.CHGTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionPanelFilter;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.util.List;
import java.util.Set;

public interface IResourcePanelProvider {
	/**
	 * Adding and finding take the same arguments, so a node added for a channel group and managed
	 * channel can later be found with that same pair.
	 */
	ResourcePanelTreeNode addManagedChannel(SorterFilterTreeModel treeModel, ChannelGroup chg,
			ManagedChannel managedChannel, IResourcePanelUsedInterface resourcePanel);

	ResourcePanelTreeNode findManagedChannel(SorterFilterTreeModel treeModel, ChannelGroup chg,
			ManagedChannel managedChannel, IResourcePanelUsedInterface resourcePanel);

	/**
	 * This is one of two removal overloads. This one takes a selected object plus a
	 * removeChannelGroup flag; the next one takes a raw path together with its data source.
	 */
	ResourcePanelTreeNode removeManagedChannel(IMLSHandler mlsPathHandler, SorterFilterTreeModel treeModel,
			ISelectedObject selectedObject, boolean removeChannelGroup, IResourcePanelUsedInterface resourcePanel);

	ResourcePanelTreeNode removeManagedChannel(IMLSHandler mlsPathHandler, SorterFilterTreeModel treeModel,
			String[] path, IDataSource dataSource, IResourcePanelUsedInterface resourcePanel);

	ResourcePanelTreeNode createDataSourceSubTree(ChannelGroup chg, IDataSource dataSource,
			IResourcePanelUsedInterface resourcePanel);

	/**
	 * Unlike createDataSourceSubTree, this lookup takes the MLS handler and the tree model, so it
	 * works on nodes already in the model.
	 */
	ResourcePanelTreeNode getDataSourceSubTree(IMLSHandler mlsHandler, SorterFilterTreeModel modelTree,
			ChannelGroup chg, IDataSource ds);

	/**
	 * Receives both the new key and the old name of the data source, so the renamed node can be
	 * matched against the tree.
	 */
	ResourcePanelTreeNode renameDataSource(IMLSHandler mlsHandler, SorterFilterTreeModel model, ChannelGroup chg,
			IDataSource dataSource, String key, String oldName);

	ResourcePanelTransferable createTransferable(MeasurementConfigurationPanelMediator mediator,
			ResourcePanelTreeNode selectedElement);

	/**
	 * Receives the list of channel groups together with the channel, so more than one group's
	 * nodes can be handled in one call.
	 */
	void renameChannel(SorterFilterTreeModel resourcePanel, ISelectedObject channel, List<ChannelGroup> list);

	void deselectChannelForMeasurement();

	void selectChannelForMeasurement(ISelectedObject channel);

	public DataSourceSelectedObject findSelectedObject(IChannel channel);

	/**
	 * This method returns the selected objects which must be selected for the
	 * transfer as measurement channel. This can only be used for channels!.
	 * 
	 * @param dso
	 * @return
	 */
	public Set<DataSourceSelectedObject> getSelectedObjectsForMeasurement(DataSourceSelectedObject dso);

	/**
	 * Find an object in a tree. Returns null if the object cannot be found
	 * 
	 * @param mlsPathHandler
	 * @param model
	 * @param selectedObject
	 * @return Returns the node when the object was found, else null
	 */
	ResourcePanelTreeNode findInTree(IMLSHandler mlsPathHandler, SorterFilterTreeModel model,
			ISelectedObject selectedObject);

	/**
	 * Returns the channel group's node as a CHGTreeNode, a narrower type than the other lookups
	 * return.
	 */
	CHGTreeNode searchChannelGroup(SorterFilterTreeModel model, ChannelGroup channelGroup);

	<E extends ResourcePanelTreeNode> List<E> findChildNodes(ResourcePanelTreeNode node, Class<E> nodeClass);

	/**
	 * getActions lists action names for a selected object. applyAction then runs one of those
	 * names against the same object and its tree node, with a sync flag.
	 */
	List<String> getActions(ISelectedObject selectedObject, MeasurementConfigurationPanelMediator mediator);

	void applyAction(String action, ISelectedObject selectedObject, ResourcePanelTreeNode selectedTreeNode,
			MeasurementConfigurationPanelMediator mediator, boolean sync);

	/**
	 * The default adds no filters, so only implementers that contribute channel selection filters
	 * need to override it.
	 */
	default void addChannelFilters(ChannelSelectionPanelFilter filter) {
		// do nothing
	}
}
