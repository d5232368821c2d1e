package com.dradara.esra.winst.data.transfer;

import com.dradara.util.KBResourceBundle;

/**
 * Project info handler for DCU boards, provides the header line and the column widths.
 */
public class DcuProjectInfoHandler extends AbstractProjectInfoHandler
{
    /**
     * There are eight widths, one per header column in convertText order. getIndexes returns this
     * same array instance, so a caller that changes an entry also changes the header widths.
     */
    private int[] columnWidths = { 12, 12, 14, 24, 12, 14, 14, 24 };

    /**
    * Creates the header line of unit info. So transferred headers, defined string
    * definitions are in resources.
    * @param projectConverter for using method padField(String source, int width) of
    * TextDataConverter.
    * @param separator the column separator
    * @return header of unit info.
    * @see com.dradara.esra.winst.data.transfer.AbstractProjectInfoHandler#convertText(com.dradara.esra.winst.data.transfer.ProjectInfoDataTextConverter,
    * java.lang.String)
    */
    @Override
    protected String convertText(ProjectInfoDataTextConverter projectConverter, String separator)
    {
        // Each label is read from the resource bundle and padded to its column width. A separator
        // goes only between columns, never before the first or after the last.
        String header = "";
        header = projectConverter.padField(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Board_name"),
            columnWidths[0]);
        header = header + separator + projectConverter.padField(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Node_number"),
            columnWidths[1]);
        header = header + separator + projectConverter.padField(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Initial_level"),
            columnWidths[2]);
        header = header + separator + projectConverter.padField(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Application_name"),
            columnWidths[3]);
        header = header + separator + projectConverter.padField(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("DCU_Number"),
            columnWidths[4]);
        header = header + separator + projectConverter.padField(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Version_number"),
            columnWidths[5]);
        header = header + separator + projectConverter.padField(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Creation_date"),
            columnWidths[6]);
        header = header + separator + projectConverter.padField(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Description"), columnWidths[7]);
        return header;
    }

    @Override
    protected int[] getIndexes()
    {
        return columnWidths;
    }
}
