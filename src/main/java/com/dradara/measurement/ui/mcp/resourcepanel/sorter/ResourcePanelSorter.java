package com.dradara.measurement.ui.mcp.resourcepanel.sorter;

import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

/**
 * Sorter class for the resource panel
 * 
 *
 */
public class ResourcePanelSorter implements Comparator<ResourcePanelTreeNode>, Serializable  {

    static final long serialVersionUID = 110L;
    private SortingOrder order;
    /**
     * Comparators for each sorting order, tried in list order.
     */
    private HashMap<SortingOrder, Vector<Comparator>> sorterElementMap = new HashMap<>();

    public ResourcePanelSorter() {
        Vector<Comparator> sorterElements = new Vector<>();
        sorterElements.add(new ResourcePanelSorterElement());
        sorterElementMap.put(SortingOrder.NAME_SORTING, sorterElements);
        order = SortingOrder.NAME_SORTING;
    }

    @Override
    public int compare(ResourcePanelTreeNode o1, ResourcePanelTreeNode o2) {
        int retVal = 0;
        Vector<Comparator> sorterElements = sorterElementMap.get(order);

        // The first comparator that does not throw ClassCastException decides the result. If every
        // one throws, the nodes compare as equal (0).
        for (Comparator c : sorterElements) {
            try {
                retVal = c.compare(o1, o2);
                break;
            } catch (ClassCastException e) {
                // comparator not applicable to these nodes, try the next one
            }
        }
        return retVal;
    }

    /**
     * Sets the sorting order
     * @param so the sorting order
     */
    public void setSortingOrder(SortingOrder so) {
        order = so;
    }

    /**
     * Returns the sorting order
     * @return the sorting order
     */
    public SortingOrder getSortingOrder() {
        return order;
    }
}
