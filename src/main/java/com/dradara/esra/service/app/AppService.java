/*
 * Builds terminal requests from a Request's header shorts and field definitions, sends them
 * through an AbstractTCHConnection, and turns the replies into text or numbers.
 * requestFromTerminal is the transport step that both request paths share: the first short of the
 * outgoing array is sent as the command ID and the rest as data, and the reply comes back in the
 * same shape. sendRequest encodes caller values into field bytes. readCurrentRequestData sends
 * only the header and decodes each field from the reply in the same low-byte-first layout,
 * sign-extending fields marked signed.
 */
package com.dradara.esra.service.app;

import com.dradara.data.ExpressionFormat;
import com.dradara.data.Request;
import com.dradara.data.RequestData;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.ServiceResourceBundleHelper;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import com.dradara.util.ILogView;

public class AppService
{
    /**
     * Sends command 255 with 128 as the second argument and accepts only a 7-short reply, reading
     * the version from the two shorts at data index 5; a missing reply or one of another length
     * raises CommunicationException.
     */
    public int getVersion(AbstractTCHConnection conn, short nodenumber) throws CommunicationException
    {
        TerminalMessage answer = conn.sendTCHMessage(new TerminalMessage(nodenumber, (short) 128, (short) 255), true);
        if (answer != null && answer.getData().length == 7)
        {
            return NumberUtils.shortsToInt(answer.getData(), 5, 2);
        }
        throw new CommunicationException(ServiceResourceBundleHelper.getString("Error_getting_service_version"));
    }

    /**
     * databytes must hold at least one short, because an empty array makes the copy size -1 and
     * throws NegativeArraySizeException. Example: {0x10, 1, 2} goes out as command 0x10 with data
     * {1, 2}, and a reply with command 0x11 and data {5} is returned as {0x11, 5}.
     */
    public short[] requestFromTerminal(AbstractTCHConnection conn, short[] databytes, int index) throws TimeoutException,
          CommunicationException
    {
        short[] copied = new short[databytes.length - 1];
        for (int i = 1; i < databytes.length; i++)
            copied[i - 1] = databytes[i];
        TerminalMessage terminalMessage = new TerminalMessage((short) index, (short) 128, databytes[0], copied);
        terminalMessage = conn.sendTCHMessage(terminalMessage, true, false);
        short[] data = terminalMessage.getData();
        short[] recievedData = new short[data.length + 1];
        recievedData[0] = terminalMessage.getCommandId();
        for (int i = 1; i < recievedData.length; i++)
            recievedData[i] = data[i - 1];
        return recievedData;
    }

    /**
     * parameters is indexed in step with the field list, so it needs at least one entry per field;
     * the header's first short ends up as the command ID.
     */
    public String sendRequest(AbstractTCHConnection conn, int index, Request req, Object... parameters) throws TimeoutException,
          CommunicationException
    {
        short firstData = 0;
        short[] result = req.getHeader();
        String message = "";
        List<Short> shortVector = new ArrayList<Short>();
        firstData = result[0];
        for (int i = 0; i < result.length; i++)
        {
            shortVector.add(new Short(result[i]));
        }
        for (int i = 0; i < req.getRequestData().size(); i++)
        {
            shortVector.addAll(getValueAsShortList(req.getRequestData().get(i), parameters[i]));
        }
        result = new short[shortVector.size()];
        for (int i = 0; i < shortVector.size(); i++)
            result[i] = shortVector.get(i).shortValue();
        result = requestFromTerminal(conn, result, index);
        message = shortArrayConversion(result);
        // A reply echoing the request's command ID loses that leading character; any other reply
        // ID stays as the first character.
        if (result[0] == firstData)
        {
            message = message.substring(1);
        }
        return message;
    }

    /**
     * Sign-extends a value held in the low variableLengthInBytes bytes by setting every higher bit
     * when the top bit of that width is set. Example: 0xFF with one byte has 0x80 set, so 0xFF |
     * ~0x7F gives -1.
     */
    private static long calcSignedValue(long longValue, int variableLengthInBytes)
    {
        int variableLengthInBits = 8 * variableLengthInBytes;
        int shiftCount = variableLengthInBits - 1;
        long highestBit = 1L << shiftCount;
        boolean negative = (longValue & highestBit) != 0;

        long returnValue = longValue;

        if (negative == true)
        {
            returnValue = longValue | ~(highestBit - 1);
        }
        return returnValue;
    }

