package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

import java.awt.Color;
import java.util.Vector;

/***********************************
 * A ChannelLegendSection will print the channel names in the legend 
 * of a plot.
 * 
 *
 */
class ChannelLegendSection extends PdfPrintSection 
{
	/** as we are using the baseline of the text, this marker is a hard-coded value */ 
	private final float markerOffset = 3.35f;
	/** font size for channel names */
	public final static float channelFontSize = 5.5f;
	/** the MultiPlotLayout parameters */
	private MultiPlotLayout layoutMetrics;
	/** the ChannelPlotGroup holding this section */
	private ChannelPlotGroup plotGroup;
	
	public ChannelLegendSection(MultiPlotLayout mpt, ChannelPlotGroup lpt, DisplayProperties dp)
	{
		super(dp);
		layoutMetrics = mpt;
		plotGroup = lpt;		
	}		
	
	@Override
	float getBodySize()
	{
		// The body size is the marker offset, so the inherited getScaleX yields 3.35 plus 6.7 per
		// displayed channel, never less than 20.
		return markerOffset;
	}
	
	/**
	 * @see PdfPrintSection#render(com.lowagie.text.pdf.PdfContentByte, com.lowagie.text.pdf.BaseFont)
	 */
	@Override
	 PdfTemplate render(PdfContentByte cb, BaseFont bf) 
	{
		PdfTemplate listOfChannels = cb.createTemplate(width,height);

		Vector channelVector = dp.getChannels();
		double[] scalePoints = plotGroup.getPlotValues();
		// The index starts at -1 and is raised before use, so it counts only displayed channels,
		// one per entry of scalePoints.
		int channelNameIndex=-1;
		for(int channelIndex=0; channelIndex<channelVector.size(); channelIndex++)
		{
			DisplayableChannel dch = (DisplayableChannel)channelVector.get(channelIndex);
			if(dch.isDisplayedEffective())
			{
				String aliasName = getChannelLabel(dch);
				Color colorStroke = dch.getColor();
				channelNameIndex++;
				// The scale points are measured inside the plot body, which is inset by the
				// margin, while this template spans the full height.
				float namePosY = (float)scalePoints[channelNameIndex]+layoutMetrics.getMargin();
				listOfChannels.setColorStroke(colorStroke); // color of the contour
				listOfChannels.setColorFill(colorStroke); //and fill of the legend markers
				// This is a 3.2 square ending 0.3 before the right edge and lifted 0.5 above the
				// text baseline.
				listOfChannels.rectangle(width-3.5f,namePosY+0.5f,3.2f,3.2f);
				listOfChannels.fillStroke();
				// The colors are reset so the name text is not drawn in the channel color.
				listOfChannels.resetRGBColorStroke();
				listOfChannels.resetRGBColorFill();
				listOfChannels.beginText();
				listOfChannels.setFontAndSize(bf,channelFontSize);
				// The text ends at width-6, leaving a 2.5 gap before the marker starting at
				// width-3.5.
				listOfChannels.showTextAligned(PdfContentByte.ALIGN_RIGHT,aliasName,width-6.0f,namePosY,0.0f);
				listOfChannels.endText();
			}
		}
		return listOfChannels;		
	}
}
