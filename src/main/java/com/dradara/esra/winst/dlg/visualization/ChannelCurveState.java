/*
 * Keeps one channel's curve placement in display units: a baseline, top and bottom offsets around
 * it, limits that keep it inside the vertical range, and a dragline that stretches it. attach must
 * run first. It takes the data minimum and maximum either from samples in the window's time range
 * or from channel info, places the curve, and fits the transformer. The movement methods then
 * change the baseline, offsets or dragline. Only updateTransformer turns the new top and height
 * back into the transformer's factor and offset, so callers must call it after moving anything.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.data.Data;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.measurement.data.DrawableData;

import java.util.List;

public class ChannelCurveState
{
	private DisplayTransmitter displayTransmitter = null;
	private DisplayProperties	displayProperties = null;
	private DisplayableChannel displayableChannel = null;
	private DisplayTransformer transformer = null;

	/**
	 * Data extent used to scale the curve. It starts at minus and plus infinity and changes only
	 * when a drawable minimum and maximum are found.
	 */
	private double	minValue = Double.NEGATIVE_INFINITY;
	private double	maxValue = Double.POSITIVE_INFINITY;
	/**
	 * Band that holds the baseline and dragline. attach sets it 3% inside the vertical range.
	 */
	private double	lowerLimit = Double.NEGATIVE_INFINITY;
	private double	upperLimit = Double.POSITIVE_INFINITY;
	/**
	 * Offset of the curve bottom from the baseline. updateBottom keeps it at or below zero.
	 */
	private double	bottomOffset = Double.NEGATIVE_INFINITY;
	/**
	 * Snapshot taken at the end of attach and moved along by shiftBaseline. After a clamped
	 * baseline move leaves the curve shorter, setBaselineValue uses it to restore the bottom.
	 */
	private double	savedBottomOffset = bottomOffset;
	/**
	 * Offset of the curve top from the baseline. updateTop keeps it at or above zero.
	 */
	private double	topOffset = Double.POSITIVE_INFINITY;
	private double	savedTopOffset = topOffset;
	private double	baseline = 0;
	/**
	 * Display value that is dragged to stretch the curve. attach starts it on the curve top.
	 */
	private double	dragline = baseline;
	/**
	 * Read only by setBaselineValue. setDraglineValue clamps to the limits whether or not this is
	 * set.
	 */
	private boolean clampEnabled = false;

	public void attach(DisplayTransmitter dt, DisplayProperties dp, DisplayableChannel dc, CoordinateMapper cm, boolean findLocalMinMax)
	{
		displayTransmitter = dt;
		displayProperties = dp;
		displayableChannel = dc;
		transformer = dp.getDisplayTransformer(dc);
		transformer.setDelegate(cm);
		if (findLocalMinMax)
		{
			findMinMaxFromData();
		}
		else
		{
			findMinMaxFromChannelInfo();
		}

		// These use the transformer's factor and offset as they stand before updateTransformer
		// runs at the end of this method.
		double curveBottom = transformer.toDisplayValue(minValue);
		double curveTop = transformer.toDisplayValue(maxValue);
		// reserve empty area at the top and bottom (3% of the range height)

		double emptyArea = displayProperties.getVerticalRange().getRangeHeight() * 0.03;
		// For example, a range of 0..100 gives emptyArea 3, lowerLimit 3 and upperLimit 97.
		double rangeMin = displayProperties.getVerticalRange().getLowerValue();
		double rangeMax = displayProperties.getVerticalRange().getUpperValue();
		lowerLimit = rangeMin + emptyArea;
		upperLimit = rangeMax - emptyArea;
		if (curveTop> rangeMax || curveBottom < rangeMin)
		{
			// curve exceeds the visible range:
			// center the baseline in the range
			baseline = middle(rangeMax , rangeMin);
			// With both offsets at 0, the top and bottom coincide with the baseline and the height
			// is 0.
			bottomOffset = 0;// fixed
			topOffset = 0;// fixed
		}
		else
		{
			// The baseline sits on the curve top, and the bottom offset is min(0, curveBottom -
			// curveTop), so the curve covers exactly its converted extent.
			baseline = curveTop;
			updateBottom(curveBottom);
			topOffset = 0;
		}
		savedBottomOffset = bottomOffset;
		savedTopOffset = topOffset;
		// The dragline starts on the curve top, then updateTransformer fits factor and offset to
		// the new top and height.
		dragline = curveTop;
		updateTransformer();
	}

	protected void onReset()
	{}

	public DisplayableChannel getDisplayableChannel()
	{
		return displayableChannel;
	}

	public DisplayTransformer getTransformer()
	{
		return transformer;
	}

	// ------------------------------------------- Movement operations ----------------------------------------------------

	double getBottom()
	{
		// Because bottomOffset is never positive after updateBottom, the bottom is at or below the
		// baseline.
		return baseline + bottomOffset;
	}

	double getLowerLimit()
	{
		return lowerLimit;
	}

	double getTop()
	{
		return baseline + topOffset;
	}

	double getUpperLimit()
	{
		return upperLimit;
	}

	double getDragline()
	{
		return dragline;
	}

	void setDragline(double value)
	{
		dragline = value;
	}

	double getBaseline()
	{
		return baseline;
	}

	void shiftBaseline(double newBaseline)
	{
		//modify bottomOffset and topOffset, too
		double diff = baseline - newBaseline;
		// diff is added to every offset, so the absolute top and bottom stay where they were. For
		// example, baseline 50 with bottomOffset -20 (bottom 30) shifted to 40 gives diff 10 and
		// offset -10, so the bottom is still 30.
		baseline = newBaseline;
		bottomOffset += diff;
		topOffset += diff;
		savedBottomOffset += diff;
		savedTopOffset += diff;
	}

	double getHeight()
	{
		// The baseline cancels, so this is topOffset minus bottomOffset. For example, offsets 0
		// and -60 give 60.
		return computeSpan(baseline, bottomOffset, topOffset);
	}

 private double computeSpan(double base, double toB, double toT)
{
	return base + toT - (base + toB);
}

	void setClamped(boolean value)
	{
		clampEnabled = value;
	}

	// for this curve
	void moveBaselineByPixels(int pixel)
	{
		// Converts the baseline to a pixel through the delegate mapper, adds the pixel delta,
		// converts back, and then applies the normal clamping.
		setBaselineValue(transformer.getDelegate().toValue(transformer.getDelegate().toPixel(getBaseline()) + pixel));
	}

	void moveBaseline(double value)
	{
		// value is a delta in display units, not an absolute position.
		setBaselineValue(getBaseline() + value);
	}

	void setBaselineByPixel(int pixelPosition)
	{
		setBaselineValue(transformer.getDelegate().toValue(pixelPosition));
	}

	void setBaselineValue(double value)
	{
		// Kept so the restore step below runs only when the baseline actually moved.
		double previousBaseline = baseline;

		if (clampEnabled)
		{
			if (value < lowerLimit)
			{// baseline cannot be lower than lowerLimit
				// Below the band, the curve collapses onto lowerLimit with zero height.
				baseline = lowerLimit;
				bottomOffset = 0;
				topOffset = 0;
			}
			else if (value > upperLimit)
			{// baseline cannot be higher than upperLimit
				// Only the baseline is pinned here and the offsets stay, so the top can extend
				// above upperLimit.
				baseline = upperLimit;
			}
			else
			{
				baseline = value;
			}
			// if the lower limit did not have to be enforced, the height is smaller
			// than the saved one and the baseline has moved, restore the saved bottom if possible
			if (!enforceLowerLimit() &&
				getHeight() < computeSpan(baseline, savedBottomOffset, savedTopOffset) &&
				previousBaseline != baseline)
			{
				// height less than before
				if (savedBottomOffset > (lowerLimit - baseline))
				{ // saved bottom stays above lowerLimit
					// restore the previous bottom
					bottomOffset = savedBottomOffset;
				}
				else
				{  // force the bottom to be lowerLimit and modify height
					// For example, with lowerLimit 3, baseline 10 and savedBottomOffset -20, the
					// test -20 > -7 fails, so bottomOffset becomes -7 and the bottom lands on 3.
					updateBottom(lowerLimit);
				}
			}

		}
		else
		{
			// Unclamped moves keep both offsets, so the whole curve slides with the baseline.
			baseline = value;
		}
	}

	// for this curve
	void moveDraglineByPixels(int pixel)
	{
		setDraglineValue(transformer.getDelegate().toValue(transformer.getDelegate().toPixel(getDragline()) + pixel));
	}

	void moveDragline(double value)
	{
		setDraglineValue(getDragline() + value);
	}

	void setDraglineByPixel(int pixelPosition)
	{
		setDraglineValue(transformer.getDelegate().toValue(pixelPosition));
	}

	void setDraglineValue(double value)
	{
		// If max equals min, the dragline and offsets stay unchanged.
		if (0 != maxValue - minValue)
		{
			double previousDragline = dragline;
			// The dragline is held inside the limits whether or not clamping is on.
			if (value < lowerLimit)
			{   // cannot go below lowerLimit
				dragline = lowerLimit;

			}
			else if (value > upperLimit)
			{   // cannot go above upperLimit
				dragline = upperLimit;
			}
			else
			{
				dragline = value;
			}
			if (previousDragline < baseline && baseline < dragline)
			{
				// dragline crossed the baseline upwards
				updateBottom(baseline);
				// For example, with baseline 50, a dragline moving from 40 to 70 sets bottomOffset
				// to 0 and topOffset to 20, so the curve spans 50..70.
				updateTop(dragline);
			}
			else if (baseline < previousDragline && dragline < baseline)
			{
				// dragline crossed the baseline downwards
				updateTop(baseline);
				updateBottom(dragline);
			}
			else
			{   // just shrink the top or bottom
				// A dragline exactly on the baseline goes to updateTop, which sets topOffset to 0.
				if (dragline < baseline)
					updateBottom(dragline);
				else
					updateTop(dragline);
			}
		}
	}

	private void updateBottom(double bottom)
	{
		// A bottom above the baseline gives offset 0, never a positive offset.
		bottomOffset = Math.min(0, bottom - baseline);
	}

	private void updateTop(double top)
	{
		// A top below the baseline gives offset 0, never a negative offset.
		topOffset = Math.max(0, top - baseline);
	}

	// raises the bottom to lowerLimit if it is below it;
	// returns true if the bottom had to be changed
	boolean enforceLowerLimit()
	{
		boolean changed = false;
		if (getBottom() < lowerLimit)

		{
			changed = true;
			updateBottom(lowerLimit);
		}
		return changed;
	}

	// returns true if the transformer is changed
	boolean updateTransformer()
	{
		double factor = transformer.getFactor();
		double offset = transformer.getOffset();
		// The factor is the height over the data span, or 1 when the span is zero. For example,
		// height 60 over min 0 and max 10 gives 6.
		transformer.setFactor(( 0 != maxValue - minValue) ? (getHeight()/(maxValue - minValue)) : 1  );
		// The offset is chosen so that maxValue lands on the curve top.
		transformer.setOffset(getTop() - transformer.multiplyByFactor(maxValue));
		// Compared exactly against the factor and offset read before the update.
		return (transformer.getFactor() != factor || transformer.getOffset() != offset);
	}


	double middle(double rangeMax, double rangeMin)
	{
		return (rangeMax + rangeMin)/ 2;
	}

	private void findMinMaxFromData()
	{
		DrawableData min = null;
		DrawableData max = null;
		DrawableData currentData = null;
		TimeRange horizontalRange = displayTransmitter
				.getWindowProperties().getTimeRange();
		// Samples are read for the window's current time range. Entries that are not DrawableData
		// are skipped below.
		List measuredData = displayableChannel.getChannel().getDataBetween(horizontalRange.getFromTime(),
				horizontalRange.getToTime());

		for (int i = 0; i < measuredData.size(); i++)
		{
			if (measuredData.get(i) instanceof DrawableData)
			{
				currentData = (DrawableData) measuredData.get(i);

				// The first drawable sample seeds both min and max.
				if (null == min)
					min = currentData;
				if (null == max)
					max = currentData;

				// max is never below min, so a sample that sets a new minimum cannot also be a new
				// maximum.
				if (currentData.getValueAsDouble() < min.getValueAsDouble())
				{
					min = currentData;
				}
				else
				{
					if (currentData.getValueAsDouble() > max.getValueAsDouble())
					{
						max = currentData;

					}
				}
			}
			// Written after every element once a drawable sample has been seen. With none, the
			// fields keep their previous values.
			if (null != min)
				minValue = min.getValueAsDouble();
			if (null != max)
				maxValue = max.getValueAsDouble();
		}
	}

	private void findMinMaxFromChannelInfo()
	{
		Data min;
		Data max;
		// Reads channel info from the global configuration. The fields change only when both min
		// and max are present and drawable.
		ChannelInfo channelInfo = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream()
				.getChannelInfo(displayableChannel.getChannel());
		if (null != channelInfo)
		{
			min = channelInfo.getMin();
			if (null != min && min instanceof DrawableData)
			{
				max = channelInfo.getMax();
				if (null != max && max instanceof DrawableData)
				{
					minValue = ((DrawableData) min).getValueAsDouble();
					maxValue = ((DrawableData) max).getValueAsDouble();
				}
			}
		}
	}

	@Override
	public String toString()
	{
		// Reads displayTransmitter, displayableChannel and transformer, so calling it before
		// attach throws NullPointerException.
		return new StringBuilder()
				.append("\n\ttimeRange=")
				.append(displayTransmitter.getWindowProperties().getTimeRange().getFromTime().getTime())
				.append("-")
				.append(displayTransmitter.getWindowProperties().getTimeRange().getToTime().getTime())
				.append("\n").append("\tdc=")
				.append(displayableChannel.getAlias()).append("\n")
				.append("\tmin=")
				.append(minValue)
				.append("\n")
				.append("\tmax=")
				.append(maxValue)
				.append("\n")
				.append("\tdragline=")
				.append(getDragline())
				.append("\n")
				.append("\tbaseline=")
				.append(getBaseline())
				.append("\n")
				.append("\tbottom=")
				.append(getBottom())
				.append(" (")
				.append(transformer.toPixel(getBottom()))
				.append(")")
				.append("\n").append("\ttop=")
				.append(getTop())
				.append(" (")
				.append(transformer.toPixel(getTop()))
				.append(")")
				.append("\n")
				.append("\tfactor=")
				.append(transformer.getFactor())
				.append("\n")
				.append("\toffset=")
				.append(transformer.getOffset())
				.append("\n").toString();
	}
}
