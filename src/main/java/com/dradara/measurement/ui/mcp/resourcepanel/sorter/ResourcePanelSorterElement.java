/*
 * Orders resource panel nodes by weight when both have one, with ties falling back to a
 * case-insensitive comparison of their string forms.
 */
package com.dradara.measurement.ui.mcp.resourcepanel.sorter;

import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Sorter element for nodes in resource panel
 * 
 *
 */
public class ResourcePanelSorterElement implements Comparator<ResourcePanelTreeNode>, Serializable {
    
    @Override
    public int compare(ResourcePanelTreeNode o1, ResourcePanelTreeNode o2) {
        int retVal = 0;

        // If either node lacks a weight, weights are ignored. Example: weights 2 and 5 give -3, so
        // the first node sorts earlier.
        if (o1.hasWeight() && o2.hasWeight()) {
            retVal = o1.getWeight() - o2.getWeight();

            if (retVal == 0) {
                retVal = o1.toString().compareToIgnoreCase(o2.toString());
            }

        } else {
            retVal = o1.toString().compareToIgnoreCase(o2.toString());
        }

        return retVal;
    }
}
