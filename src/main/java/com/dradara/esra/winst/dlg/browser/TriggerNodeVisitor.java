package com.dradara.esra.winst.dlg.browser;

/**
 * Interface for objects that receive an (D)LG TriggerNode.
 */
public interface TriggerNodeVisitor
{

    /**
     * Call-back method that gives the (D)LG TriggerNode to the receiver.
     * @param triggerNode TriggerNode
     */
    public void visitTrigger(TriggerNode triggerNode);
}
