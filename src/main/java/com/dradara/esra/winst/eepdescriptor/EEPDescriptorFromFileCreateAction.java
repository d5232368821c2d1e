/*
 * Menu action that imports an EEP descriptor file. create checks access, asks for a file, reads it
 * fully into memory, passes it as a VirtualFile to DataExportService, then refreshes the framework
 * and records a project change. The constructor takes name, icon, hotkey and mnemonic from
 * resource bundles. When no project is open, it enables the action only at authorisation level 4
 * or higher for the current hardware type. The refresh of DataLogCheckable actions at the end of
 * create runs whether or not the import happened.
 */
package com.dradara.esra.winst.eepdescriptor;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.data.ProjectHwType;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.saveasproject.ProjectChangeController;
import com.dradara.project.ProjectProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.io.VirtualFile;
import com.dradara.util.ui.ResolutionHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import com.dradara.util.ILogView;

public class EEPDescriptorFromFileCreateAction extends CreateAction implements
		DataLogCheckable {

	public EEPDescriptorFromFileCreateAction(int authEsra, int authDcu, ActionChecker actionChecker) {
		// The action key is built from localised strings as "<File>.<Import>.ProjectActionGroup".
		super(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File")
				+ "."
				+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Import")
				+ ".ProjectActionGroup", actionChecker);
		this.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
				.getString("Import_EEP_Descriptor"));
		this.putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(
				new ImageIcon(getClass().getResource(
						"/toolbarButtonGraphics/general/Import16.gif"))));

		String keyString = KBResourceBundle.getBundle(
				"com/dradara/esra/winst/WinstHotKeyResourceBundle").getString(
				"eep_descriptor_from_file_hotkey");
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke
				.getKeyStroke(keyString));

		String mnemonicString = KBResourceBundle.getBundle(
				"com/dradara/esra/winst/WinstResourceBundle").getString("eep_descriptor_from_file.Mnemonic");
		// The bundle text must parse as a KeyStroke description; only its key code is stored as
		// the mnemonic.
		int mnemonic = KeyStroke.getKeyStroke(mnemonicString).getKeyCode();
		this.putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));

		menuList
				.add(KBResourceBundle
						.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
								"Import_EEP_Descriptor"));
		setHelpIDString("ser_operatingdata");

		// The enabled state is only decided here when no project is opened; otherwise it is left
		// as it is.
		if (WinstServices.getProject() == ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE) {
			int authLevel = 0;
	 		if (WinstServices.getHardwareType() == ProjectHwType.ESRA_HW) {
	 			authLevel = authEsra;
	 		} else {
	 			authLevel = authDcu;
	 		}
	        // For example, on ESRA hardware with authEsra 3 the action is disabled, and with 4 it
	        // is enabled.
	        setEnabled(authLevel >= 4);
	 		
		}
	}

	@Override
	public void create() {
		// A failed access check skips the whole import, but the final refresh still runs.
		if(FrameWork.getInstance().checkAccess(this, DataLogCheckable.class)){
		EepDescriptorImporter eepDescImporter = EepDescriptorImporter
				.getInstance();
		File eepDescriptorFile;

		// The dialog result is null when no file was chosen; then nothing is read or opened.
		eepDescriptorFile = eepDescImporter.showImportDialog();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileInputStream is = null;
		try {
			if (eepDescriptorFile != null) {
				is = new FileInputStream(eepDescriptorFile);
				// The file is copied in 1024-byte chunks until read signals end of stream with -1.
				byte buffer[] = new byte[1024];
				int readSize = 0;
				readSize = is.read(buffer);
				while (readSize > 0) {
					out.write(buffer, 0, readSize);
					readSize = is.read(buffer);
				}
				
				DataExportService dataExportSrv = DataExportService.getInstance();
				
				// The virtual file carries the path, the name and the complete content read above.
				VirtualFile virtualFile = 
					new VirtualFile(
							eepDescriptorFile.getPath(),
							eepDescriptorFile.getName(),
							out.toByteArray());
				
				dataExportSrv.open(virtualFile);

				
				FrameWork.getInstance().refresh();
				// The change is registered by bundle name and key, after the refresh.
				ProjectChangeController.getInstance().add("com/dradara/esra/winst/WinstResourceBundle","The_EEP_Descriptor_has_been_changed.");
			}
		} catch (final IOException e) {
			// A read failure is only logged as a warning; in that case the descriptor is not
			// opened and create returns normally.
			LogViewTransmitter.create().println(ILogView.WARNING,
					"The EEP descriptor file could not be read: " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogViewTransmitter.create().println(ILogView.WARNING,
							"The output stream could not be closed.");
				}
			}
			// The input stream exists only if a file was chosen and opened; a close failure is
			// logged, not thrown.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LogViewTransmitter
							.create()
							.println(ILogView.WARNING,
									"The input stream could not be closed.");
				}
			}

		}
		}
		// DataLogCheckable actions are refreshed after every call, including cancelled or denied
		// imports.
		FrameWork.getInstance().refresh(new Class [] {DataLogCheckable.class});
	}

	public String getName() {
		return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
				"Import_EEP_Descriptor");
	}

	@Override
	public boolean isVisibleOnToolbar() {
		// The action is reached only through the menu entry added in the constructor.
		return false;
	}

}
