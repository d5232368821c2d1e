/*
 * Builds and maintains the resource-panel tree for an SU06A data source within a channel group.
 * createDataSourceSubTree makes a root node with digital, analog, output and error folder nodes
 * and files each managed channel of the data source under the folder of its kind.
 * addManagedChannel later finds that root under the group's node and inserts one new channel node
 * into the matching folder. renameChannel finds a channel's node by a name path and re-inserts it
 * so the sorter reflects its new name. Both rely on the folder structure the subtree builder
 * creates. Renaming the data source and measurement selection are not supported and throw.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.AbstractResourcePanelProvider;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.ui.mcp.resourcepanel.CHGTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionPanelFilter;
import com.dradara.measurement.ui.mcp.resourcepanel.sorter.ResourcePanelSorter;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogFolder;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADigitalChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AErrorChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputFolder;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AAnalogChannelSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AAnalogFolderSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06ADataSourceSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06ADigitalChannelSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06ADigitalFolderSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AErrorChannelSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AErrorFolderSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AOutputChannelSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AOutputFolderSO;
import com.dradara.su06a.ui.mcp.resourcepanel.su06a.SU06AAnalogFolderTreeNode;
import com.dradara.su06a.ui.mcp.resourcepanel.su06a.SU06AChannelTreeNode;
import com.dradara.su06a.ui.mcp.resourcepanel.su06a.SU06ADigitalFolderTreeNode;
import com.dradara.su06a.ui.mcp.resourcepanel.su06a.SU06AErrorChannelTreeNode;
import com.dradara.su06a.ui.mcp.resourcepanel.su06a.SU06AErrorFolderTreeNode;
import com.dradara.su06a.ui.mcp.resourcepanel.su06a.SU06AOutputFolderTreeNode;
import com.dradara.su06a.ui.mcp.resourcepanel.su06a.SU06ARootTreeNode;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implementation of AbstractResourcePanelProvider for the SU06A data source
 *
 */
