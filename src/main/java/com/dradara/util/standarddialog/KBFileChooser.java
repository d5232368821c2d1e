package com.dradara.util.standarddialog;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

import sun.swing.WindowsPlacesBar;

/**
 * Wraps an FChooser and listens to its property changes to track the current filter and the last
 * non-null selected file. lastValidPath and lastValidFileFilter are static, so every instance
 * shares them, and they are also saved in the settings after an approved selection.
 */
public class KBFileChooser implements PropertyChangeListener {

	// constants
	private static Settings settings = new Settings("KBFileChooser");

	// indices depending on the component layout of the Windows file chooser
	private static final int BUTTON_PANEL_NUMBER = 7;
	/**
	 * Both values are positions in the depth-first list that findComponents returns for JPanels in
	 * the Windows file chooser. If that component tree changes, createDialog picks the wrong panel
	 * in directory mode or fails on get().
	 */
	private static final int BOTTOM_PANEL_NUMBER = 4;

	// local variables
	private int width = 0;
	private int height = 0;
	private FChooser fileChooser = null;
	
	private ArrayList<SeveralFilesFilter> fileFilters = new ArrayList<SeveralFilesFilter>();
	private HashMap commentReaders = new HashMap();
	private String lastPath = null;
	private JTextPane commentText = new JTextPane();

	private String settingsType = "";
	
	// parameters & returnValues
	protected boolean openFile = true;
	protected boolean directoryChooser = false;
	public String quickViewText = "";
	private Component parent = null;
	private static String lastValidPath = null; // last path entered by user
	private String defaultSaveName = null; // when saved, suggested filename, if
											// no suitable was determined
	private boolean preferDefaultName = false; // flag which will indicate
												// whether (defaultSaveName)
												// should be preferred
	private int lastValidFilterIndex = -1; // index of last valid file filter
											// (-1 = none set yet)
	private static SeveralFilesFilter lastValidFileFilter = null; // last valid
																	// file
																	// filter to
																	// handle
																	// different
																	// lists
	private int desiredDefaultFilterIndex = -1; // index of the filter which
												// should be preselected
												// (-1 = none)
	private SeveralFilesFilter currentFileFilter = null;
	private File lastNotNullSelectedFile = null; // last selected file (if not
													// null)

	/**
	 * constructor for file directory chooser
	 * 
	 * @param parent
	 *            Component
	 * @param defaultSaveName
	 *            String
	 */
	public KBFileChooser(Component parent, String defaultSaveName) {
		this.directoryChooser = true;
		this.defaultSaveName = defaultSaveName;
		init(parent);
	}

	/**
	 * constructor for the dialog
	 * 
	 * @param parent
	 *            Component may be the frame or panel which activated this
	 *            dialog
	 * @param openFile
	 *            boolean true if open dialog is called, otherwise save dialog
	 * @param defaultSaveName
	 *            String a string with the default save name, or <code>null</code>
	 *            if not used
	 */
	public KBFileChooser(Component parent, boolean openFile,
			String defaultSaveName, boolean preferDefaultName) {
		this.openFile = openFile;
		this.defaultSaveName = defaultSaveName;
		this.preferDefaultName = preferDefaultName;
		init(parent);
	}

	/**
	 * constructor for the dialog
	 * 
	 * @param parent Component may be the frame or panel which activated this dialog
	 * @param openFile boolean true if open dialog is called, otherwise save dialog
	 * @param defaultSaveName String a string with the default save name, or <code>null</code> if not used
	 * @param settingsType String - suffix of the settings key under which the last used file filter is stored
	 */
	public KBFileChooser(Component parent, boolean openFile,
			String defaultSaveName, boolean preferDefaultName, String settingsType) {
		this.openFile = openFile;
		this.defaultSaveName = defaultSaveName;
		this.preferDefaultName = preferDefaultName;
		this.settingsType = settingsType;
		
		init(parent);
	}

	// Constructor to have initial path set
	public KBFileChooser(Component parent, String defaultSaveName, String initialPath) {
		// this(...) runs init first, which loads lastValidPath from the settings only when it is
		// empty. The initial path set afterwards overrides it for all later instances, because the
		// field is static.
		this(parent, defaultSaveName);
		
		if (initialPath != null && !initialPath.isEmpty()) {
			lastValidPath = initialPath;
		}
	}
	
	// Constructor to have initial path set
	public KBFileChooser(Component parent, boolean openFile,
			String defaultSaveName, String initialPath) {
		this(parent, openFile, defaultSaveName, false);
		
		if (initialPath != null && !initialPath.isEmpty()) {
			lastValidPath = initialPath;
		}
	}
	
	
	// helper for showModalFileDialog
	String fileChooserStringResult = null;

