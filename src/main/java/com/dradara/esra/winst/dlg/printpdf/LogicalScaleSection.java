/*
 * Draws one vertical stroke per effectively displayed channel, near the right edge of a new
 * template. Each stroke starts at that channel's scale point plus the layout margin and rises by
 * the group's channel spacing. Scale points and spacing are read from the owning ChannelPlotGroup,
 * so its values must already be computed when drawScale runs.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

import java.util.Vector;

/***********************************************
 * A LogicalScaleSection renders the actual information of the 
 * vertical scale
 * 
 *
 */
class LogicalScaleSection extends AbstractVerticalScale 
{

	// the MultiPlotLayout parameters
	private MultiPlotLayout layoutMetrics;
	/** the ChannelPlotGroup holding this section */
	private ChannelPlotGroup plotGroup;
	
	public LogicalScaleSection(MultiPlotLayout mpt, ChannelPlotGroup lpt,DisplayWindowProperties dwp,
			  DisplayProperties dp)
	{
		super(dwp,dp);
		layoutMetrics = mpt;
		plotGroup = lpt;
	}		
	
	/**
	 * Prints the scale section, for now as a simple line per channel
	 * @see AbstractVerticalScale#drawScale(com.lowagie.text.pdf.PdfContentByte, com.lowagie.text.pdf.BaseFont)
	 */
	@Override
	PdfTemplate drawScale(PdfContentByte cb, BaseFont bf)
	{
		PdfTemplate logicalScale = cb.createTemplate(width,height);
		
		Vector channelVector = dp.getChannels();
		double[] scalePoints = plotGroup.getPlotValues();
		// Starts at -1 and is raised only for displayed channels, so it indexes the scale-point
		// array, which holds one entry per displayed channel in the same order.
		int channelNameIndex=-1;
		for(int i=0; i<channelVector.size(); i++)
		{
			DisplayableChannel dch = (DisplayableChannel)channelVector.get(i);
			if(dch.isDisplayedEffective())
			{
				channelNameIndex++;
				float lowerValueY = (float)scalePoints[channelNameIndex]+layoutMetrics.getMargin();
				float upperValueY = lowerValueY+plotGroup.getChannelSpacing();
				float scalePosX = width-2.0f;
				logicalScale.moveTo(scalePosX,lowerValueY);
				logicalScale.lineTo(scalePosX,upperValueY);
			}
		}
		// A single stroke at the end paints every subpath queued by the moveTo/lineTo pairs.
		logicalScale.stroke();
		return logicalScale;
	}

}