public class SU06ADataSourceRPProvider extends AbstractResourcePanelProvider
{
    /**
     * adds a managedChannel to a treeModel
     * it searches on the treeModel for the ChannelGroup and adds the NodeObject representation
     * of the managedChannel to the TreeNode
     *
     * @param treeModel                     where the managedChannel will be added
     * @param chg                           corresponding ChannelGroup on the treeModel
     * @param ch                            the managedChannel to add
     * @param resourcePanelUsedInterface    interface to the ResourcePanel
     *
     * @return returns the corresponding node
     */
    @Override
    public ResourcePanelTreeNode addManagedChannel(SorterFilterTreeModel treeModel,
                                                   ChannelGroup chg,
                                                   ManagedChannel ch,
                                                   IResourcePanelUsedInterface resourcePanelUsedInterface)
    {
        // Stays null if the channel is none of the four SU06A channel kinds handled below.
        ResourcePanelTreeNode ret = null;

        CHGTreeNode chgNode = searchChannelGroup(treeModel, chg);
        // The group's node must already hold a subtree built by createDataSourceSubTree; get(0)
        // throws IndexOutOfBoundsException when no SU06ARootTreeNode child exists.
        SU06ARootTreeNode root = findChildNodes(chgNode, SU06ARootTreeNode.class).get(0);

        if (ch.getChannel() instanceof SU06AAnalogChannel) {
            SU06AAnalogChannel channel = (SU06AAnalogChannel) ch.getChannel();
            List<SU06AAnalogFolderTreeNode> folderTreeNodes = findChildNodes(root, SU06AAnalogFolderTreeNode.class);
            SU06AAnalogFolderTreeNode analogFolderNode = null;
            SU06AAnalogFolder folder = null;
            // There can be several analog folders, so each folder node's folder is asked whether
            // its channel list contains the channel, and the first match is taken.
            for (SU06AAnalogFolderTreeNode node : folderTreeNodes) {
                SU06AAnalogFolderSO so = (SU06AAnalogFolderSO) node.getUserObject();
                folder = so.getFolder();
                if (folder.getChannels().contains(channel)) {
                    analogFolderNode = node;
                    break;
                }
            }
            // The new selected object records the owning folder together with the managed channel,
            // its group and its data source.
            SU06AAnalogChannelSO channelSO = new SU06AAnalogChannelSO(ch, chg, (SU06ADataSource) ch.getDataSource(), folder);
            ret = new SU06AChannelTreeNode<SU06AAnalogChannelSO>(resourcePanelUsedInterface, channelSO);
            treeModel.insertNodeInto(ret, analogFolderNode);
            // The analog branch returns here; the other branches fall through to the common return
            // below.
            return ret;
        } else if (ch.getChannel() instanceof SU06ADigitalChannel) {
            // One digital folder node exists per root, so the first match is used; get(0) throws
            // if it is absent.
            SU06ADigitalFolderTreeNode folderNode = findChildNodes(root, SU06ADigitalFolderTreeNode.class).get(0);
            SU06ADigitalChannelSO channelSO = new SU06ADigitalChannelSO(ch, chg, (SU06ADataSource) ch.getDataSource(), ((SU06ADigitalFolderSO) folderNode.getUserObject()).getFolder());
            ret = new SU06AChannelTreeNode<SU06ADigitalChannelSO>(resourcePanelUsedInterface, channelSO);
            treeModel.insertNodeInto(ret, folderNode);
        } else if (ch.getChannel() instanceof SU06AErrorChannel) {
            // Error channel selected objects carry no folder, unlike the other three channel
            // kinds.
            SU06AErrorFolderTreeNode errorFolderNode = findChildNodes(root, SU06AErrorFolderTreeNode.class).get(0);
            SU06AErrorChannelSO errorChannelSO = new SU06AErrorChannelSO(ch, chg, (SU06ADataSource) ch.getDataSource());
            ret = new SU06AErrorChannelTreeNode(resourcePanelUsedInterface, errorChannelSO);
            treeModel.insertNodeInto(ret, errorFolderNode);
        } else if (ch.getChannel() instanceof SU06AOutputChannel) {
            // Like the digital branch: the single output folder node is taken and its folder is
            // passed into the new selected object.
            SU06AOutputFolderTreeNode folderNode = findChildNodes(root, SU06AOutputFolderTreeNode.class).get(0);
            SU06AOutputChannelSO channelSO = new SU06AOutputChannelSO(ch, chg, (SU06ADataSource) ch.getDataSource(), ((SU06AOutputFolderSO) folderNode.getUserObject()).getFolder());
            ret = new SU06AChannelTreeNode<SU06AOutputChannelSO>(resourcePanelUsedInterface, channelSO);
            treeModel.insertNodeInto(ret, folderNode);
        }

        return ret;
    }

