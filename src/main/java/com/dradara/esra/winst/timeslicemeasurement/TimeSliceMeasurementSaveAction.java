/*
 * Writes a fixed HTML string, given at construction, to a file the user picks. Each
 * actionPerformed call starts a new background thread. That thread opens a save dialog filtered to
 * html, writes the whole string, closes the writer and then shows a success message. An
 * IOException anywhere in that sequence shows an error dialog instead. The saveDialog field is
 * overwritten by every run.
 */
package com.dradara.esra.winst.timeslicemeasurement;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.standarddialog.StandardDialog;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Action to save the time slice measurement report as an HTML file.
 */
public class TimeSliceMeasurementSaveAction extends KBAbstractAction {

    /**
     * Holds the standard dialog instance
     */
    private StandardDialog saveDialog = null;

    /**
     * The report text. It is set once in the constructor and written unchanged on every save.
     */
    private String htmlContent;
    
    /**
     * The constructor of {@link TimeSliceMeasurementSaveAction}
     * 
     * @param aHtmlContent the HTML report to save
     */
    public TimeSliceMeasurementSaveAction(String aHtmlContent) {
        super(0, "");
        this.putValue(Action.SHORT_DESCRIPTION, "");
        htmlContent = aHtmlContent;

    }

    /**
     * Holds the implementation of the {@link KBAbstractAction}
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(final ActionEvent e) {

        // write the report in a background thread

        Thread saveThread = new Thread("Save SWI hisory file") {

            @Override
            public void run() {

                // Declared outside the try so that the finally block can close whatever was
                // opened. Both stay null if the user cancels or if an exception occurs before the
                // file is opened.
                FileWriter fstream = null;
                BufferedWriter out = null;
                try {
                    // create the standard dialog
                    saveDialog = new STStandardDialog(FrameWork.getInstance().getMainFrame(), false,
                            STStandardDialog.Function.TS_MEASUREMENT);

                    // add a filter
                    saveDialog.addFilter("html", new String[] { "html" });

                    // show the file dialog
                    File file = saveDialog.showDialogForFile();

                    // check user interaction with the dialog
                    if (file == null)
                        return;
                    // FileWriter creates the chosen file, or truncates it if it already exists.
                    fstream = new FileWriter(file);
                    out = new BufferedWriter(fstream);
                    
                    // Closing out here flushes the buffer, so a failed write is reported before
                    // the success message.
                    out.write(htmlContent);
                    out.close();

                    KBJOptionPane.showConfirmDialog(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle(
                            "com/dradara/esra/winst/timeslicemeasurement/TimeSliceMeasurementResourceBundle")
                            .getString("html_file_save_success"), KBResourceBundle
                            .getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                                    "Information"), JOptionPane.DEFAULT_OPTION);
                } catch (IOException e) {
                    // Reached when opening, writing or closing throws an IOException; the success
                    // message is then skipped.
                    KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle(
                            "com/dradara/esra/winst/WinstResourceBundle").getString(
                            "Timeslice_measurement"), KBResourceBundle.getBundle(
                            "com/dradara/esra/winst/WinstResourceBundle").getString(
                            "Failed_to_save_the_timeslice_measurement_file"), FrameWork.getInstance().getMainFrame(), e);
                } finally {
                    // Runs after a cancel and after a successful save as well. On success out is
                    // already closed, and closing an already closed Writer has no effect, so no
                    // second message appears.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle(
                                    "com/dradara/esra/winst/WinstResourceBundle").getString(
                                    "Timeslice_measurement"), KBResourceBundle.getBundle(
                                    "com/dradara/esra/winst/WinstResourceBundle").getString(
                                    "Failed_to_save_the_timeslice_measurement_file"), FrameWork
                                    .getInstance().getMainFrame(), e);
                        }
                    }
                    // Closing out also closes the wrapped FileWriter. This branch covers the case
                    // where fstream was opened but out was never assigned.
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle(
                                    "com/dradara/esra/winst/WinstResourceBundle").getString(
                                    "Timeslice_measurement"), KBResourceBundle.getBundle(
                                    "com/dradara/esra/winst/WinstResourceBundle").getString(
                                    "Failed_to_save_the_timeslice_measurement_file"), FrameWork
                                    .getInstance().getMainFrame(), e);
                        }
                    }
                }
            }
        };
        // The file dialog and the write run off the calling thread, so actionPerformed returns
        // right away.
        saveThread.start();
    }
}
