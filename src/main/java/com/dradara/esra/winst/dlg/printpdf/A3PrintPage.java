/*
 * Builds a one-page A3 PDF, portrait or rotated to landscape, and supplies the fixed content box
 * that the shared print code in PrintPageBase lays out against. The content box is 745 by 1070
 * points and is centred on the sheet. Its long side runs vertically in portrait and horizontally
 * in landscape. writePdf opens an iText document with the inherited page event, draws the page
 * frame through the direct content, then writes the content. Every margin and size getter resolves
 * the orientation through isPortrait() and delegates to its explicit-orientation twin.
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

class A3PrintPage extends PrintPageBase {
    /**
     * Long side of the content box, 810 + 110 + 150 = 1070 points. It is the content height in
     * portrait and the content width in landscape.
     */
    protected final float landscapeHeight = 810f + 110f + 150f;
    /**
     * Short side of the content box, 510 + 110 + 125 = 745 points.
     */
    protected final float portraitWidth = 510f + 110f + 125f;
    /**
     * Centres the long side on the 1191-point long edge of A3: (1191 - 1070) / 2 = 60.5. The top
     * margin centres 745 on the 842-point short edge: (842 - 745) / 2 = 48.5.
     */
    protected final float landscapeLeftMargin = (PageSize.A3.getHeight() - landscapeHeight) / 2;
    protected final float landscapeTopMargin = (PageSize.A3.getWidth() - portraitWidth) / 2;
    /**
     * Portrait swaps the two landscape margins, so the same box stays centred after the sheet
     * turns: left 48.5, top 60.5.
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

    public A3PrintPage(DisplayWindowTransmitter transmitter, PrintingUserProperties pup) {
        super(transmitter, pup);
    }

    @Override
    void writePdf(FileOutputStream fout) {
        Rectangle pageDefinition;
        // Landscape uses the rotated rectangle, 1191 wide by 842 high, so the content box's long
        // side runs across the page.
        if (isPortrait()) {
            pageDefinition = PageSize.A3;
        } else {
            pageDefinition = PageSize.A3.rotate();
        }
        Document document = new Document(pageDefinition);
        try {
            PdfWriter writer = PdfWriter.getInstance(document, fout);
            // The page event is registered before open(), so it also receives the events fired
            // when the document opens.
            writer.setPageEvent(pageEvent);
            document.open();
            PdfContentByte cb = writer.getDirectContent();
            // The frame goes onto the direct content before writeContent adds the body. Later
            // drawing therefore lands on top of it.
            drawPage(cb);
            writeContent(document, writer, document.getPageSize());
        } catch (DocumentException de) {
            // Both checked failures become unchecked IllegalStateException with the cause kept.
            // The document is then left unclosed.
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
