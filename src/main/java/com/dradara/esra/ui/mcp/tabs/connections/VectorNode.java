/*
 * Tree node for one Vector connection descriptor; its label is the descriptor's description, which
 * it returns from toString, the text that Swing's default tree renderer shows.
 */
package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.esra.configurationdata.connection.VectorConnectionDescriptor;
import com.dradara.measurement.ui.mcp.tabs.connections.MarkedConnectionNode;

public class VectorNode extends MarkedConnectionNode {

    private final VectorConnectionDescriptor descriptor;

    public VectorNode(final VectorConnectionDescriptor descriptor) {
        super(descriptor);
        this.descriptor = descriptor;
    }
    
    @Override
    public String toString() {
        return descriptor.getDescription();
    }
}
