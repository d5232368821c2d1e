/*
 * Deletes the selected configuration and its logs from the device after the user confirms. For the
 * active configuration, logging is stopped and the active configuration is reset first. A
 * background thread then walks the configuration directory through the file-system handler,
 * deleting each entry and its machine-specific setting, and then deletes the directory. It finally
 * removes the matching row from the panel's list and table on the event thread. start, stop and
 * isRunning mark the action as busy, so a click that arrives while it is marked running is
 * ignored.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.fst.Cb12File;
import com.dradara.esra.service.fst.Cb12FileSystem;
import com.dradara.esra.service.fst.FstHandler;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.PleaseWaitDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;
import com.dradara.util.ILogView;

public class DeleteAction extends AbstractAction {

    protected ConfigurationChooserPanel ccPanel;

    public DeleteAction(ConfigurationChooserPanel ccPanel) {
        super(0, "");
        this.ccPanel = ccPanel;
        this.putValue(SMALL_ICON,
                ResolutionHandler.resizeIcon(new ImageIcon(
                getClass().getResource(
                "/com/dradara/esra/winst/datalog/pic/delete.gif"))));
        this.putValue(SHORT_DESCRIPTION,
                KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").
                getString("Delete_configuration_and_logs"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A click that arrives while the action is marked running is dropped.
        if (isRunning()) {
            return;
        }
        start();
        if (ccPanel.getSelectedConfig() != null) {
            try {
                String txt = "This_function_deletes_configuration_file_and_log_files";
                // The warning text differs for the active configuration, because deleting it also
                // stops logging.
                if (ccPanel.getSelectedConfig().isActive()) {
                    txt = "This_function_deletes_the_active_configuration_file_and_log_files";
                }
                int answer = KBJOptionPane.showDialog(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").
                        getString(txt),
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").
                        getString("Warning"), new KBJOptionPane.OptionButton[]{new KBJOptionPane.OptionButton(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").
                    getString("Yes"), 0), new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(
                    "com/dradara/esra/winst/WinstResourceBundle").
                    getString("No"), 1)}, KBJOptionPane.WARNING_MESSAGE, KBJOptionPane.CHECK_INVISIBLE, KBJOptionPane.CHECK_DISABLED,
                        null, null);
                // Answer 0 is the Yes button; No (1) or any other answer skips deletion and only
                // clears the running mark.
                if (answer == 0) {
                    // Logging must stop and the active configuration must be reset before its
                    // files go. If this throws CommunicationException, no delete thread starts and
                    // the error dialog is shown.
                    if (ccPanel.getSelectedConfig().isActive()) {
                        removeConfigurationFiles();
                    }
                    Thread t = newDeleteThread();
                    t.start();
                }
                stop();
            } catch (CommunicationException ce) {
                KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle(
                        "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                        "Error_when_deleting_configuration"), ce.getLocalizedMessage(),
                        FrameWork.getInstance().getMainFrame(), ce);
                stop();
                return;
            }
        } else {
            ccPanel.showMessage(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").
                    getString("No_configuration_is_selected"));
            stop();
        }
    }

    protected void removeConfigurationFiles() throws CommunicationException {
        ConfigHandler.stopLogging(WinstConnectionManager.getInstance().getTchConnection(),
                ccPanel.getController());
        ConfigHandler.resetActiveConfiguration(ccPanel.getController());
    }

    /**
     * The returned thread is not started here; actionPerformed starts it, and its finally clears
     * the running mark when it ends.
     */
    protected Thread newDeleteThread() {
        return new Thread() {

            @Override
            public void run() {
                PleaseWaitDialog waitDialog = new PleaseWaitDialog(FrameWork.getInstance().getMainFrame(),
                        KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Log_browser"));
                try {
                    waitDialog.setMessage(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").
                            getString("Deleting_files"));
                    waitDialog.display();
                    ConfigFileInfo selectedCfg = ccPanel.getSelectedConfig();
                    String dirPath = selectedCfg.getConfigPath();
                    FstHandler fstHandler = FstHandler.get(WinstConnectionManager.getInstance().getEthernetConnection());
                    Cb12File f = new Cb12File(fstHandler, dirPath, true);
                    if (f.exists()) {
                        // getSubTree returns a raw Vector, which is cast here to IFile entries;
                        // each entry is deleted before the directory itself.
                        Vector<IFile> vec = (Vector<IFile>) (Vector) new Cb12FileSystem(fstHandler).getSubTree(f,
                                false, null);
                        for (IFile file : vec) {
                            String path = file.getPath();
                            // The first three characters of the device path are dropped and the
                            // rest is used as the machine-specific settings key. The key is
                            // removed even when the file delete below fails.
                            path = path.substring(3);
                            ccPanel.getSettings().removeMachineSpecificKey(path);
                            try {
                                // An IOException on one file is logged as a warning, and the loop
                                // continues with the next entry.
                                file.deleteFile();
                            } catch (IOException ioE) {
                                LogViewTransmitter.create().println(
                                        ILogView.WARNING, ioE.getMessage());
                            }
                        }
                        try {
                            f.deleteFile();
                        } catch (IOException ioE) {
                            LogViewTransmitter.create().println(
                                    ILogView.WARNING, ioE.getMessage());
                        }
                    }
                    // The row goes on the event thread, and this thread waits for it.
                    KBSwingExecutor.executeWithWait(() -> {
                        // The configuration list and the table model share row indexes, so the
                        // same selected index is removed from both.
                        int selectedRow = ccPanel.getTable().getSelectedRow();
                        ccPanel.getConfigFiles().remove(selectedRow);
                        ((DefaultTableModel) ccPanel.getTable().getModel()).
                                removeRow(selectedRow);
                        // When the last row was removed, the selection moves up to the new last
                        // row. Example: with three rows and row 2 removed, the size of 2 is not
                        // above 2, so row 1 is selected.
                        if (ccPanel.getConfigFiles().size() <= selectedRow) {
                            selectedRow--;
                        }
                        ccPanel.getTable().getSelectionModel().setSelectionInterval(
                                selectedRow, selectedRow);
                    });
                    // Disposing the dialog and clearing the reference here keeps the finally from
                    // disposing it a second time.
                    waitDialog.dispose();
                    waitDialog = null;
                } catch (CommunicationException | IOException ex) {
                    // Communication or I/O failures are shown through the panel; the finally still
                    // disposes the dialog and clears the running mark.
                    ccPanel.showError(ex.getLocalizedMessage(), ex);
                    return;
                } finally {
                    if (waitDialog != null) {
                        waitDialog.dispose();
                    }
                    // With no configurations left, the panel's configuration buttons are disabled.
                    if (ccPanel.getConfigFiles().size() == 0) {
                        ccPanel.setConfigButtonsEnabled(false);
                    }
                    DeleteAction.this.stop();
                }
            }
        };
    }
}
