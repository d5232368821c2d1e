/*
 * Orders folders by weight, lower weights first, and falls back to Folder.compareTo when the
 * weights are equal. Arguments that are not Folder objects throw ClassCastException.
 */
package com.dradara.esra.winst.dlg.channelselection.sorter;

import com.dradara.esra.winst.dlg.channelselection.Folder;

import java.io.Serializable;
import java.util.Comparator;

public class FolderSorterElement implements Serializable, Comparator {

    @Override
    public int compare(Object o1, Object o2) {
    
    	int retVal = 0;
    	
    	Folder folder1 = (Folder)o1;
        Folder folder2 = (Folder)o2;
        
        if(
        		folder1.getWeight()
        		==
        		folder2.getWeight()
        ) {
        	retVal = folder1.compareTo(folder2);
        }
        else {
        	// Weights 1 and 3 give -2, so the weight-1 folder sorts first.
        	retVal = folder1.getWeight() - folder2.getWeight();
        }
        
        return retVal;
        
    }

}
