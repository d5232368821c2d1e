/*
 * Builds and maintains the resource-panel tree for DBC data sources, where each channel group node
 * holds folder nodes keyed by data source name, each folder node holds message folder nodes, and
 * those hold channel leaf nodes. addManagedChannel inserts one leaf and creates any missing
 * ancestors on the way. createDataSourceSubTree builds a whole subtree through a temporary sorted
 * and filtered model. The other methods locate nodes in the panel's live model by key or name,
 * then add or remove message folders, remove channel leaves and re-place leaves after a channel
 * rename.
 */
package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCFolder;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCFolderSO;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCMessageFolder;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCMessageFolderSO;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCSniffedVariableChannel;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCSniffedVariableSO;
import com.dradara.dbc.ui.mcp.resourcepanel.dbc.DBCChannelLeafNode;
import com.dradara.dbc.ui.mcp.resourcepanel.dbc.DBCFolderTreeNode;
import com.dradara.dbc.ui.mcp.resourcepanel.dbc.DBCMessageFolderTreeNode;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.AbstractResourcePanelProvider;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.ui.mcp.resourcepanel.CHGTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelView;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanel;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelView;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionPanelFilter;
import com.dradara.measurement.ui.mcp.resourcepanel.sorter.ResourcePanelSorter;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Folder nodes are matched by key against the data source name. Two data sources with the same
 * name in one channel group therefore resolve to the same folder node.
 */
public class DBCDataSourceRPProvider extends AbstractResourcePanelProvider {

    /**
     * Returns null for any channel that is not a DBCSniffedVariableChannel. Otherwise it returns
     * the new leaf as given back by treeModel.insertNodeInto, after reusing or creating its folder
     * and message folder ancestors.
     */
    @Override
    public ResourcePanelTreeNode addManagedChannel(SorterFilterTreeModel treeModel, 
                                                   ChannelGroup chg, 
                                                   ManagedChannel ch, 
                                                   IResourcePanelUsedInterface resourcePanelUsedInterface) {
        ResourcePanelTreeNode ret = null;
        if (ch.getChannel() instanceof DBCSniffedVariableChannel) {
            DBCSniffedVariableChannel svc = (DBCSniffedVariableChannel) ch.getChannel();
            CHGTreeNode chgNode = searchChannelGroup(treeModel, chg);
            DBCFolderTreeNode dtn = null;
            // The first folder node whose key equals the data source name is reused; later matches
            // are ignored.
            List<DBCFolderTreeNode> dtns = findChildNodes(chgNode, DBCFolderTreeNode.class);
            for (DBCFolderTreeNode actDBCTreeNode : dtns) {
                if (ch.getDataSource().getName().equals(actDBCTreeNode.getKey())) {
                    dtn = actDBCTreeNode;
                    break;
                }
            }
            if (dtn == null) {
                // The folder object comes from the channel's message folder parent, not from the
                // data source.
                DBCFolder dbcFolder = svc.getMessageFolder().getParent();
                dtn = new DBCFolderTreeNode(
                    resourcePanelUsedInterface, 
                    new DBCFolderSO(dbcFolder, chg, ch.getDataSource()), 
                    ch.getDataSource().getName()
                );
                // Missing ancestors are attached with plain add calls on the nodes; only the final
                // leaf insertion goes through treeModel.
                chgNode.add(dtn);
            }
            DBCMessageFolderTreeNode messageFolderNode = null;
            List<DBCMessageFolderTreeNode> mftns = findChildNodes(dtn, DBCMessageFolderTreeNode.class);
            for (DBCMessageFolderTreeNode actMessageFolderNode : mftns) {
                // Message folders are matched by folder name, so another folder object with the
                // same name is treated as this one.
                if (svc.getMessageFolder().getFolderName().equals(actMessageFolderNode.getKey())) {
                    messageFolderNode = actMessageFolderNode;
                    break;
                }
            }
            if (messageFolderNode == null) {
                DBCMessageFolder messageFolder = svc.getMessageFolder();
                messageFolderNode = new DBCMessageFolderTreeNode(
                    resourcePanelUsedInterface, 
                    new DBCMessageFolderSO(
                        messageFolder, 
                        messageFolder.getFolderName(), 
                        chg, 
                        ch.getDataSource()
                    )
                );
                dtn.add(messageFolderNode);
            }
            // The data source must be a DBCDataSource for this cast; the returned node is cast to
            // ResourcePanelTreeNode.
            ret = (ResourcePanelTreeNode) treeModel.insertNodeInto(
                new DBCChannelLeafNode(
                    resourcePanelUsedInterface, 
                    new DBCSniffedVariableSO(chg, (DBCDataSource) ch.getDataSource(), ch)
                ), 
                messageFolderNode
            );
        }
        return ret;
    }


