package com.dradara.dbc.configurationdata.datasource.dbc;

import com.dradara.measurement.ui.mcp.checkresultdialog.AbstractContainer;

import java.util.List;

/**
 * Receives error messages as plain strings and hands them back as a list of AbstractContainer
 * entries.
 */
public interface IFilterFileReaderListener {
	/**
	 * 
	 * @param errorMessage The error message to be added to the result.
	 */
	public void addErrorMessage(String errorMessage);
	
	/**
	 * 
	 * @return the collected errors.
	 */
	public List<AbstractContainer> getErrors();
}
