package com.dradara.esra.winst.dlg.browser;

/**
 * Interface to be implemented by objects wishing to handle trigger nodes.
 */
public interface TriggerNodeHandler
{

    /**
     * Handles the given trigger node.
     * @param triggerNode TriggerNode
     */
    public void handleTrigger(TriggerNode triggerNode);
}
