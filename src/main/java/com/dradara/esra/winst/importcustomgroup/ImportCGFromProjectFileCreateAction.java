/*
 * Menu action, placed in the File/Import project action group, that starts the custom-group
 * import. The constructor sets the label, icon, accelerator, mnemonic and help id from resource
 * bundles, and disables the action when no project is open. create runs the importer only after
 * the framework grants access for DataLogCheckable, then refreshes the actions of that kind.
 */
package com.dradara.esra.winst.importcustomgroup;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.winst.WinstServices;
import com.dradara.project.ProjectProperties;
import com.dradara.util.KBResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class ImportCGFromProjectFileCreateAction extends CreateAction implements DataLogCheckable{

	public ImportCGFromProjectFileCreateAction(ActionChecker checker) {
		// The group path is built from the localized "File" and "Import" names joined by dots,
		// with ".ProjectActionGroup" appended.
		super(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File") + "." + KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Import") + ".ProjectActionGroup", checker);
		this.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Import_Custom_Group"));
		this.putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Import16.gif")));
		String keyStrokeString = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("import_custom_croup_hotkey");
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyStrokeString));
		// The mnemonic string is parsed as a KeyStroke, and only its key code is kept.
		int mnemonicKeyCode = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Import_Custom_Group.Mnemonic")).getKeyCode();
		this.putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
		this.setHelpIDString("pro_customgroupimport");
		// The check runs once in the constructor, so the action's state changes later only when
		// something else sets it.
		if(WinstServices.getProject() == ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE)
			this.setEnabled( false );
	}
	
	public void create() {
		// The import runs only when access is granted, but the refresh below happens either way.
		if(FrameWork.getInstance().checkAccess((Action)this, DataLogCheckable.class)) {
			CustomGroupImporter.getInstance().importFromProject();
		}
		FrameWork.getInstance().refresh(new Class[]{ DataLogCheckable.class });
	}

    public String getName(){
        return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Import_Custom_Group_elements");
    }
    
    /**
     * Keeps this action off the toolbar, so it is reachable from the menu and its hotkey.
     */
    public boolean isVisibleOnToolbar() {
    	return false;
    }
}
