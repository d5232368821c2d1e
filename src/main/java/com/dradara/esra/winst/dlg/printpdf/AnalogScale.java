/*
 * Draws the vertical value axis of one plot into a PDF template. Each scale point from the plot's
 * getPlotValues is mapped through the default display transformer and the vertical range to a y
 * position. A 5-point tick is drawn inward from the right edge with the formatted value written to
 * its left. The plot must have computed its values before drawScale runs.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

class AnalogScale extends AbstractVerticalScale{
    private AbstractPrintPlot plotTemplate;
    private MultiPlotLayout multiPlotTemplate;
    /**
     * The pattern ##0 gives at most three integer digits, so DecimalFormat keeps exponents at
     * multiples of three with two fraction digits.
     */
    protected static final java.text.DecimalFormat decformat = new java.text.DecimalFormat("##0.00E0");
    
    
    public AnalogScale(MultiPlotLayout multiPlotTemplate,AbstractPrintPlot plotTemplate,DisplayWindowProperties dwp, DisplayProperties dp){
        super(dwp,dp);
        this.plotTemplate=plotTemplate;
        this.multiPlotTemplate=multiPlotTemplate;
    }
    
    @Override
    PdfTemplate drawScale(PdfContentByte cb,BaseFont bf){
        PdfTemplate analogScale = cb.createTemplate(width,height);
        float offsetY = (float)dp.getVerticalRange().getLowerValue();
        // Points per display unit over the height left after a margin at top and bottom; e.g.
        // height 100, margin 10 and range 0..40 give 80/40 = 2.
        float transfY = (height-2.0f*multiPlotTemplate.getMargin())/(float)dp.getVerticalRange().getRangeHeight();
        
        DisplayTransformer ddt = dp.getDefaultDisplayTransformer();
        final float dispOffsetY=(float)ddt.getOffset();
        final float dispFactorY = (float)ddt.getFactor();
        double []scalePoints=plotTemplate.getPlotValues();
        
        for(int i=0;i<scalePoints.length;i++){
        float displayY=(float)(dispFactorY*scalePoints[i]+dispOffsetY);
            // The margin is added back because the drawing area is height-2*margin tall and sits
            // inside it, so ticks line up with the grid lines.
            float newY =  multiPlotTemplate.getMargin()+transfY*(displayY - offsetY);
            analogScale.moveTo(width,newY);
            analogScale.lineTo(width-5,newY);
            analogScale.stroke();
            analogScale.beginText();
            analogScale.setFontAndSize(bf,6.5f);
            String scaleTxt = format(scalePoints[i]);
            // The text is right-aligned 7 points in from the edge so it ends just left of the
            // tick, and dropped 2.5 points so the 6.5-point text sits about centred on it.
            analogScale.showTextAligned(PdfContentByte.ALIGN_RIGHT,scaleTxt,width-7,newY-2.5f,0);
            analogScale.endText();
            analogScale.stroke();
        }
        return analogScale;
    }
    
    protected String format(double value){
        String result=decformat.format(value);
        // A trailing E0 means no exponent is needed, so it is cut; e.g. 1.5 formats as 1.50E0 and
        // is shown as 1.50, while E3 or E-3 stay.
        if(result.charAt(result.length()-2) =='E' && result.charAt(result.length()-1) =='0' ){
            result = result.substring(0,result.length()-2);
        }
        return result;
    }
    
}
