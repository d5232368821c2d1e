/*
 * Maps values of stacked channels to vertical pixels, and takes the time axis from
 * TimeTransformer. setChannelOrder must be called before toPixel, which shifts a value into that
 * channel's unit band; toValue and isFractionalAt map a pixel row back.
 */
package com.dradara.esra.winst.dlg.visualization;

import java.awt.Dimension;

public class ChannelScale extends TimeTransformer implements CoordinateMapper
{
	private Range range;
	private TimeRange timeRange;
	private double height;
	private final double pixelsPerUnit;
	private final double unitsPerPixel;
	private final double factor = 0.6;
	private final double offset = 0.2;
	private double channelOffset = 0.0;
	
	public ChannelScale(Range newRange,TimeRange newTimeRange,Dimension newSize)
	{
		super(newTimeRange,newSize.getWidth());
		height = newSize.getHeight();
		range = newRange;
		// Example: a height of 400 and a range of 0 to 4 give 100 pixels per unit.
		pixelsPerUnit = height/(range.getUpperValue()-range.getLowerValue());
		unitsPerPixel = 1/pixelsPerUnit;
	}
	
	@Override
	public int toPixel(double value)
	{
		// each channel occupies one unit band, the signal uses its scaled middle part
		double myVal = channelOffset+value*factor;
		// Order 1 gives channelOffset 1.2, so with that scale the values 0 and 1 land at rows 280
		// and 220.
		return (int)Math.round(height-(myVal-range.getLowerValue())*pixelsPerUnit);
	}
	@Override
	public double toValue(int y)
	{
		return ((height-y)*unitsPerPixel+range.getLowerValue());
	}
	
	public void setChannelOrder(int order)
	{
		channelOffset=(double)order+offset;
	}
	
	public boolean isFractionalAt(int y, int order)
	{
		double value = ((height-y)*unitsPerPixel+range.getLowerValue()-order-offset)/factor;
		return (value > (int)value);
	}
	
	@Override
	public double getHeight()
	{
		return height;
	}
	
}
