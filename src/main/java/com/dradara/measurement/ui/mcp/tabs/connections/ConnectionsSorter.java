/*
 * Comparator for the connections tree that orders weighted ConnectionNodes by weight and compares
 * the toString text of every other pair.
 */
package com.dradara.measurement.ui.mcp.tabs.connections;

import java.util.Comparator;

public class ConnectionsSorter implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {

        // Nodes with different positive weights are ordered by weight, everything else by name
        if (o1 instanceof ConnectionNode && o2 instanceof ConnectionNode) {
            // A weight of 0 or below opts out, so a weight-0 node against a weight-2 node is
            // compared by name.
            if (((ConnectionNode) o1).getWeight() > 0 && ((ConnectionNode) o2).getWeight() > 0) {
                if (((ConnectionNode) o1).getWeight() != ((ConnectionNode) o2).getWeight()) {
                    // Weights 3 against 1 return 1, so the weight-1 node sorts first.
                    if (((ConnectionNode) o1).getWeight() > ((ConnectionNode) o2).getWeight()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }
        }

        return o1.toString().compareTo(o2.toString());
    }
}
