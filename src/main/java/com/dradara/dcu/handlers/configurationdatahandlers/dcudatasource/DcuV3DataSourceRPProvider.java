/*
 * Builds and updates the resource-panel tree for a DCU v3 data source. The tree has a project node
 * holding a graph folder and a panel folder, page-ID nodes inside those folders, and channel nodes
 * under each page-ID node. Nodes are found by string paths that createChannelPath builds and
 * findTreeNodeInTree resolves. addManagedDcuV3Channel uses those paths to add one channel, and
 * creates the whole project subtree when it is missing. renameChannel re-places renamed channel
 * nodes, renameDataSource renames the project node, and getActions can hide the Delete action.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSourceSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuGraphFolderSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuPageIdFolderSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuPanelFolderSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Channel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3ChannelSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Page;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ProjectSO;
import com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource.DcuV3ChannelTreeNode;
import com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource.GraphPageFolderTreeNode;
import com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource.PageIDTreeNode;
import com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource.PanelPageFolderTreeNode;
import com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource.ProjectTreeNode;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.AbstractResourcePanelProvider;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.CHGTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionPanelFilter;
import com.dradara.measurement.ui.mcp.resourcepanel.sorter.ResourcePanelSorter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

public class DcuV3DataSourceRPProvider extends AbstractResourcePanelProvider {

    public void selectChannelForMeasurement(ISelectedObject channel) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Only DcuV3Channel channels are handled here; any other channel type gives null, so the
     * caller must handle that case.
     */
    public ResourcePanelTreeNode addManagedChannel(SorterFilterTreeModel treeModel, ChannelGroup chg, ManagedChannel ch, IResourcePanelUsedInterface resourcePanelUsedInterface) {
        if (ch.getChannel() instanceof DcuV3Channel) {
            return addManagedDcuV3Channel(treeModel, chg, ch, resourcePanelUsedInterface);
        }
        return null;
    }

    private ResourcePanelTreeNode addManagedDcuV3Channel(SorterFilterTreeModel treeModel, ChannelGroup chg, ManagedChannel ch, IResourcePanelUsedInterface resourcePanelUsedInterface) {
        DcuV3Channel v3Channel = (DcuV3Channel) ch.getChannel();
        DcuV3DataSource dds = (DcuV3DataSource) v3Channel.getDataSource();

        // The six-entry path is group parent, group, data source name, page type label, page-ID
        // label and channel name. Its prefixes address each level of the subtree.
        CHGTreeNode chgNode = searchChannelGroup(treeModel, chg);
        List<String> path = createChannelPath(chgNode, ch);
        // Dropping the last three entries keeps group parent, group and data source name, which is
        // the path of the project node: subList(0, 6 - 3) = subList(0, 3).
        ProjectTreeNode ptn = (ProjectTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path.subList(0, path.size() - 3)));
        if (ptn == null) {
            // The new subtree already holds every managed channel of this group for this data
            // source. The channel being added may therefore exist after insertion, and it is
            // returned here rather than added a second time.
            ptn = (ProjectTreeNode) createDataSourceSubTree(chg, dds, resourcePanelUsedInterface);
            treeModel.insertNodeInto(ptn, chgNode);
            ResourcePanelTreeNode existing = (ResourcePanelTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path));
            if (existing != null) {
                return existing;
            }
        }

        // The five-entry prefix, which drops only the channel name, addresses the page-ID folder
        // that receives the new channel node.
        PageIDTreeNode pitn = (PageIDTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path.subList(0, path.size() - 1)));
        // The channel group comes from the group node's own selected object, not from the chg
        // argument.
        DcuV3ChannelSO channelSO = new DcuV3ChannelSO(ch, ((ISelectedObject) chgNode.getUserObject()).getChannelGroup());
        DcuV3ChannelTreeNode pctn = new DcuV3ChannelTreeNode(resourcePanelUsedInterface, channelSO);
        treeModel.insertNodeInto(pctn, pitn);
        return pctn;
    }

    /**
     * Nodes are inserted through a temporary model rooted at the project node, with a channel
     * selection filter and a resource panel sorter set. The finished project node is returned for
     * the caller to attach.
     */
    public ResourcePanelTreeNode createDataSourceSubTree(ChannelGroup chg, IDataSource ds, IResourcePanelUsedInterface resourcePanelUsedInterface) {
        DcuV3DataSource dcuV3DS = (DcuV3DataSource) ds;
        DcuDataSourceSO projectSO = new ProjectSO(dcuV3DS.getProject(), dcuV3DS, chg);
        ProjectTreeNode ptn = new ProjectTreeNode(resourcePanelUsedInterface, projectSO, dcuV3DS.getName());
        SorterFilterTreeModel tempModel = new SorterFilterTreeModel(ptn);
        ChannelSelectionPanelFilter filter = new ChannelSelectionPanelFilter();
        // The filter's element map is built before the filter is handed to the model.
        filter.createFilterElementMap();
        tempModel.setFilter(filter);
        tempModel.setSorter(new ResourcePanelSorter());

        GraphPageFolderTreeNode gpftn = new GraphPageFolderTreeNode(
                resourcePanelUsedInterface,
                new DcuGraphFolderSO(dcuV3DS, chg));
        tempModel.insertNodeInto(gpftn, ptn);

        PanelPageFolderTreeNode ppftn = new PanelPageFolderTreeNode(
                resourcePanelUsedInterface,
                new DcuPanelFolderSO(dcuV3DS, chg));
        tempModel.insertNodeInto(ppftn, ptn);

        // Page nodes are kept in a list so that channels can be matched to them below without
        // searching the tree.
        List<PageIDTreeNode> piTreenodes = new ArrayList<>();
        for (DcuV3Page page : dcuV3DS.getDcuV3Pages()) {
            PageIDTreeNode pitn = new PageIDTreeNode(
                    resourcePanelUsedInterface,
                    new DcuPageIdFolderSO(dcuV3DS, chg, page.getPageType(), page.getPageID()));
            // GRAPH pages go under the graph folder, and every other page type goes under the
            // panel folder.
            tempModel.insertNodeInto(pitn, page.getPageType() == PageType.GRAPH ? gpftn : ppftn);
            piTreenodes.add(pitn);
        }

        List<ManagedChannel> list;
        // A null group, or a null channel list for this data source, leaves the subtree with
        // folders and page nodes but no channels.
        if ((chg != null) && ((list = chg.getManagedChannels(dcuV3DS)) != null)) {
            for (ManagedChannel mc : list) {
                if (mc.getChannel() instanceof DcuV3Channel) {
                    DcuV3Channel v3Channel = (DcuV3Channel) mc.getChannel();
                    DcuV3ChannelTreeNode pctn = new DcuV3ChannelTreeNode(
                            resourcePanelUsedInterface,
                            new DcuV3ChannelSO(mc, chg));
                    int pageId = v3Channel.getPageId();
                    PageIDTreeNode pitn = null;
                    // Both page type and page ID are compared, because a graph page and a panel
                    // page can share the same ID. With no match, pitn stays null when passed to
                    // insertNodeInto.
                    for (PageIDTreeNode p : piTreenodes) {
                        if (p.getPageType() == v3Channel.getPageType()
                                && p.getPageId() == pageId) {
                            pitn = p;
                            break;
                        }
                    }
                    tempModel.insertNodeInto(pctn, pitn);
                }
            }
        }
        return ptn;
    }

    public void deselectChannelForMeasurement() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<ISelectedObject> getSelectedObjectsForMeasurement(ISelectedObject selectedObject) {
        return null;
    }

    public DataSourceSelectedObject findSelectedObject(IChannel channel) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Set<DataSourceSelectedObject> getSelectedObjectsForMeasurement(DataSourceSelectedObject dsso) {
        return null;
    }

    /**
     * Example: group parent "P", group "G", data source "DS", a GRAPH channel on page 3 named
     * "speed" gives [P, G, DS, label for GRAPH, label for page 3, speed].
     */
    private List<String> createChannelPath(CHGTreeNode chgNode, ManagedChannel ch) {
        DcuV3Channel v3Channel = (DcuV3Channel) ch.getChannel();
        DcuV3DataSource dds = (DcuV3DataSource) v3Channel.getDataSource();
        List<String> path = new ArrayList<>();
        path.add(chgNode.getParent().toString());
        path.add(chgNode.toString());
        path.add(dds.getName());
        // The page type's toString is the key into the DCU data source bundle, so the folder label
        // matches the text the tree shows.
        path.add(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString(v3Channel.getPageType().toString()));
        // "PageId_i" is formatted with the page ID. checkPage in the search handler uses the same
        // key, so page node names and path entries agree.
        path.add(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("PageId_i", new Object[]{v3Channel.getPageId()}));
        path.add(v3Channel.getName());
        return path;
    }

    /**
     * Each group that contains the channel is updated separately, because the same channel can
     * appear under several group nodes.
     */
    public void renameChannel(SorterFilterTreeModel model, ISelectedObject selectedObject, List<ChannelGroup> chgs) {
        IDSChannel ch = selectedObject.getManagedChannel().getChannel();
        for (ChannelGroup chg : chgs) {
            CHGTreeNode chgNode = searchChannelGroup(model, chg);
            List<String> subPath = createChannelPath(chgNode, selectedObject.getManagedChannel());
            ResourcePanelTreeNode node = null;
            if (!subPath.isEmpty()) {
                // The channel name is dropped and children are compared by channel equality. The
                // node is found even while its displayed name differs from the path's last entry.
                ResourcePanelTreeNode ftn = (ResourcePanelTreeNode) model.findTreeNodeInTree(listToStringArray(subPath.subList(0, subPath.size() - 1)));
                if (ftn != null) {
                    for (int i = 0; i < ftn.getChildCount(); i++) {
                        if (((ResourcePanelTreeNode) ftn.getChildAt(i)).getSelectedObject().getManagedChannel().getChannel().equals(ch)) {
                            node = (ResourcePanelTreeNode) ftn.getChildAt(i);
                            break;
                        }
                    }
                }
            }
            if (node != null) {
                ResourcePanelTreeNode parent = (ResourcePanelTreeNode) node.getParent();
                // Removing the node and inserting it again under the same parent lets the model
                // place it by its new name. reinsertNode then runs on the node that insertNodeInto
                // returns.
                model.removeNodeFromParent(node);
                ResourcePanelTreeNode ret = (ResourcePanelTreeNode) model.insertNodeInto(node, parent);
                model.reinsertNode(ret);
            }
        }
    }

    public ResourcePanelTreeNode renameDataSource(IMLSHandler mlsHandler, SorterFilterTreeModel treeModel, ChannelGroup chg, IDataSource ds, String oldName, String newName) {
        // The data source root is looked up by its old name as a one-element path. Only a
        // ProjectTreeNode gets the new name; any other result, including null, is returned
        // unchanged.
        ResourcePanelTreeNode dsRoot = findInTree(mlsHandler, treeModel, chg, ds, new String[]{oldName});
        if (dsRoot instanceof ProjectTreeNode) {
            ((ProjectTreeNode) dsRoot).setName(newName);
        }
        return dsRoot;
    }

    @Override
    public List<String> getActions(ISelectedObject iso, MeasurementConfigurationPanelMediator mediator) {
        List<String> ret = super.getActions(iso, mediator);
        // When "dcuds.allowChannelDeletion" is false, the localized "Delete" entry is removed from
        // the inherited actions, matched by its text.
        if (!mediator.getProperties().getKBProperties().getBooleanPropertyValue("dcuds.allowChannelDeletion")) {
            ret.remove(ResourceBundle.getBundle("com/dradara/measurement/ui/mcp/resourcepanel/ResourcePanelResourceBundle").getString("Delete"));
        }
        return ret;
    }

}
