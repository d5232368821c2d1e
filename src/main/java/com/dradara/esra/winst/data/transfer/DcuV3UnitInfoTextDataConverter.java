package com.dradara.esra.winst.data.transfer;

import com.dradara.data.IData;
import com.dradara.esra.data.DataContainer;
import com.dradara.esra.service.unitinfo.data.DcuV3Info;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Text converter for DCU V3 unit information.
 * Collects a header line, a value line and the program information lines.
 *
 */

public class DcuV3UnitInfoTextDataConverter extends TextDataConverter
{
    /**
     * These are the column positions in the value line. They must match the order in which the
     * constructor adds the header columns.
     */
    private int carTypeIndex = 0;

    private int networkAddressIndex = 1;

    private int dcuIdIndex = 2;
    private int swVersionIndex = 3;

    /** The Constant WIDTH. */
    private static final int WIDTH = 30;

    /** The header columns. */
    List<String> headerColumns = new ArrayList<>();

    /** The lines. */
    Vector<List<String>> lines = new Vector<>();

    /** The message. */
    String message;

    /**
     * Instantiates a new unit info text data converter.
     */
    public DcuV3UnitInfoTextDataConverter()
    {
        super();
        // The base file name comes from the field separator property.
        fileName = WinstServices.getInstance().getDataTransferProperties().getFieldSeparator();

        String carTypeNumber = getBundleString("Car_Type_Number");
        String localNetworkAddress = getBundleString("Local_network_address");
        String dcuId = getBundleString("DCU_Identifier");
        String swNumberAndVersion = getBundleString("Software_number_and_version");

        // the first line is header
        headerColumns.add(padField(carTypeNumber, WIDTH));
        headerColumns.add(padField(localNetworkAddress, WIDTH));
        headerColumns.add(padField(dcuId, WIDTH));
        headerColumns.add(padField(swNumberAndVersion, WIDTH));

        // lines[0] is always the header. lines[1] becomes the value line once a DcuV3Info arrives,
        // and the program info lines follow it.
        lines.add(headerColumns);
    }

    /**
     * Gets the bundle string.
     *
     * @param key the key
     * @return the bundle string
     */
    private static final String getBundleString(final String key)
    {
        return KBResourceBundle
            .getBundle("com/dradara/esra/winst/WinstResourceBundle")
            .getString(key);
    }

    /**
     * Convert2.
     *
     * @param data DcuV3Info, or a DataContainer holding a DcuV3Info or a message string
     * @throws IllegalArgumentException the illegal argument exception
     */
    @Override
    public void convert2(final IData data) throws IllegalArgumentException
    {
        // A String inside a container is kept as the message written at close. Any other container
        // is unwrapped to its data.
        IData timeStamp = data;

        if (timeStamp instanceof DataContainer) {
            if (((DataContainer)timeStamp).getObject() instanceof String) {
                message = (String)((DataContainer)timeStamp).getObject();
                return;
            } else {
                timeStamp = ((DataContainer)data).getData();
            }
        }

        if (timeStamp instanceof DcuV3Info) {
            final DcuV3Info temp = (DcuV3Info)timeStamp;
            // append data to list and change the values in shown line
            final List<String> newLine = new ArrayList<>();
            // Concatenating with an empty string gives the text form of these values before
            // padding.
            newLine.add(carTypeIndex, padField(temp.getCarTypeNumber() + "", WIDTH));
            newLine.add(networkAddressIndex, padField(temp.getLocalNetworkAddress() + "", WIDTH));
            newLine.add(dcuIdIndex, padField(temp.getDcuIdentifier(), WIDTH));
            newLine.add(swVersionIndex, padField(temp.getSwNumberAndVersion(), WIDTH));
            // A later DcuV3Info replaces the value line, but its program info lines are appended
            // after the earlier ones.
            if (lines.size() == 1) {
                lines.add(newLine);
            } else {
                lines.set(1, newLine);
            }

            // Program information lines
            if (temp.getProgramInfo() != null)
            {
                // Each program info line becomes a one-column line without separators. Missing
                // program info still adds one empty line.
                for (String programInfoLine : temp.getProgramInfo().split("\n"))
                {
                    lines.add(Arrays.asList(programInfoLine));
                }
            }
            else
            {
                lines.add(Arrays.asList(""));
            }
        } else {
            throw new IllegalArgumentException(timeStamp.getClass().getName() + " is illegal argument type in method convert(IData) !");
        }
    }

    /**
     * Close file.
     */
    @Override
    protected void closeFile()
    {
        // prepare header and write header left header column
        writeLines();
        // write message if is there
        if (message != null && message.length() > 0)
        {
            // The message goes after all table lines and is then cleared, so it is written only
            // once.
            writeLine(message);
            message = null;
        }
        super.closeFile();
        // Only the header line is kept for the next file.
        lines.setSize(1);
    }


    /**
     * Write lines.
     */
    public void writeLines()
    {
        // Columns are already padded to WIDTH (30) and are joined by separator, with none before
        // the first.
        for (List<String> ti : lines)
        {
            String line = "";
            boolean isFirst = true;
            for (String li : ti)
            {
                if (!isFirst)
                {
                    line += separator;
                }
                else
                {
                    isFirst = false;
                }
                line += li;
            }
            writeLine(line);
        }
    }

}
