/*
 * Builds and updates the resource-panel tree branches for DCU TCH data sources. A branch hangs
 * under a channel group node as a project node, then an application folder node, then either a DCU
 * node holding TCH channel nodes or an error-channels node holding error channel nodes.
 * createChannelPath spells a channel's location as six names, and shorter prefixes of that list
 * locate its ancestors through findTreeNodeInTree, so the add and rename methods reuse existing
 * nodes and create only missing ones. createDataSourceSubTree builds a whole branch in a separate
 * model, while the remaining overrides rename nodes, trim actions or are unsupported.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuApplFolderSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSourceSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchChannelSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannelSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannels;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannelsSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.Project;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ProjectSO;
import com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource.ApplicationFolderTreeNode;
import com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource.DcuTchChannelTreeNode;
import com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource.DcuTreeNode;
import com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource.ErrorChannelTreeNode;
import com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource.ErrorChannelsTreeNode;
import com.dradara.dcu.ui.mcp.resourcepanel.dcudatasource.ProjectTreeNode;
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

/**
 * DCU data source resource panel provider
 */
public class DcuTchDataSourceRPProvider extends AbstractResourcePanelProvider {

    /**
     * Measurement selection is not handled by this provider; every call fails with
     * UnsupportedOperationException.
     */
    @Override
    public void selectChannelForMeasurement(ISelectedObject channel) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ResourcePanelTreeNode addManagedChannel(SorterFilterTreeModel treeModel, ChannelGroup chg, ManagedChannel ch, IResourcePanelUsedInterface resourcePanelUsedInterface) {
        // Dispatches on the concrete channel type; any other channel type adds nothing and the
        // caller gets null.
        if (ch.getChannel() instanceof DcuTchChannel) {
            return addManagedDcuTchChannel(treeModel, chg, ch, resourcePanelUsedInterface);
        } else if (ch.getChannel() instanceof ErrorChannel) {
            return addManagedErrorChannel(treeModel, chg, ch, resourcePanelUsedInterface);
        }
        return null;
    }

    /**
     * Add a managed DCU TCH channel to a channel group.
     *
     * @param treeModel [IN] tree model
     * @param chg [IN] channel group
     * @param ch [IN] managed channel to add
     * @param resourcePanelUsedInterface
     * @return tree node to expand to
     **/
    private ResourcePanelTreeNode addManagedDcuTchChannel(SorterFilterTreeModel treeModel, ChannelGroup chg, ManagedChannel ch, IResourcePanelUsedInterface resourcePanelUsedInterface) {
        // Both casts assume the channel belongs to a DcuTchDataSource, whose DCU full name becomes
        // the fifth path element and so names the DCU node.
        DcuTchChannel channel = (DcuTchChannel) ch.getChannel();
        DcuTchDataSource dds = (DcuTchDataSource) channel.getDataSource();

        // search for channel group
        CHGTreeNode chgNode = searchChannelGroup(treeModel, chg);

        // create path to channel
        List<String> path = createChannelPath(chgNode, ch, dds.getDcu().getFullName());

        // search for application folder
        ApplicationFolderTreeNode aftn = (ApplicationFolderTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path.subList(0, path.size() - 2)));
        // The folder was looked up by the four-name prefix ending in the application-channels
        // label; when it exists its project ancestor exists too, so the project lookup only runs
        // when the folder is missing.
        if (aftn == null) {

            // search for project
            ProjectTreeNode ptn = (ProjectTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path.subList(0, path.size() - 3)));
            // The three-name prefix ending in the data source name locates the project node; a new
            // one is attached directly under the channel group node and named after the data
            // source.
            if (ptn == null) {
                DcuDataSourceSO projectSO = new ProjectSO(dds.getProject(), dds, chg);
                ptn = new ProjectTreeNode(resourcePanelUsedInterface, projectSO, dds.getName());
                treeModel.insertNodeInto(ptn, chgNode);
            }

