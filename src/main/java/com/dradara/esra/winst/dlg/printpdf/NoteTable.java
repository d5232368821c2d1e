/*
 * Builds a six-column PDF table of the textual notes attached to displayed channels in every
 * graphic panel of a display window. The constructor loads localised column titles and gathers one
 * row of strings per note. It then fixes each column's width from the measured text and its
 * weighted share of the table width. render draws a header row and as many note rows as fit, from
 * the top down, wrapping long cell text over several lines. It removes each drawn row from the
 * shared notes vector, so rows that did not fit remain afterwards.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.data.Data;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowTransmitter;
import com.dradara.esra.winst.dlg.visualization.GraphicPanel;
import com.dradara.esra.winst.dlg.visualization.TextualNote;
import com.dradara.esra.winst.dlg.visualization.TimeRange;
import com.dradara.util.InvalidTimeException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.TimeFormat;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class NoteTable {
    private Vector notes;
    private final int columnCount = 6;

    private String[] columnTitles = new String[columnCount];
    private float[] columnWidths = new float[columnCount];

    // proportional column widths
    protected final float[] columnWeights = { 0.08f, 0.13f, 0.10f, 0.13f, 0.21f, 0.35f };
    private final float margin = 20f;
    // text padding
    private final float cellPadding = 3f;
    /**
     * Base line pitch. Each extra wrapped line adds 0.8 × 13 = 10.4 points to a row.
     */
    private final float rowHeight = 13f;
    private float tableWidth;
    private float tableHeight;

    private DisplayWindowTransmitter visualization;

    public NoteTable(DisplayWindowTransmitter transmitter, BaseFont bf, float multiPlotWidth, float multiPlotHeight) {
        tableWidth = multiPlotWidth;
        tableHeight = multiPlotHeight;
        visualization = transmitter;
        KBResourceBundle measurementBundle = KBResourceBundle
                .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle");
        // Titles must be loaded before collectNotes, because each row's first cell is built from
        // columnTitles[0].
        columnTitles[0] = measurementBundle.getString("Panel");
        columnTitles[1] = measurementBundle.getString("_Channel");
        columnTitles[2] = measurementBundle.getString("_TimeStamp");
        columnTitles[3] = measurementBundle.getString("Value");
        columnTitles[4] = measurementBundle.getString("_Note");
        columnTitles[5] = measurementBundle.getString("Description");
        notes = collectNotes(transmitter);
        measureColumns(bf);
    }

    public boolean isEmpty() {
        // Once render has run, this reports the notes that were not drawn.
        return notes.size() <= 0;
    }

    public float getHeaderMargin() {
        return margin;
    }

    public PdfTemplate render(PdfContentByte cb, BaseFont bf) {
        return drawTable(cb, bf);
    }

    private PdfTemplate drawTable(PdfContentByte cb, BaseFont bf) {
        // Example: table height 400 gives round(380 / 13) - 1 = 28 rows of base height, so drawing
        // starts at y = 13 × 28 = 364 inside a 380-point-high template.
        int tableRowCout = Math.round((getTableHeight() - margin) / rowHeight) - 1;
        PdfTemplate table = cb.createTemplate(getTableWidth() - margin, getTableHeight() - margin);
        table.setLineWidth(0.1f);
        float beginPoint = 0;
        // header row
        Vector text = new Vector();
        for (int i = 0; i < columnTitles.length; i++) {
            text.add(columnTitles[i]);
        }
        // The header is pushed onto the shared notes vector. It is then drawn and removed like any
        // other row, or stays behind when not even it fits.
        notes.add(0, text);
        PdfTemplate cell;
        float currentYPos = rowHeight * tableRowCout;
        boolean first = true;
        while (currentYPos > 0 && notes.size() > 0) {
            // Only the row drawn at the starting position, the header, is treated as first and set
            // at 10 points. Every later row uses 8 points.
            if (currentYPos != rowHeight * tableRowCout) {
                first = false;
            }
            // get the formated Row
            text = (Vector) notes.get(0);
            int rowLineCount = measureRowLines(text, bf, first ? 10 : 8);
            // Example: a row wrapping to 3 lines is 13 × 3 - 13 × 2 × 0.2 = 33.8 points high.
            float calculatedRowHeight = rowHeight * rowLineCount - rowHeight * (rowLineCount - 1) * 0.2f;
            beginPoint = 0;
            currentYPos -= calculatedRowHeight;
            if (currentYPos < 0) {
                // A row that would cross the bottom is not removed, so it stays at the front of
                // notes.
                break;
            }
            notes.remove(0);
            for (int i = 0; i < columnTitles.length; i++) {
                if (first) {
                    cell = drawCell(PdfContentByte.ALIGN_LEFT, (String) text.get(i), columnWidths[i], calculatedRowHeight, bf,
                            10, cb);
                } else {
                    cell = drawCell(PdfContentByte.ALIGN_LEFT, (String) text.get(i), columnWidths[i], calculatedRowHeight, bf,
                            8, cb);
                }
                // Each cell box is its column width plus padding on both sides. Cells sit edge to
                // edge from the left.
                table.rectangle(beginPoint, currentYPos, columnWidths[i] + 2 * cellPadding, calculatedRowHeight);
                table.stroke();
                table.addTemplate(cell, 1, 0, 0, 1, beginPoint, currentYPos);
                beginPoint += columnWidths[i] + 2 * cellPadding;
            }
        }
        return table;
    }

    private PdfTemplate drawCell(int align, String text, float size, float calculatedRowHeight, BaseFont bf, int fontSize,
            PdfContentByte cb) {
        PdfTemplate cell = cb.createTemplate(size + 2 * cellPadding, calculatedRowHeight);
        cell.beginText();
        text = text.trim();
        cell.setFontAndSize(bf, fontSize);
        float pending = 0;
        if (PdfContentByte.ALIGN_CENTER == align) {
            // Centred text is anchored at the middle of the padded cell. Any other alignment
            // starts at the left padding.
            pending = (size + 2 * cellPadding) * 0.5f;
        } else {
            pending = cellPadding;
        }
        int rowLineCount = Math.round(calculatedRowHeight / rowHeight + 0.5f);
        if (bf.getWidthPoint(text, fontSize) <= size) {
            // The single-line baseline is 10.4 points below the cell top. Wrapped line i lies 10.4
            // × (i + 1) below it.
            cell.showTextAligned(align, text, pending, calculatedRowHeight - rowHeight + rowHeight * 0.2f,
                    0);
        } else {
            Vector lines = wrapText(text, size, bf, fontSize);
            for (int i = 0; i < lines.size(); i++) {
                cell.showTextAligned(align, (String) lines.get(i), pending, calculatedRowHeight
                        - rowHeight * (i + 1) + (i + 1) * rowHeight * 0.2f, 0);
            }
        }
        cell.endText();
        return cell;
    }

    private int measureRowLines(Vector texts, BaseFont bf, int fontSize) {
        // Returns the largest wrapped line count over the six cells, and at least 1. Cells that
        // fit their column count as one line.
        int ret = 1;
        for (int i = 0; i < columnTitles.length; i++) {
            String temp = (String) texts.get(i);
            if (bf.getWidthPoint(temp, fontSize) > columnWidths[i]) {
                Vector lines = wrapText(temp, columnWidths[i], bf, fontSize);
                if (ret < lines.size()) {
                    ret = lines.size();
                }
            }
        }
        return ret;
    }

    private Vector wrapText(String line, float size, BaseFont bf, int fontSize) {
        // Greedy word wrap on whitespace-separated tokens. Words are appended while the line stays
        // narrower than size, and a word wider than size on its own is cut into pieces.
        StringTokenizer tokenIzer = new StringTokenizer(line);
        Vector lines = new Vector();
        String temp = "";
        String currentLine = "";
        if (size < 1) { // nearly empty columns
            // A column narrower than one point yields no lines, so its text is not drawn.
            return lines;
        }
        while (tokenIzer.hasMoreTokens()) {
            temp = tokenIzer.nextToken();
            // The width test always includes the joining space, even before the first word of a
            // line.
            if (bf.getWidthPoint(currentLine + " " + temp, fontSize) < size) {
                if (currentLine.length() > 0) {
                    currentLine = currentLine + " " + temp;
                } else {
                    currentLine = temp;
                }
                temp = "";
            } else {
                if (bf.getWidthPoint(temp, fontSize) < size) {
                    if (currentLine.length() > 0) {
                        lines.add(currentLine);
                    }
                    currentLine = temp;
                    temp = "";
                } else {
                    if (currentLine.length() > 0) {
                        lines.add(currentLine);
                    }
                    int i = 0;
                    // Grows the prefix one character at a time until it no longer fits. It then
                    // emits the previous length, which is at least one character so the loop
                    // always advances.
                    while (i < temp.length()) {
                        String subString = temp.substring(0, i);
                        if (bf.getWidthPoint(subString, fontSize) < size) {
                            i++;
                        } else {
                            int cut = Math.max(i - 1, 1);
                            lines.add(temp.substring(0, cut));
                            temp = temp.substring(cut);
                            i = 0;
                        }
                    }
                    // The unsplit tail becomes the current line, so following words can still join
                    // it.
                    currentLine = temp;
                }
            }
        }
        if (currentLine.length() > 0) {
            lines.add(currentLine);
        }
        return lines;
    }

    private Vector collectNotes(DisplayWindowTransmitter transmitter) {
        Vector ret = new Vector();
        List<GraphicPanel> panels = transmitter.getPanel().getGraphicPanels();
        panels.get(0).getDisplayProperties();
        panels.get(0).getUpdater().getTransformer();
        for (int k1 = 0; k1 < panels.size(); k1++) {
            GraphicPanel panel = panels.get(k1);
            DisplayProperties temp = panel.getDisplayProperties();
            TimeRange timeRange = panel.getDispTransmitter().getWindowProperties().getTimeRange();
            Vector channels = temp.getChannels();
            PrintingUserProperties pUP = panel.getDispTransmitter().getWindowProperties().getPrintingUserProperties();
            for (int i1 = 0; i1 < channels.size(); i1++) {
                // Only effectively displayed channels contribute, and only notes that
                // getNotesInRange returns for the panel's time and vertical range. Null entries
                // are skipped.
                if (((DisplayableChannel) channels.get(i1)).isDisplayedEffective()) {
                    String channelName = ((DisplayableChannel) channels.get(i1)).getChannel().getAliasName();
                    Vector textNotes = ((DisplayableChannel) channels.get(i1)).getNotesInRange(timeRange, temp
                            .getVerticalRange(), panel.getUpdater().getTransformer());
                    for (int j = 0; textNotes != null && j < textNotes.size(); j++) {
                        TextualNote current = (TextualNote) textNotes.get(j);
                        if (current != null) {
                            Vector row = new Vector();
                            row.add(columnTitles[0] + Integer.toString(k1 + 1));
                            // Panel column: the title plus the 1-based panel number. It is
                            // replaced by the trimmed unit-of-scale text when that plot is enabled
                            // and the text is not blank.
                            if ((pUP.getPlotEnabled(k1) != null && pUP.getPlotEnabled(k1) == true) && 
                                (pUP.getUnitOfScale(k1) != null && pUP.getUnitOfScale(k1).trim()
                                        .length() > 0)) {
                                row.removeAllElements();
                                row.add(pUP.getUnitOfScale(k1).trim());
                            }
                            row.add(channelName);
                            row.add(getTimeString(current.getDisplayedSourceLocation().getTimeStamp().getTime()));
                            row.add(formatValue(((DisplayableChannel) channels.get(i1)), current.getDisplayedSourceLocation()));
                            row.add(current.getText());
                            row.add(current.getDescription());
                            ret.add(row);
                        }
                    }
                }
            }
        }
        return ret;
    }

    private void measureColumns(BaseFont bf) {
        for (int i = 0; i < columnTitles.length; i++) {
            // The starting widths are the titles at 10 points. They are widened to the widest cell
            // of each column at 8 points.
            columnWidths[i] = bf.getWidthPoint(columnTitles[i], 10);
        }
        for (int i = 0; i < notes.size(); i++) {
            Vector temp = (Vector) notes.get(i);
            for (int j = 0; j < temp.size(); j++) {
                if (bf.getWidthPoint((String) temp.get(j), 8) > columnWidths[j]) {
                    columnWidths[j] = bf.getWidthPoint((String) temp.get(j), 8);
                }
            }
        }
        // cap columns at their weighted share and collect the unused space
        float freeSpace = 0;
        float width = getContentWidth();
        Vector overWeightColumns = new Vector();
        for (int i = 0; i < columnTitles.length; i++) {
            // A column that reaches its padded share is capped to it. The space that smaller
            // columns leave unused is summed into freeSpace.
            if (columnWidths[i] >= width * columnWeights[i] - 2 * cellPadding) {
                columnWidths[i] = width * columnWeights[i] - 2 * cellPadding;
                overWeightColumns.add(new Integer(i));
            } else {
                freeSpace += width * columnWeights[i] - columnWidths[i] - 2 * cellPadding;
            }
        }
        // if there is freeSpace
        if (freeSpace > 0) {
            // If nothing was capped, every column is widened to its full padded share.
            if (overWeightColumns.size() == 0) {
                for (int i = 0; i < columnTitles.length; i++) {
                    columnWidths[i] = width * columnWeights[i] - 2 * cellPadding;
                }
            } else {
                float sumWeight = 0;
                for (int i = 0; i < overWeightColumns.size(); i++) {
                    sumWeight += columnWeights[((Integer) overWeightColumns.get(i)).intValue()];
                }
                float rate = 1 / sumWeight;
                for (int i = 0; i < overWeightColumns.size(); i++) {
                    int currentColumn = ((Integer) overWeightColumns.get(i)).intValue();
                    // Free space goes to the capped columns in proportion to their weights.
                    // Example: content width 500 with 40 points free and columns 4 and 5 capped at
                    // 99 and 169. 40 × 0.21 / 0.56 = 15 gives 114, and 40 × 0.35 / 0.56 = 25 gives
                    // 194, so the padded columns total 500.
                    columnWidths[currentColumn] += freeSpace * rate * columnWeights[currentColumn];
                }
            }
        }
    }

    private String getTimeString(long ts) {
        PrintingUserProperties pp = visualization.getProperties().getPrintingUserProperties();
        if (pp.isZeroBased()) {
            // Zero-based printing shows times relative to the start of the window's time range.
            ts -= visualization.getProperties().getTimeRange().getFromTime().getTime();
        }
        String timeStampString = Long.toString(ts);
        try {
            // choose the format by the largest unit the time reaches (days, hours, minutes)
            int formatID = TimeFormat.SECOND_MILLISECOND;
            // The format is picked by the largest unit the value reaches. Example: 90,000 ms is at
            // least one minute but less than an hour, so minutes, seconds and milliseconds are
            // used. Values under a minute, including negative ones, use seconds and milliseconds.
            if (ts / (24 * 60 * 60 * 1000.d) >= 1) {
                formatID = TimeFormat.DAY_HOUR_MINUTE_SECOND_MILLISECOND;
            } else if (ts / (60 * 60 * 1000.d) >= 1) {
                formatID = TimeFormat.HOUR_MINUTE_SECOND_MILLISECOND;
            } else if (ts / (60 * 1000.d) >= 1) {
                formatID = TimeFormat.MINUTE_SECOND_MILLISECOND;
            }
            TimeFormat format = new TimeFormat(formatID);
            timeStampString = format.toString(ts);
        } catch (InvalidTimeException ite) {
            ;
        }
        return timeStampString;
    }

    private String formatValue(DisplayableChannel channel, Data data) {
        if (data != null) {
            // The value is read again from the channel at the note's timestamp. A null location is
            // passed to formatValue as null.
            data = channel.getChannel().getDataAt(data.getTimeStamp());
        }
        String valueInString = channel.formatValue(data);
        if (channel.getChannel().getUnit() != null && channel.getChannel().getUnit().length() > 0) {
            // A non-empty unit is appended in square brackets directly after the value.
            valueInString = valueInString + "[" + channel.getChannel().getUnit() + "]";
        }
        return valueInString;
    }

    private float getTableWidth() {
        return tableWidth;
    }

    private float getContentWidth() {
        // Equals the width of the table template, and is the basis for the column shares.
        return getTableWidth() - margin;
    }

    private float getTableHeight() {
        return tableHeight;
    }
}
