/*
 * Exception for an inconsistency in a project file whose message always carries a localized
 * prefix; setMessage replaces the constructor's text, and getMessage prefers that replacement once
 * set.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.util.KBResourceBundle;

public class ApplicationAndProjectFileInconsistencyException extends Exception 
{
    
	/**
	 * Looked up once, when the class is loaded.
	 */
	private static final String INCONSISTENCY_PREFIX = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Inconsistency_in_project_file:_");    
    
	public ApplicationAndProjectFileInconsistencyException(String message) {   	    
	    super(INCONSISTENCY_PREFIX + message);
	}

	private String message;

	public void setMessage(String message) {
		
		this.message = INCONSISTENCY_PREFIX + message;
		
	} 

	@Override
	public String getMessage() {
		return message != null ? message : super.getMessage();
	}
}