    /**
     * creates all the Nodes representation to display on the Tree on the resourcePanel
     *
     * @param chg representation in the ChannelGroup domain
     * @param ds data-source representation
     * @param resourcePanelUsedInterface interface to the ResourcePanel
     * @return the Node where all Data-Source channels and their links to ChannelGroups are hanging
     */
    @Override
    public ResourcePanelTreeNode createDataSourceSubTree(ChannelGroup chg,
                                                         IDataSource ds,
                                                         IResourcePanelUsedInterface resourcePanelUsedInterface)
    {
        // creating Root for channels.
        SU06ADataSource su06ADs = (SU06ADataSource) ds;
        // The root's selected object wraps the whole data source for this group; its children are
        // added in the order digital folder, analog folders, output folder, error folder.
        SU06ARootTreeNode su06ARoot = new SU06ARootTreeNode(resourcePanelUsedInterface, new SU06ADataSourceSO(chg, ds));

        // creating Digital-Group.
        SU06ADigitalFolderSO digitalFolderSO = new SU06ADigitalFolderSO(((SU06ADataSource) ds).getDigitalFolder(), chg, ds);
        SU06ADigitalFolderTreeNode digitalFolderNode = new SU06ADigitalFolderTreeNode(resourcePanelUsedInterface,
                                                                                      digitalFolderSO, ((SU06ADataSource) ds).getDigitalFolder().getName());

        // creating Output-Group.
        SU06AOutputFolder outputFolder = su06ADs.getOutputFolder();
        SU06AOutputFolderSO outputFolderSO = new SU06AOutputFolderSO(outputFolder, chg, ds);
        SU06AOutputFolderTreeNode outputFolderNode = new SU06AOutputFolderTreeNode(resourcePanelUsedInterface,
                                                                                   outputFolderSO, outputFolder.getName());

        // A temporary SorterFilterTreeModel rooted at the folder node is used so that
        // insertNodeInto applies the filter and a ResourcePanelSorter when placing children; the
        // model itself is not returned, only the nodes hung under the root.
        SorterFilterTreeModel tempModel = new SorterFilterTreeModel(digitalFolderNode);
        ChannelSelectionPanelFilter filter = new ChannelSelectionPanelFilter();
        // The filter's element map is built once here, and the same filter object is reused by
        // every temporary model created below.
        filter.createFilterElementMap();
        tempModel.setFilter(filter);
        tempModel.setSorter(new ResourcePanelSorter());

        // Create a tree node for each digital channel.
        for (ManagedChannel mc : chg.getManagedChannels(ds)) {
            // Every managed channel of this data source in the group is scanned once per folder
            // pass; this pass takes only digital channels.
            if (mc.getChannel() instanceof SU06ADigitalChannel) {
                SU06AChannelTreeNode digitalChannelNode = new SU06AChannelTreeNode<SU06ADigitalChannelSO>(resourcePanelUsedInterface,
                                                                                                          new SU06ADigitalChannelSO(mc, chg, su06ADs, digitalFolderSO.getFolder()));
                tempModel.insertNodeInto(digitalChannelNode, digitalFolderNode);
            }
        }
        // Attached after it is filled, as the root's first child.
        su06ARoot.add(digitalFolderNode);

        // Analog folders come from the data source's group map in that map's iteration order, one
        // node per folder, including a folder that ends up with no channels.
        for (SU06AAnalogFolder analogFolder : su06ADs.getAnalogGroups().values()) {
            SU06AAnalogFolderSO analogFolderSO = new SU06AAnalogFolderSO(analogFolder, chg, ds);
            SU06AAnalogFolderTreeNode analogFolderNode = new SU06AAnalogFolderTreeNode(resourcePanelUsedInterface,
                                                                                       analogFolderSO, analogFolder.getName());

            su06ARoot.add(analogFolderNode);

            // A new temporary model for each analog folder, sharing the filter created above.
            tempModel = new SorterFilterTreeModel(analogFolderNode);
            tempModel.setFilter(filter);
            tempModel.setSorter(new ResourcePanelSorter());

            for (ManagedChannel mc : chg.getManagedChannels(ds)) {
                if (mc.getChannel() instanceof SU06AAnalogChannel) {
                    SU06AAnalogChannel aChannel = ((SU06AAnalogChannel) mc.getChannel());
                    // A channel belongs to a folder when their group ids match: a channel with
                    // group id 2 goes only under the folder whose group id is 2.
                    if (aChannel.getGroupId() == analogFolder.getGroupId()) {
                        SU06AChannelTreeNode analogChannelNode = new SU06AChannelTreeNode<SU06AAnalogChannelSO>(resourcePanelUsedInterface,
                                                                                                                new SU06AAnalogChannelSO(mc, chg, su06ADs, analogFolder));
                        tempModel.insertNodeInto(analogChannelNode, analogFolderNode);
                    }
                }
            }
        }

        // Output channels are placed into the output folder through their own temporary model,
        // again with the shared filter.
        tempModel = new SorterFilterTreeModel(outputFolderNode);
        tempModel.setFilter(filter);
        tempModel.setSorter(new ResourcePanelSorter());

        for (ManagedChannel mc : chg.getManagedChannels(ds)) {
            if (mc.getChannel() instanceof SU06AOutputChannel) {
                SU06AChannelTreeNode outputChannelNode = new SU06AChannelTreeNode<SU06AOutputChannelSO>(resourcePanelUsedInterface,
                                                                                                        new SU06AOutputChannelSO(mc, chg, su06ADs, outputFolderSO.getFolder()));
                tempModel.insertNodeInto(outputChannelNode, outputFolderNode);
            }
        }
        su06ARoot.add(outputFolderNode);

        // creating Error Node
        SU06AErrorFolderSO errorFolderSO = new SU06AErrorFolderSO(su06ADs.getErrorChannel(), chg, ds);
        // The error folder wraps the data source's error channel, and its node label comes from
        // the selected object's getName.
        SU06AErrorFolderTreeNode errorFolderNode = new SU06AErrorFolderTreeNode(resourcePanelUsedInterface,
                                                                                errorFolderSO, errorFolderSO.getName());
        su06ARoot.add(errorFolderNode);

        // creating all Error Nodes
        for (ManagedChannel mc : chg.getManagedChannels(ds)) {
            if (mc.getChannel() instanceof SU06AErrorChannel) {
                SU06AErrorChannelSO errorChannelSO = new SU06AErrorChannelSO(mc, chg,
                                                                             (SU06ADataSource) mc.getChannel().getDataSource());
                // Error channel nodes are inserted through the most recently created temporary
                // model, which carries the shared filter and a ResourcePanelSorter.
                tempModel.insertNodeInto(new SU06AErrorChannelTreeNode(resourcePanelUsedInterface, errorChannelSO), errorFolderNode);
            }
        }

        // The caller receives only the root; all folder and channel nodes hang beneath it.
        return su06ARoot;
    }

