/*
 * JTree subclass that wires in the check-box renderer and editor, turns editing on and allows a
 * single selected row. Pressing the space bar starts editing at the selected path and flips the
 * editor's check state through ICheckNodeEditor. Keyboard toggles therefore reach the node through
 * the same editor as mouse clicks. Editability of a DefaultCheckNode row is decided by the node
 * itself.
 */
package com.dradara.util.ui;

import java.awt.event.KeyEvent;

import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DefaultCheckNodeTree extends KBJTree{
  public final static int ACTION_KEY = KeyEvent.VK_SPACE;

  public DefaultCheckNodeTree(){
    // The cast picks the TreeNode constructor; the tree starts with a null root.
    this((TreeNode)null, false);
  }

  /**
   * The flag goes to the editor, where it makes label clicks toggle only rows that are already
   * selected.
   */
  public DefaultCheckNodeTree(TreeModel tm, boolean isSelectionNeededForModification){
    super(tm);
    setCellRenderer(createRenderer());
    setCellEditor(createEditor(isSelectionNeededForModification));
    setEditable(true);
    // Single selection matters because the space handler acts only on getSelectionPath.
    getSelectionModel().setSelectionMode(
      TreeSelectionModel.SINGLE_TREE_SELECTION);

  }

  public DefaultCheckNodeTree(boolean isSelectionNeededForModification){
    this((TreeNode)null, isSelectionNeededForModification);
  }
  
  public DefaultCheckNodeTree(TreeNode node){
    this(node, false);
  }

  public DefaultCheckNodeTree(TreeNode node, boolean isSelectionNeededForModification){
    super(node);
    setCellRenderer(createRenderer());
    setCellEditor(createEditor(isSelectionNeededForModification));
    setEditable(true);
    getSelectionModel().setSelectionMode(
        TreeSelectionModel.SINGLE_TREE_SELECTION);
  }

  protected TreeCellRenderer createRenderer(){
    return new CheckNodeRenderer();
  }

  protected TreeCellEditor createEditor(boolean isSelectionNeeded){
    return new CheckNodeEditor(isSelectionNeeded);
  }
  
  // the action key toggles the check state of the selected node
  public void processKeyEvent(final KeyEvent e){
    if (e.getID()==KeyEvent.KEY_PRESSED && 
        e.getKeyCode()==ACTION_KEY){
      final TreePath path = getSelectionPath();
      if (path!=null){
        // Starting the edit binds the editor to the node; the isEditing check skips the toggle
        // when the tree refuses, for example on a path that is not editable.
        startEditingAtPath(path);
        final TreeCellEditor editor = getCellEditor();
        if (editor!=null && isEditing() && editor instanceof ICheckNodeEditor)
            ((ICheckNodeEditor)editor).setSelected(!((ICheckNodeEditor)editor).isSelected());
        repaint();
      }
    } else
      super.processKeyEvent(e);
  }
  
  public boolean isPathEditable(TreePath path){
     if (path!=null && path.getLastPathComponent() instanceof DefaultCheckNode)
       return ((DefaultCheckNode)path.getLastPathComponent()).isEditable();
    // Rows that are not DefaultCheckNode follow the standard JTree rule.
    return super.isPathEditable(path);
  }
}
