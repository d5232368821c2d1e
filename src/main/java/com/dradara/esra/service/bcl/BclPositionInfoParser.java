/*
 * Decodes position-info records from a short array, starting at the given offset and running to
 * the array's end, into one PositionInfoDataContainer. Each record is a two-short ID, a one-short
 * length and that many shorts of text, and the ID must match a POS_INFO_ID_TYPE value. A truncated
 * header, a length running past the array, or an unknown ID raises ProtocolViolationException, and
 * an unknown ID is also logged. An empty range yields an empty container.
 */
package com.dradara.esra.service.bcl;

import com.dradara.data.PositionInfoDataContainer;
import com.dradara.data.PositionInfoDataContainer.POS_INFO_ID_TYPE;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;
import com.dradara.util.StringConvert;
import com.dradara.util.ILogView;

public class BclPositionInfoParser
{
    public static PositionInfoDataContainer parseData(short[] data, int offset) throws ProtocolViolationException
    {
        PositionInfoDataContainer posInfo = new PositionInfoDataContainer();

        int length;
        // The loop step adds the length after i has already passed the three header shorts, so a
        // record at 2 with length 4 puts the next record at 9.
        for (int i = offset; i < data.length; i += length)
        {
            if (i + 3 > data.length)
                throw new ProtocolViolationException(KBResourceBundle
                      .getBundle("com/dradara/esra/service/ServiceResourceBundle").getString(
                            "Invalid_length_value_found"));
            int IDType = NumberUtils.shortsToInt(data, i, 2, false);
            i += 2;
            length = data[i++];
            boolean foundType = false;
            for (POS_INFO_ID_TYPE type : PositionInfoDataContainer.POS_INFO_ID_TYPE.values())
            {
                if (type.getId() == IDType)
                {
                    if (i + length > data.length)
                        throw new ProtocolViolationException(KBResourceBundle
                              .getBundle("com/dradara/esra/service/ServiceResourceBundle").getString(
                                    "Invalid_length_value_found"));
                    posInfo.setData(type, StringConvert.getString(data, i, length));
                    foundType = true;
                    break;
                }
            }
            if (!foundType)
            {
                LogViewTransmitter.create().println(ILogView.PROGRAMMER,
                      "The position info ID type " + IDType + " could not be found!");
                throw new ProtocolViolationException(KBResourceBundle
                      .getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("Invalid_ID_found"));
            }
        }
        return posInfo;
    }
}
