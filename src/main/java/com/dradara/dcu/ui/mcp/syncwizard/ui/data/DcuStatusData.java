package com.dradara.dcu.ui.mcp.syncwizard.ui.data;

/**
 * Abstract class that will serve as a parent for all of the pair data classes so they can have additional Boolean value that
 * determines if they are set or not.
 */
public abstract class DcuStatusData {
	
	/**
	 * False until setSetByHand(true); each subclass ORs it into isSet, so it makes them report
	 * set.
	 */
	private boolean setByHand = false;
	
	public abstract boolean isSet();

	/**
	 * @return the setByHand
	 */
	public boolean isSetByHand() {
		return setByHand;
	}

	/**
	 * @param setByHand the setByHand to set
	 */
	public void setSetByHand(boolean setByHand) {
		this.setByHand = setByHand;
	}
}
