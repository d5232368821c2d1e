package com.dradara.esra.winst.dlg.browser;

/**
 * Interface for objects that receive an (D)LG ProjectNode.
 */
public interface ProjectNodeVisitor
{

    /**
     * Call-back method that gives the (D)LG ProjectNode to the receiver.
     * @param projectNode ProjectNode
     */
    public void visitProject(ProjectNode projectNode);
}
