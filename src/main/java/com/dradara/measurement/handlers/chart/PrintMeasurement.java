/*
 * Prints the chart of a measurement frame window by rendering it into a PDF and passing that file
 * to PrintPdf. run() queues a task on the Swing event thread that reads an XHTML page template and
 * captures the window as an image sized to the template. writePDF then fills the template with the
 * image and container data, lays it out with ITextRenderer and writes a temporary PDF. A failure
 * in either step shows an error dialog over the window and does not propagate.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.handlers.chart.pdf.ChartPageContainer;
import com.dradara.measurement.handlers.chart.pdf.PrintHelper;
import com.dradara.measurement.handlers.chart.pdf.PrintPdf;
import com.dradara.measurement.handlers.chart.pdf.XHTMLHelper;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.TempFile;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.swing.SwingUtilities;

import org.xhtmlrenderer.pdf.ITextRenderer;

public class PrintMeasurement implements Runnable {
    private MeasurementContainer mc;
    
    public PrintMeasurement(MeasurementContainer mc, MeasurementFrameWindow mfw) {
        this.mc   = mc;
        this.mfw  = mfw;
    }
    
    /**
     * Set by the constructor and read by the event task; image holds the captured chart between
     * the capture step and writePDF.
     */
    MeasurementFrameWindow  mfw   = null;
    BufferedImage           image = null;
    @Override
    public void run() {
        
        SwingUtilities.invokeLater(() -> {
            ChartPageContainer cpc = null;
            boolean generateSuccess = false;
            try {
                // The template is default_template.html in the folder of the xml.dir system property.
                cpc = XHTMLHelper.readTemplate(System.getProperty("xml.dir") + File.separator + "default_template.html", mc.getMcd().getPrintingUserProperties());
                // A window taller than it is wide, such as 600 wide by 800 high, is captured with
                // the template's max width and max height in that order. A wider or square window,
                // such as 800 by 600, gets the two values swapped.
                if (mfw.getHeight() > mfw.getWidth()) {
                    image = PrintHelper.createImage(mfw, cpc.getMaxWidth(), cpc.getMaxHeight());
                } else {
                    image = PrintHelper.createImage(mfw, cpc.getMaxHeight(), cpc.getMaxWidth());
                }
                // This flag is set only once both the template and the image exist, so the finally
                // block writes a PDF only after both steps succeed; a failed step has already
                // shown its error.
                generateSuccess = true;
            } catch (IOException ex) {
                KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").getString("Error"),
                        KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").getString("Cannot_print_chart"), mfw, ex, true);
            } catch (Throwable t) {
                KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").getString("Error"),
                        KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").getString("Cannot_print_chart"), mfw, t, true);
            } finally {
                if (generateSuccess) {
                    try {
                        // The name joins the property prefix, "_chart", a random int that may be
                        // negative, "_", and this object's hash code. ".pdf" is passed separately
                        // as the suffix.
                        int tempNumber = new Random().nextInt();
                        String fileName = mc.getProperties().getPrefix() + "_chart" + Integer.toString(tempNumber) + "_" + Integer.toString(hashCode());
                        writePDF(cpc, mfw, image, mc, fileName);
                    } catch (IOException ex) {
                        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").getString("Error"),
                                KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").getString("Cannot_print_chart"), mfw, ex, true);
                    } catch (Throwable t) {
                        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").getString("Error"),
                                KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").getString("Cannot_print_chart"), mfw, t, true);
                    }
                }
            }
        });
        
    }
    
    private void writePDF(ChartPageContainer cpc, MeasurementFrameWindow window, BufferedImage image, MeasurementContainer mc, String fileName) throws Exception {
        try {
            // Sets the JVM-wide property that lists URL protocol handler packages, before the
            // renderer loads the generated document.
            System.setProperty("java.protocol.handler.pkgs", "org.xhtmlrenderer.protocols");
            ITextRenderer renderer = new ITextRenderer();
            renderer.setDocumentFromString(XHTMLHelper.generate(cpc, window, image, mc));
            renderer.layout();
            File tempFile = TempFile.createTempFile(fileName, ".pdf");
            // try-with-resources closes the stream before the file is handed to PrintPdf, so the
            // PDF bytes are fully written by then.
            try (FileOutputStream fous = new FileOutputStream(tempFile)) {
                renderer.createPDF(fous);
            }
            PrintPdf.main(tempFile);
         } catch (Throwable t) {
            throw new IOException(t.getMessage());
        } 
    }

}
