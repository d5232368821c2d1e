/*
 * Eagerly created singleton that passes each error report and each destroy call on to every
 * registered DlgErrorHandler, in the order the Transmitter base returns them.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.util.Transmitter;

import java.util.HashSet;
import java.util.Set;

/**
 * Notifies all listeners registered to all errors of this module.<br>
 */
public class ErrorHandlerTransmitter extends Transmitter implements DlgErrorHandler{

	private static final ErrorHandlerTransmitter INSTANCE = new ErrorHandlerTransmitter();




	public static ErrorHandlerTransmitter getInstance(){
		return INSTANCE;
	}


	@Override
	public void showException(Exception e) {
		for(DlgErrorHandler handler : elements(DlgErrorHandler.class)){
			handler.showException(e);
		}
	}

	@Override
	public void showError(String message, Exception e) {
		for(DlgErrorHandler handler : elements(DlgErrorHandler.class)){
			handler.showError(message, e);
		}
	}


	@Override
	public void destroy() {
		//Create a new set to avoid ConcurrentModificationException
		final Set<DlgErrorHandler> implementors = new HashSet<DlgErrorHandler>(elements(DlgErrorHandler.class));
		// ErrorDialogHandler.destroy, for one, calls removeListener on this transmitter while this
		// loop runs.
		for(DlgErrorHandler handler : implementors){
			handler.destroy();
		}
	}

}
