package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.framework.FrameWorkProperties;
import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.CommentReader;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Dialog for choosing measurement files with quick view functionality.
 */
public class MDFFileDialog extends STStandardDialog {
	/**
	 * base part of the key used to store the path value with machine
	 * specificity
	 */
	private static final String DEFAULT_PATH_KEY = "defaultPath";

	/**
	 * Shared by all dialog instances, so a path remembered by one dialog is the default for every
	 * later one on this machine.
	 */
	private static Settings settings = new Settings("MDFFileDialog");

	/**
	 * Collects the extensions of every filter added to this dialog; rememberPath stores a default
	 * only for files whose extension is in this set.
	 */
	private Set<String> extensions = new HashSet<String>();

	/**
	 * constructor
	 * 
	 * @param parent
	 *            parent GUI component
	 * @param read
	 *            whether this dialog reads files (otherwise: write)
	 * @param function
	 *            dialog functionality (read, write)
	 */
	public MDFFileDialog(Component parent, boolean read, Function function) {
		super(parent, read, function);
		// Quick view is on for both reading and writing dialogs.
		quickView = true;
		// add comment readers for the supported measurement file types
		if (read) {
			addCommentReaders();
		} else {
			// For writing dialogs the preview text is fixed when the dialog is built, so the
			// timestamp is the construction time, not the time the file is written.
			quickViewText = KBResourceBundle
					.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("File_saved_at_")
					+ " "
					+ TimeFormatTransmitter.getInstance().formatDateTime(
							new Date())
					+ " ("
					+ FrameWorkProperties.getProductName()
					+ " "
					+ WinstServices.getVersion()
					+ "-" +
							WinstServices.getBuildNumber()
					+ ")";
		}
	}

	@Override
	public void addFilter(String description, String[] extensions) {
		super.addFilter(description, extensions);
		// Stored as given, and the lookup in rememberPath is case-sensitive and has no dot, so
		// "xmd" matches "run.xmd" but ".xmd" or "XMD" would not.
		this.extensions.addAll(Arrays.asList(extensions));
	}

	/**
	 * possibility for preparations before opening dialog.
	 */
	private void prepareDialog() {
	}

	/**
	 * displays file dialog
	 * 
	 * @return the chosen file or null if cancelled
	 * 
	 */
	@Override
	public File showDialogForFile() {
		prepareDialog();
		return super.showDialogForFile();
	}

	/**
	 * displays file dialog
	 * 
	 * @return the path chosen by the user or null (if cancel) (only file for
	 *         MDF Dialog)
	 * 
	 */
	@Override
	public String showDialogForPath() {
		prepareDialog();
		String ret = super.showDialogForPath();
		// A cancelled dialog (null) or an empty result leaves the stored defaults unchanged.
		if (null != ret && ret.length() > 0) {
			// store chosen file as default file.
			rememberPath(ret);
		}
		return ret;
	}

	/**
	 * displays file dialog
	 * 
	 * @param defaultFilterIndex
	 *            index of the filter that is selected by default.
	 *            0=first filter
	 * @return the file chosen by the user or null (if cancel) (only file for
	 *         MDF Dialog)
	 * 
	 */
	@Override
	public File showDialogForFile(int defaultFilterIndex) {
		prepareDialog();
		return super.showDialogForFile(defaultFilterIndex);
	}

	private void rememberPath(String filePath) {
		if (null != filePath) {
			// extract extension from file name
			int lastDotPos = 1 + filePath.lastIndexOf('.');
			if (0 != lastDotPos) {
				// The value is written under a per-extension key such as "defaultPath.xmd",
				// separate from the plain key used by getDefaultPath.
				String extension = filePath.substring(1 + filePath
						.lastIndexOf('.'));
				// if a valid extension was selected...
				if (extensions.contains(extension)) {
					// store chosen file as default file for selected
					// extension.
					settings.setMachineSpecificValue(DEFAULT_PATH_KEY + "."
							+ extension, filePath);
					// synchronize MeasurementFileState's file name with the
					// new default
					MeasurementFileState.getInstance().selectFile(filePath);
				}
			}
		}
	}

	/**
	 * 
	 * @return text for file preview
	 */
	public String getQuickViewText() {
		return quickViewText;
	}

	/**
	 * Called only for reading dialogs; subclasses may override it to register other readers.
	 */
	protected void addCommentReaders() {
		addCommentReaderFor(CommentReader.SUPPORTED_FILE_TYPE.XMC);
		addCommentReaderFor(CommentReader.SUPPORTED_FILE_TYPE.EMC);
		addCommentReaderFor(CommentReader.SUPPORTED_FILE_TYPE.XMD);
		addCommentReaderFor(CommentReader.SUPPORTED_FILE_TYPE.EMD);
		addCommentReaderFor(CommentReader.SUPPORTED_FILE_TYPE.GTM);
	}

	/**
	 * 
	 * @param type
	 *            the file type in question
	 */
	private void addCommentReaderFor(CommentReader.SUPPORTED_FILE_TYPE type) {
		addCommentReader(CommentReader.getCommentReader(type), type
				.getFileExtension());
	}

	/**
	 * 
	 * @return the default path that was used last or the empty String if none
	 *         defined
	 */
	public static String getDefaultPath() {
		// Reads the plain key without an extension suffix, so it never sees the per-extension
		// values written by rememberPath.
		return settings.getMachineSpecificValue(DEFAULT_PATH_KEY, "");
	}

	/**
	 * sets the default path
	 * 
	 * @param path
	 *            the default path to remember
	 */
	public static void setDefaultPath(String path) {
		settings.setMachineSpecificValue(DEFAULT_PATH_KEY, path);
	}
}