    /**
     * Renaming the data-source is not supported for SU06A.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public ResourcePanelTreeNode renameDataSource(IMLSHandler mlsHandler,
                                                  SorterFilterTreeModel treeModel,
                                                  ChannelGroup chg,
                                                  IDataSource ds,
                                                  String oldName,
                                                  String newName)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * rename the channels in the RP in our data-source
     *
     * @param model the sorted treeModel of the ResourcePanel
     * @param selectedObject the selected object with the new channel names
     * @param chgs not used
     */
    @Override
    public void renameChannel(SorterFilterTreeModel model,
                              ISelectedObject selectedObject,
                              List<ChannelGroup> chgs) {
        //find the chgNode
        CHGTreeNode chgNode = searchChannelGroup(model, selectedObject.getChannelGroup());

        // The lookup path lists names from the top: the group node's parent, the channel group,
        // the data source, then the channel's folder, and is resolved with findTreeNodeInTree.
        List<String> path = new ArrayList<>();
        path.add(chgNode.getParent().toString());
        path.add(chgNode.toString());
        path.add(selectedObject.getDataSource().getName());
        IDSChannel channel = selectedObject.getManagedChannel().getChannel();

        ResourcePanelTreeNode folderNode = null;
        if (channel instanceof SU06AAnalogChannel) {
            path.add(((SU06AAnalogChannel) channel).getFolderName());
            folderNode = (SU06AAnalogFolderTreeNode) model.findTreeNodeInTree(listToStringArray(path));
        } else if(channel instanceof SU06ADigitalChannel) {
            path.add(((SU06ADigitalChannel) channel).getFolderName());
            folderNode = (SU06ADigitalFolderTreeNode) model.findTreeNodeInTree(listToStringArray(path));
        } else {
            // Any channel that is neither analog nor digital is looked up under the output
            // folder's name, and the found node is cast to SU06AOutputFolderTreeNode.
            path.add(((SU06ADataSource)channel.getDataSource()).getOutputFolder().getName());
            folderNode = (SU06AOutputFolderTreeNode) model.findTreeNodeInTree(listToStringArray(path));
        }

        ResourcePanelTreeNode node = null;
        //findNode
        for (int i = 0; i < folderNode.getChildCount(); i++) {
            // Children are matched by identity of the selected object rather than by name, because
            // the selected object already carries the new name.
            if (((ResourcePanelTreeNode) folderNode.getChildAt(i)).getSelectedObject() == selectedObject) {
                node = (ResourcePanelTreeNode) folderNode.getChildAt(i);
                break;
            }
        }

        // re-insert the node so that it is sorted by its new name
        if (node != null) {
            // Removing and inserting again lets the sorter place the node by its new name, and the
            // returned node is then handed to reinsertNode; if no child matched, the tree is left
            // unchanged.
            model.removeNodeFromParent(node);
            ResourcePanelTreeNode ret = (SU06AChannelTreeNode) model.insertNodeInto(node, folderNode);
            model.reinsertNode(ret);
        }

    }

    /*****
     * Region of not Implemented But Mandatory for the RP creation
     ****/
    @Override
    public void deselectChannelForMeasurement() {
        // Measurement selection and selected-object lookup are not provided for SU06A; each of
        // these four methods throws UnsupportedOperationException on every call, so callers must
        // not route such requests here.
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

}
