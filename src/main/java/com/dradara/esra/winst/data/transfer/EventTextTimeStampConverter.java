/*
 * Converts event memory records to fixed-width text rows with columns for timestamp, code, name,
 * board, node, state, counter, priority and erase flag. While the inherited file field is still
 * null, each call first writes a localized header row whose code column is labeled for the
 * hardware type. A DataContainer holding EventMemoryData and an EventHolder gives an event row, an
 * EraseEventMemoryData gives a row marking an erase on a node, and an EventMemoryBoardData gives a
 * board status row. Any other type raises IllegalArgumentException. Rows go through
 * writeEventLine, or through a direct writeLine with matching widths.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.data.Data;
import com.dradara.data.IData;
import com.dradara.data.ProjectHwType;
import com.dradara.esra.data.DataContainer;
import com.dradara.esra.winst.data.BoardData;
import com.dradara.esra.winst.data.EraseEventMemoryData;
import com.dradara.esra.winst.data.EventHolder;
import com.dradara.esra.winst.data.EventMemoryBoardData;
import com.dradara.esra.winst.data.EventMemoryData;
import com.dradara.esra.winst.events.e_memory.boardstates.AbstractBoardState;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EventTextTimeStampConverter extends TextDataConverter {
    public EventTextTimeStampConverter() {
        // The output file name is taken from the data transfer properties.
        fileName = WinstServices.getInstance().getDataTransferProperties().getTransferPassword();
    }

    @Override
    public void convert2(IData idata) throws IllegalArgumentException {
        // The header row is written only while file is null. Its widths, 25 for the time, 47 for
        // the name and 20 for the rest, match the data rows below.
        if (file == null) {
            String text = "";
            if ((WinstServices.getHardwareType() != ProjectHwType.ESRA_HW)
                    && (WinstServices.getHardwareType() == ProjectHwType.NO_HW)) {
            }
            text += padField(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                            "Time_Stamp"), 25)
                    + separator;

            // Hardware other than ESRA_HW and NO_HW labels the second column Diagnostic_code;
            // ESRA_HW and NO_HW use MMI_code.
            if ((WinstServices.getHardwareType() != ProjectHwType.ESRA_HW)
                    && (WinstServices.getHardwareType() != ProjectHwType.NO_HW)) {
                text += padField(
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                                "Diagnostic_code"), 20);
            } else {
                text += padField(
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                                "MMI_code"), 20);
            }
            text += separator;
            text += padField(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Name"), 47)
                    + separator;
            text += padField(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                            "Board_Name"), 20)
                    + separator;
            text += padField(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Node_No"),
                    20)
                    + separator;
            text += padField(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("State"), 20)
                    + separator;
            text += padField(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Counter"),
                    20)
                    + separator;
            text += padField(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Priority"),
                    20)
                    + separator;
            text += padField(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Erase"), 20);
            writeLine(text);
        }

        // Defaults fill the columns the input does not supply: "-" for text, -1 for the node, a
        // blank erase flag and -1 for the time.
        String code = "-";
        String name = "-";
        String boardName = "-";
        int nodeNumber = -1;
        String state = "-";
        String counter = "-";
        String priority = "-";
        String erasePerformed = " ";
        long timeStamp = -1;

        // A new formatter with milliseconds is built on every call and set to the hardware time
        // zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        dateFormat.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());

        if (idata instanceof DataContainer) {
            Data data = ((DataContainer)idata).getData();
            Object object = ((DataContainer)idata).getObject();

            if (data instanceof EventMemoryData) {
                // A String object alongside EventMemoryData is a marker entry. It is written as
                // is, with no column layout, and nothing else in this call runs.
                if (object instanceof String) {
                    // mark entry with text not with data
                    writeLine((String)object);
                    return;
                }
                EventMemoryData temp = (EventMemoryData)data;
                timeStamp = temp.getTimeStamp().getTime();
                // A counter of -1 keeps the "-" placeholder.
                if (temp.getCounter() != -1) {
                    counter = "" + temp.getCounter();
                }
                // The state's attribute is used as a resource key and translated to the displayed
                // state text.
                state = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                        temp.getState().getAttribute());
            }
            // Code, name, priority, node and board come only from an EventHolder; without one,
            // those columns keep their defaults.
            if (object instanceof EventHolder) {
                EventHolder temp = (EventHolder)object;
                code = temp.getEventCode();
                priority = temp.getPriority();
                name = temp.getEventName();
                nodeNumber = temp.getNodeNumber();
                boardName = temp.getBoardName();
            }
            // Rows whose trimmed state text equals "0" are not written. If the data was not
            // EventMemoryData, the state stays "-" and the time stays -1, and the row is still
            // written with that time.
            if (!state.trim().equalsIgnoreCase("0")) {
                writeEventLine(timeStamp, code, name, boardName,
                        nodeNumber, state, counter, priority, erasePerformed, dateFormat);
            }

        } else if (idata instanceof EraseEventMemoryData) {
            // Erase entry
            EraseEventMemoryData temp = (EraseEventMemoryData)idata;
            timeStamp = temp.getTimeStamp().getTime();
            nodeNumber = temp.getNode();
            // Erase rows carry only the time, the node and "true" in the erase column; the other
            // columns keep their defaults.
            erasePerformed = "true";
            writeEventLine(timeStamp, code, name, boardName, nodeNumber, state, counter, priority, erasePerformed,
                    dateFormat);
        } else if (idata instanceof EventMemoryBoardData) {
            EventMemoryBoardData bData = (EventMemoryBoardData)idata;
            BoardData board = bData.getBoard();
            AbstractBoardState status = bData.getStatus();
            timeStamp = bData.getTimeStamp().getTime();

            // The board status description fills the 47-wide name column. The code, state,
            // counter, priority and erase columns are left blank, with the same widths as event
            // rows.
            writeLine(padField(dateFormat.format(new Date(timeStamp)), 25) + separator + padField(" ", 20) + separator
                    + padField(status.getDescription(), 47) + separator + padField(board.getName(), 20) + separator
                    + padField("" + board.getNodeNumber(), 20) + separator + padField("", 20) + separator
                    + padField("", 20) + separator + padField("", 20) + separator + padField("", 20));
        } else {
            throw new IllegalArgumentException(
                    idata.getClass().getName() + " is illegal argument type in method convert(IData) !");
        }
    }

    /**
     * Pads each value to the header's widths (25 for the formatted time, 47 for the name and 20
     * for the others) and joins them with separators, none at the end; a node of -1 prints as
     * "-1".
     */
    private void writeEventLine(long ts, String code, String name, String boardName,
            long nodeNumber, String state, String counter, String priority, String erasePerformed,
            DateFormat dateFormat) {
        String eventData = "";
        eventData = padField(dateFormat.format(new Date(ts)), 25)
                + separator + padField(code, 20)
                + separator + padField(name, 47)
                + separator + padField(boardName, 20)
                + separator + padField("" + nodeNumber, 20)
                + separator + padField(state, 20)
                + separator + padField(counter, 20)
                + separator + padField(priority, 20)
                + separator + padField(erasePerformed, 20);

        writeLine(eventData);
    }
}
