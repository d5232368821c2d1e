/*
 * Lazily created singleton that lets the user pick a zipped (prz) or encrypted zipped (eprz)
 * project, extracts its custom project elements file, and reads those custom groups into the
 * current project. importFromProject opens the file dialog, obtains a zip stream (decrypted first
 * for eprz), extracts the elements file and passes it to applyCustomGroups, which reads it,
 * records a project change and shows an information dialog. A wait cursor is shown throughout and
 * restored in a finally block, and any exception is reported through showError.
 */
package com.dradara.esra.winst.importcustomgroup;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Project;
import com.dradara.data.XMLHandler.XMLReaderException;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.saveasproject.ProjectChangeController;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.project.CustomProjectElementsHandler;
import com.dradara.project.OpenZippedProject;
import com.dradara.project.ProjectFileManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.VirtualFile;
import com.dradara.util.standarddialog.StandardDialog;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.zip.ZipInputStream;

public class CustomGroupImporter {
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static CustomGroupImporter instance = null;
	
	private CustomGroupImporter() {	}

	public static CustomGroupImporter getInstance() {
		if (instance == null) {
			instance = new CustomGroupImporter();
		}
		return instance;
	}
	
	public void importFromProject() {
		
        // If the framework throws a NullPointerException or is not on the classpath, the dialog is
        // built with a null parent.
        java.awt.Component parent = null;
        try {
            parent = FrameWork.getInstance().getMainFrame();
        } catch (NullPointerException | NoClassDefFoundError ne) {}
        
		StandardDialog dlg = new STStandardDialog(parent, true, STStandardDialog.Function.PROJECT);
		dlg.title = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Import_custom_groups_from_a_project");
		dlg.addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Encrypted_zipped_project_files"), new String[] { "eprz" });
		dlg.addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Zipped_project_files"), new String[] { "prz" });
		dlg.addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("All_projects"), new String[] { "eprz", "prz" });
		File file = null;
		// A null file means the user chose nothing, and the method ends without importing or
		// refreshing.
		if (dlg.getFilterIndex() < 0)
			file = dlg.showDialogForFile(2);
		else
			file = dlg.showDialogForFile();
		
		if (file != null) {
			Project currentProject = WinstServices.getProject(); 
			try {
				// The main frame is used here without the guard applied above.
				FrameWork.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				String extension = ProjectFileManager.getFileExtension(file.getName());
				ZipInputStream zin = null;
				VirtualFile customFile = null;
				
				// Only prz and eprz are processed, compared case-insensitively, so "Plant.PRZ"
				// qualifies; any other extension does nothing and still triggers the refresh.
				if (extension.equalsIgnoreCase("prz") || extension.equalsIgnoreCase("eprz")) {
					try {
						// A prz is read directly from disk; an eprz is decrypted first and its
						// stream is wrapped in the zip reader.
						if (extension.equalsIgnoreCase("prz"))
							zin = new ZipInputStream(new FileInputStream(file));
						else
							zin = new ZipInputStream(OpenZippedProject.getDecryptedProjectFile(new VirtualFile(file)).is);
					
						// The elements file is read out before the finally block closes the
						// stream; when it is null, nothing is applied.
						customFile = OpenZippedProject.getCustomProjectElementsFile(zin);
					}
					finally {
						// A close failure is ignored so that it cannot replace the extraction's
						// outcome.
						try { if (zin != null) zin.close(); } catch (IOException ie) {}
					}

					if(customFile != null) {
						applyCustomGroups(currentProject, customFile);
					}
				}
			}
			catch(Exception ex) {
				// Any exception, including XMLReaderException from applying the groups, is
				// reported with its message only.
				showError(ex.getMessage());
			}	
			finally {
				// Always restores the default cursor and clears the status text, even after an
				// error.
				FrameWork.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				FrameWork.getInstance().getMainFrame().setStatusText("", false );
			}
			FrameWork.getInstance().refresh();
		}
	}

	/**
	 * Shows the path in the status bar before the null checks, so the caller must pass a non-null
	 * file. A false result from reading the elements changes only the message text: the change is
	 * still recorded and the dialog is still shown.
	 */
	private void applyCustomGroups(Project p, VirtualFile customFile) throws XMLReaderException {
		FrameWork.getInstance().getMainFrame().setStatusText( MessageFormat.format( KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Opening_<path>_file_..."), new Object[] { customFile.getPath() }), false);
		if(customFile != null && p != null) {
			String message = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Custom_groups_update_is_executed.");
			
			// Reads the IO_PD content of the elements into the project; a false result selects the
			// missing-signals message.
			if (!CustomProjectElementsHandler.get().readProjectElements(customFile, p, CustomProjectElementsHandler.CONTENT.IO_PD)) {
				message	= KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Some_signals_are_missing");
			}
			
			// Registers the change by bundle name and key rather than by a resolved string.
			ProjectChangeController.getInstance().add(
					"com/dradara/esra/winst/WinstResourceBundle",
					"Custom_groups_update_is_executed.");										
			// Information dialog with a single confirm button carrying return value 0.
			KBJOptionPane.showDialog(FrameWork.getInstance().getMainFrame()
					, message
					, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Custom_groups_updater")
					, new KBJOptionPane.OptionButton[] { new KBJOptionPane.OptionButton( KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Yes"), 0), }
					, KBJOptionPane.INFORMATION_MESSAGE, KBJOptionPane.CHECK_INVISIBLE, KBJOptionPane.CHECK_DISABLED, null, null);
		}
	}
	
	/**
	 * Uses the updater title, the main frame as parent, and the false flag passed to the error
	 * dialog.
	 */
	private void showError(String message) {
		KBErrorDialog.showMessageDialog( KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Custom_groups_updater")
			, message, FrameWork.getInstance().getMainFrame(), false);
	}
	
}
