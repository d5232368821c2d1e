/*
 * Saves a measurement to a file on a background thread while the calling thread blocks until
 * writing ends, and offers a file chooser that pairs the chosen file with its file type. doSave
 * first stores the settings of each measurement window, then hands a writer thread to a progress
 * listener whose owner is the window of the last chart group. The writer and the caller share the
 * lock and the finished flag, which the writer sets and signals in its finally block.
 * showDialogForFile adds one filter per file type and maps the selected filter index back to a
 * type, returned as a FileWithType.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.actions.ActionResourceBundle;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

public class AbstractSaveMeasurement implements Runnable {
	protected MeasurementConfigurationController mcc;
	protected MeasurementContainer mc;
	/**
	 * Guards finished and is the monitor the calling thread waits on in doSave until the writer
	 * thread notifies it.
	 */
	private Object lock = new Object();
	private boolean finished = false;
	public AbstractSaveMeasurement(MeasurementConfigurationController mcc, MeasurementContainer mc) {
		super();
		this.mcc = mcc;
		this.mc = mc;
		this.lock = lock;
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	@Override
	public void run() {
	}
	
	/**
	 * The progress listener's owner is the Dialog or Frame that contains the parent component. A
	 * null Dialog owner is used when there is no parent component or its window is neither.
	 */
	private IProgressListener createProgressListerner() {
		Component c = getParentComponent();
		Window w = c == null ? null : SwingUtilities.getWindowAncestor(c);
		if (w instanceof Dialog) {
			return mc.getProperties().createProgressListener(ActionResourceBundle.getString("Save"), (Dialog) w);
		}
		if (w instanceof Frame) {
			return mc.getProperties().createProgressListener(ActionResourceBundle.getString("Save"), (Frame) w);
		}
		return mc.getProperties().createProgressListener(ActionResourceBundle.getString("Save"), (Dialog) null);
	}

	protected void doSave(final File f, final MeasurementFileType type) {
		// Reset before the writer thread starts, so a flag left true by an earlier save cannot let
		// the wait below be skipped.
		finished = false;
		
		if (mc.getChartDataContainer().getWindows() != null) {
			for (MeasurementFrameWindow mwf : mc.getChartDataContainer().getWindows()) {
				mcc.getMcChartHandler().saveMFWindowSettings(mwf);
			}
		}
		
		final IProgressListener pl = createProgressListerner();
		pl.startProgress(new Thread() {
			@Override
			public void run() {
				// The lock is held for the whole write, so the waiting caller cannot see finished
				// change before notify is called.
				synchronized (lock) {
					try {
						mcc.getFileHandler().write(mc,  type,  f,  pl, mcc.getFileManager());
						mc.getProperties().setLastMeasurementSaved(true);
						mcc.getRecentMeasListener().addRecentMeasurement(f);
						// The file becomes the working data file only when the saved type's
						// extension equals the data file extension, ignoring case.
						if (mcc.getFileHandler().getDataFileDescriptor().getExtension().equalsIgnoreCase(type.getExtension())) {
							mcc.getFileManager().setWorkingDataFile(f, type);
						}
					} catch (IOException io) {
						KBErrorDialog.showMessageDialog(
								ActionResourceBundle.getString("Error"),
								ActionResourceBundle.getString("File_cannot_be_saved") + "\n\n" + io.getLocalizedMessage(),
								getParentComponent() == null ? null : SwingUtilities.windowForComponent(getParentComponent()), true);
					} finally {
						// Runs whether writing succeeded or failed, so the caller waiting in
						// doSave is released and the progress display is finished.
						finished = true;
						lock.notify();
						pl.finishProgress();
					}
				}
			}
		}, true);
		
		synchronized (lock) {
			// The check under the lock covers a writer that finished before this thread got here.
			// Without it, wait would block with no notify left to come.
			if (!isFinished()) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					//we don't care
				}
			}
		}
	}

	protected Component getParentComponent() {
		// Returns null when there is no chart data container or no last chart group. Callers then
		// use a null window.
		return mc.getChartDataContainer() != null && mc.getChartDataContainer().getLastChartGroup() != null ? mc.getChartDataContainer().getLastChartGroup() : null;
	}
	
	protected FileWithType showDialogForFile(List<MeasurementFileType> fileTypes, String previousFileName) {
		// An empty previous name falls back to the name from mc.getMcd() as the suggested file
		// name. previousFileName must not be null.
		KBFileChooser std = new KBFileChooser(null, false, !previousFileName.isEmpty() ? previousFileName : mc.getMcd().getName() , false);
		HashMap<Integer, MeasurementFileType> indexToMFT = new HashMap<>();
		int index = 0;
		int defaultFilterIndexForExtension = 0;
		for (MeasurementFileType mft: fileTypes) {
			// The default filter is the last file type that is not a configuration file
			// descriptor, or index 0 if every type is one. For example, types [config, dataA,
			// dataB] give default index 2.
			if (!mcc.getFileHandler().getConfigurationFileDescriptors().contains(mft)) {
				defaultFilterIndexForExtension = index;
			}
			std.addFilter(mft.getDescription(), new String[] {mft.getExtension() });
			indexToMFT.put(index++, mft);
		}
		File f = std.showDialogForFile(defaultFilterIndexForExtension);
		// The index of the chosen filter maps back to its type. An index with no entry gives a
		// null type.
		MeasurementFileType type = indexToMFT.get(std.getFilterIndex());
		return new FileWithType(f, type);
	}
	
	class FileWithType {
		private File file;
		private MeasurementFileType type;

		public FileWithType(File f, MeasurementFileType type) {
			this.file = f; this.type = type;
		}
		
		public File getFile() {
			return file;
		}

		public MeasurementFileType getType() {
			return type;
		}
	};
}
