/*
 * Produces a single-page A4 PDF in either orientation and gives the shared print layout a content
 * box of 510 by 741 points, centred on the sheet. writePdf chooses the plain or rotated A4
 * rectangle, attaches the inherited page event, and opens the document. It then draws the page
 * frame on the direct content and writes the content. Each parameterless margin or size getter
 * passes the current isPortrait() value to the matching method that takes the orientation
 * explicitly.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.visualization.DisplayWindowTransmitter;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;

class A4PrintPage extends PrintPageBase {
    /**
     * Long side of the content box, 741 points. It is used vertically in portrait and horizontally
     * in landscape.
     */
    protected final float landscapeHeight = 741f;
    protected final float portraitWidth = 510f;
    /**
     * Centring on A4's 842-point long edge gives (842 - 741) / 2 = 50.5. Centring the 510-point
     * short side on the 595-point short edge gives (595 - 510) / 2 = 42.5.
     */
    protected final float landscapeLeftMargin = (PageSize.A4.getHeight() - landscapeHeight) / 2;
    protected final float landscapeTopMargin = (PageSize.A4.getWidth() - portraitWidth) / 2;
    /**
     * Portrait exchanges these values, giving left 42.5 and top 50.5, so the box stays centred
     * once the sheet is upright.
     */
    protected final float portraitLeftMargin = landscapeTopMargin;
    protected final float portraitTopMargin = landscapeLeftMargin;

    protected final float contentWidth = portraitWidth;
    protected final float contentHeight = landscapeHeight;
    protected final float headerHeight = 60f;
    protected final float sectionHeight = 77f;
    protected final float footerSpacing = 8f;

    @Override
    protected final float getHeaderHeight() {
        return headerHeight;
    }

    @Override
    public final float getSectionHeight() {
        return sectionHeight;
    }

    @Override
    public final float getFooterSpacing() {
        return footerSpacing;
    }

    public A4PrintPage(DisplayWindowTransmitter transmitter, PrintingUserProperties pup) {
        super(transmitter, pup);
    }

    @Override
    void writePdf(FileOutputStream fout) {
        Rectangle pageDefinition;
        // A rotated A4 rectangle is 842 wide by 595 high, matching the landscape content box of
        // 741 by 510.
        if (isPortrait()) {
            pageDefinition = PageSize.A4;
        } else {
            pageDefinition = PageSize.A4.rotate();
        }
        Document document = new Document(pageDefinition);
        try {
            PdfWriter writer = PdfWriter.getInstance(document, fout);
            // Registering the page event before open() lets it see the opening page as well.
            writer.setPageEvent(pageEvent);
            document.open();
            PdfContentByte cb = writer.getDirectContent();
            // The frame is drawn first, so content written afterwards by writeContent is painted
            // over it.
            drawPage(cb);
            writeContent(document, writer, document.getPageSize());
        } catch (DocumentException de) {
            // Checked iText and I/O failures are rethrown unchecked with their cause. When that
            // happens the document is not closed.
            throw new IllegalStateException(de.getMessage(), de);
        } catch (IOException ioe) {
            throw new IllegalStateException(ioe.getMessage(), ioe);
        }
        // Reached only after the page and its content were written.
        document.close();
    }

    @Override
    protected final float getLeftMargin() {
        return leftMarginFor(isPortrait());
    }

    @Override
    protected final float leftMarginFor(boolean paperOrientationProtrait) {
        if (paperOrientationProtrait) {
            return portraitLeftMargin;
        }
        return landscapeLeftMargin;
    }

    @Override
    protected final float getTopMargin() {
        return topMarginFor(isPortrait());
    }

    @Override
    protected final float topMarginFor(boolean paperOrientationProtrait) {
        if (paperOrientationProtrait) {
            return portraitTopMargin;
        }
        return landscapeTopMargin;
    }

    @Override
    protected final float getContentWidth() {
        return contentWidthFor(isPortrait());
    }

    @Override
    protected final float contentWidthFor(boolean paperOrientationProtrait) {
        if (paperOrientationProtrait) {
            return portraitWidth;
        }
        return landscapeHeight;
    }

    @Override
    protected final float getContentHeight() {
        return contentHeightFor(isPortrait());
    }

    @Override
    protected final float contentHeightFor(boolean paperOrientationProtrait) {
        if (paperOrientationProtrait) {
            return landscapeHeight;
        }
        return portraitWidth;
    }
}
