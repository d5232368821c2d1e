/*
 * Singleton error listener that shows reports in one lazily built MeasurementErrorDialog on the
 * Swing event thread. Each show method runs directly when already on that thread and otherwise
 * queues itself with invokeLater. create registers the instance with ErrorHandlerTransmitter, and
 * getInstance creates it on demand. destroy unregisters it and disposes the dialog on the event
 * thread.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.esra.service.measurement.data.ErrorMessageContainer;

import javax.swing.SwingUtilities;

/**
 * Listens to {@link ErrorHandlerTransmitter}
 */
public class MeasurementErrorHandler implements DlgErrorHandler {

	/**
	 * Static and shared, reused across reports until releaseInstance disposes it.
	 */
	private static MeasurementErrorDialog errorDialog;
	private static MeasurementErrorHandler instance = null;

	private MeasurementErrorHandler(){
	}



	public static void create() {
		if(instance == null){
			instance = new MeasurementErrorHandler();
			ErrorHandlerTransmitter.getInstance().addListener(instance);
		}
	}

	@Override
	public void destroy() {
		if(SwingUtilities.isEventDispatchThread()){
			releaseInstance();
		}else{
			SwingUtilities.invokeLater(() -> releaseInstance());
		}
	}

	/**
	 * Clearing both fields means a later create or getInstance registers a new handler, and the
	 * next report builds a new dialog.
	 */
	private synchronized void releaseInstance(){
		if(instance != null){
			ErrorHandlerTransmitter.getInstance().removeListener(instance);
			instance = null;
			if(errorDialog != null){
				errorDialog.destroy();
			}
			errorDialog = null;
		}
	}

	public static MeasurementErrorHandler getInstance(){
		MeasurementErrorHandler.create();
		return instance;
	}

	private synchronized MeasurementErrorDialog getErrorDialog(){
		return errorDialog == null ? (errorDialog = new MeasurementErrorDialog(null)) : errorDialog;
	}

	@Override
	public synchronized void showException(final Exception e) {
		if(SwingUtilities.isEventDispatchThread()){
			getErrorDialog().showError(e);
		}else{
			SwingUtilities.invokeLater(() -> getErrorDialog().showError(e));
		}
	}

	@Override
	public synchronized void showError(final String message, final Exception e) {
		if(SwingUtilities.isEventDispatchThread()){
			getErrorDialog().showMessage(message, e);
		}else{
			SwingUtilities.invokeLater(() -> getErrorDialog().showMessage(message, e));
		}
	}


	/**
	 * Same thread handoff as the other show methods, for errors carried in an
	 * ErrorMessageContainer.
	 */
	public synchronized void showMeasurementError(final ErrorMessageContainer message, final Exception e) {
		if(SwingUtilities.isEventDispatchThread()){
			getErrorDialog().showErrorMessage(message, e);
		}else{
			SwingUtilities.invokeLater(() -> getErrorDialog().showErrorMessage(message, e));
		}
	}

}
