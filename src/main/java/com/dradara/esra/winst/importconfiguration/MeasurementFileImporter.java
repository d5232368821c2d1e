/*
 * Imports a measurement configuration in the same way as the data-log importer: a worker thread
 * opens or syncs the file through the container's existing controller, the caller waits on a
 * shared lock, and the single outcome decides the result. The worker stores the returned enum
 * directly and maps a ProjectMismatchException to UPDATE_NOT_POSSIBLE after showing an error.
 * UPDATED writes an MMC temp file, UPDATE_NOT_NEEDED or NOTHING_TO_UPDATE copies the source file,
 * and anything else gives an unsuccessful, empty result.
 */
package com.dradara.esra.winst.importconfiguration;

import com.dradara.encrypted.EncryptedProperties;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.measurement.ProjectMismatchException;
import com.dradara.esra.winst.measurement.handler.OpenMeasurementFile;
import com.dradara.esra.winst.measurement.handler.OpenMeasurementFile.RETURN_VALUES;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementContainer;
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

public class MeasurementFileImporter {
	private static final String measurementBundle = "com/dradara/esra/winst/measurement/MeasurementResourceBundle";
	/**
	 * Cleared by the worker before it notifies, so the caller skips waiting when the worker has
	 * already finished.
	 */
	private boolean isRunning=true;	
	
	public ImportResult openMeasurementFile(EncryptedProperties mp, MeasurementContainer mc
			, File file, String configFileName, final boolean openedFile, Window parent) {
		// Fetched before the worker starts and kept final, so the worker, the write and the
		// rollback all use the same controller.
		final MeasurementConfigurationController mcc = mc.getProperties().getMcc();
		final IProgressListener progressListener;
		
		if (parent instanceof Frame) {
			progressListener = mc.getProperties().createProgressListener(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Open"), (Frame)parent);
		} 
		else {
			progressListener = mc.getProperties().createProgressListener(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Open"), (Dialog)parent);
		}
		final List<OpenMeasurementFile.RETURN_VALUES> resultList = new ArrayList<OpenMeasurementFile.RETURN_VALUES>();
		final Object lock = new Object();
		progressListener.startProgress(new Thread() {
			public void run() {
				try{
					OpenMeasurementFile omf = new OpenMeasurementFile();
					try {
						// openedFile picks syncing the current project over opening the file's
						// path; the result is stored as the single list entry.
						OpenMeasurementFile.RETURN_VALUES result = openedFile ? omf.syncProjectUpdate(progressListener, mp, mcc,  mc, true, false, parent) : omf.openMeasurementFile(progressListener, mp, mcc, mc, file.getPath(), true, false, parent);
						resultList.add(result);
						
					} catch (ProjectMismatchException ex) {
						// A mismatch becomes UPDATE_NOT_POSSIBLE, which falls through to the
						// unsuccessful result after the dialog is shown.
						resultList.add(RETURN_VALUES.UPDATE_NOT_POSSIBLE);
						KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error")
								, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Config_file_different_project"), parent, null, true);
					}
				}
				finally {
					// In the finally block, so that an unexpected exception still releases the
					// waiting caller and leaves resultList empty.
					isRunning=false;
					synchronized(lock) {
						lock.notify();
					}
				}
			}
		}, true);
		// An interrupt is swallowed, and the method continues with the current contents of
		// resultList.
		synchronized(lock) {
			if(isRunning) {
				try {
					lock.wait();
				} 
				catch (InterruptedException e) {}
			}
		}
		// Empty only when the worker threw something other than ProjectMismatchException.
		if(resultList.isEmpty()) {
			return new ImportResult(false, "", "", "");
		}
		try {
			if(resultList.get(0) == RETURN_VALUES.UPDATED) {
				// The temp file name is the source base name followed by "." and the MMC
				// extension, so "run.dat" becomes "run" with that extension.
				TempFile outputFile = ProjectFileManager.get().createTempFile(ProjectFileManager.getFileNameWithoutExtension(file.getName()) 
																				+ "." + ESRAFileTypes.MMC.getExtension());
				mcc.getFileHandler().write(mc, ESRAFileTypes.MMC, outputFile, progressListener, mcc.getFileManager());
				return new ImportResult(true, mc.getMcd().getName(), mc.getMcd().getDescription(), outputFile.getPath());
			}
			else if(resultList.get(0) == RETURN_VALUES.UPDATE_NOT_NEEDED || resultList.get(0) == RETURN_VALUES.NOTHING_TO_UPDATE) {
				// The source needed no changes, so its bytes are copied to a temp file under the
				// original name.
				File outputFile = ConfigurationManagerPanel.copyToTempFile(new FileInputStream(file), file.getName());
				return new ImportResult(true, mc.getMcd().getName(), mc.getMcd().getDescription(), outputFile.getPath());
			}
		} 
		catch (IOException e) {
			// Unlike the data-log importer, the controller is always known here, so rollback runs
			// on any IOException, including one from the copy branch.
			mcc.getFileManager().rollBack();
			KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error")
					, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("File_not_supported") 
					+ ((e.getLocalizedMessage() != null && !e.getLocalizedMessage().isEmpty()) ? " " + e.getLocalizedMessage() : ""), parent, e, true);
			return new ImportResult(false, "", "", "");
		}
		return new ImportResult(false, "", "", "");
	}
}
