/*
 * Imports a data-log configuration by running an open or project-sync step on a worker thread
 * handed to a progress listener, blocking the caller until that worker signals, then turning the
 * one collected outcome into an ImportResult. An UPDATED outcome is written out as an EDC temp
 * file, and UPDATE_NOT_NEEDED or NOTHING_TO_UPDATE copies the original file to a temp file
 * unchanged. Every other outcome, an empty result list or an IOException gives an unsuccessful
 * result with empty strings. The worker and the caller share resultList, lock and isRunning.
 */
package com.dradara.esra.winst.importconfiguration;

import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.datalog.actions.AbstractDlgAction;
import com.dradara.esra.winst.datalog.handler.OpenDataLogFileResult;
import com.dradara.esra.winst.datalog.handler.OpenDataLogFileResult.RETURN_VALUES;
import com.dradara.esra.winst.datalog.handler.DataLogFileOpener;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.datalog.EsraDataLogConfig;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.project.ProjectFileManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.TempFile;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataLogFileImporter {
	private static final String measurementBundle = "com/dradara/esra/winst/measurement/MeasurementResourceBundle";
	/**
	 * Starts true and is cleared by the worker's finally block; the caller reads it under the lock
	 * so that it waits only when the worker has not finished yet.
	 */
	private boolean isRunning=true;	
	
	public ImportResult openDataLogFile(MeasurementProperties mp, final MeasurementContainer mc, File file, String configFileName, final boolean openedFile, Window parent ) {
		
		final IProgressListener progressListener;
		// The parent's type picks the progress listener overload: a Frame is passed as a Frame,
		// and any other Window is cast to Dialog.
		if (parent instanceof Frame) {
			progressListener = mc.getProperties().createProgressListener(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Open"), (Frame)parent);
		} 
		else {
			progressListener = mc.getProperties().createProgressListener(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Open"), (Dialog)parent);
		}
		final List<OpenDataLogFileResult> resultList = new ArrayList<OpenDataLogFileResult>();
		final Object lock = new Object();
		// The worker body goes to the progress listener, and the calling thread then blocks on the
		// lock below until the worker's finally block notifies it.
		progressListener.startProgress(new Thread() {
			public void run() {
				try {
					DataLogFileOpener opener = new DataLogFileOpener();
					OpenDataLogFileResult result = new OpenDataLogFileResult();
					result.setReturnValue(RETURN_VALUES.UPDATE_NOT_POSSIBLE);
					// For a file not yet opened, a new EsraDataLogConfig replaces the container's
					// properties, and a controller is created and linked both ways; this local mp
					// shadows the parameter. An opened file instead reapplies settings on the
					// passed mp, which must be an EsraDataLogConfig.
					if(!openedFile) {
						MeasurementProperties mp = new EsraDataLogConfig(WinstServices.getEEC(), EsraDataLogConfig.hasAdvancedLicense(), false);
						
						mc.setProperties(mp);
						MeasurementConfigurationController mcc = AbstractDlgAction.createMeasurementController(mc, mp.getMeasPath(), true, null);
						
						mp.addMeasurementContainer(mc);
						mp.setMcc(mcc);
					} 
					else {
						((EsraDataLogConfig)mp).applyProperties(EsraDataLogConfig.hasAdvancedLicense(), false);
					}
					
					// openedFile chooses between syncing the already opened project and opening
					// the file at its path; both are given the same flags and parent.
					result = openedFile ? opener.syncProjectUpdate(mc, progressListener, file.getPath(), true, false, parent) 
													: opener.openDataLogFile(mc, progressListener, file.getPath(), true, false, parent);
					
					 				
					// A project mismatch is recorded as UPDATE_NOT_POSSIBLE so that the caller
					// returns an unsuccessful result, and the error dialog is raised from the
					// worker thread.
					if(result.getReturnValue() == RETURN_VALUES.PROJECT_MISTMATCH) {
						result.setReturnValue(RETURN_VALUES.UPDATE_NOT_POSSIBLE);
						resultList.add(result);
						KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error")
								, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Config_file_different_project"), parent, null, true);
					}
					else {
						resultList.add(result);
					}
				}
				finally {
					// Runs even when the opener throws, so the waiting caller is always released;
					// in that case resultList stays empty.
					isRunning=false;
					synchronized(lock) {
						lock.notify();
					}
				}
			}
		}, true);
		// An InterruptedException is swallowed, and the method goes on with whatever resultList
		// holds at that point.
		synchronized(lock) {
			if(isRunning) {
				try {
					lock.wait();
				} 
				catch (InterruptedException e) {}
			}
		}
		// The worker adds exactly one result on each completed run, and none when it throws.
		if(resultList.isEmpty()) {
			return new ImportResult(false, "", "", "");
		}
		// The container is taken from the opener's result, not from the mc argument, so the name,
		// description and written data come from what the opener produced.
		MeasurementContainer resultMc = resultList.get(0).getMc();
		// Stays null in the copy branch, so a failure there skips the rollback below.
		MeasurementConfigurationController mcc = null;
		try {
			if(resultList.get(0).getReturnValue() == RETURN_VALUES.UPDATED) {
				mcc = resultMc.getProperties().getMcc();
				// The temp name is the input's base name plus the EDC extension; for "trip.dat" it
				// is "trip", then ".", then that extension.
				TempFile outputFile = ProjectFileManager.get().createTempFile(ProjectFileManager.getFileNameWithoutExtension(file.getName()) 
																		+ "." + ESRAFileTypes.EDC.getExtension());
				mcc.getFileHandler().write(resultMc, ESRAFileTypes.EDC, outputFile, progressListener, mcc.getFileManager());
				return new ImportResult(true, resultMc.getMcd().getName(), resultMc.getMcd().getDescription(), outputFile.getPath());
			}
			else if(resultList.get(0).getReturnValue() == RETURN_VALUES.UPDATE_NOT_NEEDED || resultList.get(0).getReturnValue() == RETURN_VALUES.NOTHING_TO_UPDATE) {
				File outputFile = ConfigurationManagerPanel.copyToTempFile(new FileInputStream(file), file.getName());
				return new ImportResult(true, resultMc.getMcd().getName(), resultMc.getMcd().getDescription(), outputFile.getPath());
			}
		} 
		catch (IOException ex) {
			// Rollback happens only when the UPDATED branch had fetched the controller before the
			// write failed.
			if(mcc != null) {
				mcc.getFileManager().rollBack();
			}
			KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error")
					, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("File_not_supported") 
					+ ((ex.getLocalizedMessage() != null && !ex.getLocalizedMessage().isEmpty()) ? " " + ex.getLocalizedMessage() : ""), parent, ex, true);
			return new ImportResult(false, "", "", "");
		}
		// Reached for any other return value, such as UPDATE_NOT_POSSIBLE after a project
		// mismatch.
		return new ImportResult(false, "", "", "");
	}
}
