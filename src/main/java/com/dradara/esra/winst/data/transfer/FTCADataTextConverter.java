/*
 * Writes FTCA terminal records as text rows under a six-column header: Direction, Time, Node,
 * Service, HexData and Description. The header is written on the first convert2 call after
 * construction or after closeFile, which clears headerWritten so each file gets one header.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.data.IData;
import com.dradara.esra.winst.data.FTCAData;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.LogViewTransmitter;

import java.util.Vector;
import com.dradara.util.ILogView;

public class FTCADataTextConverter extends TextDataConverter {
    private String header = "";

    /**
     * Pad widths, one per header column, in header order.
     */
    private int[] columnWidths = { 2, 12, 2, 2, 50, 50 };

    private boolean headerWritten = false;

    public FTCADataTextConverter() {
        fileName = WinstServices.getInstance().getDataTransferProperties().getTransferPath();
    }

    private void writeHeader() {
        header = padField("Direction", columnWidths[0]);
        header += separator + padField("Time", columnWidths[1]);
        header += separator + padField("Node", columnWidths[2]);
        header += separator + padField("Service", columnWidths[3]);
        header += separator + padField("HexData", columnWidths[4]);
        header += separator + padField("Description", columnWidths[5]);

        // write header line
        writeLine(header);
        headerWritten = true;
    }

    @Override
    public void convert2(IData timeStamp) throws IllegalArgumentException {
        // The header goes out before the type check, so even a rejected argument leaves it
        // written.
        if (!headerWritten) {
            writeHeader();
        }

        if (timeStamp instanceof FTCAData) {
            String line = "";

            Vector temp = ((FTCAData)timeStamp).getFTCA();
            // A single-entry vector is written verbatim without padding; an empty vector writes an
            // empty line.
            if (temp.size() == 1) {
                line = (String)temp.elementAt(0);
            } else {
                int i = 0;
                // Each entry is padded to its column width and followed by a separator, so the row
                // ends with one. Entries past the sixth have no width and are not written.
                for (i = 0; i < Math.min(temp.size(), columnWidths.length); i++) {
                    line += padField((String)temp.elementAt(i), columnWidths[i]) + separator;
                }
                // After the loop i is at most 6, so the log message appears only for eight or more
                // entries; with exactly seven, the seventh is not written and nothing is logged.
                if (temp.size() - 1 > i) {
                    LogViewTransmitter.create().println(ILogView.PROGRAMMER,
                            " unexpected number of columns in Terminal Channel");
                }
            }
            writeLine(line);
        } else {
            throw new IllegalArgumentException(
                    timeStamp.getClass().getName() + " is illegal argument type in method convert(IData) !");
        }
    }

    @Override
    protected void closeFile() {
        // Resetting the flag makes the next file start with its own header.
        headerWritten = false;
        super.closeFile();
    }
}
