/*
 * Builds and maintains the resource-panel tree for a DGH03 data source. createDataSourceSubTree
 * builds a detached subtree: a root node holding an analog folder, a digital folder and an error
 * channel folder. Each folder holds one node per matching managed channel of the channel group.
 * addManagedChannel later adds a single channel node under the right folder of a subtree already
 * in the live tree model. renameChannel removes a channel node and inserts it again so the model
 * can place it anew. Lookups in the live model start from the channel group node that
 * searchChannelGroup finds.
 */
package com.dradara.dgh03.handlers.configurationdatahandlers.dgh03;

import com.dradara.dgh03.configurationdata.datasource.DGH03AnalogChannel;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.dgh03.configurationdata.datasource.DGH03DigitalChannel;
import com.dradara.dgh03.configurationdata.datasource.DGH03ErrorChannel;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03AnalogChannelSO;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03AnalogFolderSO;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03DataSourceSO;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03DigitalChannelSO;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03DigitalFolderSO;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03ErrorChannelSO;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03ErrorFolderSO;
import com.dradara.dgh03.ui.mcp.resourcepanel.dgh03.DGH03AnalogFolderTreeNode;
import com.dradara.dgh03.ui.mcp.resourcepanel.dgh03.DGH03ChannelTreeNode;
import com.dradara.dgh03.ui.mcp.resourcepanel.dgh03.DGH03DigitalFolderTreeNode;
import com.dradara.dgh03.ui.mcp.resourcepanel.dgh03.DGH03ErrorChannelTreeNode;
import com.dradara.dgh03.ui.mcp.resourcepanel.dgh03.DGH03ErrorFolderTreeNode;
import com.dradara.dgh03.ui.mcp.resourcepanel.dgh03.DGH03RootTreeNode;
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
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DGH03DataSourceRPProvider extends AbstractResourcePanelProvider
{
    @Override
    public ResourcePanelTreeNode addManagedChannel(SorterFilterTreeModel treeModel, ChannelGroup chg, ManagedChannel ch, IResourcePanelUsedInterface resourcePanelUsedInterface)
    {
        // Stays null when the channel is none of the three DGH03 kinds, so nothing is inserted and
        // the caller gets null.
        ResourcePanelTreeNode ret = null;
        CHGTreeNode chgNode = searchChannelGroup(treeModel, chg);
        // Expects the channel group node to already hold a DGH03 root built by
        // createDataSourceSubTree; with none, get(0) on the empty list throws
        // IndexOutOfBoundsException, and with several only the first is used.
        final DGH03RootTreeNode root = findChildNodes(chgNode, DGH03RootTreeNode.class).get(0);

        if (ch.getChannel() instanceof DGH03AnalogChannel)
        {
            final DGH03AnalogFolderTreeNode folderNode = findChildNodes(root, DGH03AnalogFolderTreeNode.class).get(0);

            // The folder is taken from the folder node's selected object, so the new channel
            // object points at the same folder the tree shows.
            DGH03AnalogChannelSO channelSO = new DGH03AnalogChannelSO(ch, chg, (DGH03DataSource) ch.getDataSource(), ((DGH03AnalogFolderSO) folderNode.getUserObject()).getFolder());
            ret = new DGH03ChannelTreeNode(resourcePanelUsedInterface, channelSO);
            // The node is inserted through the tree model rather than added to the folder node
            // directly, so the model records the insertion.
            treeModel.insertNodeInto(ret, folderNode);

        }
        else if (ch.getChannel() instanceof DGH03DigitalChannel)
        {
            final DGH03DigitalFolderTreeNode folderNode = findChildNodes(root, DGH03DigitalFolderTreeNode.class).get(0);

            DGH03DigitalChannelSO channelSO = new DGH03DigitalChannelSO(ch, chg, (DGH03DataSource) ch.getDataSource(), ((DGH03DigitalFolderSO) folderNode.getUserObject()).getFolder());
            ret = new DGH03ChannelTreeNode(resourcePanelUsedInterface, channelSO);
            treeModel.insertNodeInto(ret, folderNode);
        }
        else if (ch.getChannel() instanceof DGH03ErrorChannel)
        {
            final DGH03ErrorFolderTreeNode errorFolderNode = findChildNodes(root, DGH03ErrorFolderTreeNode.class).get(0);
            // Unlike analog and digital channels, an error channel object gets no folder, only the
            // channel, group and data source.
            DGH03ErrorChannelSO errorChannelSO = new DGH03ErrorChannelSO(ch, chg, (DGH03DataSource) ch.getDataSource());

            ret = new DGH03ErrorChannelTreeNode(resourcePanelUsedInterface, errorChannelSO);
            treeModel.insertNodeInto(ret, errorFolderNode);
        }
        return ret;
    }

    @Override
    public ResourcePanelTreeNode createDataSourceSubTree(ChannelGroup chg, IDataSource ds, IResourcePanelUsedInterface resourcePanelUsedInterface)
    {
        // ds must be a DGH03DataSource; this cast and the ones below fail with ClassCastException
        // otherwise.
        final DGH03DataSource dgh03Ds = (DGH03DataSource) ds;
        // Root node
        DGH03RootTreeNode dgh03Root = new DGH03RootTreeNode(resourcePanelUsedInterface, new DGH03DataSourceSO(chg, ds));

        // Digital channels
        DGH03DigitalFolderSO digitalFolderSO = new DGH03DigitalFolderSO(((DGH03DataSource) ds).getDigitalFolder(), chg, ds);

        DGH03DigitalFolderTreeNode digitalFolderNode = new DGH03DigitalFolderTreeNode(resourcePanelUsedInterface, digitalFolderSO, ((DGH03DataSource) ds).getDigitalFolder().getName());

        // Analog channels
        DGH03AnalogFolderSO analogFolderSO = new DGH03AnalogFolderSO(((DGH03DataSource) ds).getDGH03AnalogFolder(), chg, ds);

        DGH03AnalogFolderTreeNode analogFolderNode = new DGH03AnalogFolderTreeNode(resourcePanelUsedInterface, analogFolderSO, ((DGH03DataSource) ds).getDGH03AnalogFolder().getName());

        // temporary sorted and filtered model used to insert the channel nodes
        SorterFilterTreeModel tempModel = new SorterFilterTreeModel(digitalFolderNode);
        ChannelSelectionPanelFilter filter = new ChannelSelectionPanelFilter();
        filter.createFilterElementMap();
        tempModel.setFilter(filter);
        // The same temporary model is used for the inserts under all three folders even though it
        // is rooted at the digital folder; it is discarded once the subtree is built and never
        // returned.
        tempModel.setSorter(new ResourcePanelSorter());
        // First pass over the group's managed channels for this data source: digital and analog
        // channels go under their own folders, and every other kind is skipped here.
        for (ManagedChannel mc : chg.getManagedChannels(ds))
        {
            if (mc.getChannel() instanceof DGH03DigitalChannel)
            {
                DGH03ChannelTreeNode digitalChannelNode = new DGH03ChannelTreeNode(resourcePanelUsedInterface, new DGH03DigitalChannelSO(mc, chg, dgh03Ds, digitalFolderSO.getFolder()));

                tempModel.insertNodeInto(digitalChannelNode, digitalFolderNode);
            }
            if (mc.getChannel() instanceof DGH03AnalogChannel)
            {
                DGH03ChannelTreeNode analogChannelNode = new DGH03ChannelTreeNode(resourcePanelUsedInterface, new DGH03AnalogChannelSO(mc, chg, dgh03Ds, ((DGH03DataSource) ds).getDGH03AnalogFolder()));

                tempModel.insertNodeInto(analogChannelNode, analogFolderNode);
            }
        }

        // The channel folders are filled before they are attached; the root receives analog, then
        // digital, then the error folder below.
        dgh03Root.add(analogFolderNode);
        dgh03Root.add(digitalFolderNode);

        // Error channels
        DGH03ErrorFolderSO errorFolderSO = new DGH03ErrorFolderSO(dgh03Ds.getErrorChannel(), chg, ds);

        DGH03ErrorFolderTreeNode errorFolderNode = new DGH03ErrorFolderTreeNode(resourcePanelUsedInterface, errorFolderSO, errorFolderSO.getName());

        dgh03Root.add(errorFolderNode);
        // Second pass over the same managed channels picks out only the error channels; the error
        // folder is already attached to the root at this point.
        for (ManagedChannel mc : chg.getManagedChannels(ds))
        {
            if (mc.getChannel() instanceof DGH03ErrorChannel)
            {
                // Here the data source is taken from the channel itself rather than from ds.
                DGH03ErrorChannelSO errorChannelSO = new DGH03ErrorChannelSO(mc, chg, (DGH03DataSource) mc.getChannel().getDataSource());

                tempModel.insertNodeInto(new DGH03ErrorChannelTreeNode(resourcePanelUsedInterface, errorChannelSO), errorFolderNode);

            }
        }

        // The returned root is not yet part of any live tree model; inserting it is left to the
        // caller.
        return dgh03Root;
    }

    @Override
    public ResourcePanelTreeNode renameDataSource(IMLSHandler mlsHandler, SorterFilterTreeModel treeModel, ChannelGroup chg, IDataSource ds, String oldName, String newName)
    {

        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void renameChannel(SorterFilterTreeModel model, ISelectedObject selectedObject, List<ChannelGroup> chgs)
    {
        // The path mirrors the tree: the channel group node's parent, the group node, the data
        // source name, then the channel's folder name.
        List<String> path = new ArrayList<String>();

        CHGTreeNode chgNode = searchChannelGroup(model, selectedObject.getChannelGroup());

        path.add(chgNode.getParent().toString());
        path.add(chgNode.toString());
        path.add(selectedObject.getDataSource().getName());

        // Only analog channels take the first branch; any other channel is cast to
        // DGH03DigitalChannel.
        final IDSChannel channel = selectedObject.getManagedChannel().getChannel();

        ResourcePanelTreeNode folderNode = null;

        if (channel instanceof DGH03AnalogChannel)
        {
            path.add(((DGH03AnalogChannel) channel).getFolderName());

            // findTreeNodeInTree resolves the name path within the model, and the result is cast
            // to the folder node type.
            folderNode = (DGH03AnalogFolderTreeNode) model.findTreeNodeInTree(listToStringArray(path));
        }
        else
        {
            path.add(((DGH03DigitalChannel) channel).getFolderName());

            folderNode = (DGH03DigitalFolderTreeNode) model.findTreeNodeInTree(listToStringArray(path));
        }

        // find the node holding selectedObject
        ResourcePanelTreeNode node = null;

        // Matching uses identity (==), so only a node holding this exact selected-object instance
        // is found, not an equal copy.
        for (int i = 0; i < folderNode.getChildCount(); i++)
        {
            if (((ResourcePanelTreeNode) folderNode.getChildAt(i)).getSelectedObject() == selectedObject)
            {
                node = (ResourcePanelTreeNode) folderNode.getChildAt(i);
                break;
            }
        }

        // If no child holds the object, the tree is left unchanged.
        if (node != null)
        {
            // The node is removed and inserted again through the sorted model so it is placed anew
            // after the rename, and reinsertNode is then applied to the node insertNodeInto
            // returns.
            model.removeNodeFromParent(node);
            ResourcePanelTreeNode ret = (DGH03ChannelTreeNode) model.insertNodeInto(node, folderNode);
            model.reinsertNode(ret);
        }

    }

    @Override
    public void deselectChannelForMeasurement()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void selectChannelForMeasurement(ISelectedObject channel)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public DataSourceSelectedObject findSelectedObject(IChannel channel)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Set<DataSourceSelectedObject> getSelectedObjectsForMeasurement(DataSourceSelectedObject dsso)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
