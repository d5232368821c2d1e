package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.visualization.ChannelScale;
import com.dradara.esra.winst.dlg.visualization.TextualNote;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.Vector;

/**************************************
 * A ChannelPlotGroup contains a group of all channel plots displayed on
 * a single page. 
 * 
 *
 */
class ChannelPlotGroup extends AbstractPrintPlot
{
	/** scale for distance between channels on one plot */
	private float labelScaleFactor = 0.8f;	
	int maxNoteHeight = 0;
	float baseY = 0;

	private float channelSpacing =0.0f;
	
	public ChannelPlotGroup(MultiPlotLayout mpt,PrintingUserProperties pup, DisplayWindowProperties dwp, DisplayProperties dp, int indexOfPlot)
	{
		super(mpt, dwp,dp );		
		
		// The sections need this group's height and template, and all of them must exist before
		// computeValues runs.
		drawingPart = new SignalPlotSection(mpt.getTimeAxis(),this, dwp,dp,pup.getDrawingMode(indexOfPlot));
		verticalScale = new LogicalScaleSection(mpt, this, dwp,dp);
		channelList = new ChannelLegendSection(mpt, this,dp);

		drawingPart.setWidth(template.getAvailableWidth()); 
		// The plot body is inset by the margin at top and bottom; the legend and scale get the
		// full height and add the margin themselves.
		drawingPart.setHeight(height-2*template.getMargin());

		verticalScale.setWidth(template.getPlotWidth());
		verticalScale.setHeight(height);
		channelList.setWidth(template.getLabelWidth());
		channelList.setHeight(height);
		
		// Must be computed after knowledge of all sections
		plotValues = computeValues();
	}
	
	/** computes the vertical scale points, depending on the number of channels displayed */
	@Override
	double[] computeValues()
	{
		Vector channelVector = dp.getChannels();
		int displayedChannel = 0;
		//count the displayed channels and determine the maximum height of their notes
		for(int i=0;i<channelVector.size();i++)
		{
			DisplayableChannel dch = (DisplayableChannel)channelVector.get(i);
			if(dch.isDisplayedEffective())
			{
				displayedChannel++;
				// get notes in range
				ChannelScale transformer = 
					new ChannelScale(dp.getVerticalRange(),dwp.getTimeRange(),new Dimension((int)width,(int)height));
				Vector notes = dch.getNotesInRange(dwp.getTimeRange(), dp.getVerticalRange(), transformer);
				if (notes != null) 
				{
					Iterator iter = notes.iterator();
					while (iter.hasNext()) 
					{
						TextualNote element = (TextualNote) iter.next();
						float size = element.getFont().getSize();
						// Notes are measured at the 6.5 size used for printing, then restored to
						// their own font.
						element.setFont(element.getFont().deriveFont(6.5f));
						element.setText(element.getText());
						element.setPreferredSize(element.getPreferredSize());
						maxNoteHeight = Math.max(maxNoteHeight,element.getPreferredSize().height);
						element.setFont(element.getFont().deriveFont(size));
						element.setText(element.getText());
						element.setPreferredSize(null);
						element.setSize(element.getPreferredSize());
						element.updateUI();
					}
				}
			}
		}

			
		double[] scalePoints = new double[displayedChannel];
		// Any note raises the gap factor from 0.8 to 1.8, and nothing here sets it back.
		if(maxNoteHeight!=0)
			labelScaleFactor = 1.8f;
		// For example, a height of 200, no notes, a margin of 10 and 3 channels give
		// (200-20)/4/1.8 = 25, with a gap of 20.
		channelSpacing = (height-maxNoteHeight-2*template.getMargin())/(displayedChannel+1)/(1.0f+labelScaleFactor);
		float calculateSpaceHeight = channelSpacing*labelScaleFactor;
		int displayingIndex = 0;
		defaultFontSize=channelSpacing;
		for(int i=0;i<channelVector.size();i++)
		{
			DisplayableChannel dch = (DisplayableChannel)channelVector.get(i);
			if(dch.isDisplayedEffective())
			{
				// With the numbers above the points are 32.5, 77.5 and 122.5, each one spacing
				// plus one gap apart.
				float offsetY = channelSpacing*(displayingIndex+0.5f)+calculateSpaceHeight*(displayingIndex+1.0f);
				scalePoints[displayingIndex]=offsetY;
				displayingIndex++;
			}
		}
		// This leaves maxNoteHeight plus two gaps between baseY and the top margin for the note
		// row.
		baseY = height-maxNoteHeight-template.getMargin()-2*calculateSpaceHeight;
		return scalePoints;
	}

	/** returns the scale factor for the channel names */
	public float getScaleFactor()
	{
		return labelScaleFactor;
	}
	
	/** Sets the channel spacing and passes the reduced size on to the plot section.
	 * @param size a size which is greater than zero.
	 */
	public void setChannelSpacing(float size)
	{
		// The stored spacing is reduced by the current factor (0.8 or 1.8). The cast holds because
		// the constructor always creates a SignalPlotSection.
		size-=labelScaleFactor;
		((SignalPlotSection)drawingPart).setChannelHeight(size);
		channelSpacing = size;
	}
	
	
	/** Fetches the channel spacing, computed depending on the number of displayed channels */
	public float getChannelSpacing()
	{
		return channelSpacing;
	}
}
