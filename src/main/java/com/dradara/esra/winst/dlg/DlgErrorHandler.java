/*
 * Receiver of DLG module errors, with destroy to release the receiver.
 */
package com.dradara.esra.winst.dlg;

public interface DlgErrorHandler {

	/**
	 * Handles the exception.
	 */
	public void showException(Exception e);


	public void showError(String message, Exception e);


	public void destroy();

}
