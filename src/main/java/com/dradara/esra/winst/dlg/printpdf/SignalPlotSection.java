/*
 * Renders the signal body of a plot into a framed template: a light grid at the minor time ticks
 * and, for each effectively displayed channel of data type 2 or 3, a coloured trace of its boolean
 * samples plus leader lines and boxes for its textual notes. Time maps linearly onto x across the
 * window's time range. A channel's low level sits at its scale point from the shared
 * ChannelPlotGroup, and its high level sits one channel spacing above that. setChannelHeight and
 * getScaleX use inverse formulas, so getScaleX returns the size last given to setChannelHeight as
 * long as the displayed-channel count and the group's scale factor stay the same.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.LogicalDrawingStyle;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.visualization.ChannelScale;
import com.dradara.esra.winst.dlg.visualization.TextualNote;
import com.dradara.esra.winst.dlg.visualization.TimeRange;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.TimeData;
import com.dradara.util.Settings;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/***************************************
 * A SignalPlotSection is responsible for rendering the plot of the
 * actual data of the measurement.
 * 
 *
 */
class SignalPlotSection extends PrintComponent
{
	private final float baseOffset = 0.0f;
	/**
	 * Used only through getScaleX and replaced by setChannelHeight; it keeps 5.0 until that is
	 * called.
	 */
	private float channelHeight = 5.0f;
	/** the transformation through which the time axis is computed*/
	private PrintTimeScale timeScale;
	/** the common ChannelPlotGroup for this section and LogicalScaleSection */
	private ChannelPlotGroup plotGroup;
	/** the mode to draw the logical data */
	private int drawingMode = 1;
	
