/*
 * Deletes the selected offline configuration's directory from the local disk and takes its entry
 * out of the chooser panel's list and table. The worker thread from newDeleteThread shows a wait
 * dialog, deletes the directory tree depth-first, and then updates the table on the event thread.
 * If deletion fails, it shows an error dialog instead. Its finally block disables the
 * configuration buttons once the list is empty and always calls stop().
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.PleaseWaitDialog;

import java.io.File;

import javax.swing.table.DefaultTableModel;

/**
 * Action that deletes offline configuration
 * 
 */
@SuppressWarnings("serial")
public class OfflineDeleteAction extends DeleteAction {

    public OfflineDeleteAction(final ConfigurationChooserPanel ccPanel) {
        super(ccPanel);
    }

    @Override
    protected void removeConfigurationFiles() throws CommunicationException {
        // Files are deleted by the thread from newDeleteThread, so this override only resets the
        // active configuration through the panel's controller.
        ConfigHandler.resetActiveConfiguration(ccPanel.getController());
    }

    @Override
    protected Thread newDeleteThread() {
        return new Thread() {

            @Override
            public void run() {
                PleaseWaitDialog waitDialog = new PleaseWaitDialog(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle(
                        "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Log_browser"));
                try {
                    waitDialog.setMessage(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString(
                            "Deleting_files"));
                    waitDialog.display();

                    ConfigFileInfo selectedCfg = ccPanel.getSelectedConfig();
                    String dirPath = selectedCfg.getConfigPath();

                    // Starts as true, so a directory that no longer exists on disk counts as
                    // deleted and its row is still removed.
                    boolean deleted = true;
                    File d = new File(dirPath);
                    if (d.exists()) {
                        deleted = deleteRecursively(d);
                    }
                    if (deleted) {
                        // The row goes on the event thread, and this thread waits for it.
                        KBSwingExecutor.executeWithWait(() -> {
                            // The same index is removed from both the panel's list and the table
                            // model, which keeps the two aligned row for row.
                            int selectedRow = ccPanel.getTable().getSelectedRow();

                            ccPanel.getConfigFiles().remove(selectedRow);
                            ((DefaultTableModel) ccPanel.getTable().getModel()).removeRow(selectedRow);
                            // If the removed row was the last one, selection moves up by one. For
                            // example, with 3 rows, removing row 2 leaves size 2, and 2 <= 2
                            // selects row 1.
                            if (ccPanel.getConfigFiles().size() <= selectedRow) {
                                selectedRow--;
                            }
                            ccPanel.getTable().getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
                        });
                    } else {
                        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle(
                                "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"), KBResourceBundle.getBundle(
                                "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle")
                                .getString("Failed_to_delete_configuration"), ccPanel);
                    }
                    // Nulling the dialog after disposing it stops the finally block from disposing
                    // it a second time. On an exception it is still non-null and gets disposed
                    // there.
                    waitDialog.dispose();
                    waitDialog = null;
                } finally {
                    if (waitDialog != null) {
                        waitDialog.dispose();
                    }
                    // if there is no log left in configuration, set all actions
                    // disabled
                    if (ccPanel.getConfigFiles().size() == 0) {
                        ccPanel.setConfigButtonsEnabled(false);
                    }
                    // Sits in finally, so the action is stopped even when deletion or the table
                    // update throws.
                    OfflineDeleteAction.this.stop();
                }
            }

        };
    }

    /**
     * Children are deleted before their directory, because File.delete fails on a non-empty
     * directory. After one child fails, success stays false but the remaining children are still
     * tried, and the parent is kept. Each path's machine-specific settings key is removed just
     * before that path is deleted.
     */
    private boolean deleteRecursively(File f) {
        boolean success = true;
        if (f.isDirectory()) {
            File[] fl = f.listFiles();
            for (File ff : fl) {
                boolean subdeleted = deleteRecursively(ff);
                success = success ? subdeleted : false;
            }
        }
        if (success) {
            ccPanel.getSettings().removeMachineSpecificKey(f.getPath());
            success = f.delete();
        }
        return success;
    }

}