	/**
	 * shows a modal file chooser dialog
	 * 
	 * @return String Filename (absolute path) or <code>null</code>
	 *         (user canceled the dialog)
	 */
	private String showModalFileDialog() {

		// The dialog is always built and shown on the event dispatch thread. The result passes
		// through a field because the Runnable cannot assign a local. If invokeAndWait is
		// interrupted or throws, the result stays null and is treated like a cancel.
		fileChooserStringResult = null;
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						fileChooserStringResult = doShowModalFileDialog();
					}
				});
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			} catch (InvocationTargetException ex) {
				ex.printStackTrace();
			}
		} else {
			fileChooserStringResult = doShowModalFileDialog();
		}
		return fileChooserStringResult;
	}

	private String doShowModalFileDialog() {
		int returnCode = 0;
		String s = null;
		// Filter priority: an explicitly requested index first, then the remembered last valid
		// filter if it occurs in this list, then a default.
		for (SeveralFilesFilter sff : fileFilters) {
			fileChooser.addChoosableFileFilter(sff);
		}
		
		// -- determine which filter should be used
		if ((desiredDefaultFilterIndex >= 0)
				&& (desiredDefaultFilterIndex < fileFilters.size())) {
			// reference file filter to use from list specified using index
			fileChooser.setFileFilter(fileFilters.get(desiredDefaultFilterIndex));
		} else if (lastValidFileFilter != null){
			// find reference to last valid file filter and make it default for
			// our dialog
			int listIdx = lastValidFileFilter.getIndexInList(fileFilters);
			// A negative index means the remembered filter is not in this list, and the chooser's
			// current filter stays.
			if (listIdx >= 0) {
				fileChooser.setFileFilter(fileFilters.get(listIdx));
			}
		} else {
			// Open dialogs default to the last filter, which is where addAllSupportedFilters
			// appends the combined filter. Save dialogs default to the first.
			if (!fileFilters.isEmpty()) {
				fileChooser
						.setFileFilter(fileFilters.get(openFile ? (fileFilters.size() - 1) : 0));
			}
		}
		lastValidFilterIndex = fileFilters.indexOf(fileChooser.getFileFilter());
		
		// -- default to specified default path (or use more sensible parts)
		if ((lastValidPath != null && lastValidPath.length() > 0)) {
			File f = new File(lastValidPath);

			// A directory path opens there. Otherwise the file is preselected when the current
			// filter accepts it. A non-empty defaultSaveName wins in save mode, either when
			// preferDefaultName is set or when the stored file does not match.
			if (f.isDirectory()) {
				fileChooser.setCurrentDirectory(f);
			} else if (directoryChooser) {
				f = new File(f.getParent());
				fileChooser.setCurrentDirectory(f);
			} else {//for file dialog only

				if (preferDefaultName) {
					// a default filename should be used if possible
					if (defaultSaveName != null && defaultSaveName.length() > 0
								&& !this.openFile) {
						fileChooser.setCurrentDirectory(f);
						fileChooser.setSelectedFile(new File(defaultSaveName));
					} else if (fileFilters.get(lastValidFilterIndex).accept(f)) {
						fileChooser.setSelectedFile(f);
					} else {
						fileChooser.setCurrentDirectory(f);
					}
				}else{
					if (fileFilters.get(lastValidFilterIndex).accept(f)) {
						fileChooser.setSelectedFile(f);
					} else {
						fileChooser.setCurrentDirectory(f);
						if(defaultSaveName != null && defaultSaveName.length() > 0 && !this.openFile){
							fileChooser.setSelectedFile(new File(defaultSaveName));
						}
					}
				}
				
			}
		}

		if (directoryChooser) {
			fileChooser.setApproveButtonText(
					KBResourceBundle
					.getBundle("com.dradara.util.standarddialog.StandardDialogResourceBundle")
					.getString("Ok"));
			fileChooser.setDialogTitle(
					KBResourceBundle
					.getBundle("com.dradara.util.standarddialog.StandardDialogResourceBundle")
					.getString("Browse_for_folder"));		
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		} else {
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}

		// The dialog never opens smaller than its preferred size. For example, preferred 500x326
		// and saved 700x300 give 700x326. If reading the settings fails, the saved values stay 0
		// and the preferred size is used.
		width = fileChooser.getPreferredSize().width;
		height = fileChooser.getPreferredSize().height;
		int savedWidth = 0;
		int savedHeight = 0;
		try {
			savedWidth = settings
					.getMachineSpecificValue("KBFileChooser.width", width);
			savedHeight = settings.getMachineSpecificValue(
					"KBFileChooser.height", height);
		} catch (Exception e) {
		}
		fileChooser.setPreferredSize(new Dimension(
				(width > savedWidth ? width : savedWidth), (height > savedHeight
						? height
						: savedHeight)));

		if (this.openFile) {
			returnCode = fileChooser.showOpenDialog(parent);
		} else {
			returnCode = fileChooser.showSaveDialog(parent);
		}
		// The path comes from lastNotNullSelectedFile, which propertyChange keeps at the last
		// non-null selection and moves along with directory changes.
		if (returnCode == JFileChooser.APPROVE_OPTION) {
			//  Return absolute path of selected file
			s = lastNotNullSelectedFile.getAbsolutePath();
		}

		// save settings to be used next time
		try {
			// The size is stored even on cancel. The path and filter are stored only when a file
			// was approved.
			settings.setMachineSpecificValue("KBFileChooser.width",
					fileChooser.getSize().width);
			settings.setMachineSpecificValue("KBFileChooser.height",
					fileChooser.getSize().height);
			if (s != null) {
				lastValidPath = s;
				settings.setUserAndMachineSpecificValue(
						"KBFileChooser.lastValidPath", s);
				// The filter is kept under a key ending in settingsType, so choosers with
				// different settingsType values remember separate filters.
				if(currentFileFilter != null) {
					lastValidFileFilter = currentFileFilter;
					settings.setUserAndMachineSpecificValue(
						"KBFileChooser.lastValidFileFilter."+settingsType,
						currentFileFilter);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * called when open dialog is called
	 * 
	 * @return the selected string or <code>""</code> when no file was selected 
	 */
	public String showDialogForPath() {
		String result = showModalFileDialog();
		if (result != null && result.length() > 0) {
			return result;
		}
		return "";
	}

	/**
	 * called when open dialog is called, at given filter index, with no ability to override
	 *
	 * @param defaultFilterIndex which filter index to default to
	 * @return the selected file or null when no file was selected
	 */
	public File showDialogForFile(int defaultFilterIndex) {
		// An index outside the filter list is ignored, and any index requested earlier on this
		// instance stays in force.
		if (fileFilters.size() > 0) {
			if ((defaultFilterIndex >= 0)
					&& (defaultFilterIndex < fileFilters.size())) {
				desiredDefaultFilterIndex = defaultFilterIndex;
			}
		}
		return showDialogForFile();
	}

	/**
	 * called when open dialog is called, at given filter index (optionally only if no last valid filter used)
	 *
	 * @param defaultFilterIndex which filter index to default to
	 * @return the selected string or <code>""</code> when no file was selected 
	 */
	public String showDialogForPath(int defaultFilterIndex, boolean useOnlyIfNoValidFilterIndex) {
		// With useOnlyIfNoValidFilterIndex set, the index applies only when none was requested
		// before on this instance.
		if (((desiredDefaultFilterIndex == -1) || (!useOnlyIfNoValidFilterIndex))
				&& (fileFilters.size() > 0)) {
			
			if ((defaultFilterIndex >= 0)
					&& (defaultFilterIndex < fileFilters.size())) {
				desiredDefaultFilterIndex = defaultFilterIndex;
			}
		}
		return showDialogForPath();
	}
	
	
	/**
	 * called when open dialog is called
	 * 
	 * @return the selected file or null when no file was selected 
	 */
	public File showDialogForFile() {
		String result = showDialogForPath();
		File file = null;
		// showDialogForPath returns "" rather than null, so an empty result means cancel.
		if (result.length() > 0) {
			file = new File(result);
		}
		// quickViewText is replaced only when a file was chosen and the comment pane is non-empty.
		// Otherwise the previous value remains.
		if (file != null && commentText.getText().length() > 0) {
			quickViewText = commentText.getText();
		}
		return file;
	}

	/**
	 * Adds a reader for the comments when the user opens a file
	 * 
	 * @param reader
	 *            ICommentReader
	 * @param fileExtension
	 *            String the extension for which the reader is valid
	 */
	public void addCommentReader(ICommentReader reader, String fileExtension) {
		// Empty or null extensions and null readers are ignored. Keys are stored as given, and
		// onFileNameChange compares them case-insensitively.
		if (fileExtension != null && fileExtension.length() > 0
				&& reader != null)
			commentReaders.put(fileExtension, reader);
	}

	public void changeQuickViewText(String quickViewText) {
		this.quickViewText = quickViewText;
		commentText.setText(quickViewText);
	}

	/**
	 * returns the last path entered by user
	 * 
	 * @return String
	 */
	public String getLastValidPath() {
		return lastValidPath;
	}

	/**
	 * @param extensions has to be defined in the same manner as in "extensions" in <code>SeveralFilesFilter</code> class.
	 * @param description is the filter to be used, without the extensions part (which will be added automatically)
	 */
	public void addFilter(String description, String[] extensions) {
		// For ("Text", {"txt", "csv"}) the description becomes "Text (*.txt; *.csv)". extensions
		// must not be null.
		String extension = "";
		for (int i = 0; i < extensions.length; i++) {
			extension+="*."+extensions[i];
			if((i+1) < extensions.length) {
				extension+="; ";
			}
		}
		SeveralFilesFilter sff = new SeveralFilesFilter(description+" ("+extension+")");

		for (String ext : extensions) {
			sff.addExtension(ext);
		}
		fileFilters.add(sff);
	}
	
	/**
	 * Allows adding a filter which has as it's extensions all of those added up to now
	 * @param description filter description to add
	 */
	public void addAllSupportedFilters(String description){
		// Nothing is added with zero or one filter, since the combined filter would add no choice.
		// Extensions shared by several filters appear more than once.
		if(fileFilters.size() > 1){
			List<String> extensions = new ArrayList<String>();
			for(SeveralFilesFilter ff : fileFilters){
				extensions.addAll(ff.getExtensions());
			}
			addFilter(description, extensions.toArray(new String[]{}));
		}
	}
	public void addAllSupportedFilters(){
		addAllSupportedFilters(KBResourceBundle.getBundle("com.dradara.util.standarddialog.StandardDialogResourceBundle").getString("All_supported_file_types"));
	}

	// valid after the dialog was shown
	public int getFilterIndex() {
		return lastValidFilterIndex;
	}

	// Snippets for inner class FileChooser
	// impact is that static final values above should not be changed otherwise
	// this will not work
	// -- remove a given component out of a source container.
	public static void removeComponent(JComponent source, Class typeToRemove) {
		// getComponents returns a copy, so removing children while looping is allowed. Removed
		// components are still searched recursively.
		for (Component c : source.getComponents()) {
			if (typeToRemove.isInstance(c)) {
				source.remove(c);
			}
			if (c instanceof JComponent) {
				removeComponent((JComponent) c, typeToRemove);
			}
		}
	}

	// --find a given JComponent out of a source container.
	public static LinkedList<JComponent> findComponents(JComponent source,
			Class typeTofind) {
		// Pre-order: a match is listed before its own descendants. BUTTON_PANEL_NUMBER and
		// BOTTOM_PANEL_NUMBER depend on this order.
		LinkedList<JComponent> list = new LinkedList<JComponent>();
		for (Component c : source.getComponents()) {
			if (typeTofind.isInstance(c)) {
				list.add((JComponent) c);
			}
			if (c instanceof JComponent) {
				list.addAll(findComponents((JComponent) c, typeTofind));
			}
		}
		return list;
	}

	public class FChooser extends JFileChooser {

		private JDialog dialog = null;
		private HeaderPanel panel = new HeaderPanel();

		protected JDialog createDialog(Component parent)
				throws HeadlessException {

			dialog = super.createDialog(parent);
			// File dialogs get the comment header above the chooser and the window icon. Directory
			// dialogs get their button row rebuilt instead.
			if (this.getFileSelectionMode() != JFileChooser.DIRECTORIES_ONLY) {
				// FileChooser Open/save File don't respect Window Icon, add
				// it.
				dialog.add(panel, BorderLayout.NORTH);
				dialog.setIconImage(new javax.swing.ImageIcon(
						KBFileChooser.class
						.getResource("/com/dradara/util/graphics/toolbarButtons/DradaRa16.gif"))
				.getImage());

			} else {
				//  replace the windows button to IHM button with original IHM position.
				LinkedList<JComponent> list = findComponents(this,
						JPanel.class);
				// All nested panels are removed from the bottom panel first. The button panel is
				// added back below with a GridBagLayout.
				JPanel p = (JPanel) list.get(BOTTOM_PANEL_NUMBER);
				KBFileChooser.removeComponent(p, JPanel.class);
				p.setLayout(new GridBagLayout());
				JPanel pButton = (JPanel) list.get(BUTTON_PANEL_NUMBER);
				pButton.setLayout(new GridBagLayout());
				// The buttons are collected before being removed, then re-added in their found
				// order at gridx 0, 1, and so on. The first button gets a 10 pixel gap on its
				// right.
				list = findComponents(pButton, JButton.class);
				KBFileChooser.removeComponent(pButton, JButton.class);
				GridBagConstraints gridBagConstraints = new GridBagConstraints();

				for (JComponent c : list) {
					int i = list.indexOf(c);
					gridBagConstraints = new GridBagConstraints();
					gridBagConstraints.gridx = i;
					if (i == 0) {
						gridBagConstraints.insets = new Insets(0, 0, 0, 10);
					}
					pButton.add(c, gridBagConstraints);
				}

				// This reuses the constraints object of the last button. The button panel goes to
				// column 1, and the weighted empty JPanel in column 0 pushes it to the right.
				gridBagConstraints.fill = GridBagConstraints.BOTH;
				gridBagConstraints.gridx = 1;
				gridBagConstraints.insets = new Insets(10, 0, 0, 0);
				p.add(pButton, gridBagConstraints);
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.fill = GridBagConstraints.BOTH;
				gridBagConstraints.weightx = 1.0;
				gridBagConstraints.weighty = 1.0;
				gridBagConstraints.gridx = 0;
				p.add(new JPanel(), gridBagConstraints);
			}
			// The places bar is removed in both modes. It exists only in the Windows look and
			// feel.
			KBFileChooser.removeComponent(this, WindowsPlacesBar.class);
			// need to re- pack the dialog to apply the new button panel layout.
			dialog.pack();
			return dialog;
		}

		// -- falls back to the nearest existing parent directory
		public void setCurrentDirectory(File f) {
			if (f == null) {
				super.setCurrentDirectory(null);
				return;
			}
			// -- is dir exists dir
			String sPath = f.getPath();
			if (!f.isDirectory()) {
				if (f.getParentFile() != null) {
					f = f.getParentFile();
				}
			}

			// Walks up to parents while the path still holds at least two backslashes and nothing
			// exists there. For example, "C:\a\b\c" climbs to "C:\a" at most. If nothing found
			// exists, null is passed on, which JFileChooser treats as its default directory.
			while (sPath.indexOf("\\") < sPath.lastIndexOf("\\")
					&& !f.exists()) {
				f = f.getParentFile();
				sPath = f.getPath();
			}

			if (f.exists()) {
				super.setCurrentDirectory(f);
			} else {
				super.setCurrentDirectory(null);
			}
		}

		
		/*
		 * The method which is called when any setSelectedFile must be done
		 * 
		 * @param file
		 * File
		 */
		public void setSelectedFile(File file) {
			// Accept folders only if directoryChooser boolean is true !!!
			if (file != null
					&& (!file.isDirectory() || directoryChooser == true)) {
				// Checks if the extension of File is a good one
				String ext = getExtension(file);
				if (checkExtension(ext)) {
					if (file != null) {
						onFileNameChange(file.toString());
					}

					try {
						super.setSelectedFile(file);
					} catch (ArrayIndexOutOfBoundsException aie) {
						// ignored
					}
				} else { //Extension was changed or is not in file chooser navigation!
					String validExt = getTheValidExtension();
					File newFile = changeExtension(file, validExt);

					if (newFile != null) {
						onFileNameChange(newFile.toString());
					}
					try {
						super.setSelectedFile(newFile);
					} catch (ArrayIndexOutOfBoundsException aie) {
						// ignored
					}
				}
			} else {
				// Folder could be selected only if it's intented
				try {
					super.setSelectedFile(null);
				} catch (ArrayIndexOutOfBoundsException aie) {
					// ignored
				}
			}
		}

		// Called when a file filter is selected
		public void setFileFilter(FileFilter filter) {
			// super must run first. It fires FILE_FILTER_CHANGED_PROPERTY synchronously, and
			// propertyChange then updates currentFileFilter, which the code below reads through
			// getTheValidExtension and checkExtension. The instanceof test also returns when no UI
			// is installed yet.
			super.setFileFilter(filter); // a must to be called at first !!!
			if (!(getUI() instanceof BasicFileChooserUI)) {
				return;
			}

			Runnable r = new Runnable() {
				public void run() {
					BasicFileChooserUI uiL = (BasicFileChooserUI) getUI();
					String uiFileName = uiL.getFileName();

					String validFileName = getValidFileName(uiFileName);

					if ((validFileName == null) || (validFileName.length() <= 0)) {
						uiL.setFileName("");
						return;
					}

					if (!openFile) {//if "save dialog"
						for (String knownExt : getKnownExtensions()) {
							// In save mode, a known extension (matched case-insensitively) is
							// stripped. The current filter's extension is appended only when that
							// filter has exactly one. For example, "report.txt" switched to a
							// filter with only "csv" becomes "report.csv", while a filter with
							// several extensions leaves "report".
							if (uiFileName
									.toLowerCase(Locale.ENGLISH)
									.endsWith(
											"."
													+ knownExt
															.toLowerCase(Locale.ENGLISH))) {
								uiFileName = uiFileName.substring(0,
										uiFileName.lastIndexOf('.'));
								break;
							}
						}

						// remove the extension if any, and add the valid
						// extension
						String newExtension = getTheValidExtension();
						if (newExtension != null && newExtension.length() != 0) {
							if (uiFileName != null && uiFileName.length() != 0)
								uiFileName += "." + newExtension;
						}

						uiL.setFileName(uiFileName);
					} else { //if "open dialog"

						// In open mode, a typed name whose extension is not in the current filter
						// is cleared together with the quick view text.
						boolean extensionIsOK = false;
						for (String ex : currentFileFilter.getExtensions()) {
							if (hasExtension(validFileName, ex)) {
								extensionIsOK = true;
								break;
							}
						}

						if (!extensionIsOK) {//invalid extension
							uiL.setFileName("");
							commentText.setText("");
						}

					}
				}
			};

			if (SwingUtilities.isEventDispatchThread()) {
				r.run();
			} else {
				SwingUtilities.invokeLater(r);
			}
		}

		// validates the selection before approving it.
		public void approveSelection() {
			String utilResourceBundle = "com.dradara.util.standarddialog.StandardDialogResourceBundle";
			String key = "";
			String message = "";

			String yesButtonText = KBResourceBundle.getBundle(
					utilResourceBundle).getString("Yes");
			String noButtonText = KBResourceBundle
					.getBundle(utilResourceBundle).getString("No");
			String cancelButtonText = KBResourceBundle.getBundle(
					utilResourceBundle).getString("Cancel");

			// These keys are global in UIManager, so every later JOptionPane in the application
			// uses these button texts.
			UIManager.put("OptionPane.yesButtonText", yesButtonText);
			UIManager.put("OptionPane.noButtonText", noButtonText);
			UIManager.put("OptionPane.cancelButtonText", cancelButtonText);
			if (!directoryChooser) {
				boolean isOK = false;
				if (openFile) {

					// A zero-length file is rejected with the same "does not exist" message as a
					// missing one.
					if (lastNotNullSelectedFile != null && lastNotNullSelectedFile.length() > 0
							&& lastNotNullSelectedFile.exists()) {
						isOK = true;
					} else {
						key = "The_file_<file.getName()>_does_not_exist._Please_select_a_valid_file.";
						if (lastNotNullSelectedFile != null)
							message = MessageFormat
							.format(KBResourceBundle
									.getBundle(
											utilResourceBundle)
									.getString(key),
									lastNotNullSelectedFile.getName());
						JOptionPane
						.showMessageDialog(
								fileChooser,
								message,
								KBResourceBundle
								.getBundle(
										"com.dradara.util.standarddialog.StandardDialogResourceBundle")
								.getString("Warning"),
								JOptionPane.WARNING_MESSAGE);
						isOK = false;
					}
				} else {
					// An existing target needs a Yes to the overwrite question. Otherwise the
					// typed name must pass getValidFileName.
					if (lastNotNullSelectedFile != null
								&& lastNotNullSelectedFile.exists()) {
						key = "The_file_<file.getName()>_already_exists._Would_you_like_to_overwrite_it?";
						message = MessageFormat.format(KBResourceBundle
								.getBundle(utilResourceBundle).getString(key),
								lastNotNullSelectedFile.getName());
						int ret = JOptionPane.showConfirmDialog(fileChooser,
								message, KBResourceBundle.getBundle(
										"com.dradara.util.standarddialog.StandardDialogResourceBundle")
										.getString("Warning"),
										JOptionPane.YES_NO_OPTION,
										JOptionPane.WARNING_MESSAGE);

						if (ret == JOptionPane.YES_OPTION) {
							isOK = true;
						} else {
							isOK = false;
						}

					} else {
						BasicFileChooserUI uiL = (BasicFileChooserUI) getUI();
						if (uiL == null)
							return;
						if (getValidFileName(uiL.getFileName()).length() > 0) {// file
																				// name
																				// is
																				// ok
							isOK = true;
						} else {// file name invalid
							message = KBResourceBundle.getBundle(
									utilResourceBundle).getString(
									"Illegal_character");
							int ret = JOptionPane.showConfirmDialog(
									fileChooser,
									message,
									KBResourceBundle
									.getBundle(
											"com.dradara.util.standarddialog.StandardDialogResourceBundle")
									.getString("Warning"),
									JOptionPane.DEFAULT_OPTION,
									JOptionPane.WARNING_MESSAGE);

							// Whether the warning is confirmed or closed, the selection is not
							// approved.
							if (ret == JOptionPane.OK_OPTION) {
								return;
							}
						}
					}
				}

				if (!isOK) {
					return;
				}
				super.approveSelection();
			} else {
				File selDir = this.getSelectedFile();
				if (!selDir.isDirectory() || !selDir.exists()) {
					// must select a folder
					key = "The_file_<file.getName()>_does_not_exist._Please_select_a_valid_file.";
					message = java.text.MessageFormat.format(
							KBResourceBundle.getBundle(utilResourceBundle)
							.getString(key), selDir.getName());
					JOptionPane
					.showMessageDialog(
							fileChooser,
							message,
							KBResourceBundle
							.getBundle(
									"com.dradara.util.standarddialog.StandardDialogResourceBundle")
							.getString("Warning"),
							JOptionPane.WARNING_MESSAGE);
					return;
				}
				super.approveSelection();

			}
		}
	}

	public class HeaderPanel extends JPanel {
		public HeaderPanel() {
			this.setLayout(new GridBagLayout());
			commentText.setBackground(this.getBackground());
			// The comment pane is editable only in save mode. In open mode it is filled by comment
			// readers.
			commentText.setEditable(!openFile);

			if (!openFile) {
				commentText.setText(quickViewText);
			}

			JScrollPane scroll = new JScrollPane();
			scroll.setBorder(new javax.swing.border.BevelBorder(
					javax.swing.border.BevelBorder.LOWERED));
			scroll.setViewportView(commentText);
			scroll
			.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scroll
			.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

			this.add(scroll, gridBagConstraints);
			this.setPreferredSize(new Dimension(100, 70));
		}

		/**
		 * Adds a KeyListener to this panel.
		 * 
		 * @param l
		 *            KeyListener
		 */
		public synchronized void addKeyListener(KeyListener l) {
			super.addKeyListener(l);
		}
	}

	
	/**
	 * the method which initialize the fields of the KBFileChooser class
	 * 
	 * @param parent
	 *            Component the parent component
	 */
	private void init(Component parent) {

		fileChooser = new FChooser();

		// With the accept-all filter off, the accept-all shortcut in getFileNameCutKnownExtension
		// is not taken.
		fileChooser.setAcceptAllFileFilterUsed(false);

		fileChooser.setMultiSelectionEnabled(false);
		this.parent = parent;
		// Settings are read only once they are initialised. The static lastValidFileFilter is
		// reloaded here for every new instance.
		if (Settings.initialised) {
			// check whether lastValidPath should be populated from settings
			if (lastValidPath == null || lastValidPath.length() == 0) {
				lastValidPath = settings.getUserAndMachineSpecificValue(
						"KBFileChooser.lastValidPath", "");
			}

			lastValidFileFilter = (SeveralFilesFilter) settings
					.getUserAndMachineSpecificValue(
							"KBFileChooser.lastValidFileFilter."+settingsType,
							(SeveralFilesFilter) null);
		}
		fileChooser.addPropertyChangeListener(this);
	}

	// set the filename a + extension b in path c. ie. c = "D:\folder\*.exe"
	// c.setFileName("bubu", "cpp") will test the filename and set the filename
	// <c = "D:\folder\bubu.cpp">
	public void setFileName(String newFilePath, String defaultExtension) {
		if (lastValidPath == null) {
			lastValidPath = newFilePath;
			lastValidPath = lastValidPath.replaceAll(
					"(\\\\[^\\\\]:*?\\.)(\\w*)$", "$1" + defaultExtension);
		} else {
			String fileNameWithoutExtension = "";

			if (newFilePath != null && newFilePath.length() > 0) {
				Pattern p = Pattern.compile("(\\\\)([^\\\\]:*?)(\\.\\w*)$");
				Matcher m = p.matcher(newFilePath);
				if (m.find()) {
					fileNameWithoutExtension = m.group(2);
				}
			}

			lastValidPath = lastValidPath.replaceAll(
					"(\\\\)([^\\\\]:*?)(\\.\\w*)$", "$1"
							+ fileNameWithoutExtension + "$3");
		}
	}

	/**
	 * the method which is called when the file name was changed. If a comment
	 * text for this file type is known, the comment part is updated
	 * 
	 * @param path
	 *            String the absolute path to the file.
	 */
	protected void onFileNameChange(String path) {
		// Repeating the same path, compared case-insensitively, does not rerun the comment
		// readers.
		if (lastPath != null && lastPath.equalsIgnoreCase(path)) {
			return;
		}
		lastPath = path;
		if (path == null)
			return;

		// Comments are read only in open mode and only for existing files. The reader receives the
		// lower-cased path.
		if (this.openFile) {
			File f = new File(path);
			if (f.exists()) {
				if (path == null || path.length() <= 0) {
					return;
				}
				path = path.toLowerCase(Locale.ENGLISH);
				Iterator i = commentReaders.keySet().iterator();
				String extension = "";
				int index = path.lastIndexOf('.');
				if (index >= 0 && index + 1 < path.length()) {
					extension = path.substring(index + 1, path.length());
					while (i.hasNext()) {
						String key = (String) i.next();
						String o = key.toLowerCase(Locale.ENGLISH);
						if (extension.equalsIgnoreCase(o)) {
							String comment = (
									(ICommentReader) commentReaders
									.get(key)).readComment(path);
							if (comment == null) {
								quickViewText = "";
							} else {
								// replace the first "&amp;" by "&"
								if (comment.indexOf("&amp;") > -1) {
									// Only the first "&amp;" is turned into "&".
									comment = comment.substring(0, comment
											.indexOf("&amp;"))
											+ "&"
											+ comment.substring(comment
													.indexOf("&amp;") + 5, comment
													.length());
								}
								quickViewText = comment;
							}

							// conversion to \r\n newline
							quickViewText = quickViewText.replace("\r\n", "\n");
							quickViewText = quickViewText.replace("\n", "\r\n");

							changeQuickViewText(quickViewText);
						}
					}
				}
			}
		}
	}

	/**
	 * return the lower case extension of the filename without the dot
	 * 
	 * @param f A file
	 * @return the extension of f, or null if it has none
	 */
	public static String getExtension(File f) {
		if (f == null) {
			return null;
		}

		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		// A leading dot (".profile") or trailing dot ("a.") gives no extension. "Data.TXT" gives
		// "txt".
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase(Locale.ENGLISH);
		}

		return ext;
	}

	/**
	 * call the file filters to get the supported extensions
	 */
	protected ArrayList<String> getKnownExtensions() {
		ArrayList<String> ret = new ArrayList<String>();
		for (SeveralFilesFilter sff : fileFilters) {
			ret.addAll(sff.getExtensions());
		}
		return ret;
	}

	/**
	 * return the <code>f</code> parameter with a known extension excluded
	 * 
	 * @param f
	 *            the passed in file
	 * @return a new file pointer to a file which has the same path with the
	 *         extension excluded
	 */
	private File getFileNameCutKnownExtension(File f) {
		if (f == null) {
			return null;
		}

		FileFilter selectedFilter = fileChooser.getFileFilter();
		FileFilter acceptAllFilter = fileChooser.getAcceptAllFileFilter();

		if (fileChooser.isAcceptAllFileFilterUsed()
					&& (selectedFilter == acceptAllFilter)) {
			return f;
		}
		String fileName = f.getPath();
		String fileNameNoExt = fileName;
		boolean isInList = false;

		String ext = getExtension(f);
		if (ext != null && !ext.equals("")) {
			for (String s : getKnownExtensions()) {
				if (s.equalsIgnoreCase(ext)) {
					isInList = true;
					break;
				}
			}
			// Only an extension that is among the filters' extensions is cut. For example,
			// "C:\a\b.txt" becomes "C:\a\b", while "b.bak" is kept as it is.
			if (isInList) {
				int i = fileName.lastIndexOf(".");
				if (i > 0 && i < fileName.length()) {
					fileNameNoExt = fileName.substring(0, i);
				}
			}
		}

		return new File(fileNameNoExt);
	}

	/**
	 * called when a PropertyChangeEvent has been generated. the following
	 * events are listened for: JFileChooser.FILE_FILTER_CHANGED_PROPERTY the
	 * propert value is a FileFilter object, the selected file change and the
	 * directory change; other events are ignored
	 * 
	 * @param evt
	 *            PropertyChangeEvent
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt != null && evt.getPropertyName() != null) {
			// listen for FILE_FILTER_CHANGED_PROPERTY
			if (evt.getPropertyName().equals(
					JFileChooser.FILE_FILTER_CHANGED_PROPERTY)
						&& evt.getNewValue() != null) {
				FileFilter ff = (FileFilter) evt.getNewValue();
				// currentFileFilter follows only SeveralFilesFilter instances. The index becomes
				// -1 for a filter outside the list.
				if (ff instanceof SeveralFilesFilter) {
					SeveralFilesFilter sff = (SeveralFilesFilter) ff;
					currentFileFilter = sff;
				}
				lastValidFilterIndex = fileFilters.indexOf(fileChooser.getFileFilter());
			}

			// Null selections are skipped, so clearing the text field does not lose the last
			// chosen file.
			if (evt.getPropertyName().equalsIgnoreCase(
			"SelectedFileChangedProperty")
			&& evt.getNewValue() != null) {
				lastNotNullSelectedFile = (File) evt.getNewValue();
			}

			// After navigating, the remembered file name is moved into the new directory.
			if(evt.getPropertyName().equalsIgnoreCase("directoryChanged")){
				File dir = fileChooser.getCurrentDirectory();
				lastNotNullSelectedFile = changeDirectoryButNotFileName(lastNotNullSelectedFile, dir);
			}
		}
	}

	public boolean checkExtension(String extension) {
		boolean extensionFound = false;
		if (currentFileFilter != null) {
			for (String s : currentFileFilter.getExtensions()) {
				// A null extension never matches, so files without an extension fail this check.
				if (s.equalsIgnoreCase(extension)) {
					extensionFound = true;
				}
			}
		}
		return extensionFound;
	}

	private static boolean hasExtension(String fileName, String extension) {
		// Without a dot the whole name is compared, because lastIndexOf returns -1 and the
		// substring starts at 0.
		return fileName.substring(fileName.lastIndexOf(".") + 1)
		.equalsIgnoreCase(extension);
	}

	/*
	 * change the extension of the file and return the changed file of passed in
	 * 
	 * @param File oldFile File
	 * @param String extension
	 * @return File
	 */
	public File changeExtension(File oldFile, String extension) {
		if (oldFile == null) {
			return null;
		}

		if (extension == null || extension.length() == 0) {
			return getFileNameCutKnownExtension(oldFile);
		}
		File temp = getFileNameCutKnownExtension(oldFile);
		File ret = new File(temp.getPath() + "." + extension);

		// In open mode, a renamed file that does not exist falls back to the name without an
		// extension. For example, "C:\x\a.txt" with "csv" gives "C:\x\a" when a.csv is missing.
		if (openFile && (!ret.exists())) {
			return temp;
		}
		return ret;
	}

	public String getTheValidExtension() {
		if (currentFileFilter == null)
			return null;

		// Returns null with no filter, the single extension when the filter has exactly one, and
		// "" otherwise.
		if (currentFileFilter.getExtensions().size() == 1) {
			return currentFileFilter.getExtensions().get(0);
		}

		return "";
	}

	/*
	 * Returns "" if the file name is empty or contains a misplaced ':',
	 * otherwise the file name, with its extension adapted to the current
	 * filter if it does not match
	 * 
	 * @param fileName
	 * String
	 * @return the valid file name or ""
	 */
	private String getValidFileName(String fileName) {
		String ret = "";
		if ((fileName == null) || fileName.length() == 0)
			return "";

		// A colon is accepted only after a drive letter or before the last separator. For example,
		// "C:\a\b.txt" passes, while "a:b" returns "".
		Pattern p = Pattern.compile("^[^\\:]*$");
		Matcher m = p.matcher(fileName);
		if (m.matches()
				|| fileName.lastIndexOf(":") == 1
				|| fileName.lastIndexOf(":") < fileName
				.lastIndexOf(File.separator)) {

			File param = new File(fileName);
			String ext = getExtension(param);
			if (checkExtension(ext)) {
				return fileName;
			}

			String validExt = getTheValidExtension();
			File newFile = changeExtension(param, validExt);
			if (newFile != null) {
				ret = newFile.getPath();
			} else {
				ret = "";
			}
		}

		return ret;
	}

	public File changeDirectoryButNotFileName(File file, File directory) {
		if (directory == null || file == null)
			return file;
		File retFile = null;
		if (!directory.isDirectory()) {
			directory = directory.getParentFile();
		}
		String fileName = file.getName();
		// If "directory" is a file, its parent is used instead.
		retFile = new File(directory.getAbsoluteFile(), fileName);
		return retFile;
	}
}