	/**
	 * Stroke width for the boolean traces, taken from the drawing style chosen in the constructor.
	 */
	private int lineWidth = 1; 
	/** 
	 * Constructor
	 * @param tst
	 * @param lpt
	 * @param dwp
	 * @param dp
	 * @param drawingMode the way to print discrete data
	 */
	public SignalPlotSection(PrintTimeScale tst, ChannelPlotGroup lpt, DisplayWindowProperties dwp, DisplayProperties dp, int drawingMode)
	{
		super(dwp,dp);
		timeScale = tst;
		plotGroup = lpt;
		this.drawingMode = drawingMode;
		new Settings( false );
		int seldConfig = 0;
		// The style id is fixed at 0 here, so lineWidth always comes from that one style.
		LogicalDrawingStyle style = LogicalDrawingStyle.fromId(seldConfig);
		lineWidth = style.getLineWidth();
	}
	/** 
	 * 
	 * @see PrintComponent#createPlot(com.lowagie.text.pdf.PdfContentByte, com.lowagie.text.pdf.BaseFont)
	 */
	@Override
	@SuppressWarnings("unchecked")
	PdfTemplate createPlot(PdfContentByte cb, BaseFont bf)
	{ 				
		PdfTemplate draw = cb.createTemplate(width,height);

		draw.setLineWidth(0.5f);  // tighter as axis
		addGrid(draw, cb, bf);

		TimeRange timeRange = dwp.getTimeRange();
		Date fromTime = timeRange.getFromTime();
		Date toTime = timeRange.getToTime();
		long offsetX = fromTime.getTime();
		// Points per millisecond. For example, a width of 500 over a 10000 ms window gives 0.05,
		// so a sample 2000 ms after the start lands at x = 100.
		float transfX = width/(toTime.getTime()-offsetX);
	
		Vector<DisplayableChannel> channelVector = dp.getChannels();
		float calculatedLogicalSignalHeight = plotGroup.getChannelSpacing();
		double[] scalePoints = plotGroup.getPlotValues();
		int displayingIndex = 0;
		for(int i=0;i<channelVector.size();i++)
		{
			DisplayableChannel dch = channelVector.get(i);
			if(!dch.isDisplayedEffective()) continue;
			
			// only data types 2 and 3 are drawn as logical signals
			if(dch.getChannel().getDataType() == 2 ||
					dch.getChannel().getDataType() == 3)
			{
				List listOfData = dch.getChannel().getDataBetween2(fromTime, toTime);
				draw.setColorStroke(dch.getColor());
				draw.moveTo(0,0);
				float offsetY = (float)scalePoints[displayingIndex++];
				float newX=0.0f,newY;
				// When true, the next boolean sample opens a new subpath instead of joining the
				// previous one; any non-BooleanData item in the list sets it again.
				boolean hasToMoveCursor = true;
				float previousY=0.0f;
				Iterator itList = listOfData.iterator();
				while (itList.hasNext()) 
				{
					Object itObject = itList.next();
					if (itObject instanceof TimeData)
					{
						// for the ticks
						newX=transfX*(((TimeData)itObject).getTimeStamp().getTime()-offsetX);
						if(newX<0.0f)
							newX=0.0f;
						// Negative positions are pulled to the left edge, and ticks past the right
						// edge are skipped.
						if(newX<=width)
							drawTick(newX,0.0f,plotGroup,draw);
					}
					if (itObject instanceof BooleanData) 
					{

						draw.setLineWidth(lineWidth);
						BooleanData data = (BooleanData) itObject;
						boolean value = data.getBooleanValue();
						// draw
						newX=transfX*(data.getTimeStamp().getTime()-offsetX);
						// A true sample is drawn one channel spacing above the channel's base
						// line; a false sample is drawn on it.
						newY = value?calculatedLogicalSignalHeight+offsetY:offsetY;
						if(newX<0.0f)
							newX=0.0f;
						else
							newX=Math.min(newX, width);
						// Samples before the window start are all clamped to x = 0, and each of
						// them restarts the subpath there, so only the last one fixes the level
						// the trace starts from.
						if(hasToMoveCursor||newX==0.0f)
						{
							draw.moveTo(newX,newY);
							hasToMoveCursor=false;
							previousY=newY;
						} 
						else 
						{
							// Half the arm length of a cross marker, making each cross 1.6 points
							// wide and high.
							float usedSize = 0.8f;
							// Mode 0 draws crosses only, mode 1 steps, mode 2 steps with crosses,
							// mode 3 direct lines and mode 4 direct lines with crosses. Any other
							// value draws nothing for the sample and leaves previousY unchanged.
							switch(drawingMode)
							{
							case 0:
								//draw cross
								draw.moveTo(newX-usedSize,newY-usedSize);
								draw.lineTo(newX+usedSize,newY+usedSize);
								draw.moveTo(newX+usedSize,newY-usedSize);
								draw.lineTo(newX-usedSize,newY+usedSize);
								break;
							case 1:
								// Step shape: first a horizontal line at the old level to the new
								// x, then a vertical line to the new level only if the level
								// changed.
								draw.lineTo(newX, previousY);
								if(newY!=previousY)
									draw.lineTo(newX,newY);
								draw.moveTo(newX, newY);
								previousY = newY;
								break;
							case 2:
								draw.lineTo(newX, previousY);
								//draw cross
								draw.moveTo(newX-usedSize,newY-usedSize);
								draw.lineTo(newX+usedSize,newY+usedSize);
								draw.moveTo(newX+usedSize,newY-usedSize);
								draw.lineTo(newX-usedSize,newY+usedSize);
								if(newY!=previousY)
									draw.lineTo(newX,newY);
								draw.moveTo(newX, newY);
								previousY = newY;
								break;
							case 3:
								draw.lineTo(newX, newY);
								previousY = newY;
								break;
							case 4:
								draw.lineTo(newX, newY);
								//draw cross
								draw.moveTo(newX-usedSize,newY-usedSize);
								draw.lineTo(newX+usedSize,newY+usedSize);
								draw.moveTo(newX+usedSize,newY-usedSize);
								draw.lineTo(newX-usedSize,newY+usedSize);
								draw.moveTo(newX,newY);
								previousY = newY;
								break;
							}

						}
						
					}
					else
						hasToMoveCursor=true; 
				}
				// One stroke paints the whole path of this channel in its colour; the colour is
				// then reset so notes and later channels do not inherit it.
				draw.stroke();
				draw.resetRGBColorStroke();

				// get notes in range
				ChannelScale transformer = 
					new ChannelScale(dp.getVerticalRange(), timeRange, new Dimension((int)width,(int)height));
				Vector textNotes = dch.getNotesInRange(timeRange, dp.getVerticalRange(),transformer);
				if (textNotes != null) 
				{
					Iterator iter = textNotes.iterator();
					while (iter.hasNext()) {
						TextualNote element = (TextualNote) iter.next();
						// print lines
						// print at position of notelocation
						double value =transformer.toPixel(element.getDisplayedSourceLocation().getDoubleValue()); 
						// Only the fractional part is kept, and above 0.5 the leader line starts
						// at the high level. For example, 3.7 gives 0.7, which selects the high
						// level.
						value%=1;
						draw.moveTo(transformer.timeToPixel(element.getDisplayedSourceLocation().getTimeStamp()),  value>0.5?calculatedLogicalSignalHeight+offsetY:offsetY);
						newX=(float)transformer.timeToPixel(element.getDisplayedNoteLocation().getTimeStamp());

						float size = element.getFont().getSize();
						// The note is measured and painted at 6.5 points, the same size
						// ChannelPlotGroup.computeValues used for maxNoteHeight and hence for
						// baseY. The original size saved above is restored after painting.
						element.setFont(element.getFont().deriveFont(6.5f));
						element.setText(element.getText());
						element.setPreferredSize(element.getPreferredSize());
						element.setSize(element.getPreferredSize());
						// The leader line ends at the centre of the note box, whose lower-left
						// corner is placed at (newX, baseY).
						draw.lineTo(newX+element.getPreferredSize().width/2, plotGroup.baseY+element.getPreferredSize().height/2);
						draw.stroke();
						
						PdfTemplate tm = draw.createTemplate(element.getPreferredSize().width, element.getPreferredSize().height);
						// The Swing note paints itself into its own template through a Graphics2D;
						// that template is then placed on the plot and framed with a black
						// rectangle.
						Graphics2D g2 =  tm.createGraphicsShapes(element.getPreferredSize().width, element.getPreferredSize().height);
						element.paint(g2);

						
						g2.dispose();
						draw.addTemplate(tm, newX, plotGroup.baseY);
						tm.stroke();
						tm.setColorStroke(Color.BLACK);
						tm.rectangle(0.0f, 0.0f, tm.getWidth(), tm.getHeight());
						tm.stroke();

						element.setFont(element.getFont().deriveFont(size));
						element.setText(element.getText());						
						element.setPreferredSize(null);
						element.setSize(element.getPreferredSize());
						element.updateUI();
						draw.stroke();
						draw.resetRGBColorStroke();
					}
				}
			}
			else // handle analog / non logical as ignored
			{
				// Channels of any other data type are not drawn; only their name and type are
				// printed to standard output.
				System.out.println("Channel: " + dch.getChannel().getName() + " Type: " + dch.getChannel().getDataType());
			}
		} // i channel loop
		// graph frame
		draw.setLineWidth(1.0f);  
		// The frame is drawn last, at a line width of 1.0, so it lies over the traces.
		draw.rectangle(0.0f,0.0f, width, height);
		draw.stroke();
		return draw;
	}

