/*
 * Mutable tree node that adds a checked flag, a hidden flag and a boxed check-passed state, each a
 * plain field read and set through its accessors.
 */
package com.dradara.util.ui.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public class KBDefaultMutableTreeNode extends DefaultMutableTreeNode {
  
  private boolean isNodeChecked = false;
  /**
   * Boxed, so setCheckPassed may store null; a caller that unboxes the result of isCheckPassed
   * would then get a NullPointerException.
   */
  private Boolean isCheckPassed = false;
  private boolean isHidden = false;

  public KBDefaultMutableTreeNode() {
    super();
  }

  public KBDefaultMutableTreeNode(Object object) {
    super(object);
  }

  public KBDefaultMutableTreeNode(Object object, boolean allowsChildren) {
    super(object, allowsChildren);
  }

  public boolean isChecked() {
    return isNodeChecked;
  }

  public void setChecked(boolean value) {
    isNodeChecked = value;
  }

  public boolean isHidden() {
    return isHidden;
  }

  public Boolean isCheckPassed() {
    return isCheckPassed;
  }

  public void setHidden(boolean state) {
    isHidden = state;
  }

  public void setFilteredState(int state) {
  }

  public void setCheckPassed(Boolean isCheckPassed) {
    this.isCheckPassed = isCheckPassed;
  }

}
