package com.dradara.gtm.handlers.configurationdatahandlers.gtm;

import com.dradara.gtm.configurationdata.datasource.GtmAnalogChannel;
import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.gtm.configurationdata.datasource.GtmDigitalChannel;
import com.dradara.gtm.configurationdata.datasource.so.GtmAnalogChannelSO;
import com.dradara.gtm.configurationdata.datasource.so.GtmAnalogFolderSO;
import com.dradara.gtm.configurationdata.datasource.so.GtmDataSourceSO;
import com.dradara.gtm.configurationdata.datasource.so.GtmDigitalChannelSO;
import com.dradara.gtm.configurationdata.datasource.so.GtmDigitalFolderSO;
import com.dradara.gtm.ui.mcp.resourcepanel.gtm.GtmAnalogFolderTreeNode;
import com.dradara.gtm.ui.mcp.resourcepanel.gtm.GtmChannelTreeNode;
import com.dradara.gtm.ui.mcp.resourcepanel.gtm.GtmDigitalFolderTreeNode;
import com.dradara.gtm.ui.mcp.resourcepanel.gtm.GtmRootTreeNode;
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

/**
 * Builds and updates the resource panel subtree of a GTM data source. The subtree is a root node
 * with one analog and one digital folder node, and each managed channel sits as a node under the
 * folder of its type.
 */
public class GtmDataSourceRPProvider extends AbstractResourcePanelProvider {

   /**
    * This method adds a managed gtm channel to the tree
    *
    * @param treeModel Model of resource panel tree
    * @param chg Channel group on which this iso should be added
    * @param ch The channel that should be added
    * @param resourcePanelUsedInterface The panel which is associated to this
    *        tree
    * @return The tree node which was added
    */
   @Override
   public ResourcePanelTreeNode addManagedChannel(
      SorterFilterTreeModel treeModel, ChannelGroup chg, ManagedChannel ch,
      IResourcePanelUsedInterface resourcePanelUsedInterface) {
      // Stays null when the channel is neither a GtmAnalogChannel nor a GtmDigitalChannel; no node
      // is then inserted.
      ResourcePanelTreeNode ret = null;

      CHGTreeNode chgNode = searchChannelGroup(treeModel, chg);
      // The channel group node must already hold a GTM subtree. The first GtmRootTreeNode found is
      // used, and get(0) fails if there is none.
      GtmRootTreeNode root = findChildNodes(chgNode,
         GtmRootTreeNode.class).get(0);

      if (ch.getChannel() instanceof GtmAnalogChannel) {
         GtmAnalogFolderTreeNode folderNode = findChildNodes(
            root, GtmAnalogFolderTreeNode.class).get(0);

         // The folder is taken from the existing folder node's user object, so the new channel
         // refers to the folder that the tree node shows.
         GtmAnalogChannelSO channelSO = new GtmAnalogChannelSO(ch, chg,
            (GtmDataSource) ch.getDataSource(),
            ((GtmAnalogFolderSO) folderNode.getUserObject()).getFolder());

         ret = new GtmChannelTreeNode(resourcePanelUsedInterface, channelSO);

         treeModel.insertNodeInto(ret, folderNode);
      }
      else if (ch.getChannel() instanceof GtmDigitalChannel) {
         // As in the analog branch, the first digital folder node under the root is used and one
         // must exist.
         GtmDigitalFolderTreeNode folderNode = findChildNodes(
            root, GtmDigitalFolderTreeNode.class).get(0);

         GtmDigitalChannelSO channelSO = new GtmDigitalChannelSO(ch, chg,
            (GtmDataSource) ch.getDataSource(),
            ((GtmDigitalFolderSO) folderNode.getUserObject()).getFolder());

         ret = new GtmChannelTreeNode(resourcePanelUsedInterface, channelSO);

         treeModel.insertNodeInto(ret, folderNode);
      }

      return ret;
   }

