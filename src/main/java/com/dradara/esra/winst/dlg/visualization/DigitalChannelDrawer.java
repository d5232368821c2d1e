/*
 * Draws boolean channels as square waves, each visible channel in its own band of a ChannelScale.
 * update rebuilds the scale from the current vertical range, time window and area size, and then
 * lets the base class draw. Each segment is drawn to both the screen and the off-screen image.
 * drawBackground shades the channel bands and draws the grid lines.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.data.Data;
import com.dradara.esra.winst.dlg.LogicalDrawingStyle;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DrawableData;
import com.dradara.measurement.data.NoData;
import com.dradara.util.Settings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.Vector;

public class DigitalChannelDrawer extends DisplayUpdater implements Resettable
{
	private int lineWidth = 1;
	private boolean fillBackground = false;
	protected ChannelScale scale = null;
	
	public DigitalChannelDrawer(GraphicArea graphicArea, ChannelListPanel listPanel, DisplayProperties displayProperties, DisplayTransmitter dispTrans)
	{
		super(graphicArea,listPanel,displayProperties,dispTrans);
		new Settings(false);
		int seldConfig = 0;
		LogicalDrawingStyle style = LogicalDrawingStyle.fromId(seldConfig);
		lineWidth = style.getLineWidth();
		fillBackground = style.isFilled();
	}
	
	@Override
	public void update()
	{
		// Without all three graphics and a grid, no scale is built and nothing is drawn.
		if (graphicArea.getCursorGraphics()==null) return;
		if (graphicArea.getGraphicImage()==null) return;
		if (graphicArea.getImageGraphics()==null) return;
		if (horizontalGrid==null) return;
		TimeRange timeRange=myTransmitter.getWindowProperties().getTimeRange();
		// Assigning to both fields lets the base class and this class share one mapping.
		transformer = scale = new ChannelScale(displayProperties.getVerticalRange(),timeRange,graphicArea.getSize());
		super.update();
	}
	
	protected boolean drawChannelSegmentAutoScale(DrawableData measData, DisplayableChannel dCh,
			int indexOfChannels, int indexOfVisbleChannels, boolean autoScale)
	{
		// With autoScale, a channel index outside the vertical range widens the range instead of
		// drawing. For example, range 0 to 3 and index 3 give range 0 to 4, and the method returns
		// true.
		if(autoScale && (indexOfVisbleChannels < displayProperties.getVerticalRange().getLowerValue() || indexOfVisbleChannels+1 > displayProperties.getVerticalRange().getUpperValue()) )
		{
			displayProperties.setVerticalRange(new Range(Math.min(displayProperties.getVerticalRange().getLowerValue(),indexOfVisbleChannels),Math.max(displayProperties.getVerticalRange().getUpperValue(),indexOfVisbleChannels+1)));
			return true;
		}
		
		Graphics g=graphicArea.getGraphics();
		Graphics imageGr=graphicArea.getImageGraphics();
		// If either graphics is missing, the screen graphics is released when it was obtained, and
		// nothing is drawn.
		if (g==null || imageGr==null)
		{
			if (g!=null) g.dispose();
			return false;
		}
		g.setPaintMode();
		// This must come before the pixel conversions below, because they depend on this channel's
		// band.
		scale.setChannelOrder(indexOfVisbleChannels);
		DrawableData lastData=null;
		Data lastDataObject=lastDataByChannel.get(dCh.getChannel());
		// A NoData entry counts as no previous sample.
		if (!(lastDataObject instanceof NoData)) lastData=(DrawableData)lastDataObject;
		
		Date time=measData.getTimeStamp();
		int xTime,xLastTime=0;
		xTime=scale.timeToPixel(time);
		int yBaseVal=DrawableDataConverter.toPixel(scale,new BooleanData(false));
		int yHighVal=DrawableDataConverter.toPixel(scale,new BooleanData(true));
		int yWidth=yBaseVal-yHighVal;
		// Without a previous sample, the level line has zero length and only a possible edge is
		// drawn.
		if (lastData==null) xLastTime=xTime;
		else xLastTime=scale.timeToPixel(lastData.getTimeStamp());
		boolean bLastVal=(lastData==null)?false:((BooleanData)lastData).getBooleanValue();
		boolean bActVal=(measData==null)?false:((BooleanData)measData).getBooleanValue();
		Graphics2D gDrawing=(Graphics2D)imageGr;
		Graphics2D gScreen=(Graphics2D)g;
		// The span from the previous sample to this one is drawn at the previous level. A high
		// level can also get a brighter fill between the base line and the high line.
		if (bLastVal) // now high level
		{
			if(fillBackground)
			{
				Color bgColor=dCh.getColor().brighter();
				imageGr.setColor(bgColor);
				g.setColor(bgColor);
				fillBox(g,imageGr,xLastTime,yBaseVal-yWidth,xTime-xLastTime,yWidth);
			}
			
			imageGr.setColor(dCh.getColor()); 
			g.setColor(dCh.getColor());
			gDrawing.setStroke(new BasicStroke(lineWidth));
			gScreen.setStroke(new BasicStroke(lineWidth));
			drawLine(g,imageGr,xLastTime,yBaseVal-yWidth,xTime,yBaseVal-yWidth);
		}
		else
		{
			imageGr.setColor(dCh.getColor()); 
			g.setColor(dCh.getColor());
			gDrawing.setStroke(new BasicStroke(lineWidth));
			gScreen.setStroke(new BasicStroke(lineWidth));
			drawLine(g,imageGr,xLastTime,yBaseVal,xTime,yBaseVal);
		}
		
		// A vertical edge at the current time marks a change of level.
		if (bActVal!=bLastVal) drawLine(g,imageGr,xTime,yBaseVal,xTime,yBaseVal-yWidth);
		
		// Strokes go back to one pixel. Only the screen graphics fetched here is disposed.
		gDrawing.setStroke(new BasicStroke(1.0f));
		gScreen.setStroke(new BasicStroke(1.0f));
		g.dispose();
		
		return false;
	}
	
	/**
	 * Each line goes to both the screen and the off-screen image, so the two show the same
	 * picture.
	 */
	protected void drawLine(Graphics screen, Graphics drawing, int x0, int y0, int x1, int y1)
	{
		screen.drawLine(x0, y0, x1, y1);
		drawing.drawLine(x0, y0, x1, y1);
	}
	
	protected void fillBox(Graphics screen, Graphics drawing, int x, int y, int w, int h)
	{
		screen.fillRect(x, y, w, h);
		drawing.fillRect(x, y, w, h);
	}

	@Override
	protected void drawBackground(Graphics gridGr)
	{
		gridGr.setPaintMode();
		gridGr.setColor(dark);
		Vector<StyledCoordinate> horizontalGridCopy;
		int aWidth,aHeight;
		// The grid and the size are copied under gridLock, so drawing works on one consistent
		// snapshot.
		synchronized (gridLock) 
		{
			horizontalGridCopy = new Vector<StyledCoordinate>(horizontalGrid);
			aWidth = graphicArea.getWidth();
			aHeight = graphicArea.getHeight();
			
		}
		int nrOfChannels = displayProperties.getChannels().size();
		// Every configured channel gets a light band between its false and true rows and a dark
		// baseline. Afterwards the scale keeps the last channel order.
		for(int i=0;i<nrOfChannels;i++)
		{
			scale.setChannelOrder(i);
			int yf = DrawableDataConverter.toPixel(scale,new BooleanData(false));
			int yt = DrawableDataConverter.toPixel(scale,new BooleanData(true));
			
			gridGr.setColor(new Color(248, 248, 248));
			gridGr.fillRect(0, yt, aWidth, yf - yt);
			gridGr.setColor(dark);
			gridGr.drawLine(0, yf, aWidth, yf);
		}
		
		int horS=horizontalGridCopy.size();
		for (int i=0;i<horS;i++)
		{ 
			StyledCoordinate grid=horizontalGridCopy.elementAt(i);
			// Only entries whose style flag is set become vertical lines.
			if (grid.getStyle()) gridGr.drawLine(grid.getCoord(),0,grid.getCoord(),aHeight);
		}
		gridGr.setColor(light);
	}

	@Override
	protected boolean drawChannelSegment(DrawableData measData, DisplayableChannel dCh, int indexOfChannels,
			int indexOfVisbleChannels)
	{
		// Passing false for autoScale means the vertical range never grows on this path.
		return drawChannelSegmentAutoScale(measData, dCh, indexOfChannels, indexOfVisbleChannels, false);
	}

	@Override
	public void reset()
	{
		refresh();
	}
}
