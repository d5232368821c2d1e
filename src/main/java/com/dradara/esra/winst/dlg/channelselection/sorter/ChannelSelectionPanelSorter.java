/*
 * Sorts the channel-selection tree with a chain of comparators chosen by the current SortingOrder.
 * The constructor builds one chain per order, a channel comparator followed by one
 * FolderSorterElement shared by both chains, and compare tries the chain's comparators in turn.
 * setOrder only switches which chain later compare calls use; it re-sorts nothing itself.
 */
package com.dradara.esra.winst.dlg.channelselection.sorter;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

public class ChannelSelectionPanelSorter implements Serializable,Comparator {
    
	static final long serialVersionUID = 110L;
	
	private SortingOrder order;

    /**
     * In each chain the channel comparator comes first, so only pairs it rejects with
     * ClassCastException reach the folder comparator.
     */
    private HashMap<SortingOrder,Vector<Comparator>> sorterElementMap = new HashMap<SortingOrder,Vector<Comparator>>();
    
    public ChannelSelectionPanelSorter() {
    	
    	Comparator folderSorterElement = new FolderSorterElement();

    	Vector<Comparator> sorterElements = new Vector<Comparator>();
    	
    	sorterElements.add(
    			new ChannelAliasSorterElement()
    		);
    	sorterElements.add(folderSorterElement);
    	
    	sorterElementMap.put(
    			SortingOrder.ALIAS_SORTING
    			,sorterElements
    		);
    	
    	sorterElements = new Vector<Comparator>();
    	
    	sorterElements.add(
    			new ChannelNameSorterElement()
    		);
    	sorterElements.add(folderSorterElement);
    	
    	sorterElementMap.put(
    			SortingOrder.NAME_SORTING
    			,sorterElements
    		);
    	
    	// The tree is sorted the first time 
    	// by alias at the opening 
    	
    	order = SortingOrder.ALIAS_SORTING;
    	
    }

    @Override
    public int compare(Object o1, Object o2) {
    	
    	// Stays 0 when every comparator throws ClassCastException, so a pair that no comparator
    	// accepts compares as equal; any other exception propagates to the caller.
    	int retVal = 0;
    	Vector<Comparator> sorterElements = sorterElementMap.get(order);
    	
    	// the first comparator that accepts both objects decides
    	for(Comparator sorterElement : sorterElements) {
    		try {
    			retVal = sorterElement.compare(o1,o2);
    		}
    		catch(ClassCastException e) {
    			continue;
    		}
    		break;
    	}
        
        return retVal;
    }
    
    public void setOrder(SortingOrder sortingOrder) {
    	this.order = sortingOrder;
    }
    
    public SortingOrder getOrder() {
    	return order;
    }

}
