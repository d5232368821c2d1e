/*
 * Shows a read-only path field beside a browse button whose actions each open a filter-file
 * dialog, starting in a different folder. browseForFile sets browseIsRunning and runs the dialog.
 * On a choice it stores the path in settings, shows it in the field and calls stopCellEditing;
 * otherwise it calls cancelCellEditing. Both methods notify the registered CellEditorListeners
 * only while that flag is set, so calls from outside a browse just return true. The owning editor
 * moves the value in and out through setFilePath and getFilePath.
 */
package com.dradara.esra.winst.importfilterfile;

import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.esra.winst.ui.STStandardDialog.Function;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.standarddialog.StandardDialog;
import com.dradara.util.ui.KBComboButton;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.event.CellEditorListener;

/** This panel is used by CellEditor objects to modify the contents of one cell of a table.
 * A button opens a file dialog, a text field displays the chosen path. */
@SuppressWarnings("serial")
public class FileChooserTextFieldPanel extends javax.swing.JPanel {

	/** Creates new form FileChooserTextFieldPanel */
	public FileChooserTextFieldPanel() {
		initComponents();
		// initComponents sets the preferred size to null, so the button computes its own preferred
		// size; that size then replaces the scaled 42x23 minimum.
		browseButton.setMinimumSize(browseButton.getPreferredSize());
		// Read-only, so the path changes only through the dialog or setFilePath.
		fileNameTextField.setEditable(false);
		
		String actionName = KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Project_file_location");
		
		
		
		((KBComboButton)
		browseButton).addAction(new AbstractAction(actionName) {
			public void actionPerformed(ActionEvent e) {
				// The dialog starts in the opened project's folder: the file name is cut out of
				// the path, e.g. "C:/p/a.prj" becomes "C:/p/". The null key makes browseForFile
				// skip the settings lookup and keep this path.
				String path = WinstServices.getOpenedProjectFilePath();
				final File f = new File(path);
				browseForFile(null, path.replace(f.getName(), ""), Function.PROJECT );
				
			}
		});
		actionName = KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Hex_file_location");
		
		((KBComboButton)
		browseButton).addAction(new AbstractAction(actionName) {
			public void actionPerformed(ActionEvent e) {
				// With a key, browseForFile ignores the empty default and starts in the folder of
				// the value last stored under "hexPath0".
				browseForFile("hexPath0", "", Function.APP_FILES);
			}
		});
		
		actionName = KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Filter_file_location");
		AbstractAction defaultAction;
		
		((KBComboButton)
		browseButton).addAction(defaultAction = new AbstractAction(actionName) {
			public void actionPerformed(ActionEvent e) {
				browseForFile("filterFileString", "", Function.FILTER_FILES);
			}
		});
		((KBComboButton)
		browseButton).setDefaultAction(defaultAction);
	}

	/**
	 * Lets the owner tell whether a dialog opened by this panel is still open.
	 */
	public boolean isBrowseRunning() {
		return browseIsRunning;
	}

	public SwConfigInfo getSwConfigInfo() {
		return swConfigInfo;
	}

	public void setSwConfigInfo(SwConfigInfo swConfigInfo) {
		this.swConfigInfo = swConfigInfo;
	}

	/** This method is called from within the constructor to
	 * initialize the form. */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		fileNameTextField = new javax.swing.JTextField();
		browseButton = new KBComboButton(KBResourceBundle.getBundle(
				"com/dradara/esra/winst/WinstResourceBundle").getString(
				"Browse"));

		// The panel takes the text-field background colour, and all its sizes are scaled by
		// ResolutionHandler from a 16-pixel height.
		setBackground(javax.swing.UIManager.getDefaults().getColor(
				"TextField.background"));
		setMaximumSize(new java.awt.Dimension(ResolutionHandler
				.calcSizeForResolution(Integer.MAX_VALUE),
				ResolutionHandler.calcSizeForResolution(16)));
		setMinimumSize(new java.awt.Dimension(ResolutionHandler
				.calcSizeForResolution(16), ResolutionHandler
				.calcSizeForResolution(16)));
		setPreferredSize(new java.awt.Dimension(ResolutionHandler
				.calcSizeForResolution(16), ResolutionHandler
				.calcSizeForResolution(16)));
		setLayout(new java.awt.GridBagLayout());