    /**
     * Returns null when chg holds no data sources of ds's class. ds must be a DBCDataSource,
     * because it is cast before that check.
     */
    @Override
    public ResourcePanelTreeNode createDataSourceSubTree(ChannelGroup chg, 
                                                         IDataSource ds, 
                                                         IResourcePanelUsedInterface resourcePanelUsedInterface) {
        DBCDataSource dbcDs = (DBCDataSource) ds;
        DBCFolderTreeNode dbct = null;
        if (!chg.getDataSources(ds.getClass()).isEmpty()) {
            dbct = new DBCFolderTreeNode(
                    resourcePanelUsedInterface, 
                    new DBCFolderSO(dbcDs.getDbcFolder(), chg, ds), 
                    dbcDs.getName()
            );
            // The temporary model is rooted at the new folder node, so inserts through it run
            // under a ResourcePanelSorter and a ChannelSelectionPanelFilter. Only its root node is
            // returned, not the model.
            SorterFilterTreeModel tempModel = new SorterFilterTreeModel(dbct);
            ChannelSelectionPanelFilter filter = new ChannelSelectionPanelFilter();
            filter.createFilterElementMap();
            tempModel.setFilter(filter);
            tempModel.setSorter(new ResourcePanelSorter());
            // Every message folder gets a node, including folders that have no managed channels.
            for (DBCMessageFolder messageFolder : dbcDs.getMessageFolders()) {
                addMessageFolder(resourcePanelUsedInterface, messageFolder, chg, tempModel, dbct, dbcDs);
            }
        }
        return dbct;
    }
    
    /**
     * Inserts one message folder node under dbct, then one leaf for each managed channel of dbcDs
     * in chg that belongs to this folder. Each managed channel of dbcDs is cast to
     * DBCSniffedVariableChannel. It is used with the temporary model during subtree creation and
     * with the live panel model when a folder is added.
     */
    private void addMessageFolder(IResourcePanelUsedInterface resourcePanelUsedInterface, DBCMessageFolder messageFolder, ChannelGroup chg, SorterFilterTreeModel tempModel, DBCFolderTreeNode dbct, DBCDataSource dbcDs) {
        DBCMessageFolderTreeNode messageFolderTreeNode = new DBCMessageFolderTreeNode(
            resourcePanelUsedInterface, 
            new DBCMessageFolderSO(messageFolder, messageFolder.getFolderName(), chg, dbcDs)
        );
        tempModel.insertNodeInto(messageFolderTreeNode, dbct);
        // A null channel list means no leaves are added; the message folder node stays empty.
        if (chg.getManagedChannels(dbcDs) != null) {
            for (ManagedChannel mc : chg.getManagedChannels(dbcDs)) {
                DBCSniffedVariableChannel svc = (DBCSniffedVariableChannel) mc.getChannel();
                // Membership is tested by object identity. A channel whose folder only has the
                // same name, but is a different object, gets no leaf here.
                if (svc.getMessageFolder() == messageFolder) {
                    DBCChannelLeafNode leaf = new DBCChannelLeafNode(
                        resourcePanelUsedInterface, 
                        new DBCSniffedVariableSO(chg, dbcDs, mc)
                    );
                    tempModel.insertNodeInto(leaf, messageFolderTreeNode);
                }
            }
        }
    }
    
