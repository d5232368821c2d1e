/*
 * Shows a check box and label for the DefaultCheckNode being edited in a JTree.
 * getTreeCellEditorComponent binds the node and copies its state to the box. A mouse release on
 * the box or the label then flips both the node and the box, and repaints the tree. setSelected
 * and stopCellEditing write the box state back to the node. Because the listener methods are
 * empty, the tree is never told through CellEditorListener callbacks that editing stopped.
 */
package com.dradara.util.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;

public class CheckNodeEditor extends CheckTreeNodeComponent implements
    ICheckNodeEditor {
  /**
   * The node bound by the last getTreeCellEditorComponent call, or null when the edited value was
   * not a DefaultCheckNode; every toggle path does nothing to the model while it is null.
   */
  protected DefaultCheckNode value;
  protected boolean selected = false;
  /**
   * When true, a label click toggles only if the row was already selected when editing began, as
   * recorded in selected.
   */
  protected boolean isSelectionNeeded = false;

  public CheckNodeEditor() {
    this(false);
  }

  public CheckNodeEditor(boolean isSelectionNeeded) {
    super();
    this.isSelectionNeeded = isSelectionNeeded;
    checkbox.setFocusable(false);
    // Repainting the whole tree, not just this row, redraws ancestors whose grey or full state
    // changed through the node's upward recalculation.
    checkbox.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        final Component parent = CheckNodeEditor.this.getParent();
        if (parent != null && parent instanceof JTree)
          ((JTree) parent).repaint();
      }
    });
    label.addMouseListener(new MouseAdapter() {
      public void mouseReleased(final MouseEvent e) {
        if (CheckNodeEditor.this.selected
            || !CheckNodeEditor.this.isSelectionNeeded) {
          // A grey node shows a checked but disabled box; re-enabling it makes the click act as a
          // plain toggle, so grey becomes not selected.
          if (!CheckNodeEditor.this.checkbox.isEnabled())
            CheckNodeEditor.this.checkbox.setEnabled(true);
          if (CheckNodeEditor.this.value != null) {
            // The node must be set from the negated box state before the box itself flips;
            // swapping the two calls would leave them disagreeing. Example: box unchecked, node
            // set selected, then box checked.
            CheckNodeEditor.this.value
                .setSelected(!CheckNodeEditor.this.checkbox.isSelected());
            CheckNodeEditor.this.checkbox
                .setSelected(!CheckNodeEditor.this.checkbox.isSelected());
          }
        }
        final Component parent = CheckNodeEditor.this.getParent();
        if (parent != null && parent instanceof JTree)
          ((JTree) parent).repaint();
      }
    });
  }


  public void addCellEditorListener(CellEditorListener l){}

  public void cancelCellEditing(){}

  /**
   * Called from the base constructor before this class's field initializers run, so the anonymous
   * box may touch the editor's fields only at event time.
   */
  public JCheckBox createCheckBox(){
    return new JCheckBox(){
      // toggles the node on mouse release and ends the tree's editing session
      public void processMouseEvent(final MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_RELEASED) {
          final Component parent = CheckNodeEditor.this.getParent();
          if (parent != null && parent instanceof JTree)
            ((JTree) parent).cancelEditing();
          if (!CheckNodeEditor.this.checkbox.isEnabled())
            CheckNodeEditor.this.checkbox.setEnabled(true);
          // Same ordering as the label handler: node first from the negated box state, then the
          // box.
          if (CheckNodeEditor.this.value != null) {
            CheckNodeEditor.this.value
                .setSelected(!CheckNodeEditor.this.checkbox.isSelected());
            CheckNodeEditor.this.checkbox
                .setSelected(!CheckNodeEditor.this.checkbox.isSelected());
            if (parent != null && parent instanceof JTree)
                ((JTree) parent).repaint();
          }
        }
        super.processMouseEvent(e);
      }
    };
  }

  public Object getCellEditorValue(){
    return value;
  }

  public Component getTreeCellEditorComponent(JTree tree,
                                              Object value,
                                              boolean isSelected,
                                              boolean expanded,
                                              boolean leaf,
                                              int row){
    // Clearing first leaves the editor unbound for values of other types, so later clicks change
    // nothing.
    this.value = null;
    checkbox.setBackground(backgroundColor);
    if (value instanceof DefaultCheckNode){
      DefaultCheckNode node = (DefaultCheckNode) value;
      this.value = node;
      label.setText(node.toString());
      // Grey counts as checked but disabled, matching the renderer so the row looks the same while
      // edited.
      checkbox.setSelected(
          node.getState() == DefaultCheckNode.GREY_SELECTED
          || node.getState() == DefaultCheckNode.SELECTED);
      checkbox.setEnabled(node.getState() != DefaultCheckNode.GREY_SELECTED);
      // The edited row always gets selection colours and the focus border, since editing starts on
      // the row being acted on.
      label.setBackground(selectedBackgroundColor);
      label.setForeground(selectedForegroundColor);
      label.setBorder(focusBorder);
      label.setIcon(node.getIcon(
          tree.getModel(),
          expanded));
      this.selected = isSelected;
    } else
      this.selected = false;
    return this;
  }

  public boolean isCellEditable(EventObject anEvent){
    return true;
  }

  public void removeCellEditorListener(CellEditorListener l){}

  public boolean shouldSelectCell(EventObject anEvent){
    return true;
  }

  /**
   * Writing back cascades through DefaultCheckNode.setSelected to all check children and then
   * updates the ancestors.
   */
  public boolean stopCellEditing(){
    if (value != null)
      value.setSelected(checkbox.isSelected());
    return true;
  }
  
  public void setSelected(boolean selected){
    if (value != null){
      // A grey node ignores the requested value and is cleared; for example, pressing space on a
      // grey node leaves it and its subtree not selected.
      if (!checkbox.isEnabled()){
        checkbox.setEnabled(true);
        if (value != null){
          value.setSelected(false);
          checkbox.setSelected(false);
        }
      } else {
        checkbox.setSelected(selected);
        value.setSelected(selected);
      }
    }
  }
  
  public boolean isSelected(){
    return checkbox.isSelected();
  }
}
