/*
 * Builds a text table from the datalog browser tree of each DlgData passed to convert2. The table
 * has one line for the project, one per board with its battery state, one per trigger with its
 * datalog counts, and one per stored datalog time. Lines are only buffered in the lines vector
 * during conversion. closeFile then prepends the column heading, writes every buffered line and
 * clears the buffer before the inherited close, so each file gets the heading once. Leading
 * separators on each kind of line leave the earlier columns empty, so values fall under the
 * Project, Board, Battery State, Trigger, Date and Time headings.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.data.IData;
import com.dradara.esra.winst.data.DlgData;
import com.dradara.esra.winst.dlg.browser.BoardNode;
import com.dradara.esra.winst.dlg.browser.ProjectNode;
import com.dradara.esra.winst.dlg.browser.TriggerNode;
import com.dradara.esra.winst.WinstServices;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Converter that collects the datalog browser tree (project, boards with their
 * battery state, triggers and their datalog times) and writes it as text lines
 * to a file when the file is closed.
 */
public class DlgDataConverter extends TextDataConverter {

    /**
     * Buffered output lines, filled by convert2 and drained by closeFile; entries are Strings and
     * are cast back when written.
     */
    private Vector lines = new Vector();

    /**
     * Width of the blank project field that starts each board line.
     */
    private final int boardWidth = 10;

    /**
     * Width of the blank field before the trigger name on trigger lines.
     */
    private final int triggerWidth = 15;

    /**
     * Width of the blank field before the date on datalog lines.
     */
    private final int logWidth = 20;

    /**
     * Constructor loads a filename to write the formatted text to.
     * 
     */
    public DlgDataConverter() {
        super();
        // The target file name comes from the data transfer properties and is read once at
        // construction.
        fileName = WinstServices.getInstance().getDataTransferProperties().getTransferPort();
    }

    @Override
    public void convert2(IData timeStamp) throws IllegalArgumentException {
        // Input that is null, is not DlgData, or whose model root is not a ProjectNode is ignored
        // with no output and no exception.
        if ((timeStamp == null) || !(timeStamp instanceof DlgData)
                || !(((DlgData)timeStamp).getModel().getRoot() instanceof ProjectNode)) {
            return;
        }

        // Two empty lines separate each further project from the one before it; the first project
        // in a buffer gets none.
        if (lines.size() != 0) {
            lines.add("");
            lines.add("");
        }

        ProjectNode root = (ProjectNode)((DlgData)timeStamp).getModel()
                .getRoot();
        lines.add(root.toString());
        // date and time formatter
        SimpleDateFormat dateFormatter = new SimpleDateFormat(
                TimeFormatTransmitter.dateFormat);
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
        // Both formatters use the configured hardware time zone rather than the JVM default zone.
        dateFormatter.setTimeZone(WinstServices.getInstance().getHardwareConfig()
                .getTimeZone());
        timeFormatter.setTimeZone(WinstServices.getInstance().getHardwareConfig()
                .getTimeZone());
        // fill table
        for (int BoardPos = 0; BoardPos < root.getChildCount(); BoardPos++) {
            Object userObject = root.getChildAt(BoardPos);

            // Root children that are not BoardNode are skipped.
            if (userObject instanceof BoardNode) {
                BoardNode curBoard = (BoardNode)userObject;

                String newLine = padField("", boardWidth) + separator
                        + curBoard.toString() + separator;

                // show battery state on Board line
                if (curBoard.getBatteryInformation() == null) {
                    newLine += "Unknown";
                } else if (!curBoard.getBatteryInformation()
                        .isBatteryInformationAvailable()) {
                    newLine += "Not available";
                } else {
                    newLine += Integer.toString(curBoard.getBatteryInformation()
                            .getChargeLevel())
                            + "%("
                            + curBoard.getBatteryInformation().getBatteryVoltage()
                            + "V)";
                }
                lines.add(newLine);

                for (int TriggerPos = 0; TriggerPos < curBoard.getChildCount(); TriggerPos++) {
                    Object userObj = curBoard.getChildAt(TriggerPos);

                    // Board children other than TriggerNode produce no line.
                    if (!(userObj instanceof TriggerNode)) {
                        continue;
                    }

                    TriggerNode curTrigger = (TriggerNode)userObj;
                    newLine = separator + separator + padField("", triggerWidth)
                            + separator
                            + curTrigger.toString();

                    // Counts are appended only when trigger information exists and the stored
                    // count is not negative; e.g. 5 stored of 100 with a 10 ms slice yields
                    // "(5/100 10 ms)" right after the trigger name.
                    if ((curTrigger.getTriggerInformation2() != null)
                            && (curTrigger.getTriggerInformation2()
                                    .getNumberOfStoredDatalogs() >= 0)) {
                        newLine += "("
                                + curTrigger.getTriggerInformation2()
                                        .getNumberOfStoredDatalogs()
                                + "/"
                                + curTrigger.getTriggerInformation2()
                                        .getMaxNumberOfDatalogs()
                                + " "
                                + curTrigger.getTriggerInformation2()
                                        .getTimeSlice() + " ms)";
                    }

                    lines.add(newLine);

                    // Each stored datalog time gives one line, with the date and the HH:mm time in
                    // separate columns; a null or empty list adds nothing.
                    if ((curTrigger.getDataLogTimes() != null)
                            && (curTrigger.getDataLogTimes().size() != 0)) {
                        List logs = curTrigger.getDataLogTimes();
                        for (Iterator iter = logs.iterator(); iter.hasNext();) {
                            Date date = (Date)iter.next();
                            lines.add(separator
                                    + separator
                                    + separator
                                    + padField("", logWidth)
                                    + separator
                                    + " "
                                    + dateFormatter.format(date) + separator
                                    + timeFormatter.format(date));
                        }
                    }
                }
            }
        }
    }

    /**
     * Close the file. Print out the lines
     */
    @Override
    protected void closeFile() {
        // writeHeader runs before the inherited close, and the buffer is replaced afterwards so
        // the next file starts empty and gets its own heading.
        writeHeader();
        lines = new Vector();
        super.closeFile();
    }

    /**
     * Write out the individual lines with heading.
     * 
     */
    private void writeHeader() {
        // Inserting at index 0 puts the heading above every project buffered since the last close.
        lines.add(0,
                "Project" + separator + "Board" + separator + "Battery State"
                        + separator + "Trigger" + separator + "Date"
                        + separator + "Time");
        for (int i = 0; i < lines.size(); i++) {
            writeLine((String)lines.get(i));
        }
    }
}
