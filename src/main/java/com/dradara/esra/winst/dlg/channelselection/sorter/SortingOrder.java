package com.dradara.esra.winst.dlg.channelselection.sorter;

import java.io.Serializable;

/**
 * Each constant carries a string value, and fromValue maps that string back to the constant.
 */
public enum SortingOrder implements Serializable {
	
	// Insert the first order
	// in this position
	NAME_SORTING ("nameSorting")
	// and the last order in this
	// position
	,ALIAS_SORTING ("aliasSorting");
	
	private static final String key = "sortingOrder";
	
	private final String order;
	
	SortingOrder(String order) {
		this.order = order;
	}
	
	public static String getKey() {
		return key;
	}
	
	public String getValue() {
		return order;
	}
	
	/**
	 * fromValue.
	 * @param value String
	 * @return SortingOrder
	 */
	public static SortingOrder fromValue (
			String value
		) {
		// Stays null when no value matches, including for a null argument.
		SortingOrder retVal = null;
		SortingOrder values[] = SortingOrder.values();
		for(int i=0; i<values.length; i++) {
			if(
					values[i].getValue().equals(
							value
						)
			) {
				retVal = values[i];
				break;
			}
		}
		return retVal;
	}
	
}
