/*
 * Writes one text entry per HSPEvent: a summary line with node, event code and name, whether the
 * event appeared or disappeared, when it happened and whether it was cleared. Indented lines for
 * each environment value and its states follow the summary. Timestamps are formatted with seconds
 * in the hardware time zone by a formatter set up once in the constructor. Other IData types are
 * ignored.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.data.IData;
import com.dradara.esra.service.eventhistory.HSPEnvData;
import com.dradara.esra.service.eventhistory.HSPEvent;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * converter class for event history messages
 */
public class EventHistoryTextTimeStampConverter extends TextDataConverter {
    /**
     * Timestamps equal to this value or to the epoch start are treated as unknown.
     */
    private final static long YEAR19980101 = 883612800000L;

    protected Vector lines = new Vector();

    protected SimpleDateFormat dateFormat;

    /**
     * Constructor loads a filename to write the formatted text to.
     * 
     */
    public EventHistoryTextTimeStampConverter() {
        // The output file name is taken from the data transfer properties at construction.
        fileName = WinstServices.getInstance().getDataTransferProperties().getTransferUser();
        dateFormat = new SimpleDateFormat(TimeFormatTransmitter.dateTimeSecondFormat);
        dateFormat.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());
    }

    @Override
    public void convert2(IData timeStamp) throws IllegalArgumentException {
        String eventHistory = null;
        if (timeStamp instanceof HSPEvent) {
            HSPEvent hspEvent = (HSPEvent)timeStamp;
            String AdvEnvData = "";
            HSPEnvData[] envData;
            envData = hspEvent.getEnvData();
            relativeTime(System.currentTimeMillis());
            // If necessary then an additional line is generated for each environment data item
            // and for each of their individual states!!!
            if (envData != null) {
                // Each environment item adds "    name = value unit" plus CRLF, and each of its
                // states adds "        state = value" at a deeper indent. The state value array is
                // indexed by the state names' positions, so it must be at least as long as the
                // names array.
                for (int i = 0; i < envData.length; i++) {
                    AdvEnvData = AdvEnvData + "    " + envData[i].getEnvDataName() + " = "
                            + envData[i].getEnvDataValue() + " " + envData[i].getEnvDataUnit() + "\r\n";
                    if (envData[i].getEnvDataStates() != null) {
                        String[] envDataState = envData[i].getEnvDataStates();
                        int[] envDataStateValue = envData[i].getEnvDataStatesValues();
                        for (int j = 0; j < envDataState.length; j++) {
                            AdvEnvData = AdvEnvData + "        " + envDataState[j] + " = " + envDataStateValue[j]
                                    + "\r\n";
                        }
                    }
                }
            }
            String time = "";
            // Either sentinel time prints the localized DateUnknown text instead of a date.
            if (!hspEvent.getTimeStamp().equals(new Date(YEAR19980101)) && !hspEvent.getTimeStamp().equals(new Date(0)))
                time = dateFormat.format(hspEvent.getTimeStamp());
            else
                time = KBResourceBundle.getBundle("com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle")
                        .getString("DateUnknown");

            eventHistory = "[Node:" + hspEvent.getNodeNumber() + "][" + hspEvent.getEventCode() + "] "
                    + hspEvent.getEventName() + " event "
                    + ((hspEvent.getEventState() & 1) == 1 ? "appeared"
                            : "disappeared")
                    + " on "
                    + time
                    + " (Entry was"
                    + ((hspEvent.getEventState() & 4) == 4 ? " marked as cleared"
                            : " not cleared") + "." + ")" + "\r\n" + AdvEnvData;

            // The summary and environment lines go out in one writeLine call, with CRLF already
            // embedded between them.
            writeLine(eventHistory);
        }
    }
}
