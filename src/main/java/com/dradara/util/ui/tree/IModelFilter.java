/*
 * Tree filter contract: a pass test per user object, plus an update hook.
 */
package com.dradara.util.ui.tree;

public interface IModelFilter {
  boolean isFilterPassed(Object userObject);
  void update(SorterFilterTreeModel model,int node);

}
