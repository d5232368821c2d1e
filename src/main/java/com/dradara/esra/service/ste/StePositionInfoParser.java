/*
 * Decodes position info as a run of fixed 20-byte text fields, one per position-info ID starting
 * at 1, into a PositionInfoDataContainer; the short[] form narrows the data to bytes and delegates
 * to the byte[] form.
 */
package com.dradara.esra.service.ste;

import com.dradara.data.PositionInfoDataContainer;
import com.dradara.util.DecimalToByteArray;
import com.dradara.util.LogViewTransmitter;

import java.io.UnsupportedEncodingException;
import com.dradara.util.ILogView;

public class StePositionInfoParser
{
    public static PositionInfoDataContainer parseData(short[] data, int pos, int steVersion)
            throws UnsupportedEncodingException {
        byte[] dest = new byte[data.length];
        // Only entries from pos on are converted, at the same offsets, so pos keeps its meaning.
        DecimalToByteArray.array_copy_shortToByte(data, pos, dest, pos, dest.length - pos);
        return StePositionInfoParser.parseData(dest, pos, steVersion);
    }

    public static PositionInfoDataContainer parseData(byte[] data, int pos, int steVersion)
            throws UnsupportedEncodingException {
        PositionInfoDataContainer posInfo = new PositionInfoDataContainer();

        int maxPosInfoIDType;
        // Versions below 6 stop at the PROJECT_NAME id; later ones go up to PROJECT_ID.
        if (steVersion < 6) {
            maxPosInfoIDType = PositionInfoDataContainer.POS_INFO_ID_TYPE.PROJECT_NAME.getId();
        } else {
            maxPosInfoIDType = PositionInfoDataContainer.POS_INFO_ID_TYPE.PROJECT_ID.getId();
        }

        String posInfoData = null;
        for (int i = 0; i < maxPosInfoIDType; i++) {
            // A field past the end logs a warning and is stored as empty, and so are all later
            // ones; e.g. 50 bytes from pos 0 fill only the first two fields.
            if (pos + SteHandlerV6.SYSLOG_POSITION_INFO_ENTRY_SIZE > data.length) {
                LogViewTransmitter.create().println(ILogView.WARNING, "Communication warnings", "Error while parsing Position Info data!");
                posInfoData = "";
            } else {
                posInfoData = StePositionInfoParser.trimToNull(new String(data, pos, SteHandlerV6.SYSLOG_POSITION_INFO_ENTRY_SIZE).trim());
            }

            posInfo.setData(PositionInfoDataContainer.POS_INFO_ID_TYPE.getByID(i + 1), posInfoData);
            pos += SteHandlerV6.SYSLOG_POSITION_INFO_ENTRY_SIZE;
        }

        return posInfo;
    }

    /**
     * Cuts at the first zero byte; trim already drops leading and trailing control characters, so
     * this handles a zero inside the text.
     */
    private static String trimToNull(String text) {
        byte[] bytes = text.getBytes();
        int nullPos = -1;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == 0) {
                nullPos = i;
                break;
            }
        }

        String result;
        if (nullPos == -1) {
            result = text;
        } else {
            result = new String(bytes, 0, nullPos);
        }
        return result;
    }
}
