package com.dradara.esra.winst.data.transfer;

/**
 * Subclasses define which textArr entries of ProjectInfoData they handle and how each entry's text
 * is converted.
 */
public abstract class AbstractProjectInfoHandler {

	protected abstract String convertText(ProjectInfoDataTextConverter converter, String innerText);
	
	/**
	 * Returns indexes in the textArr of ProjectInfoData objects that are handled by this handler.
	 * 
	 * @return indexes in the textArr of ProjectInfoData objects that are handled by this handler.
	 */
	protected abstract int[] getIndexes();
}
