/*
 * Supplies the header line and column widths for the ESRA project info text export. convertText
 * joins eleven localized column labels, each padded by the given converter to the width at the
 * same index of columnWidths. getIndexes returns those same widths.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.util.KBResourceBundle;

/**
 * Implementation for an ESRA project info description.
 */
public class EsraProjectInfoHandler extends AbstractProjectInfoHandler {
    /**
     * One width per header column, in header order. The labels are looked up as Rack, Board_name,
     * Node_number, Position, Article, Initial_level, Application_name, Article, Version_number,
     * Creation_date and Description, so Article is used at both index 4 and index 7.
     */
    private int[] columnWidths = { 12, 12, 12, 12, 12, 14, 24, 12, 14, 14, 24 };

    /**
     * Returns the header line naming the columns, each padded to its column width, so that users know what the
     * columns mean.
     */
    @Override
    protected String convertText(ProjectInfoDataTextConverter projectConverter, String separator) {
        String header = "";
        // Labels come from the WinstResourceBundle, so their text follows that bundle while the
        // widths stay fixed.
        header = projectConverter.padField(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("Rack"), columnWidths[0]);

        // Each further column is prefixed with the separator, so eleven fields give ten separators
        // and none at the end.
        header += separator
                + projectConverter.padField(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                        .getString("Board_name"), columnWidths[1]);

        header += separator
                + projectConverter.padField(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                        .getString("Node_number"), columnWidths[2]);

        header += separator
                + projectConverter.padField(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                        .getString("Position"), columnWidths[3]);

        header += separator
                + projectConverter.padField(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                        .getString("Article"), columnWidths[4]);

        header += separator
                + projectConverter.padField(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                        .getString("Initial_level"), columnWidths[5]);

        header += separator
                + projectConverter.padField(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                        .getString("Application_name"), columnWidths[6]);

        header += separator
                + projectConverter.padField(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                        .getString("Article"), columnWidths[7]);

        header += separator
                + projectConverter.padField(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                        .getString("Version_number"), columnWidths[8]);

        header += separator
                + projectConverter.padField(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                        .getString("Creation_date"), columnWidths[9]);

        header += separator
                + projectConverter.padField(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
                        .getString("Description"), columnWidths[10]);

        return header;
    }

    /** @return the column widths in characters */
    @Override
    protected int[] getIndexes() {
        // The field itself is returned, not a copy, so changing the returned array changes the
        // widths convertText uses.
        return columnWidths;
    }
}
