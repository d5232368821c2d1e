/*
 * A ConnectionNode subtype that the device tree renderer marks with a found or missing icon.
 */
package com.dradara.measurement.ui.mcp.tabs.connections;

public class MarkedConnectionNode extends ConnectionNode {

    public MarkedConnectionNode(Object userObject) {
        super(userObject);
    }

}
