/*
 * Maps the progress of several configurations, each split into three steps that restart at 0
 * percent, onto one modal progress bar that runs from 0 to 100. The caller hands over a worker
 * thread, which is started when the lazily built dialog window opens. next() moves the base on to
 * the following configuration, and close() ends the dialog. Within a configuration, a 0 that
 * follows nonzero progress moves to the next step, and any other percent is scaled into that
 * step's share. Errors, warnings and internal messages go to the programmer log, and only
 * information messages appear as dialogs.
 */
package com.dradara.esra.winst.datalog.configchooser.ui;

import com.dradara.brick.framework.FrameWindow;
import com.dradara.util.IProgressListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.progress.ProgressBarDialog;
import com.dradara.util.ui.KBJOptionPane;

import javax.swing.Action;
import com.dradara.util.ILogView;

/**
 * An IProgressListener implementation that can deal with multiple configurations
 * each consisting of three steps.
 *
 */
public class ConfigProgressListener implements IProgressListener {

    private final FrameWindow parent;
    private final int configCount;
    /**
     * True once a nonzero percent has arrived since the last 0, so a run of zeros advances the
     * step only once.
     */
    private boolean reportedProgress = false;
    /**
     * Set at construction and by next(), so the first 0 of a configuration opens its first step
     * without moving the offset.
     */
    private boolean awaitingFirstPercent = true;
    private ProgressBarDialog progressDialog = null;
    private java.lang.Thread workerThread; // the thread that is started when the progress dialog is opened.
    private double configWeight = 0.0;
    private double stepWeight = 0.0;
    /**
     * Sum of configWeight over the next() calls so far; the base of every percent sent to the
     * dialog.
     */
    private double completedWeight = 0.0;
    /**
     * Position of the current step inside the current configuration; it grows by stepWeight at
     * each step change and next() resets it.
     */
    private double currentOffset = 0.0;

    /**
     * Creates a new instance.
     */
    public ConfigProgressListener(final FrameWindow parent, final int numOfConfigs) {
        this.configCount = numOfConfigs;
        this.parent = parent;
        // Each configuration gets an equal share of 100 and each step a third of that share: with
        // 4 configurations, 25.0 and about 8.33.
        this.configWeight = 100.0 / numOfConfigs;
        this.stepWeight = configWeight / 3.0;
    }

    /**
     * The thread that is started when the progress dialog is opened.
     */
    public void setWorkerThread(Thread action) {
        this.workerThread = action;
    }

    /**
     * Starts a new configuration
     */
    public void next() {
        // With 2 configurations each call adds 50.0, so the bar shows 50 after the first call and
        // 100 after the second.
        this.completedWeight += configWeight;
        this.currentOffset = 0.0;
        this.awaitingFirstPercent = true;
        getProgressDialog().setPercent((int) completedWeight);
    }

    /**
     * The dialog is built at most once until close() clears it. The window listener needs
     * workerThread set before the dialog opens, and because a Thread can be started only once,
     * reopening after close() needs a new thread from setWorkerThread.
     */
    private ProgressBarDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressBarDialog(parent);
            progressDialog.setModal(true);

            // modify old settings
            progressDialog.setActions(null);
            // Picks the singular title key only when exactly one configuration is handled.
            progressDialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString((configCount == 1 ? "Updating_configuration" : "Updating_configurations")));
            progressDialog.addWindowListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowOpened(java.awt.event.WindowEvent e) {
                    workerThread.start();
                }
            });

            progressDialog.startProgressNow(true);
        }

        return progressDialog;
    }

    @Override
    public void startProgress() {
        // no need to start the progress again
    }

    /**
     * Explicitly opens the progress dialog.
     */
    public void open() {
        getProgressDialog();
        // the dialog will be active while the caller thread sleeps in the modal state
        // of this.progressDialog
    }

    @Override
    public void setActityDescriptor(String descriptor) {
        // N/A
    }

    @Override
    public void setMainActivity(String activity) {
        // N/A
    }

    @Override
    public void setPercent(int percent) {
        // A zero only marks a step boundary and is never drawn. With 2 configurations (step
        // 16.67), 50 percent in the second step of the first one shows (int)(0 + 16.67 + 8.33) =
        // 25.
        if (updateProgressState(percent)) {
            getProgressDialog().setPercent((int) (completedWeight + currentOffset + stepWeight * ((double) percent / 100.0)));
        }
    }

    @Override
    public void setPercent(int from, int to, int duration) {
        // Only the start value decides a step change, and both ends are scaled the same way into
        // the current step.
        if (updateProgressState(from)) {
            getProgressDialog().setPercent((int) (completedWeight + currentOffset + stepWeight * (from / 100.0)), (int) (completedWeight + currentOffset + stepWeight * (to / 100.0)), duration);
        }
    }

    /**
     * Returns true only for nonzero percents. A 0 right after construction or next() only clears
     * awaitingFirstPercent, a 0 after nonzero progress moves currentOffset to the next step, and a
     * 0 that follows another 0 changes nothing.
     */
    private boolean updateProgressState(int percent) {
        boolean ret = false;

        if (percent == 0) {
            if (awaitingFirstPercent) {
                awaitingFirstPercent = false;
            } else if (reportedProgress) {
                currentOffset += stepWeight;
            }
            reportedProgress = false;
        } else {
            reportedProgress = true; // avoid un-necessary increments of currentOffset
            ret = true;
        }

        return ret;
    }

    @Override
    public void fireErrorMessage(String message, Throwable exc) {
        // Only the message text reaches the log; the throwable is not written.
        LogViewTransmitter.create().println(ILogView.PROGRAMMER, message);
    }

    @Override
    public void fireInformationMessage(String message) {
        // While the progress dialog exists the message is parented to it, so it appears in front
        // of the modal dialog rather than the frame behind it.
        if (progressDialog == null) {
            KBJOptionPane.showMessageDialog(parent, message, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Information"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
        } else {
            KBJOptionPane.showMessageDialog(progressDialog, message, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Information"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
        }
    }

    @Override
    public void fireInternalLogMessage(String message) {
        LogViewTransmitter.create().println(ILogView.PROGRAMMER, message);
    }

    @Override
    public void fireWarningMessage(String message) {
        LogViewTransmitter.create().println(ILogView.PROGRAMMER, message);
    }

    @Override
    public void setActions(Action[] actions) {
        // Replaces the null actions set when the dialog was built, and builds the dialog first if
        // none exists yet.
        getProgressDialog().setActions(actions);
    }

    @Override
    public void finishProgress() {
        // no need to finish progress
    }

    /**
     * Explicitly closes the progress dialog.
     */
    public void close() {
        // When no dialog exists, this first builds one, including the worker-thread listener, and
        // then finishes it.
        getProgressDialog().finishProgress();
        progressDialog = null; // will be re-created on next use
    }
}