    /**
     * Looks up the data source node by its old name. The new name is applied to the selected
     * object only when the found node is a DBCFolderTreeNode; any other result, including null, is
     * returned unchanged.
     */
    @Override
    public ResourcePanelTreeNode renameDataSource(IMLSHandler mlsHandler, 
                                                  SorterFilterTreeModel treeModel, 
                                                  ChannelGroup chg, 
                                                  IDataSource ds, 
                                                  String oldName, 
                                                  String newName) {
        ResourcePanelTreeNode dsRoot = findInTree(
            mlsHandler, 
            treeModel, 
            chg, 
            ds, 
            new String[] {oldName}
        );
        if (dsRoot instanceof DBCFolderTreeNode) {
            ((DBCFolderSO) dsRoot.getSelectedObject()).setName(newName);
        }
        return dsRoot;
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
     * For each channel group, finds the folder node keyed by the data source name and removes the
     * first message folder node whose folder name matches oldFolder's. found is reset for each
     * group, so at most one message folder node is removed per group.
     */
    public void removeDBCFolder(IResourcePanelView resourcePanelView, DBCMessageFolder oldFolder, List<ChannelGroup> channelGroups, DBCDataSource dbcDs) {
        SorterFilterTreeModel model = ((ResourcePanel) resourcePanelView.getPanel()).getModel();
        for (ChannelGroup chg : channelGroups) {
            CHGTreeNode chgNode = searchChannelGroup(model, chg);
            List<DBCFolderTreeNode> folderTNs = findChildNodes(chgNode, DBCFolderTreeNode.class);
            boolean found = false;
            for (DBCFolderTreeNode folderTN : folderTNs) {
                // Checked at the top of the loop, so the scan stops at the folder node after the
                // one where the removal happened.
                if (found) {
                    break;
                }
                if (folderTN.getKey().equals(dbcDs.getName())) {
                    for (DBCMessageFolderTreeNode mfolder : findChildNodes(folderTN, DBCMessageFolderTreeNode.class)) {
                        DBCMessageFolderSO messageFolderSO = (DBCMessageFolderSO) mfolder.getUserObject();
                        // Folders are compared by name, not identity, so this works even if the
                        // tree holds a different folder object with the same name.
                        if (oldFolder.getFolderName().equals(messageFolderSO.getDbcMessageFolder().getFolderName())) {
                            model.removeNodeFromParent(mfolder);
                            found = true;
                            break;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Adds a node for newFolder under the matching data source folder node in every channel group
     * that has one; groups without a match are skipped. The view must be a ResourcePanelView,
     * because it is passed on as the used interface of the new nodes.
     */
    void addDBCMessageFolder(IResourcePanelView resourcePanelView, DBCMessageFolder newFolder, List<ChannelGroup> channelGroups, DBCDataSource dbcDs) {
        SorterFilterTreeModel model = ((ResourcePanel) resourcePanelView.getPanel()).getModel();
        for (ChannelGroup chg : channelGroups) {
            CHGTreeNode chgNode = searchChannelGroup(model, chg);
            List<DBCFolderTreeNode> folderTNs = findChildNodes(chgNode, DBCFolderTreeNode.class);
            DBCFolderTreeNode dbcftn = null;
            // There is no break, so when several folder nodes share the key, the last one wins.
            for (DBCFolderTreeNode folderTN : folderTNs) {
                if (folderTN.getKey().equals(dbcDs.getName())) {
                    dbcftn = folderTN;
                }
            }
            if (dbcftn != null) {
                addMessageFolder((ResourcePanelView) resourcePanelView, newFolder, chg, model, dbcftn, dbcDs);
            }
        }
    }

    /**
     * Scans every DBC folder node of every given group, not only one data source. It removes each
     * leaf whose sniffed channel equals channel, then brings each message folder's check state in
     * line with its remaining leaves.
     */
    void removeManagedChannel(IResourcePanelView resourcePanelView, List<ChannelGroup> channelGroups, DBCSniffedVariableChannel channel) {
        SorterFilterTreeModel model = ((ResourcePanel) resourcePanelView.getPanel()).getModel();
        for (ChannelGroup chg : channelGroups) {
            CHGTreeNode chgNode = searchChannelGroup(model, chg);
            for (DBCFolderTreeNode folderTN : findChildNodes(chgNode, DBCFolderTreeNode.class)) {
                for (DBCMessageFolderTreeNode mfolderTN : findChildNodes(folderTN, DBCMessageFolderTreeNode.class)) {
                    // Reset for each message folder. It becomes true if any remaining leaf's
                    // managed channel is selected; for example, two leaves left with one selected
                    // gives true, and none left gives false.
                    boolean hasManagedChannel = false;
                    for (DBCChannelLeafNode channelLN : findChildNodes(mfolderTN, DBCChannelLeafNode.class)) {
                        DBCSniffedVariableSO so = (DBCSniffedVariableSO) channelLN.getUserObject();
                        if (so.getSniffedVariableChannel().equals(channel)) {
                            model.removeNodeFromParent(channelLN);
                        } else {
                            if (so.getManagedChannel().isSelected()) {
                                hasManagedChannel = true;
                            }
                        }
                    }
                    // keep the message folder's check state in line with its remaining selected channels
                    if (mfolderTN.isChecked() != hasManagedChannel) {
                        mfolderTN.setSelected(hasManagedChannel);
                    }
                }
            }
        }
    }
    
    /**
     * For each group, it rebuilds the leaf's path to locate its message folder node and finds the
     * child leaf for the same sniffed channel. It then detaches the leaf, renames it to the
     * managed channel's current name and inserts it again under the same parent. Groups whose
     * folder node is not found are skipped.
     */
    public void renameChannel(SorterFilterTreeModel model, ISelectedObject selectedObject, List<ChannelGroup> chgs) {
        for (ChannelGroup chg : chgs) {
            List<String> subPath = createChannelPath(model, chg, selectedObject.getManagedChannel());
            // The last path element, the channel's original name, is dropped. For the path [root,
            // group, ds, folder, original], the lookup uses the first four elements and must
            // resolve to a message folder node.
            DBCMessageFolderTreeNode folderTN = (DBCMessageFolderTreeNode) model.findTreeNodeInTree(listToStringArray(subPath.subList(0, subPath.size() - 1)));
            if (folderTN != null) {
                ResourcePanelTreeNode node = null;
                // Every child of the folder node is cast to a leaf holding a DBCSniffedVariableSO.
                for (int i = 0; i < folderTN.getChildCount(); i++) {
                    if (((DBCSniffedVariableSO) ((ResourcePanelTreeNode) folderTN.getChildAt(i)).getSelectedObject()).getSniffedVariableChannel().equals(((DBCSniffedVariableSO) selectedObject).getSniffedVariableChannel())) {
                        node = (ResourcePanelTreeNode) folderTN.getChildAt(i);
                        break;
                    }
                }
                if (node != null) {
                    // The parent is read while the node is still attached, because the node goes
                    // back under it after removal.
                    ResourcePanelTreeNode parent = (ResourcePanelTreeNode) node.getParent();
                    model.removeNodeFromParent(node);
                    ((DBCChannelLeafNode) node).setName(selectedObject.getManagedChannel().getName());
                    ResourcePanelTreeNode ret = (DBCChannelLeafNode) model.insertNodeInto(
                        node, 
                        parent
                    );

                    // Now we need to ensure that the correct element is found after moving 
                    // the node to the new position (after a rename of the channel)
                    model.reinsertNode(ret);
                }
            }
        }
    }
    /**
     * Builds a five-element path: the label of the node above the channel group node, the group
     * name, the channel's data source name, its message folder name and its original name. For
     * example, it gives [root, G1, ds1, MSG_A, sig1].
     */
    private List<String> createChannelPath(SorterFilterTreeModel treeModel, ChannelGroup channelGroup, ManagedChannel managedChannel) {
        DBCSniffedVariableChannel channel = (DBCSniffedVariableChannel) managedChannel.getChannel();
        DBCDataSource dbcds = (DBCDataSource) channel.getDataSource();
        CHGTreeNode chgNode = searchChannelGroup(treeModel, channelGroup);
        List<String> path = new ArrayList<>();
        path.add(chgNode.getParent().toString());
        path.add(channelGroup.getName());
        path.add(dbcds.getName());
        path.add(channel.getMessageFolder().getFolderName());
        path.add(channel.getOriginalName());
        return path;
    }
    
    /**
     * Calls renameChannel for every leaf in every group, and each call walks all of channelGroups
     * again. The leaf lists are collected before renameChannel moves nodes, but a moved leaf stays
     * under the same parent. Afterwards, the given folders are expanded again.
     */
    public void renameManagedChannelsInTree(IResourcePanelView resourcePanelView, List<ChannelGroup> channelGroups, List<String> openedFolders) {
        SorterFilterTreeModel model = ((ResourcePanel) resourcePanelView.getPanel()).getModel();
        for (ChannelGroup chg : channelGroups) {
            CHGTreeNode chgNode = searchChannelGroup(model, chg);
            for (DBCFolderTreeNode folderTN : findChildNodes(chgNode, DBCFolderTreeNode.class)) {
                for (DBCMessageFolderTreeNode mfolderTN : findChildNodes(folderTN, DBCMessageFolderTreeNode.class)) {
                    for (DBCChannelLeafNode channelLN : findChildNodes(mfolderTN, DBCChannelLeafNode.class)) {
                        DBCSniffedVariableSO so = (DBCSniffedVariableSO) channelLN.getUserObject();
                        renameChannel(model, so, channelGroups);
                    }
                }
            }
        }
        // A null list skips re-expansion; an empty list is passed on as is.
        if (openedFolders != null) {
            ((ResourcePanel) resourcePanelView.getPanel()).expandFolders(openedFolders);  
        }
    }
}