	/** 
	 * @see PrintComponent#createGrid(com.lowagie.text.pdf.PdfContentByte, com.lowagie.text.pdf.BaseFont)
	 */
	@Override
	PdfTemplate createGrid(PdfContentByte cb, BaseFont bf)
	{
		PdfTemplate grid = cb.createTemplate(width,height);
		grid.setRGBColorStroke(202,202,202);
		grid.setLineWidth(0.3f);
		Vector minorTimeScalePoints = timeScale.getMinorScalePoints();
		TimeRange tr = dwp.getTimeRange();
			for (int i=0; i<minorTimeScalePoints.size(); i++) {
				// Minor scale points are treated as millisecond offsets from the window start and
				// scaled to x in the same way as in createPlot.
				float newX = width/(tr.getToTime().getTime()-tr.getFromTime().getTime())*
					(float)((Double)minorTimeScalePoints.get(i)).doubleValue();

				grid.moveTo(newX,0);
				grid.lineTo(newX, height);
				grid.stroke();
			}
			grid.resetRGBColorStroke();
			return grid;	
	}
	/** sets the specific channel height. The given size may be adapted 
	 * due to the scaleFactor 
	 * @see ChannelPlotGroup#setChannelSpacing(float)
	 * @param size 
	 *   */
	public void setChannelHeight(float size)
	{
		Vector channelVector = dp.getChannels();
		int displayedChannel = 0;
		for(int i=0;i<channelVector.size();i++)
		{
			DisplayableChannel dch = (DisplayableChannel)channelVector.get(i);
			if(dch.isDisplayedEffective())
			{
				displayedChannel++;
			}
		}
		// For example, a size of 100, a scale factor of 0.8 and 4 displayed channels give 100 /
		// 1.8 / 5 ≈ 11.11.
		channelHeight = size / (1.0f + plotGroup.getScaleFactor())/(displayedChannel+1);
	}
	
	/**
	 * returns the height for the components, computed according to the actually displayed channels
	 */
	@Override
	public float getScaleX()
	{
		Vector channelVector = dp.getChannels();
		int displayedChannel = 0;
		for(int i=0;i<channelVector.size();i++)
		{
			DisplayableChannel dch = (DisplayableChannel)channelVector.get(i);
			if(dch.isDisplayedEffective())
			{
				displayedChannel++;
			}
		}
		// Inverse of setChannelHeight: 11.11 * 5 * 1.8 gives back 100 for the same channel count
		// and factor.
		return channelHeight*(displayedChannel+1)*(1.0f+plotGroup.getScaleFactor());
	}
	@Override
	public float getScaleY() { return 0; }
}
