package com.dradara.measurement.handlers.chart.pdf;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPrintPage;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * This is a class that can print PDF data.
 */
public class PrintPdf {

    /**
     * Main entry point.
     *
     * @param f the file to open
     */
    public static void main(File f) {
        FileInputStream psStream = null;
        try {
            psStream = new FileInputStream(f);
            FileChannel fc = psStream.getChannel();
            // Maps the whole file read-only. The mapping stays valid after the stream is closed.
            ByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            PDFFile pdfFile = new PDFFile(bb);

            // create a PDFPrintPage
            PDFPrintPage pages = new PDFPrintPage(pdfFile);

            PrinterJob pj = PrinterJob.getPrinterJob();
            PageFormat pf = PrinterJob.getPrinterJob().defaultPage();

            // Set the name of the Job to the PDF filename
            pj.setJobName(f.getName());
            // Paper size and orientation come from the first page only, and every page is printed
            // with that format.
            float dw = pdfFile.getPage(0).getWidth();
            float dh = pdfFile.getPage(0).getHeight();

            // Size the paper and its imageable area after the first page
            Paper ppr = pf.getPaper();
            // A page rotated by 90 is treated as landscape, so width and height are swapped.
            if (pdfFile.getPage(0).getRotation() == 90) { // we are in landscape
                ppr.setSize(dh, dw);
                pf.setOrientation(PageFormat.LANDSCAPE);
                ppr.setImageableArea(0, 0, dh, dw);
            } else {
                ppr.setSize(dw, dh);
                pf.setOrientation(PageFormat.PORTRAIT);
                ppr.setImageableArea(0, 0, dw, dh);
            }
            pf.setPaper(ppr);

            Book book = new Book();
            book.append(pages, pf, pdfFile.getNumPages());
            pj.setPageable(book);

            // Show the print dialog box and print if it is confirmed
            if (pj.printDialog()) {
                pj.print();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If opening the file failed, psStream is still null, and the resulting exception
                // is swallowed just like a close error.
                psStream.close();
            } catch (Exception e) {
            }
        }
    }
}
