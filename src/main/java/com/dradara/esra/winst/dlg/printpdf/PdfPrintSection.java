package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

import java.util.Vector;

/***************************************
 * A PdfPrintSection abstracts the different sections of a plot.
 * The purpose is to allow a case specific implementation of the
 * single sections.
 * 
 *
 */
abstract class PdfPrintSection implements ScaledSizable 
{
	protected float width;
	protected float height;
	/** one line of the channel names will need this vertical space */
	protected final float channelRowHeight = 6.7f;
	protected DisplayProperties dp;
	private final float minimumHeight= 20.00f;

	public PdfPrintSection(DisplayProperties dp)
	{
		 this.dp = dp;
	}		
	/** renders the section with the given font */
	abstract PdfTemplate render(PdfContentByte cb, BaseFont bf);

	/**
	 * returns the width (horizontal size) or the minimum x scale-free size
	 * of the section body
	 * @see ScaledSizable#getScaleX()
	 */
	abstract float getBodySize();
	
	/** returns the width for the components, computed according to the actually displayed channels */
	@Override
	public float getScaleX()
	{
		// The width starts from the body size and grows by one channelRowHeight per effectively
		// displayed channel. For example, a body of 3.35 with 4 displayed channels gives 3.35 + 4
		// * 6.7 = 30.15.
		float calculatedMinimumSize = getBodySize();
		Vector channelVector = dp.getChannels();
		for(int i=0;i<channelVector.size();i++)
		{
			DisplayableChannel dch = (DisplayableChannel)channelVector.get(i);
			if(dch.isDisplayedEffective())
			{
				calculatedMinimumSize += channelRowHeight;
			}
		}
		// The 20.0 floor keeps some room when few or no channels are displayed.
		return Math.max(minimumHeight,calculatedMinimumSize);
	}
	@Override
	public float getScaleY() { return 0.0f; }
		
	/** sets the horizontal width for the plots, determined by the caller.*/
	@Override
	public void setWidth(float size) { width = size; }

	/** sets the vertical height for the plots, determined by the caller.*/
	@Override
	public void setHeight(float size) { height = size; }
	
	/** 
	 * returns the text label shown for the channel, consisting of an alias
	 * optional with an deactivated delta. 
	 */
	public String getChannelLabel(DisplayableChannel dch)
	{
		// With postFix empty, the label is always the alias followed by a single space.
		String postFix = "";
		return dch.getAlias() + (postFix.length()!=0?" ("+postFix + " ms)":" ");  
	}

}
