package com.dradara.esra.winst.dlg.browser;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Interface for a class that receives a DefaultMutableTreeNode.
 */
public interface TreeNodeVisitor
{

    /**
     * Call-back that hands a DefaultMutableTreeNode to the receiver.
     */
    public void visitTreeNode(DefaultMutableTreeNode treeNode);
}
