/*
 * Keeps one static reference to a channel selection panel and lets other code act on that panel's
 * tree without holding the panel itself. setPanel stores the reference and the remaining methods
 * read it. With it they refresh a folder's selection state, expand or collapse the tree, or find
 * and select a node. Each action method silently does nothing while no panel has been set, so
 * callers need not check first.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.ui.tree.SorterFilterTreeModel;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Static access to the current channel selection panel.
 */
public class ChannelSelectionHelper {
//----------------------------------------------------------------------------------------------------------------------
  private ChannelSelectionHelper() {}
//----------------------------------------------------------------------------------------------------------------------
  // static channel selection panel
  private static ChannelSelectionPanel panel;
//----------------------------------------------------------------------------------------------------------------------
  public static void setPanel(ChannelSelectionPanel newPanel) {
    panel = newPanel;
  }
//----------------------------------------------------------------------------------------------------------------------  
  public static ChannelSelectionPanel getPanel() {
    return panel;
  }
//----------------------------------------------------------------------------------------------------------------------
  public static void updateFolderSelection(MeasurementTreeNode node)
  {
    // Nothing happens for a null node or before setPanel has supplied a panel.
    if (node == null || panel == null)
      return;
    
    // Folder selection is refreshed only when the tree's model is a SorterFilterTreeModel; with
    // any other model the call returns without effect.
    if (!(panel.getTree().getModel() instanceof SorterFilterTreeModel))
      return;

    Folder parent = null;
    // A folder updates itself. Any other node hands the update to its parent, which is cast to
    // Folder, so such a node must sit directly under a Folder. A node without a parent is ignored.
    if(node instanceof Folder)
      parent = (Folder)node;
    else {
      if(node.getParent() == null)
        return;
      parent = (Folder)node.getParent();
    }
    
    // update the selection of the node's folder
    parent.updateSelection();
  }
//----------------------------------------------------------------------------------------------------------------------
  public static void expandTree() {
    if(panel != null)
      panel.expandTree();
  }

//----------------------------------------------------------------------------------------------------------------------
  public static void collapseTree() {
    if(panel != null)
      panel.collapseTree();
  }

//----------------------------------------------------------------------------------------------------------------------
  public static void selectNode(DefaultMutableTreeNode node) {
    if(node != null && panel != null) {
      // Walks the panel's tree breadth first from its root and compares each node with the
      // argument by equals, so the match nearest the root wins. The selection path is built from
      // the node found in the tree, not from the argument. If nothing matches, the method returns
      // and the selection is unchanged.
      var e = ((DefaultMutableTreeNode)panel.getTree().getModel().getRoot()).breadthFirstEnumeration();
      Object o = null;
      while(true) {
        if(!e.hasMoreElements())
          return;
        
        o = e.nextElement();
        if(node.equals(o))
          break;
      }
      
      TreePath path = new TreePath(((DefaultMutableTreeNode)o).getPath());
      // Scrolling before selecting brings the selected row into view.
      panel.getTree().scrollPathToVisible(path);
      panel.getTree().setSelectionPath(path);
    }
  }
//----------------------------------------------------------------------------------------------------------------------  
}
