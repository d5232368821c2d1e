/*
 * Writes measured data to CSV for the handlers that differ only in two flags. saveConfiguration
 * first completes the user comment: when a recording exists, it appends the recording start time
 * and the duration unless a comment line already holds them. It then builds a
 * MeasurementCsvExporter for the parent window and passes the subclass flags to writeSnapshot.
 * Finally it marks the last measurement as saved.
 */
package com.dradara.esra.winst.dlg.filehandler;

import com.dradara.brick.framework.DefaultProcessMonitor;
import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.MeasurementAction;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementCsvExporter;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.InvalidTimeException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.TimeFormat;
import com.dradara.util.ui.ISimpleProgressListener;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;

/** Base for handlers writing measured data as CSV; loading is not supported. */
abstract class DialogFileHandler implements MeasurementFileHandler {

    /**
     * Subclass answer passed to writeSnapshot: true exports the current view, false the whole
     * measurement.
     */
    abstract boolean isCurrentView();

    /**
     * Subclass answer passed to writeSnapshot: true omits filling columns.
     */
    abstract boolean isWriteOnlyMeasuredData();

    /**
     * Needs a non-null comment whenever a recording with a positive first time exists, since the
     * comment is then split into lines.
     */
    @Override
    public void saveConfiguration(MeasurementConfiguration configuration, File writeFile, String comment, Component p, ISimpleProgressListener defaultProgressListener) throws
            IOException, FileNotFoundException {
        // A missing stream or a first time of zero or less means nothing was recorded, so the
        // comment is passed on unchanged.
        if ((configuration.getMeasuredDataOutputStream() != null) && (configuration.getMeasuredDataOutputStream().getFirstTime() > 0)) {
            String[] comments = comment.split("\n");
            boolean startChecked = false;
            boolean rangeChecked = false;
            boolean projectNameChecked = false;
            // append recording start and duration only if the comment lacks them
            for (String line : comments) {
                // The start line is recognised by the dialog factory's file name pattern, not by a
                // pattern of this interface.
                boolean check = projectNamePattern.matches(line);
                boolean startRecording = WinstServices.getInstance().getDialogFactory().getFileNamePattern().matches(line);
                boolean range = durationPattern.matches(line);

                // The flags are ORed over all lines, so one matching line anywhere is enough to
                // suppress the added text.
                startChecked = startChecked || startRecording;
                rangeChecked = rangeChecked || range;
                projectNameChecked = projectNameChecked || check;
            }
            if (!startChecked) {
                // Uses the hardware's time zone and appends its display name, so the start time
                // reads the same as the device clock.
                SimpleDateFormat format = new SimpleDateFormat(TimeFormatTransmitter.dateTimeFormat);
                format.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());
                comment = comment + "\n" + KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                        getString("Data_recording_started", new Object[]{format.format(new Date(configuration.getMeasuredDataOutputStream().getFirstTime()))})
                        + " " + WinstServices.getInstance().getHardwareConfig().getTimeZone().getDisplayName();
            }
            if (!rangeChecked) {
                try {
                    // Span in milliseconds from first to latest sample; for example first 1000 and
                    // latest 61000 gives 60000. TimeFormat picks a format suited to that length.
                    long timeSpan = configuration.getMeasuredDataOutputStream().getLatestTimeDate().getTime() - configuration.getMeasuredDataOutputStream().getFirstTime();
                    TimeFormat format1 = new TimeFormat(TimeFormat.getPreferredFormat(timeSpan));

                    comment = comment + "\n" + KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                            getString("Duration", new Object[]{format1.toString(timeSpan)});
                } catch (InvalidTimeException ex) {
                }
            }
        }
        // The exporter takes a dialog or a frame as owner. Any other component, including null, is
        // handled as a null frame.
        if (p instanceof JDialog) {
            new MeasurementCsvExporter((JDialog) p, writeFile.getPath(), comment).writeSnapshot(configuration, isCurrentView(), isWriteOnlyMeasuredData());
        } else if (p instanceof JFrame) {
            new MeasurementCsvExporter((JFrame) p, writeFile.getPath(), comment).writeSnapshot(configuration, isCurrentView(), isWriteOnlyMeasuredData());
        } else {
            new MeasurementCsvExporter((JFrame) null, writeFile.getPath(), comment).writeSnapshot(configuration, isCurrentView(), isWriteOnlyMeasuredData());
        }
        // Reached only when writeSnapshot returns normally; an exception leaves the saved flag
        // untouched.
        MeasurementAction.setLastMeasurementSaved(true);
    }

    @Override
    public MeasurementConfiguration loadConfiguration(File fileToLoad, boolean par, String comment, DefaultProcessMonitor defaultProcessMonitor) throws AbstractConfigurationException, IOException, FileNotFoundException, InvalidDigestException {
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

    public MeasurementConfiguration readFileConfiguration(File file) throws AbstractConfigurationException, IOException, FileNotFoundException, InvalidDigestException {
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

}