    /**
     * Returns one value per field in request order, or null when the reply is too short for a
     * field (the field name is logged) or has shorts left after the last field.
     */
    public long[] readCurrentRequestData(AbstractTCHConnection conn, int index, Request req) throws TimeoutException,
          CommunicationException
    {
        long[] defaultValues = new long[req.getRequestData().size()];

        short[] result = req.getHeader();
        // inBytes[0] is the reply command ID and the data follows it. Decoding starts at index 1.
        short[] inBytes = requestFromTerminal(conn, result, index);
        int inBytesPos = 1;
        int counter = 0;

        for (RequestData rd : req.getRequestData())
        {
            if (inBytes.length < inBytesPos + rd.getSizeInBytes())
            {
                defaultValues = null;
                LogViewTransmitter
                      .create()
                      .println(ILogView.COMMISSIONER,
                            MessageFormat.format(
                                  ServiceResourceBundleHelper.getString("Error_during_requests_value_readback"),
                                  rd.getName()));
                break;
            }
            // Cases fall through, so each size adds its higher bytes and then the lower ones: a
            // 2-byte field with bytes {0x34, 0x12} yields 0x1234. Any other size adds nothing and
            // leaves 0, but the position still advances by that size.
            switch (rd.getSizeInBytes())
            {
            case 4:
                defaultValues[counter] += ((long) inBytes[inBytesPos + 3]) << 24;
                defaultValues[counter] += ((long) inBytes[inBytesPos + 2]) << 16;
            case 2:
                defaultValues[counter] += ((long) inBytes[inBytesPos + 1]) << 8;
            case 1:
                defaultValues[counter] += (long) inBytes[inBytesPos];
            }

            if (rd.isSigned())
            {
                defaultValues[counter] = calcSignedValue(defaultValues[counter], rd.getSizeInBytes());
            }

            inBytesPos += rd.getSizeInBytes();
            counter++;
        }
        if (inBytesPos != inBytes.length)
            defaultValues = null;

        return defaultValues;
    }

    /**
     * Each short becomes one char from its low 16 bits; an empty array gives an empty string.
     */
    private String shortArrayConversion(short[] array)
    {
        String ret = "";
        for (int i = 0; i < array.length; i++)
        {
            char element = (char) array[i];
            ret += new Character(element).toString();
        }
        return ret;
    }

    /**
     * Fields whose display format is not an ExpressionFormat contribute no shorts. TEXTUAL fields
     * take the string's bytes in the platform default charset, truncated or zero-padded to the
     * field size, so "AB" in a 4-byte field gives 'A', 'B', 0, 0.
     */
    private List<Short> getValueAsShortList(RequestData data, Object value) throws IllegalArgumentException
    {
        List<Short> result = new ArrayList<Short>();
        if (data.getDisplayFormat() instanceof ExpressionFormat)
        {
            ExpressionFormat ef = ((ExpressionFormat) data.getDisplayFormat());
            if (ef.getOutputFormat().equals("TEXTUAL"))
            {
                if (!(value instanceof String))
                    throw new IllegalArgumentException(data.getName());
                int i;
                byte[] s = ((String) value).getBytes();
                for (i = 0; i < data.getSizeInBytes() && i < s.length; i++)
                    result.add(new Short((short) s[i]));
                for (; i < data.getSizeInBytes(); i++)
                    result.add(new Short((short) 0));
            }
            else
            {
                long logicalOutputValue;
                // A whole-number factor such as 2.0 leaves no remainder and takes the long path,
                // which truncates the caller's value first (3.7 becomes 3). Both paths end in the
                // same double-based conversion. value must be a Number here.
                boolean isLong = ef.getFactor() % (long) ef.getFactor() == 0;
                if (isLong)
                    logicalOutputValue = getLogicalOutputValue(data, ((Number) value).longValue());
                else
                    logicalOutputValue = getLogicalOutputValue(data, ((Number) value).doubleValue());

                // Writes the low byte first, so 0x1234 in two bytes gives 0x34 then 0x12, the
                // order readCurrentRequestData decodes; bits beyond the field size are dropped.
                for (int i = 0; i < data.getSizeInBytes(); i++)
                    result.add(new Short((short) ((logicalOutputValue >> i * 8) & 0xFF)));
            }
        }
        return result;
    }

    /**
     * Computes (value - offset) / factor truncated toward zero, so 25 with offset 5 and factor 0.5
     * gives 40; without an ExpressionFormat the value is only truncated.
     */
    private long getLogicalOutputValue(RequestData data, double physicalOutputValue)
    {
        double factor = 1;
        double offset = 0;
        if (data.getDisplayFormat() instanceof ExpressionFormat)
        {
            ExpressionFormat ef = (ExpressionFormat) data.getDisplayFormat();
            offset = ef.getOffset();
            factor = ef.getFactor();
        }
        return (long) ((physicalOutputValue - offset) / factor);
    }
}
