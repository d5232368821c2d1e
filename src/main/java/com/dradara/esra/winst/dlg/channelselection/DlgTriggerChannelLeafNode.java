package com.dradara.esra.winst.dlg.channelselection;

/**
 * Behaves like its parent leaf, except that children created through createNodeFor are also
 * trigger leaves.
 */
public class DlgTriggerChannelLeafNode extends DlgChannelLeafNode {
    static final long serialVersionUID = 110;

    //*******************************************************
    // Constructor
    //*******************************************************
    public DlgTriggerChannelLeafNode(Channel ch) {
        super(ch);
    }

    /**
     * Factory Method - must be overloaded by subclasses if they have
     * subclass instances as children
     */
    @Override
    public ChannelLeafNode createNodeFor(Channel ch) {
        return new DlgTriggerChannelLeafNode(ch);
    }
    
    
}
