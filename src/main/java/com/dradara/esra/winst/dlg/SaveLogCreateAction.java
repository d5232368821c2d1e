/*
 * Menu action that writes the loaded measured log, with its measurement configuration, to an XDL
 * file chosen by the user. refresh() enables it only while a data log is active, measured data has
 * been recorded and the checker allows it. OpenLogCreateAction and OpenStandardDataLogFileHandler
 * fetch it from the registry as an extra panel action. After a successful save the display panels'
 * titles are updated.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.dlg.browser.DlgDisplayWindowPanel;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.xml.DlgConfigurationXMLHandler;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;

public class SaveLogCreateAction extends DlgCreateAction {
    public SaveLogCreateAction(ActionChecker checker) {
        super(KeyEvent.VK_UNDEFINED,
                DlgCreateAction.getProjectCategory() + DlgMenuItemGroup.DirectESRA.getBrowserGroupName(),
                false,
                checker);

        putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Save_Log..."));
        putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif"))));
        menuList.add(DlgCreateAction.getProjectCategory());
        // Registered under saveLogKey, the key the open code uses to add this action to panels
        // when the browser limit is reached.
        DlgActionRegistry.register(DlgActionRegistry.saveLogKey, this);
    }

    public String getDescription() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Saves_the_measured_log.");
    }

    public Date getCreationDate() {
        URL creationDate = ClassLoader.getSystemClassLoader().getResource("com/dradara/esra/winst/dlg/SaveLogCreateAction.class");

        if (null == creationDate) {
            return null;
        }
        return new Date(new File(creationDate.getFile()).lastModified());
    }

    @Override
    public void refresh() {
        // Needs an active data log, a configuration whose measured data output stream exists and
        // has a total time above 0, and a passing checker; for example a log whose stream reports
        // a total time of 0 leaves the action disabled.
        setEnabled(dataLogActive
                && (MeasurementTransmitter.getInstance().getConfiguration() != null)
                && (MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream() != null)
                && (MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getTotalTime() > 0)
                && checker.check()
        );
    }

    @Override
    public void create() {
        // Nothing to save without a measurement configuration.
        if (MeasurementTransmitter.getInstance().getConfiguration() == null) {
            return;
        }

        MeasurementConfiguration mc = MeasurementTransmitter.getInstance().getConfiguration();

        DlgFileDialog dlg = new DlgFileDialog(FrameWork.getInstance().getMainFrame(), false);
        // Only the XML log filter is offered.
        dlg.addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("XML_Log"), new String[]{ESRAFileTypes.XDL.getExtension()});
        dlg.title = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Save_Log...");
        File file = dlg.showDialogForFile();
        int index = dlg.getFilterIndex();

        // Cancelling the dialog leaves everything as it is and skips the action refresh.
        if (null != file) {
            String filePath = null;

            String fileName = null;

            boolean configuration = (index == 1);

            // Recorded before the write so the error message can tell a failed overwrite from a
            // failed new file.
            boolean overWriteMode = file.exists();
            try {
                DlgConfigurationXMLHandler.getInstance().saveMeasurementConfiguration(mc, file, dlg.quickViewText);
                // The shared file name is set to the saved file before the panels' titles are
                // updated.
                DlgDisplayWindowPanel.setFileName(file.getName());

                Vector windows = mc.getDisplayWindowProperties();

                for (int i = 0; i < windows.size(); i++) {
                    DisplayWindowProperties window = (DisplayWindowProperties) windows.get(i);

                    // Windows that have no panel are skipped.
                    if (null != window.getPanel()) {
                        window.getPanel().updateTitle();
                    }
                }
            } catch (IOException ioe) {
                // An existing read-only file, an existing writable file and a new file each get
                // their own message.
                if (overWriteMode) {
                    if (!file.canWrite()) {
                        showErrorMessage(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("File_cannot_be_overwritten_because_of_it_is_read_only."));
                    } else {
                        showErrorMessage(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("File_cannot_be_overwritten."));
                    }
                } else {
                    showErrorMessage(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("File_cannot_be_saved."));
                }
            } catch (AbstractConfigurationException ace) {
                // Configuration problems show the exception's message.
                showErrorMessage(ace.getMessage());
            }
            DlgActionRegistry.refreshActions();
        }
    }

    /**
     * Every save error is shown under the measurement bundle's save-error title.
     */
    private void showErrorMessage(String message) {
        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error_during_file_save."), message, FrameWork.getInstance().getMainFrame());
    }
}
