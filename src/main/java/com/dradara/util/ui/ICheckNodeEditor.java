/*
 * Tree cell editor that also sets and reports a check state; DefaultCheckNodeTree uses it for
 * space-key toggles.
 */
package com.dradara.util.ui;

import javax.swing.tree.TreeCellEditor;

public interface ICheckNodeEditor extends TreeCellEditor {
  public void setSelected(boolean selected);

  public boolean isSelected();

}
