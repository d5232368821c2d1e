package com.dradara.util.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Hier können zusätzliche Eigenschaften des Baums gesetzt werden.
 * Muss anstelle der Standard JTree verwendet werden.
 */
public class KBJTree extends JTree implements IRowHeightObserver
{
  /**
   * Every constructor ends in init, so each tree takes the shared row height.
   */
  public KBJTree()
  {
    super();
    init();
  }

  /**
   *
   * @param value Object[]
   */
  public KBJTree(Object[] value)
  {
    super(value);
    init();
  }

  /**
   *
   * @param value vector
   */
  public KBJTree(Vector value)
  {
    super(value);
    init();
  }

  /**
   *
   * @param value Hashtable
   */
  public KBJTree(Hashtable value)
  {
    super(value);
    init();
  }

  /**
   * Creates a JTree with the specified TreeNode as its root.
   * Sets the treemodel with that root.
   * @param root A TreeNode object that is the root of the tree.
   */
  public KBJTree(TreeNode root)
  {
    super(root);
    init();
  }

  /**
   * Creates a JTree with the specified TreeNode as its root,
   * which displays the root node.
   * root A TreeNode object that is the root of the tree.
   * asksAllowsChildren a boolean, false if any node can have children,
   * true if each node is asked to see if it can have children.
   */
  public KBJTree(TreeNode root, boolean asksAllowsChildren)
  {
    super(root, asksAllowsChildren);
    init();
  }

  /**
   * Creates a JTree with the specified TreeModel.
   * newModel The TreeModel to use as the data model.
   */
  public KBJTree(TreeModel newModel)
  {
    super(newModel);
    init();
  }

  /**
   * Same as KBJTable: the row height is scaled from UITransmitter and the tree registers as an
   * observer for later changes. The tooltip registration is left as JTree sets it.
   */
  private void init()
  {
    UITransmitter t = UITransmitter.get();
    setRowHeight(ResolutionHandler.calcSizeForResolution(t.getRowHeight()));
    t.addListener(this);
  }
}
