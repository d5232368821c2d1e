/*
 * Tree node with a three-valued check state. setSelected pushes a state down through every
 * DefaultCheckNode descendant, then makes the parent recompute its state from its children, and
 * that repeats up to the root. A parent is SELECTED when all its check children are selected,
 * NOT_SELECTED when all are not, and GREY_SELECTED otherwise. Children of other node types are
 * skipped throughout.
 */
package com.dradara.util.ui;

import com.dradara.util.ui.tree.KBDefaultMutableTreeNode;

import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.TreeModel;

public class DefaultCheckNode extends KBDefaultMutableTreeNode
    implements Serializable {
  public static final int NOT_SELECTED = 0;
  public static final int SELECTED = 1;
  public static final int GREY_SELECTED = 2;

  /**
   * The constructors pass values through checkState, but setState stores any int unchecked.
   */
  protected int state = NOT_SELECTED;

  public DefaultCheckNode(){
  }
  
  public DefaultCheckNode(int state){
    this.state = checkState(state);
  }

  public DefaultCheckNode(Object userObject){
    super(userObject);
  }

  public DefaultCheckNode(Object userObject, int state){
    super(userObject);
    this.state = checkState(state);
  }
  
  public int getFilteredState(TreeModel tm){
    return getState();
  }

  public Icon getIcon(){
    return null;
  }

  public Icon getIcon(TreeModel model, boolean expanded){
    return getIcon();
  }

  public int getState(){
    return state;
  }
  
  /**
   * Any unknown value maps to NOT_SELECTED; for example, 5 becomes 0.
   */
  protected int checkState(int state){
    return (state == SELECTED || state == GREY_SELECTED)
        ? state
        : NOT_SELECTED;
  }

  public void setSelected(boolean selected){
    setState(selected ? SELECTED : NOT_SELECTED);
    // Each child's own call also recomputes this node and its ancestors, so a subtree of n check
    // nodes triggers about n upward recalculations.
    final Enumeration children = this.children();
    for (; children.hasMoreElements(); ){
      final Object o = children.nextElement();
      if (o instanceof DefaultCheckNode)
        ((DefaultCheckNode) o).setSelected(selected);
    }
    if (getParent()!=null && getParent() instanceof DefaultCheckNode)
        ((DefaultCheckNode) getParent()).updateSelection();
  }

  protected void setState(int state){
    this.state = state;
  }

  public void updateSelection(){
    updateOwnSelection();
    updateParentSelection();
  }

  protected void updateOwnSelection(){
    final Enumeration children = this.children();
    // A node without children keeps its stored state, because there is nothing to derive it from.
    if (children.hasMoreElements()){
      boolean allSelected = true;
      boolean allNotSelected = true;
      while (children.hasMoreElements()){
        final Object o = children.nextElement();
        if (o instanceof DefaultCheckNode){
          final DefaultCheckNode node = (DefaultCheckNode) o;
          // If children exist but none is a DefaultCheckNode, both flags stay true and the node
          // becomes SELECTED. A grey child clears both flags, so the parent turns grey; one
          // SELECTED and one NOT_SELECTED child also give GREY_SELECTED.
          allSelected = allSelected && (node.getState() == SELECTED);
          allNotSelected = allNotSelected
              && (node.getState() == NOT_SELECTED);
        }
      }
      if (allSelected)
        setState(SELECTED);
      else if (allNotSelected)
        setState(NOT_SELECTED);
      else
        setState(GREY_SELECTED);
    }
  }

  protected void updateParentSelection(){
    if (getParent()!=null && getParent() instanceof DefaultCheckNode)
        ((DefaultCheckNode) getParent()).updateSelection();
  }

  public String getStateText(){
    switch (state){
      case NOT_SELECTED:
        return "Not selected";
      case SELECTED:
        return "Selected";
      case GREY_SELECTED:
        return "Grey selected";
    }
    // Reached only when setState has stored a value outside the three constants.
    return "Not valid state";
  }

  /**
   * DefaultCheckNodeTree.isPathEditable asks this, so a subclass returning false keeps its rows
   * from entering the editor.
   */
  public boolean isEditable(){
    return true;
  }

  public boolean hasEditableIcon(){
    return true;
  }
}
