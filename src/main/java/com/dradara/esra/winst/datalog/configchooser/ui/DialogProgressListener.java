/*
 * Passes each progress call straight to one modal ProgressBarDialog owned by the given frame,
 * which is built on first use and kept for later calls. Descriptor and main activity become the
 * dialog's description and title, and the ranged percent update is run through KBSwingExecutor.
 * Errors, information and warnings appear as dialogs over the frame.
 */
package com.dradara.esra.winst.datalog.configchooser.ui;

import com.dradara.brick.framework.FrameWindow;
import com.dradara.util.IProgressListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.ProgressBarDialog;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.KBSwingExecutor;

import javax.swing.Action;

/**
 * An IProgressListener implementation that uses the enclosing frame as the
 * parent of the used dialogs.
 *
 */
public class DialogProgressListener implements IProgressListener {

    private ProgressBarDialog progressDialog = null;
    private final FrameWindow parent;

    /**
     * Creates a new instance.
     *
     * @param parent the direct parent of the progress dialogs.
     */
    public DialogProgressListener(final FrameWindow parent) {
        this.parent = parent;
    }

    /**
     * Once built, the dialog is never cleared, so a startProgress after finishProgress reuses the
     * same instance.
     */
    private ProgressBarDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressBarDialog(parent);
            progressDialog.setModal(true);
        }

        return progressDialog;
    }

    @Override
    public void startProgress() {
        getProgressDialog().startProgress(true);
    }

    @Override
    public void setActityDescriptor(String descriptor) {
        getProgressDialog().setDescription(descriptor);
    }

    @Override
    public void setMainActivity(String activity) {
        getProgressDialog().setTitle(activity);
    }

    @Override
    public void setPercent(int percent) {
        // Percents go to the dialog unscaled, with no per-step mapping.
        getProgressDialog().setPercent(percent);
    }

    @Override
    public void setPercent(int from, int to, int duration) {
        // NOTE: defer to event queue.
        KBSwingExecutor.execute(() -> {
            getProgressDialog().setPercent(from, to, duration);
        });
    }

    @Override
    public void fireErrorMessage(String message, Throwable exc) {
        // The throwable goes to the error dialog together with the message and the parent frame.
        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"), message, parent, exc);
    }

    @Override
    public void fireInformationMessage(String message) {
        KBJOptionPane.showMessageDialog(parent, message, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Activating..."), javax.swing.JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public void fireInternalLogMessage(String message) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void fireWarningMessage(String message) {
        // Uses the same title key as fireInformationMessage; only the message type differs.
        KBJOptionPane.showMessageDialog(parent, message, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Activating..."), javax.swing.JOptionPane.WARNING_MESSAGE);
    }

    @Override
    public void setActions(Action[] actions) {
        getProgressDialog().setActions(actions);
    }

    @Override
    public void finishProgress() {
        getProgressDialog().finishProgress();
    }
}
