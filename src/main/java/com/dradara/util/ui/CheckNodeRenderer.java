/*
 * Paints each tree row as a check box plus label that reflect a DefaultCheckNode's state, icon and
 * row selection. One panel instance is returned for every row, so each call must reset every
 * property it uses. For values that are not DefaultCheckNode, only represenetedNodeState is reset,
 * and the widgets keep whatever the previous row left.
 */
package com.dradara.util.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class CheckNodeRenderer
    extends CheckTreeNodeComponent
    implements TreeCellRenderer{

  /**
   * State of the most recently painted node; it falls back to NOT_SELECTED before each row.
   */
  protected int represenetedNodeState = DefaultCheckNode.NOT_SELECTED;

  public CheckNodeRenderer(){
    checkbox.setFocusable(false);
  }

  public Component getTreeCellRendererComponent(
                                                JTree tree,
                                                Object value,
                                                boolean selected,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus){
    represenetedNodeState = DefaultCheckNode.NOT_SELECTED;
    if (value instanceof DefaultCheckNode){
      DefaultCheckNode node = (DefaultCheckNode) value;
      represenetedNodeState = node.getState();
      label.setText(node.toString());
      // Grey shows as a checked box that is disabled, so partial selection is visible without a
      // third box style.
      checkbox.setSelected(
          node.getState() == DefaultCheckNode.SELECTED
          || node.getState() == DefaultCheckNode.GREY_SELECTED);
      checkbox.setEnabled(node.getState() != DefaultCheckNode.GREY_SELECTED);
      checkbox.setBackground(backgroundColor);
      if (selected){
        label.setBackground(selectedBackgroundColor);
        label.setForeground(selectedForegroundColor);
      } else {
        label.setBackground(backgroundColor);
        label.setForeground(foregroundColor);
      }
      // The empty border and the focus line border are both one pixel wide, so gaining focus does
      // not shift the label text.
      if (hasFocus)
        label.setBorder(focusBorder);
      else
        label.setBorder(emptyBorder);
      label.setIcon(node.getIcon(
          tree.getModel(),
          expanded));
    }
    return this;
  }

  /**
   * Gives the same icon the renderer uses inline, chosen from the tree model and the expansion
   * state.
   */
  protected Icon getIconForLabel(DefaultCheckNode node, JTree tree, boolean expanded){
    return node.getIcon(tree.getModel(),expanded);
  }
}
