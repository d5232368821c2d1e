/*
 * Menu action that saves the current data log configuration to an XDC file chosen by the user. It
 * registers under saveAsConfigurationKey, and OpenStandardDataLogFileHandler.close() looks it up
 * there and calls save(); refresh() enables it only while a data log is active and a configuration
 * exists. save() clears the configuration's modified flag only after a successful write.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.dlg.channelselection.DlgConfiguration;
import com.dradara.esra.winst.dlg.xml.DlgConfigurationXMLHandler;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Date;

import javax.swing.ImageIcon;

public class SaveCreateAction extends DlgCreateAction implements DataLogCheckable {
    public SaveCreateAction(ActionChecker checker) {
        super(KeyEvent.VK_UNDEFINED,
                DlgCreateAction.getProjectCategory() + DlgMenuItemGroup.DirectESRA.getConfigurationGroupName(),
                false,
                checker);

        putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Save_Configuration_As..."));
        putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Exit16.gif")));
        menuList.add(DlgCreateAction.getProjectCategory());
        // This registry entry is what close() casts back to SaveCreateAction to call save().
        DlgActionRegistry.register(DlgActionRegistry.saveAsConfigurationKey, this);
    }

    public String getDescription() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Saves_the_current_configuration.");
    }

    public Date getCreationDate() {
        // Modification time of this class file, or null when the system class loader cannot find
        // it.
        URL creationDate = ClassLoader.getSystemClassLoader().getResource("com/dradara/esra/winst/dlg/SaveCreateAction.class");

        if (null == creationDate) {
            return null;
        }
        return new Date(new File(creationDate.getFile()).lastModified());
    }

    @Override
    public void refresh() {
        // Disabled when no data log is active or no configuration is loaded.
        setEnabled(dataLogActive && (DlgConfigHelper.getConfiguration() != null));
    }

    @Override
    public void create() {
        save();
    }

    /**
     * Expects a non-null configuration; refresh() and close() both check this before a save can
     * start.
     */
    public void save() {
        DlgConfiguration config = DlgConfigHelper.getConfiguration();

        // An empty configuration is not written; a warning is shown instead.
        if (config.isEmpty()) {
            KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Warning"), KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Configuration_is_empty"),
                    FrameWork.getInstance().getMainFrame(), false);
            return;
        }

        DlgFileDialog dlg = new DlgFileDialog(FrameWork.getInstance().getMainFrame(), false);
        dlg.addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Standard_DLG_Configuration"), new String[]{ESRAFileTypes.XDC.getExtension()});
        dlg.title = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Save_Configuration_As...");
        // A null file means the user cancelled, and nothing else happens.
        File file = dlg.showDialogForFile();

        if (null != file) {
            // Taken before the write so the error message reflects whether an existing file was
            // being replaced.
            boolean overWriteMode = file.exists();
            try {
                DlgConfigurationXMLHandler.getInstance().saveDlgConfiguration(config, file, dlg.quickViewText);
                // Cleared only on success, so after a failed save close() still offers to save.
                config.isModified = false;
            } catch (IOException ioe) {
                // An existing read-only file gives the read-only message, an existing writable
                // file the overwrite message, and a new file the plain cannot-save message.
                if (overWriteMode) {
                    if (!file.canWrite()) {
                        showErrorMessage(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("File_cannot_be_overwritten_because_of_it_is_read_only."));
                    } else {
                        showErrorMessage(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("File_cannot_be_overwritten."));
                    }
                } else {
                    showErrorMessage(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("File_cannot_be_saved."));
                }
            }
            // Runs after every save attempt, successful or not.
            DlgActionRegistry.refreshActions();
        }
    }

    private void showErrorMessage(String message) {
        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), message, FrameWork.getInstance().getMainFrame());
    }
}
