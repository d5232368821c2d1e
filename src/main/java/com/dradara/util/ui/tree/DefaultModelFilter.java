/*
 * Filter that lets every user object pass and ignores update calls; it is serializable.
 */
package com.dradara.util.ui.tree;

import java.io.Serializable;

public class DefaultModelFilter implements IModelFilter, Serializable {
  static final long serialVersionUID = 110;
  public boolean isFilterPassed(Object userObject) {
    return true;
  }

  public void update(SorterFilterTreeModel model, int node) {
  }

}