   @Override
   public ResourcePanelTreeNode createDataSourceSubTree(ChannelGroup chg,
      IDataSource ds, IResourcePanelUsedInterface resourcePanelUsedInterface) {
      final GtmDataSource gtmDs = (GtmDataSource) ds;

      // Create root node
      GtmRootTreeNode gtmRoot = new GtmRootTreeNode(
         resourcePanelUsedInterface,
         new GtmDataSourceSO(chg, ds));

      // Create digital folder node
      GtmDigitalFolderSO digitalFolderSO =
         new GtmDigitalFolderSO(((GtmDataSource) ds).getGtmDigitalFolder(), chg,
            ds);
      GtmDigitalFolderTreeNode digitalFolderNode =
         new GtmDigitalFolderTreeNode(resourcePanelUsedInterface,
            digitalFolderSO, ((GtmDataSource) ds).getGtmDigitalFolder()
               .getName());

      // Create analog folder node
      GtmAnalogFolderSO analogFolderSO = new GtmAnalogFolderSO(
         ((GtmDataSource) ds).getGtmAnalogFolder(), chg, ds);
      GtmAnalogFolderTreeNode analogFolderNode = new GtmAnalogFolderTreeNode(
         resourcePanelUsedInterface,
         analogFolderSO, ((GtmDataSource) ds).getGtmAnalogFolder().getName());

      // This model is local and not returned. It only serves the insertNodeInto calls below, and
      // the filter and sorter are set before any node is inserted. Analog nodes are also inserted
      // through it, although its root is the digital folder.
      SorterFilterTreeModel tempModel = new SorterFilterTreeModel(
         digitalFolderNode);
      final ChannelSelectionPanelFilter filter = new ChannelSelectionPanelFilter();
      filter.createFilterElementMap();
      tempModel.setFilter(filter);
      tempModel.setSorter(new ResourcePanelSorter());

      // Insert the managed channels into their folders
      for (ManagedChannel mc : chg.getManagedChannels(ds)) {

         // The two type checks are independent. A managed channel of neither GTM type gets no node
         // and does not appear in the subtree.
         if (mc.getChannel() instanceof GtmDigitalChannel) {
            GtmChannelTreeNode digitalChannelNode =
               new GtmChannelTreeNode(resourcePanelUsedInterface,
                  new GtmDigitalChannelSO(mc, chg, gtmDs,
                     digitalFolderSO.getFolder()));
            tempModel.insertNodeInto(digitalChannelNode, digitalFolderNode);
         }

         if (mc.getChannel() instanceof GtmAnalogChannel) {
            GtmChannelTreeNode analogChannelNode =
               new GtmChannelTreeNode(resourcePanelUsedInterface,
                  new GtmAnalogChannelSO(mc, chg, gtmDs,
                     ((GtmDataSource) ds).getGtmAnalogFolder()));
            tempModel.insertNodeInto(analogChannelNode, analogFolderNode);
         }
      }

      // Build tree
      gtmRoot.add(analogFolderNode);
      // Both folders are attached only after their channels were inserted. The analog folder
      // becomes the root's first child and the digital folder the second.
      gtmRoot.add(digitalFolderNode);

      return gtmRoot;
   }

   @Override
   public ResourcePanelTreeNode renameDataSource(IMLSHandler mlsHandler,
      SorterFilterTreeModel treeModel, ChannelGroup chg, IDataSource ds,
      String oldName,
      String newName) {

      throw new UnsupportedOperationException("Not supported yet.");
   }

   /**
    * Change the name of the selected resource panel object in the resource
    * Panel
    * 
    * @param model Model of resource panel tree
    * @param selectedObject ISO which name was changed
    * @param chgs List of all channel groups (is used to update the associated
    *        subtree)
    */
   @Override
   public void renameChannel(SorterFilterTreeModel model,
      ISelectedObject selectedObject, List<ChannelGroup> chgs) {
      // The folder node is looked up by a path of names, ordered as: the parent of the channel
      // group node, the channel group, the data source, then the channel's folder. Each entry must
      // match the node text in the tree.
      List<String> path = new ArrayList<String>();
      CHGTreeNode chgNode = searchChannelGroup(model,
         selectedObject.getChannelGroup());

      // go through the tree and build the path
      path.add(chgNode.getParent().toString());
      path.add(selectedObject.getChannelGroup().getName());
      path.add(selectedObject.getDataSource().getName());

      IDSChannel channel = selectedObject.getManagedChannel().getChannel();

      ResourcePanelTreeNode folderNode = null;
      // Everything that is not an analog channel is treated as digital. A channel of any other
      // type fails the cast below.
      if (channel instanceof GtmAnalogChannel) {
         // The channel is an analog gtm channel
         path.add(((GtmAnalogChannel) channel).getFolderName());
         folderNode = (GtmAnalogFolderTreeNode) model.findTreeNodeInTree(
            listToStringArray(path));
      }
      else {
         // The channel is a digital gtm channel
         path.add(((GtmDigitalChannel) channel).getFolderName());
         folderNode = (GtmDigitalFolderTreeNode) model.findTreeNodeInTree(
            listToStringArray(path));
      }

      // find the node of the selected object
      ResourcePanelTreeNode node = null;
      // Children are matched by identity, not equals. Only the node holding this exact
      // selected-object instance is found.
      for (int i = 0; i < folderNode.getChildCount(); i++) {
         if (((ResourcePanelTreeNode) folderNode.getChildAt(i))
            .getSelectedObject() == selectedObject) {
            node = (ResourcePanelTreeNode) folderNode.getChildAt(i);
            break;
         }
      }

      // If no child holds the selected object, the tree is left unchanged.
      if (node != null) {
         // remove the child must be exactly the instance which is handled
         // inside the resource panel. This method removes exactly the node
         // with the exact instance
         model.removeNodeFromParent(node);
         // The node handed back by insertNodeInto is cast to GtmChannelTreeNode, so it must be of
         // that type.
         ResourcePanelTreeNode ret = (GtmChannelTreeNode) model.
            insertNodeInto(node, folderNode);
         model.reinsertNode(ret);
      }

   }

   /**
    * This method is used to deselect channels for measurement.
    */
   @Override
   public void deselectChannelForMeasurement() {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   /**
    * This method is used to select channels for measurement.
    *
    * @param channel SelectedObject which should be used to select the managed
    *        channels
    */
   @Override
   public void selectChannelForMeasurement(ISelectedObject channel) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public DataSourceSelectedObject findSelectedObject(IChannel channel) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public Set<DataSourceSelectedObject> getSelectedObjectsForMeasurement(
      DataSourceSelectedObject dsso) {
      throw new UnsupportedOperationException("Not supported yet.");
   }
}
