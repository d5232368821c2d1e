package com.dradara.esra.winst.signal.iochannel;

import com.dradara.util.ui.DefaultCheckNode;

/**
 * A node of the signal selection trees. Subclasses may restrict what a click selects;
 * applySelected changes the node in the plain way.
 */
public class SignalTreeNode extends DefaultCheckNode {

    public SignalTreeNode(Object userObject) {
        super(userObject);
    }

    /**
     * Checks or unchecks this node and its children without the restrictions of setSelected.
     */
    public void applySelected(boolean selected) {
        super.setSelected(selected);
    }
}
