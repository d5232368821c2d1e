package com.dradara.measurement.ui.mcp.resourcepanel.sorter;

import java.io.Serializable;

/**
 * holds all possible sorting orders
 * 
 *
 */
public enum SortingOrder implements Serializable {
    
/**
 * getByValue matches on this string, so it must stay unique.
 */
NAME_SORTING ("nameSorting");    
    
    /**
     * One key is shared by every constant, while the value identifies the constant. getByValue
     * returns null for an unknown value.
     */
    private static final String key = "sortingOrder";  
    private final String order;
    
    /**
     * Constructor
     * @param order the oder
     */
    SortingOrder (String order){
        this.order = order;
    }

    /**
     * Returns the key 
     * @return the key
     */
    public static String getKey() {
        return key;
    }
    
    /**
     * Returns the value
     * @return the value
     */
    public String getValue(){
        return order;
    }
    
    /**
     * Returns the sorting Order with the given value
     * @param value the value
     * @return the sorting order
     */
    public static SortingOrder getByValue(String value){
        SortingOrder retVal = null;
        SortingOrder[] values = SortingOrder.values();
        for (int i=0; i<values.length;i++){
            if (values[i].getValue().equals(value)){
                retVal = values[i];
                break;
            }
        }
        return retVal;
    }

        
}
