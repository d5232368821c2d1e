/*
 * Draws the legend column for one plot into a PDF template. A panel title sits near the top. Below
 * a fixed 30-point offset comes one row per effectively displayed channel, with a small square
 * filled in the channel colour and the channel label right-aligned to its left. Labels of channels
 * missing from the display properties' default-scaled set are drawn grey.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.util.KBResourceBundle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

import java.awt.Color;
import java.util.Vector;

class ChannelLegend extends PdfPrintSection{
    /**
     * Space above the first channel row that is kept for the title, also reported as the body
     * size.
     */
    private final float legendTopOffset=30f;
    
    private String panelName;
    
    public static final float labelFontSize=5.5f;
    public static final float labelInset=0f;
    
    
    public ChannelLegend(DisplayProperties dp,PrintingUserProperties pup, int indexOfPlot){
        super(dp);
        // The title is the user's unit of scale for this plot. Null or blank falls back to the
        // bundle's Panel text followed by the one-based plot number, e.g. index 0 appends 1.
        panelName=pup.getUnitOfScale(indexOfPlot);
        if(panelName==null || panelName.trim().length()<=0)
            panelName= KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Panel")+Integer.toString(indexOfPlot+1);
    }    
    
    @Override
    PdfTemplate render(PdfContentByte cb,BaseFont bf){
        PdfTemplate listOfChannels = cb.createTemplate(width,height);
        
        Vector channelVector = dp.getChannels();
        Vector defaultScaledChannels=dp.getDefaultScaledChannels();
        // Counts only rows actually drawn, so hidden channels leave no gap.
        int channelNameIndex = -1;
        // Walks from last to first, so the last channel in the vector takes the top row.
        for(int i=channelVector.size()-1;i>=0;i--){
            DisplayableChannel dch = (DisplayableChannel)channelVector.get(i);
            if(!dch.isDisplayedEffective()) continue;
            
            String aliasName = getChannelLabel(dch);
            Color colorStroke = dch.getColor();
            channelNameIndex++;
            // Rows step down 5.5+1.2 = 6.7 points; the third drawn row (index 2) sits at
            // height-30-13.4.
            float namePosY = height-legendTopOffset-(labelFontSize+1.2f)*channelNameIndex;
            listOfChannels.setColorStroke(colorStroke);
            listOfChannels.setColorFill(colorStroke);
            // A 3.2-point swatch near the right edge, raised half a point from the label baseline.
            listOfChannels.rectangle(width-3.5f,namePosY+0.5f,3.2f,3.2f);
            listOfChannels.fillStroke();
            // Colours are reset before the text so labels use the default fill unless greyed just
            // below.
            listOfChannels.resetRGBColorStroke();
            listOfChannels.resetRGBColorFill();
            listOfChannels.beginText();
            
            if(!defaultScaledChannels.contains(dch))
                listOfChannels.setColorFill(Color.GRAY);
            listOfChannels.setFontAndSize(bf,labelFontSize);
            listOfChannels.showTextAligned(PdfContentByte.ALIGN_RIGHT,aliasName,width-6,namePosY,0);
            listOfChannels.resetRGBColorStroke();
            listOfChannels.resetRGBColorFill();
            listOfChannels.endText();
            
        }
        //panel label
        listOfChannels.beginText();
        listOfChannels.setFontAndSize(bf,labelFontSize);
        // The title is placed 10 points below the top and flush with the right edge, since
        // labelInset is 0.
        listOfChannels.showTextAligned(PdfContentByte.ALIGN_RIGHT,panelName,width-labelInset,height-10,0);
        listOfChannels.endText();
        
        return listOfChannels;
    }
    
    @Override
    float getBodySize(){
        return legendTopOffset;
    }
    
}
