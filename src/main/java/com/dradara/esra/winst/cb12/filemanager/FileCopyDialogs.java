/*
 * Supplies the dialogs of a file copy: an error box parented to the file manager panel, and two
 * overwrite questions (existing file, read-only file) meant to be called from a worker thread. The
 * questions run on the Swing event thread through invokeAndWait, so the caller blocks until the
 * user answers and then receives the chosen button's value. Button values encode the answer: 0
 * Yes, 1 No, 2 Cancel, with allOffset added to 0 or 1 for the "to all" variants, which the copy
 * task uses to stop asking.
 */
package com.dradara.esra.winst.cb12.filemanager;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

class FileCopyDialogs {
    // Offset added to a decision to apply it to all remaining files
    static int allOffset             = 10;

    /**
     * Used only as the parent component of the error dialog.
     */
    private FileManagerPanel        panel;
    
    public FileCopyDialogs(FileManagerPanel panel) {
        this.panel = panel;
    }

    public void showError(String message) {
        // The title comes from the CB12 bundle; the message text is shown as passed.
        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("CB12_File_Manager_Error"),message,panel);
    }
    
    
    /**
     * Must not be called on the Swing event thread, because invokeAndWait throws an Error there;
     * the worker thread waits here until the dialog is closed.
     */
    public int askOverwrite(String file) {
        // The holder carries the answer out of the lambda, since a lambda cannot assign a local
        // variable of the enclosing method.
        ResultHolder ret = new ResultHolder();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Unlike showError, this dialog is parented to the application's main frame, and
                // the file path is substituted into the question text.
                ret.returnValue = KBJOptionPane.showDialog(
                        FrameWork.getInstance().getMainFrame(),
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File_< file>_already_exists._Overwrite?",new Object[]{file}),
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"),
                        new KBJOptionPane.OptionButton[]{
                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Yes"),0),
                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Yes_to_all"),0+allOffset),
                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("No"),1),
                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("No_to_all"),1+allOffset),
                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Cancel"),2)
                        },
                        KBJOptionPane.WARNING_MESSAGE,
                        KBJOptionPane.CHECK_INVISIBLE,
                        KBJOptionPane.CHECK_DISABLED,
                        null, null);
            });
        } catch (InterruptedException | InvocationTargetException ex) {
            // FIXME: show error dialog
        }
        return ret.returnValue;
    }
    
    /**
     * Same buttons, values and threading rule as askOverwrite, only with the read-only question
     * text.
     */
    public int askOverwriteReadOnly(String file) {
        ResultHolder ret = new ResultHolder();
        try {
            SwingUtilities.invokeAndWait(() -> {
                ret.returnValue = KBJOptionPane.showDialog(
                        FrameWork.getInstance().getMainFrame(),
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File_< file>_is_read-only._Overwrite?",new Object[]{file}),
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"),
                        new KBJOptionPane.OptionButton[]{
                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Yes"),0),
                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Yes_to_all"),0+allOffset),
                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("No"),1),
                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("No_to_all"),1+allOffset),
                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Cancel"),2)
                        },
                        KBJOptionPane.WARNING_MESSAGE,
                        KBJOptionPane.CHECK_INVISIBLE,
                        KBJOptionPane.CHECK_DISABLED,
                        null, null);
            });
        } catch (InterruptedException | InvocationTargetException ex) {
            // FIXME: show error dialog
        }
        return ret.returnValue;
    }

}
