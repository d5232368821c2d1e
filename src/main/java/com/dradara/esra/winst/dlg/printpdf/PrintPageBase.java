package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowTransmitter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEvent;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * A printed page of a display window: the header with the titles and the comment,
 * the plots of the window above a common time axis, the footer with the
 * engineer, project, file and time texts, and the notes of the window in a table
 * on a page of its own. The sizes of the page and its parts come from the
 * subclass of the paper size.
 */
abstract class PrintPageBase {

    /** Font size of the header and footer texts. */
    private static final float TEXT_SIZE = 7f;

    protected final DisplayWindowTransmitter transmitter;

    protected final PrintingUserProperties pup;

    /**
     * Numbers the pages in the right footer corner.
     */
    protected final PdfPageEvent pageEvent = new PdfPageEventHelper() {
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            PdfContentByte cb = writer.getDirectContent();
            cb.beginText();
            cb.setFontAndSize(baseFont, TEXT_SIZE);
            cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, Integer.toString(writer.getPageNumber()),
                    getLeftMargin() + getContentWidth(), getTopMargin() - getFooterSpacing(), 0);
            cb.endText();
        }
    };

    private BaseFont baseFont;

    private MultiPlotLayout layout;

    protected PrintPageBase(DisplayWindowTransmitter transmitter, PrintingUserProperties pup) {
        this.transmitter = transmitter;
        this.pup = pup;
    }

    /**
     * The page for the paper size chosen in the printing properties: 0 is A4, 1 is A3.
     */
    static PrintPageBase create(DisplayWindowTransmitter transmitter, PrintingUserProperties pup) {
        if (pup.getPageSizeIndex() == 1) {
            return new A3PrintPage(transmitter, pup);
        }
        return new A4PrintPage(transmitter, pup);
    }

    /**
     * Orientation index 0 is portrait, 1 landscape.
     */
    protected boolean isPortrait() {
        return pup.getPageOrientationIndex() == 0;
    }

    protected abstract float getHeaderHeight();

    protected abstract float getSectionHeight();

    protected abstract float getFooterSpacing();

    protected abstract float getLeftMargin();

    protected abstract float leftMarginFor(boolean portrait);

    protected abstract float getTopMargin();

    protected abstract float topMarginFor(boolean portrait);

    protected abstract float getContentWidth();

    protected abstract float contentWidthFor(boolean portrait);

    protected abstract float getContentHeight();

    protected abstract float contentHeightFor(boolean portrait);

    abstract void writePdf(FileOutputStream fout);

    /**
     * Lays the plots out for the given printing properties.
     *
     * @return 0 to print, 1 when the page setup has to be changed first, 2 when there is nothing to print
     */
    int prepare(PrintingUserProperties properties) {
        if (!hasDisplayedChannel()) {
            KBJOptionPane.showMessageDialog(transmitter.getPanel().getParentWindow(), getString("Nothing_to_print"),
                    getString("Page_Setup"), JOptionPane.INFORMATION_MESSAGE);
            return 2;
        }
        try {
            layout = new MultiPlotLayout(transmitter, properties, getBaseFont(), getFooterSpacing(), getContentWidth(), getPlotHeight());
        } catch (DocumentException | IOException ex) {
            KBJOptionPane.showMessageDialog(transmitter.getPanel().getParentWindow(), ex.getLocalizedMessage(),
                    getString("Page_Setup"), JOptionPane.ERROR_MESSAGE);
            return 2;
        }
        // Channel labels as wide as the page leave no room for the curves.
        if (layout.getAvailableWidth() <= 0) {
            Window parent = transmitter.getPanel().getParentWindow();
            String question = getString("Labels_too_wide_change_page_setup");
            int answer = (parent instanceof Dialog)
                    ? KBJOptionPane.showConfirmDialog((Dialog) parent, question, getString("Page_Setup"), JOptionPane.YES_NO_OPTION)
                    : KBJOptionPane.showConfirmDialog((Frame) parent, question, getString("Page_Setup"), JOptionPane.YES_NO_OPTION);
            return (answer == JOptionPane.YES_OPTION) ? 1 : 2;
        }
        return 0;
    }

    /**
     * Writes the prepared page as PDF.
     */
    void write(FileOutputStream fout) {
        writePdf(fout);
    }

    /**
     * Draws the frame, the header and the footer of the page.
     */
    protected void drawPage(PdfContentByte cb) {
        float left = getLeftMargin();
        float bottom = getTopMargin();
        float width = getContentWidth();
        float top = bottom + getContentHeight();
        cb.setLineWidth(0.5f);
        cb.rectangle(left, bottom, width, getContentHeight());
        cb.moveTo(left, top - getHeaderHeight());
        cb.lineTo(left + width, top - getHeaderHeight());
        cb.moveTo(left, bottom + getSectionHeight());
        cb.lineTo(left + width, bottom + getSectionHeight());
        cb.stroke();

        cb.beginText();
        cb.setFontAndSize(baseFont, TEXT_SIZE * 1.5f);
        cb.showTextAligned(PdfContentByte.ALIGN_CENTER, pup.getHeaderCenterText(0), left + width / 2, top - TEXT_SIZE * 2, 0);
        cb.setFontAndSize(baseFont, TEXT_SIZE);
        for (int i = 1; i < 3; i++) {
            cb.showTextAligned(PdfContentByte.ALIGN_CENTER, pup.getHeaderCenterText(i), left + width / 2,
                    top - TEXT_SIZE * 2 - i * (TEXT_SIZE + getFooterSpacing()), 0);
        }
        for (int i = 0; i < 2; i++) {
            cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, pup.getHeaderRightText(i), left + width - getFooterSpacing(),
                    top - TEXT_SIZE * 2 - i * (TEXT_SIZE + getFooterSpacing()), 0);
        }
        String[] comment = PrintCommentHolder.getInstance().getCommentLines();
        for (int i = 0; comment != null && i < comment.length && (i + 2) * (TEXT_SIZE + getFooterSpacing()) < getHeaderHeight(); i++) {
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, comment[i], left + getFooterSpacing(),
                    top - TEXT_SIZE * 2 - i * (TEXT_SIZE + getFooterSpacing()), 0);
        }
        drawFooterLine(cb, pup.getFooterTexts(), bottom + getSectionHeight() - TEXT_SIZE - getFooterSpacing());
        drawFooterLine(cb, pup.getSecondaryFooterTexts(), bottom + getSectionHeight() - 2 * (TEXT_SIZE + getFooterSpacing()));
        cb.endText();
    }

    /**
     * Adds the plots to the page and the notes table on a new page.
     */
    protected void writeContent(Document document, PdfWriter writer, Rectangle pageSize) throws DocumentException, IOException {
        PdfContentByte cb = writer.getDirectContent();
        layout.setWidth(getContentWidth());
        layout.setHeight(getPlotHeight());
        PdfTemplate plots = layout.createTemplate(cb, getBaseFont());
        cb.addTemplate(plots, getLeftMargin(), getTopMargin() + getSectionHeight());

        NoteTable notes = new NoteTable(transmitter, baseFont, getContentWidth(), getContentHeight());
        if (!notes.isEmpty()) {
            document.newPage();
            PdfTemplate table = notes.render(cb, baseFont);
            cb.addTemplate(table, getLeftMargin() + notes.getHeaderMargin() / 2,
                    getTopMargin() + getContentHeight() - table.getHeight() - notes.getHeaderMargin() / 2);
        }
    }

    /**
     * The font of the page, created on first use.
     */
    private BaseFont getBaseFont() throws DocumentException, IOException {
        if (baseFont == null) {
            baseFont = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, BaseFont.NOT_EMBEDDED);
        }
        return baseFont;
    }

    /**
     * Height between the header and the footer.
     */
    private float getPlotHeight() {
        return getContentHeight() - getHeaderHeight() - getSectionHeight();
    }

    private void drawFooterLine(PdfContentByte cb, String[] texts, float y) {
        float column = getContentWidth() / texts.length;
        for (int i = 0; i < texts.length; i++) {
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, (texts[i] == null) ? "" : texts[i],
                    getLeftMargin() + getFooterSpacing() + i * column, y, 0);
        }
    }

    private boolean hasDisplayedChannel() {
        for (DisplayProperties dp : transmitter.getProperties().getDisplayProperties()) {
            for (DisplayableChannel dch : dp.getChannels()) {
                if (dch.isDisplayedEffective()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String getString(String key) {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString(key);
    }
}
