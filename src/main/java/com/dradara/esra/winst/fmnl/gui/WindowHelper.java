package com.dradara.esra.winst.fmnl.gui;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;

import java.io.File;

/**
 * Dialogs of the fault management window.
 */
public class WindowHelper {

    static final String BUNDLE = "com/dradara/esra/winst/fmnl/FMNLResourceBundle";

    private WindowHelper() {
    }

    /**
     * Lets the user choose a fault management file.
     *
     * @param open true to choose a file to open, false to choose one to save to
     * @return the chosen file, null if cancelled
     */
    public static File chooseFile(boolean open) {
        FMNLFileSTSDialog dialog = new FMNLFileSTSDialog(FrameWork.getInstance().getMainFrame(), STStandardDialog.Function.FMNL_FILES);
        dialog.setOpenFile(open);
        dialog.title = KBResourceBundle.getBundle(BUNDLE).getString(open ? "Open" : "Save");
        dialog.addFilter(KBResourceBundle.getBundle(BUNDLE).getString("Fault_management_files"), new String[] { "fmnl" });
        if (!open) {
            dialog.addFilter(KBResourceBundle.getBundle(BUNDLE).getString("CSV_files"), new String[] { "csv" });
        }
        return dialog.showDialogForFile();
    }

    /**
     * Shows an error.
     *
     * @param titleKey key of the title in the fault management bundle
     * @param message the message
     * @param error the cause
     */
    public static void showError(String titleKey, String message, Throwable error) {
        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle(BUNDLE).getString(titleKey), message,
                FrameWork.getInstance().getMainFrame(), error);
    }
}
