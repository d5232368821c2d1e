/*
 * Tree node for the connections tree carrying three boolean flags and an ordering weight.
 * ConnectionsSorter puts smaller positive weights first and otherwise compares by name.
 */
package com.dradara.measurement.ui.mcp.tabs.connections;

import com.dradara.util.ui.tree.KBDefaultMutableTreeNode;

public class ConnectionNode extends KBDefaultMutableTreeNode {

    /**
     * Weight given by the userObject-only constructor, so such nodes sort after nodes weighted 1
     * or 2.
     */
    public static int UNDEFINED_WEIGHT = 3;
    private boolean deviceFound;
    private boolean nodeFromCTab = false;
    private int weight;
    private boolean deafult;

    /**
     * Weight stays 0 here, so ConnectionsSorter orders this node by name only.
     */
    public ConnectionNode() {
        super();
    }

    public ConnectionNode(Object userObject) {
        super(userObject);
        this.weight = UNDEFINED_WEIGHT;
    }

    public ConnectionNode(Object userObject, int weight) {
        super(userObject);
        this.weight = weight;
    }

    /**
     * As with the no-argument constructor, weight stays 0 and the node sorts by name.
     */
    public ConnectionNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    public void setDeviceFound(boolean deviceFound) {
        this.deviceFound = deviceFound;
    }

    public boolean isDeviceFound() {
        return deviceFound;
    }

    public boolean isNodeFromCTab() {
        return nodeFromCTab;
    }

    public void setNodeFromCTab(boolean nodeFromCTab) {
        this.nodeFromCTab = nodeFromCTab;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setDeafult(boolean isDeafult) {
        this.deafult = isDeafult;
    }

    public boolean isDefault() {
        return deafult;
    }

}
