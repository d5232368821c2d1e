/*
 * Creates and updates the resource-panel tree entries for expression data sources.
 * createDataSourceSubTree builds an ExpressionsTreeNode for a channel group and data source, with
 * one leaf per managed channel. addManagedChannel and renameChannel later find that node under the
 * channel group's node and insert or re-insert leaves through the given tree model. The
 * selection-related methods throw UnsupportedOperationException, and renameDataSource returns
 * null.
 */
package com.dradara.measurement.handlers.configurationdatahandlers.expression;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.so.ExpressionChannelSO;
import com.dradara.measurement.configurationdata.datasource.expression.so.ExpressionDataSourceSO;
import com.dradara.measurement.handlers.configurationdatahandlers.AbstractResourcePanelProvider;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.ui.mcp.resourcepanel.CHGTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.expression.ExpressionChannelLeafNode;
import com.dradara.measurement.ui.mcp.resourcepanel.expression.ExpressionsTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionPanelFilter;
import com.dradara.measurement.ui.mcp.resourcepanel.sorter.ResourcePanelSorter;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.util.List;
import java.util.Set;

public class ExpressiontDataSourceRPProvider extends AbstractResourcePanelProvider {

    @Override
    public ResourcePanelTreeNode addManagedChannel(SorterFilterTreeModel treeModel, ChannelGroup chg, ManagedChannel ch, IResourcePanelUsedInterface resourcePanelUsedInterface) {
        // Stays null unless the channel is an expression channel and an expression node already
        // exists under the group's node, so callers must handle a null result.
        ResourcePanelTreeNode ret = null;
        if (ch.getChannel() instanceof ExpressionChannel) {//ha a csatorna nem expression csatorna akkor skip
            CHGTreeNode chgNode = searchChannelGroup(treeModel, chg);
            ExpressionsTreeNode etn = null;
            // If the group's node has several expression nodes, only the first one found receives
            // the leaf.
            List<ExpressionsTreeNode> etns = findChildNodes(chgNode, ExpressionsTreeNode.class);
            if (!etns.isEmpty()) {//ha van alkifaja expressiontreenode
                etn = etns.get(0);
                // The leaf is inserted through the tree model rather than directly on the node,
                // and the returned node is passed back to the caller.
                ret = (ResourcePanelTreeNode) treeModel.insertNodeInto(new ExpressionChannelLeafNode(new ExpressionChannelSO(chg, (ExpressionDataSource) ch.getDataSource(), ch), resourcePanelUsedInterface), etn);
            }
        }
        return ret;
    }

    @Override
    public ResourcePanelTreeNode createDataSourceSubTree(ChannelGroup chg, IDataSource ds, IResourcePanelUsedInterface resourcePanelUsedInterface) {
        // Any data source that is not an ExpressionDataSource makes this cast throw
        // ClassCastException, so callers must pass only expression data sources.
        ExpressionDataSource eds = (ExpressionDataSource) ds;
        ExpressionsTreeNode rootNode = new ExpressionsTreeNode(new ExpressionDataSourceSO(chg, eds), resourcePanelUsedInterface);
        // A temporary model with a ChannelSelectionPanelFilter and a ResourcePanelSorter wraps the
        // new root while the leaves are inserted. Only the root is returned; the model itself is
        // not kept.
        SorterFilterTreeModel tempModel = new SorterFilterTreeModel(rootNode);
        ChannelSelectionPanelFilter filter = new ChannelSelectionPanelFilter();
        filter.createFilterElementMap();
        tempModel.setFilter(filter);
        tempModel.setSorter(new ResourcePanelSorter());
        // Adds one leaf per managed channel of this data source in the group. An empty list gives
        // a root with no children.
        for (ManagedChannel mc : chg.getManagedChannels(ds)) {
            tempModel.insertNodeInto(new ExpressionChannelLeafNode(new ExpressionChannelSO(chg, eds, mc), resourcePanelUsedInterface), rootNode);
        }
        return rootNode;
    }

    @Override
    public void renameChannel(SorterFilterTreeModel model, ISelectedObject selectedObject, List<ChannelGroup> chgs) {
        // The lookup starts from the node of the selected object's own channel group.
        CHGTreeNode chgNode = searchChannelGroup(model, selectedObject.getChannelGroup());
        ExpressionsTreeNode etn = null;
        List<ExpressionsTreeNode> etns = findChildNodes(chgNode, ExpressionsTreeNode.class);
        if (!etns.isEmpty()) {//ha van alkifaja expressiontreenode
            etn = etns.get(0);
            for (int i = 0; i < etn.getChildCount(); i++) {
                // Every child of the expression node is cast to ExpressionChannelLeafNode, so that
                // node must hold only such leaves.
                ExpressionChannelLeafNode node = (ExpressionChannelLeafNode) etn.getChildAt(i);
                // A leaf matches when it holds the very same managed channel object; names are not
                // compared.
                if (selectedObject.getManagedChannel() == ((ExpressionChannelSO) node.getUserObject()).getManagedChannel()) {
                    // The matching leaf is detached and inserted again through the model. The
                    // first match ends the method, and if nothing matches the tree is left
                    // unchanged.
                    node.removeFromParent();
                    ResourcePanelTreeNode ret = (ExpressionChannelLeafNode) model.insertNodeInto(node, etn);
                    return;
                }
            }
        }
    }

    @Override
    public void deselectChannelForMeasurement() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void selectChannelForMeasurement(ISelectedObject channel) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public DataSourceSelectedObject findSelectedObject(IChannel channel) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Set<DataSourceSelectedObject> getSelectedObjectsForMeasurement(DataSourceSelectedObject dsso) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns null for every input, and the tree is not touched.
     */
    @Override
    public ResourcePanelTreeNode renameDataSource(IMLSHandler mlsHandler, SorterFilterTreeModel treeModel, ChannelGroup chg, IDataSource ds, String oldName, String newName) {
        return null;
    }

}