		// With no border and no opacity, the field shows the panel's background instead of
		// painting its own.
		fileNameTextField.setBorder(null);
		fileNameTextField.setDisabledTextColor(javax.swing.UIManager
				.getDefaults().getColor("TextField.background"));
		fileNameTextField.setMaximumSize(new java.awt.Dimension(ResolutionHandler
				.calcSizeForResolution(Integer.MAX_VALUE),
				ResolutionHandler.calcSizeForResolution(14)));
		fileNameTextField.setOpaque(false);
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		// weightx 1.0 gives all extra width to the text field, so the button keeps its own width.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(1, 3, 0, 5);
		add(fileNameTextField, gridBagConstraints);

		browseButton.setMaximumSize(new java.awt.Dimension(ResolutionHandler
				.calcSizeForResolution(42), ResolutionHandler
				.calcSizeForResolution(23)));
		browseButton.setMinimumSize(new java.awt.Dimension(ResolutionHandler
				.calcSizeForResolution(42), ResolutionHandler
				.calcSizeForResolution(23)));

		browseButton.setPreferredSize(null);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
		gridBagConstraints.gridheight = java.awt.GridBagConstraints.RELATIVE;
		// ipadx adds 50 pixels to the button's width beyond its computed size.
		gridBagConstraints.ipadx = 50;
		add(browseButton, gridBagConstraints);

	}

	/**
	 * The start folder is defaultPath, or, when settingsKey is non-null, the stored value under
	 * that key with its file name removed.
	 */
	private void browseForFile(final String settingsKey, final String defaultPath,   Function function) {
		final String key = settingsKey;
		browseIsRunning = true;
		try {
			String path = defaultPath;

			if (key != null) {
				String lastFile = settings.getUserAndMachineSpecificValue(key, "");
				// Example: a stored "D:/f/a.eflt" gives the start folder "D:/f/".
				path = lastFile.replace(new File(lastFile).getName(), "");
			}

			// Show dialog
			File file = null;
			StandardDialog dlg = new STStandardDialog(this, true, function);
			dlg.title = KBResourceBundle.getBundle(
					"com/dradara/esra/winst/WinstResourceBundle").getString(
					"Import_Filter_File");

			dlg.addFilter(KBResourceBundle.getBundle(
					"com/dradara/esra/winst/WinstResourceBundle").getString(
					"Filter_file"), new String[] {"eflt", "xflt", "flt" });
			if (path != null) {
				dlg.setInitialPath(path);
			}
			file = dlg.showDialogForFile();

			if (file != null) {
				// The choice is always saved under "filterFileString", whichever action started
				// the browse.
				settings.setUserAndMachineSpecificValue("filterFileString",
						file.getPath());

				fileNameTextField.setText(file.getAbsolutePath());
				// This runs while browseIsRunning is still true, so the listeners are notified;
				// the finally block clears the flag only afterwards.
				stopCellEditing();
			} else {
				cancelCellEditing();
			}
		} finally {
			// The flag is cleared even if the dialog throws.
			browseIsRunning = false;
		}
	}

	public void setFilePath(String path) {
		fileNameTextField.setText(path);
		// The tooltip shows the whole path when the field is too narrow to display it.
		fileNameTextField.setToolTipText(path);
	}

	public String getFilePath() {
		return fileNameTextField.getText();
	}

	public void addCellEditorListener(CellEditorListener l) {
		listenerList.add(l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		listenerList.remove(l);
	}

	/**
	 * Listeners receive a null event, and the method always returns true.
	 */
	public boolean stopCellEditing() {
		if (browseIsRunning) {
			for (CellEditorListener l : listenerList) {
				l.editingStopped(null);
			}
		}
		return true;
	}

	public boolean cancelCellEditing() {
		if (browseIsRunning) {
			for (CellEditorListener l : listenerList) {
				l.editingCanceled(null);
			}
		}
		return true;
	}

	private Settings settings = new Settings(false);

	/**
	 * Volatile, so a read from another thread sees the latest value.
	 */
	private volatile boolean browseIsRunning = false;

	private LinkedList<CellEditorListener> listenerList = new LinkedList<CellEditorListener>();

	/**
	 * Only stored and returned here; no code in this class reads it.
	 */
	private SwConfigInfo swConfigInfo = null;

	protected javax.swing.JButton browseButton;
	protected javax.swing.JTextField fileNameTextField;
}