            // A new folder always goes under the project node, whether that node was found or just
            // created.
            aftn = new ApplicationFolderTreeNode(resourcePanelUsedInterface, new DcuApplFolderSO(dds, chg));
            treeModel.insertNodeInto(aftn, ptn);
        }

        // search for DCU channel group 
        DcuTreeNode dtn = (DcuTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path.subList(0, path.size() - 1)));
        // The five-name prefix ending in the DCU full name locates the DCU node; creating it only
        // when missing lets channels added later share it.
        if (dtn == null) {
            dtn = new DcuTreeNode(resourcePanelUsedInterface, new DcuSO(dds.getDcu(), dds, chg));
            treeModel.insertNodeInto(dtn, aftn);
        }

        // The channel group stored in the channel node comes from the found channel group node's
        // selected object, not from the chg argument.
        DcuTchChannelSO channelSO = new DcuTchChannelSO(ch, ((ISelectedObject) chgNode.getUserObject()).getChannelGroup());
        DcuTchChannelTreeNode pctn = new DcuTchChannelTreeNode(resourcePanelUsedInterface, channelSO);
        treeModel.insertNodeInto(pctn, dtn);
        // The new leaf is returned so the caller can expand the tree to it.
        return pctn;
    }

    /**
     * Add a managed error channel to the channel selection.
     *
     * @param treeModel [IN] model of channel selection
     * @param chg [IN] channel group where the channel was added
     * @param ch [IN] managed channel to add
     * @param resourcePanelUsedInterface
     * @return tree node to expand to
     **/
    private ResourcePanelTreeNode addManagedErrorChannel(SorterFilterTreeModel treeModel, ChannelGroup chg, ManagedChannel ch, IResourcePanelUsedInterface resourcePanelUsedInterface) {
        ErrorChannel channel = (ErrorChannel) ch.getChannel();
        DcuTchDataSource dds = (DcuTchDataSource) channel.getDataSource();
        Project project = dds.getProject();

        // search for channel group
        CHGTreeNode chgNode = searchChannelGroup(treeModel, chg);

        // create path to channel
        List<String> path = createChannelPath(chgNode, ch, KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("Error_channels"));

        // Here the fifth path element is the localized Error_channels label, so the five-name
        // prefix locates the error-channels node rather than a DCU node.
        ResourcePanelTreeNode parentNode = (ResourcePanelTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path.subList(0, path.size() - 1)));

        // Unlike the TCH case, project and folder are each looked up on their own when the
        // error-channels node is missing, and only the missing ones are created.
        if (parentNode == null) {

            // search for project
            ProjectTreeNode ptn = (ProjectTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path.subList(0, path.size() - 3)));
            if (ptn == null) {
                DcuDataSourceSO projectSO = new ProjectSO(project, dds, chg);
                ptn = new ProjectTreeNode(resourcePanelUsedInterface, projectSO, dds.getName());
                treeModel.insertNodeInto(ptn, chgNode);
            }

            // search for application
            ApplicationFolderTreeNode ftn = (ApplicationFolderTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path.subList(0, path.size() - 2)));
            if (ftn == null) {
                DcuApplFolderSO folderSO = new DcuApplFolderSO(dds, chg);
                ftn = new ApplicationFolderTreeNode(resourcePanelUsedInterface, folderSO);
                treeModel.insertNodeInto(ftn, ptn);
            }

            // The error-channels node is built from the error channel's own DCU and goes directly
            // under the application folder, beside any DCU node.
            ErrorChannelsSO errorChannelsSO = new ErrorChannelsSO(chg, dds, new ErrorChannels(channel.getDcu()));
            parentNode = new ErrorChannelsTreeNode(resourcePanelUsedInterface, errorChannelsSO);
            treeModel.insertNodeInto(parentNode, ftn);
        }

        // The error channel object also receives the data source, which the TCH channel object
        // does not.
        ErrorChannelSO channelSO = new ErrorChannelSO(ch, ((ISelectedObject) chgNode.getUserObject()).getChannelGroup(), dds);
        ErrorChannelTreeNode pctn = new ErrorChannelTreeNode(resourcePanelUsedInterface, channelSO);
        treeModel.insertNodeInto(pctn, parentNode);
        return pctn;
    }

    @Override
    public ResourcePanelTreeNode createDataSourceSubTree(ChannelGroup chg, IDataSource ds, IResourcePanelUsedInterface resourcePanelUsedInterface) {
        // Stays null until the first error channel is met, so a branch without error channels gets
        // no error-channels node.
        ErrorChannelsTreeNode errorNode = null;

        DcuTchDataSource dds = (DcuTchDataSource) ds;
        DcuDataSourceSO projectSO = new ProjectSO(dds.getProject(), dds, chg);
        ProjectTreeNode ptn = new ProjectTreeNode(resourcePanelUsedInterface, projectSO, dds.getName());
        // The branch is assembled in its own model rooted at the new project node; the project
        // node, not this model, is returned.
        SorterFilterTreeModel tempModel = new SorterFilterTreeModel(ptn);

        // The filter's element map is built before the filter is attached, and both filter and
        // sorter are set before any child node is inserted.
        ChannelSelectionPanelFilter filter = new ChannelSelectionPanelFilter();
        filter.createFilterElementMap();
        tempModel.setFilter(filter);
        tempModel.setSorter(new ResourcePanelSorter());

        ApplicationFolderTreeNode appNode = new ApplicationFolderTreeNode(resourcePanelUsedInterface, new DcuApplFolderSO(dds, chg));
        tempModel.insertNodeInto(appNode, ptn);

        // Unlike addManagedDcuTchChannel, the DCU node here is always created, even when the group
        // has no TCH channels.
        DcuTreeNode dtn = new DcuTreeNode(resourcePanelUsedInterface, new DcuSO(dds.getDcu(), dds, chg));
        tempModel.insertNodeInto(dtn, appNode);

        List<ManagedChannel> list;
        // A null channel group or a null channel list leaves the branch as project, folder and DCU
        // node with no channels.
        if (chg != null && ((list = chg.getManagedChannels(dds)) != null)) {
            for (ManagedChannel mc : list) {
                // Anything that is not an ErrorChannel is placed as a TCH channel under the DCU
                // node.
                if (!(mc.getChannel() instanceof ErrorChannel)) {
                    DcuTchChannelTreeNode pctn = new DcuTchChannelTreeNode(resourcePanelUsedInterface, new DcuTchChannelSO(mc, chg));
                    tempModel.insertNodeInto(pctn, dtn);

                } else {
                    if (errorNode == null) {
                        ErrorChannelsSO errorChannelsSO = new ErrorChannelsSO(chg, dds, new ErrorChannels(dds.getDcu()));
                        errorNode = new ErrorChannelsTreeNode(resourcePanelUsedInterface, errorChannelsSO);
                        // The error-channels node is a sibling of the DCU node under the
                        // application folder.
                        tempModel.insertNodeInto(errorNode, appNode);
                    }
                    ErrorChannelTreeNode ectn = new ErrorChannelTreeNode(resourcePanelUsedInterface, new ErrorChannelSO(mc, chg, ds));
                    tempModel.insertNodeInto(ectn, errorNode);
                }
            }
        }

        return ptn;
    }

    @Override
    public void deselectChannelForMeasurement() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Both getSelectedObjectsForMeasurement variants return null rather than an empty collection.
     */
    public List<ISelectedObject> getSelectedObjectsForMeasurement(ISelectedObject selectedObject) {
        return null;
    }

    @Override
    public DataSourceSelectedObject findSelectedObject(IChannel channel) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Set<DataSourceSelectedObject> getSelectedObjectsForMeasurement(DataSourceSelectedObject dsso) {
        return null;
    }

    /**
     * Returns six names: the channel group node's parent, the channel group node, the data source
     * name, the localized Application_channels label, parentName and the channel name. Callers cut
     * prefixes from it: three names reach the project node, four the application folder, five the
     * DCU or error-channels node; for example, with a DCU full name as parentName, subList(0, 5)
     * identifies that DCU node.
     */
    private List<String> createChannelPath(CHGTreeNode chgNode, ManagedChannel ch, String parentName) {
        IDSChannel channel = ch.getChannel();
        DcuTchDataSource dds = (DcuTchDataSource) channel.getDataSource();

        List<String> path = new ArrayList<String>();
        // Node names come from toString, and chgNode must be non-null and have a parent node.
        path.add(chgNode.getParent().toString());
        path.add(chgNode.toString());
        path.add(dds.getName());
        path.add(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("Application_channels"));
        path.add(parentName);
        path.add(channel.getName());
        return path;
    }

    @Override
    public void renameChannel(SorterFilterTreeModel model, ISelectedObject selectedObject, List<ChannelGroup> chgs) {
        // The cast requires a DcuTchChannel, since the lookup path is built from its DCU full
        // name.
        IDSChannel ch = selectedObject.getManagedChannel().getChannel();
        for (ChannelGroup chg : chgs) {
            CHGTreeNode chgNode = searchChannelGroup(model, chg);

            List<String> subPath = createChannelPath(chgNode, selectedObject.getManagedChannel(), ((DcuTchChannel) ch).getDcu().getFullName());
            ResourcePanelTreeNode node = null;
            if (!subPath.isEmpty()) {
                // Looks up the DCU node by the five-name prefix and scans its children for the
                // node whose channel equals the renamed one, matching by channel object rather
                // than by the last path name.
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

            // The found node is detached and inserted again under the same parent, and the node
            // insertNodeInto returns is passed to reinsertNode; a group whose tree lacks the node
            // is skipped.
            if (node != null) {
                ResourcePanelTreeNode parent = (ResourcePanelTreeNode) node.getParent();
                model.removeNodeFromParent(node);
                ResourcePanelTreeNode ret = (ResourcePanelTreeNode) model.insertNodeInto(node, parent);
                model.reinsertNode(ret);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.dradara.measurement.handlers.configurationdatahandlers.AbstractResourcePanelProvider#renameDataSource(com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler, com.dradara.util.ui.tree.SorterFilterTreeModel, com.dradara.measurement.configurationdata.ChannelGroup, com.dradara.measurement.configurationdata.datasource.IDataSource, java.lang.String, java.lang.String)
     */
    @Override
    public ResourcePanelTreeNode renameDataSource(IMLSHandler mlsHandler, SorterFilterTreeModel treeModel, ChannelGroup chg, IDataSource ds, String oldName, String newName) {

        // The data source branch is looked up by its old name as a one-element path; only a
        // project node is renamed, and the found node, or null, is returned.
        ResourcePanelTreeNode dsRoot = findInTree(mlsHandler, treeModel, chg, ds, new String[]{oldName});
        if (dsRoot instanceof ProjectTreeNode) {
            ((ProjectTreeNode) dsRoot).setName(newName);
        }

        return dsRoot;
    }

    /* (non-Javadoc)
     * @see com.dradara.measurement.handlers.configurationdatahandlers.AbstractResourcePanelProvider#getActions(com.dradara.measurement.configurationdata.ISelectedObject, com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator)
     */
    @Override
    public List<String> getActions(ISelectedObject iso, MeasurementConfigurationPanelMediator mediator) {
        // Starts from the inherited action list and drops the localized Delete entry when
        // dcuds.allowChannelDeletion is false, changing the list from super in place.
        List<String> ret = super.getActions(iso, mediator);
        if (!mediator.getProperties().getKBProperties().getBooleanPropertyValue("dcuds.allowChannelDeletion")) {
            ret.remove(ResourceBundle.getBundle("com/dradara/measurement/ui/mcp/resourcepanel/ResourcePanelResourceBundle").getString("Delete"));
        }
        return ret;
    }
}
