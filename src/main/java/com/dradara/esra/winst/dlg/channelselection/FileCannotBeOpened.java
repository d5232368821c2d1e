/*
 * Checked exception for a file that cannot be opened. The static showMessage displays a localized
 * error dialog over the application's main frame and does not need an exception instance.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;

public class FileCannotBeOpened extends Exception {

    public FileCannotBeOpened() {
        super();
    }

    public FileCannotBeOpened(String msg) {
        super(msg);
    }

    public static void showMessage(){
        KBErrorDialog.
            showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("File_cannot_be_opened."),
                              KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error_during_file_open"),
                              FrameWork.getInstance().getMainFrame());
    }
}
