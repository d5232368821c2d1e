/*
 * Does the resource panel's tree lookups and edits for channel groups, data sources and managed
 * channels, and provides the Delete action. A tree position is found by building a path of node
 * names (the channel group's folder, the group, then the localized path from the MLS handler),
 * which findTreeNodeInTree resolves. Group nodes are found by searchChannelGroup, which scans only
 * the two levels below the root. applyAction ties the tree to the configuration: it removes the
 * channel from the model through the channel handler, then from the view, then selects a
 * neighbour.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionDataSourceConfigurationHandler;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.CHGFolderTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.CHGTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.ChannelPanelUtils;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.tree.TreeNode;

public abstract class AbstractResourcePanelProvider implements IResourcePanelProvider {

    /**
     * Bundle base name for the localized "Delete" label; getActions and applyAction both read it
     * the same way, so their strings match.
     */
    public static final String RESOURCEBUNDLE = "com/dradara/measurement/ui/mcp/resourcepanel/ResourcePanelResourceBundle";

    /**
     * Returns the group node whose selected object refers to this exact ChannelGroup instance,
     * compared by identity, or null. Only folder nodes directly under the root and their direct
     * children are searched.
     */
    @Override
    public CHGTreeNode searchChannelGroup(SorterFilterTreeModel treeModel, ChannelGroup chg) {
        CHGTreeNode chgNode = null;
        List<CHGFolderTreeNode> chgFolderNodeList = new ArrayList<CHGFolderTreeNode>();
        ResourcePanelTreeNode rootNode = (ResourcePanelTreeNode) treeModel.getRoot();

        for (int i = 0; i < rootNode.getChildCount(); i++) {
            TreeNode n = rootNode.getChildAt(i);
            if (n instanceof CHGFolderTreeNode) {

                chgFolderNodeList.add((CHGFolderTreeNode) n);
            }
        }

        for (CHGFolderTreeNode actNode : chgFolderNodeList) {
            for (int i = 0; i < actNode.getChildCount(); i++) {

                TreeNode n = actNode.getChildAt(i);
                if (n instanceof CHGTreeNode) {
                    CHGTreeNode actChgNode = (CHGTreeNode) n;
                    if (((ISelectedObject) actChgNode.getUserObject()).getChannelGroup() == chg) {
                        chgNode = actChgNode;
                        // break ends only the scan of the current folder; later folders are still
                        // searched, so a match there replaces an earlier one.
                        break;
                    }
                }
            }
        }

        return chgNode;
    }

    /**
     * Yields null unless the node holds a DataSourceSelectedObject with both a managed channel and
     * a channel group. Otherwise the transferable carries the quoted managed path, every matching
     * measured path and the group id.
     */
    @Override
    public ResourcePanelTransferable createTransferable(MeasurementConfigurationPanelMediator mediator, ResourcePanelTreeNode node) {
        ResourcePanelTransferable ret = null;
        if (node.getSelectedObject() != null) {
            if (node.getSelectedObject() instanceof DataSourceSelectedObject) {
                DataSourceSelectedObject dsso = (DataSourceSelectedObject) node.getSelectedObject();
                if (dsso.getManagedChannel() != null && dsso.getChannelGroup() != null)
                    ret = new ResourcePanelTransferable(this.createManagedChannelTransferable(mediator, dsso.getManagedChannel()), this.createMeasuredChannelTransferable(mediator, dsso.getManagedChannel()), dsso.getChannelGroup().getId());

            }
        }
        return ret;
    }

    /**
     * Joins the path with dots and wraps it in double quotes, so {"DS","Temp"} becomes DS.Temp
     * inside quotes. Returns null when the channel has no path.
     */
    protected String createManagedChannelTransferable(MeasurementConfigurationPanelMediator mediator, ManagedChannel mc) {
        String[] path = mc.getPath();
        if (path != null) {
            return "\"" + String.join(".", path) + "\"";
        }
        return null;
    }

    /**
     * Scans every measured channel of the current configuration and keeps those whose channel is
     * the same instance as the managed channel's. Each is formatted like
     * createManagedChannelTransferable; an empty list means none matched.
     */
    protected List<String> createMeasuredChannelTransferable(MeasurementConfigurationPanelMediator mediator, ManagedChannel managedChannel) {
        List<String> measuredChannelPath = new ArrayList<String>();
        List<MeasuredChannel> measuredChannels = mediator.getController().getChannelHandler().collectMeasuredChannels(mediator.getConfiguration());
        if (measuredChannels != null) {
            for (MeasuredChannel mc : measuredChannels) {
                if (mc.getChannel() == managedChannel.getChannel()) {
                    measuredChannelPath.add("\"" + String.join(".", mc.getPath()) + "\"");
                }
            }
        }
        return measuredChannelPath;
    }

    /**
     * The comparator always returns 0, so every direct child whose class is exactly c is returned.
     */
    @Override
    public <E extends ResourcePanelTreeNode> List<E> findChildNodes(ResourcePanelTreeNode node, Class<E> c) {
        return findChildNodes(node, c, new Comparable() {
                @Override
                public int compareTo(Object o) {
                    return 0;
                }
            });
    }

    /**
     * Only direct children are checked, and they are matched by exact class, so subclasses of c
     * are left out. comp.compareTo receives the child and must return 0 to accept it. A null node
     * yields an empty list.
     */
    public <E extends ResourcePanelTreeNode> List<E> findChildNodes(ResourcePanelTreeNode node, Class<E> c, Comparable comp) {
        List<E> ret = new ArrayList<E>();
        if (node != null) {
            for (int i = 0; i < node.getChildCount(); i++) {
                TreeNode ch = node.getChildAt(i);
                if (ch.getClass().equals(c) && 0 == comp.compareTo(ch)) {
                    ret.add((E) ch);
                }
            }
        }
        return ret;
    }

    @Override
    public ResourcePanelTreeNode findInTree(IMLSHandler mlsHandler, SorterFilterTreeModel treeModel, ISelectedObject iso) {
        return findInTree(mlsHandler, treeModel, iso.getChannelGroup(), iso.getDataSource(), iso.getPath());
    }

    /**
     * A null group means the root node. Otherwise the lookup path is the group's parent folder
     * name, the group name and the localized path; for folder "Groups", group "G1" and localized
     * path {"DS","Temp"} it is {"Groups","G1","DS","Temp"}. If the MLS handler returns no
     * localized path, null is returned.
     */
    protected ResourcePanelTreeNode findInTree(IMLSHandler mlsHandler, SorterFilterTreeModel treeModel, ChannelGroup chg, IDataSource ds, String[] path) {
        // get root
        ResourcePanelTreeNode rootNode = (ResourcePanelTreeNode) treeModel.getRoot();
        // get channel group
        if (chg == null) {
            return rootNode;
        } else {
            // The group must be in the tree, since its parent node supplies the first path
            // element.
            CHGTreeNode chgNode = this.searchChannelGroup(treeModel, chg);

            String[] mlspath = mlsHandler.getLocalizedPath(ds, path);
            if (mlspath != null) {
                List<String> pathWithChg = new ArrayList<String>();
                pathWithChg.add(chgNode.getParent().toString());
                pathWithChg.add(chg.getName());
                for (int i = 0; i < mlspath.length; i++) {
                    pathWithChg.add(mlspath[i]);
                }
                return (ResourcePanelTreeNode) treeModel.findTreeNodeInTree(listToStringArray(pathWithChg));
            } else {
                return null;
            }
        }
    }

    @Override
    public ResourcePanelTreeNode getDataSourceSubTree(IMLSHandler mlsHandler, SorterFilterTreeModel treeModel, ChannelGroup chg, IDataSource ds) {
        // A data source's subtree sits directly below the group and is addressed by the data
        // source name alone.
        return findInTree(mlsHandler, treeModel, chg, ds, new String[] { ds.getName() });
    }

    protected String[] listToStringArray(List<String> list) {
        return list.toArray(new String[list.size()]);
    }

    /**
     * The parent is read before removeFromParent detaches the node, and it is returned so the
     * caller can continue from it. The node is detached directly rather than through treeModel.
     */
    @Override
    public ResourcePanelTreeNode removeManagedChannel(IMLSHandler mlsHandler, SorterFilterTreeModel treeModel, ISelectedObject iso, boolean updateNeeded, IResourcePanelUsedInterface resourcePanelUsedInterface) {
        ResourcePanelTreeNode nodeToBeDeleted = findInTree(mlsHandler, treeModel, iso);
        ResourcePanelTreeNode ret = (ResourcePanelTreeNode) nodeToBeDeleted.getParent();
        nodeToBeDeleted.removeFromParent();
        return ret;
    }

    /**
     * Unlike the other overload, the localized path is looked up as is, with no folder or group
     * prefix, and the node is removed through treeModel.deleteLeafNode.
     */
    @Override
    public ResourcePanelTreeNode removeManagedChannel(IMLSHandler mlsHandler, SorterFilterTreeModel treeModel, String[] path, IDataSource ds, IResourcePanelUsedInterface resourcePanelUsedInterface) {
        String[] mlsPath = mlsHandler.getLocalizedPath(ds, path);
        ResourcePanelTreeNode nodeToBeDeleted = (ResourcePanelTreeNode) treeModel.findTreeNodeInTree(mlsPath);

        ResourcePanelTreeNode ret = (ResourcePanelTreeNode) nodeToBeDeleted.getParent();
        treeModel.deleteLeafNode(nodeToBeDeleted);
        return ret;
    }

    /**
     * Builds the lookup path from the group node's own tree path, dropping the root at index 0 and
     * using each node's text. It then appends the path localized for this group, and returns null
     * when there is no localized path.
     */
    @Override
    public ResourcePanelTreeNode findManagedChannel(SorterFilterTreeModel treeModel, ChannelGroup chg, ManagedChannel ch, IResourcePanelUsedInterface resourcePanelUsedInterface) {
        ResourcePanelTreeNode node = null;
        String[] mlspath = resourcePanelUsedInterface.getMLSHandler().convertToLocalizedPath(chg, ch.getPath());
        TreeNode[] chgPath = this.searchChannelGroup(treeModel, chg).getPath();

        if (mlspath != null) {

            List<String> pathWithChg = new ArrayList<String>();

            for (int i = 1; i < chgPath.length; i++) {
                pathWithChg.add(chgPath[i].toString());
            }

            for (int i = 0; i < mlspath.length; i++) {
                pathWithChg.add(mlspath[i]);
            }
            node = (ResourcePanelTreeNode) treeModel.findTreeNodeInTree(pathWithChg.toArray(new String[pathWithChg.size()]));
        }
        return node;
    }

    /**
     * Offers Delete only for a selected object that has a managed channel and is deletable;
     * otherwise the list is empty.
     */
    @Override
    public List<String> getActions(ISelectedObject iso, MeasurementConfigurationPanelMediator mediator) {
        List<String> actions = new ArrayList<String>();
        if (iso.getManagedChannel() != null) {
            if (iso.isDeletable()) {
                actions.add(ResourceBundle.getBundle(AbstractResourcePanelProvider.RESOURCEBUNDLE).getString("Delete"));
            }
        }
        return actions;
    }

    @Override
    public void applyAction(String action, ISelectedObject iso, ResourcePanelTreeNode treeNode, MeasurementConfigurationPanelMediator mcpMediator, boolean showConfirmDialog) {
        // The label is compared case-insensitively against the same localized string that
        // getActions produced.
        if (action.equalsIgnoreCase(ResourceBundle.getBundle(AbstractResourcePanelProvider.RESOURCEBUNDLE).getString("Delete"))) {
            boolean doRemove = true;

            if (showConfirmDialog) {
                doRemove = ChannelPanelUtils.showConfirmationDialog(mcpMediator, iso.getManagedChannel().getChannel());
            }

            if (doRemove) {
                ChannelHandler channelHandler = mcpMediator.getController().getChannelHandler();
                MeasurementConfigurationData mcd = mcpMediator.getConfiguration();
                ChannelGroup chg = iso.getChannelGroup();
                if (chg == null) {
                    // If the selection has no group, the first channel group of the configuration
                    // is used, which requires at least one to exist.
                    chg = mcd.getChannelGroups().get(0);
                }
                // The neighbour to select is chosen before anything is removed, while the channel
                // is still among its siblings.
                List<ISelectedObject> siblings = mcpMediator.getResourcePanelView().getSiblings(iso);
                ISelectedObject siblingToSelectAfterDelete = null;
                if (siblings != null) {
                    int index;
                    // The loop stops at the deleted channel's index, or ends at siblings.size()
                    // when it is not found.
                    for (index = 0; index < siblings.size(); index++) {
                        ISelectedObject o = siblings.get(index);
                        if (o.getManagedChannel() != null && o.getManagedChannel().equals(iso.getManagedChannel())) {
                            break;
                        }
                    }
                    // Prefers the previous sibling, else the next: for siblings [A,B,C], deleting
                    // B selects A and deleting A selects B. If the channel was not found, index
                    // equals the size, so the last sibling is chosen. An only child leaves no
                    // sibling, and the parent is selected.
                    if (index >= 1) {
                        siblingToSelectAfterDelete = siblings.get(index - 1);
                    } else if (index < siblings.size() - 1) {
                        siblingToSelectAfterDelete = siblings.get(index + 1);
                    }
                }
                // The configuration is updated first, then the view; the view's removal returns
                // the parent used as the fallback selection.
                channelHandler.removeChannelFromManagedChannels(mcd, chg, iso.getManagedChannel(), mcpMediator.getController());
                ISelectedObject parent = mcpMediator.getResourcePanelView().removeManagedChannel(iso, true);
                mcpMediator.getResourcePanelView().setSelectedObject(siblingToSelectAfterDelete == null ? parent : siblingToSelectAfterDelete);
                // An expression channel also lives in the expression data source's configuration,
                // so it is removed there too, for the same group.
                if (iso.getManagedChannel().getChannel() instanceof ExpressionChannel) {
                    ExpressionDataSourceConfigurationHandler expressionHandler = (ExpressionDataSourceConfigurationHandler) mcpMediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ExpressionDataSource.class).getDataSourceConfigurationHandler();
                    expressionHandler.removeExpressionChannelByManCh(mcpMediator.getConfiguration(), chg, iso.getManagedChannel());
                }
                // Refreshes the panel and then the current tab so that both show the removal.
                mcpMediator.getResourcePanelView().refresh();
                ((IResourcePanelUsedInterface) mcpMediator.getResourcePanelView()).refreshCurrrentTab();
            }
        }
    }
}
