/*
 * Shifts the per-pixel range data of a display data when its time range moves by whole pixels, so
 * overlapping pixels are reused and only the freed ones need requerying. Right shifts move values
 * toward index 0 and empty the end; left shifts move values toward the end and empty the start.
 * Each also rebuilds the boundary value just outside the new view (preCRD for right, nextCRD for
 * left) from the pixels that scroll out, keeps the old one when none qualifies, and resets the
 * other boundary to empty.
 */
package com.dradara.util.ui.chart;

import com.dradara.util.ui.chart.data.ChannelRangeData;
import com.dradara.util.ui.chart.data.DisplayData;

class ScrollManipulator
{
	/**
	 * Example: width 10 and deltaPixel 3 keep 7 pixels; indexes 2 down to 0 are searched for the
	 * latest value before newFrom, indexes 3..9 move to 0..6 and 7..9 become empty.
	 */
	synchronized void scrollRight(final DisplayData d, final long newFrom, final long newTo, int deltaPixel)
	{
		int copyStartIndex = -1;
		int copyEndIndex = -1;
		int commonPartInPixels = -1;
		commonPartInPixels = d.getPixel() - deltaPixel;
		copyStartIndex = d.getPixel() - commonPartInPixels;
		copyEndIndex = d.getPixel();
		ChannelRangeData[] crdv;
		ChannelRangeData preCRD;
		long lastDataTs = Long.MIN_VALUE;
		if (commonPartInPixels > 0)
		{
			for (Integer id : d.getIds())
			{
				crdv = d.getData(id).getValues();
				preCRD = d.getData(id).getPreCRD(); 
				d.getData(id).setPreCRD(new ChannelRangeData());
				d.getData(id).setNextCRD(new ChannelRangeData());
				if (copyStartIndex - 1 >= 0)
				{
					for (int i = copyStartIndex - 1; i >= 0; i--)
					{
						if (crdv[i] != null && crdv[i].getValue() != null && crdv[i].getValue().getTimestamp() < newFrom)
						{
							d.getData(id).getPreCRD().setValue(crdv[i].getValue());
							d.getData(id).getPreCRD().setFirstDataHasNoData(crdv[i].hasFirstDataNoData());
							// The boundary takes the pixel's average when it aggregated samples,
							// otherwise the value itself as a double.
							if (crdv[i].getAverageCount() > 0 && crdv[i].getValue() != null)
							{
								d.getData(id).getPreCRD().setAverageValue(crdv[i].getAverageValue());
							} else
							{
								d.getData(id).getPreCRD().setAverageValue(crdv[i].getValue().getDoubleValue());
							}
							break;
						}
					}
				}
				// shift the common part to the start of the array
				int j = 0;
				// Copying upward is sound because each source index lies deltaPixel ahead of its
				// target and is read before being overwritten.
				for (int i = copyStartIndex; i < copyEndIndex; i++)
				{
					crdv[j] = crdv[i];
					if (crdv[i] != null && crdv[i].getValue() != null)
					{
						lastDataTs = Math.max(lastDataTs, crdv[i].getValue().getTimestamp());
					}
					j++;
				}
				for (int i = j; i < d.getPixel(); i++)
				{
					crdv[i] = new ChannelRangeData();
					crdv[i].clear();
				}
				// If no scrolled-out value qualified, the previous left boundary is kept.
				if (d.getData(id).getPreCRD().getValue() == null)
				{
					d.getData(id).setPreCRD(preCRD);
				}
			}
		} else
		{
			// Without overlap only the boundaries are reset; the pixel values are not touched.
			for (Integer id : d.getIds())
			{
				d.getData(id).setPreCRD(new ChannelRangeData());
				d.getData(id).setNextCRD(new ChannelRangeData());
			}
		}
	}

	/**
	 * Mirror of scrollRight for negative deltaPixel. Example: width 10 and deltaPixel -3 keep 7
	 * pixels; indexes 7..9 are searched for the first value at or after newTo, indexes 6..0 move
	 * to 9..3, and 2..0 become empty.
	 */
	synchronized void scrollLeft(final DisplayData d, final long newFrom, final long newTo, int deltaPixel)
	{
		int copyStartIndex = -1;
		int copyEndIndex = -1;
		int copyWriteIndex = -1;
		int commonPartInPixels = -1;
		commonPartInPixels = d.getPixel() + deltaPixel;
		copyStartIndex = 0;
		copyEndIndex = commonPartInPixels - 1;
		// Last index to empty: width - 1 - common, which equals -deltaPixel - 1, clamped at 0.
		copyWriteIndex = Math.max(0, d.getPixel() - 1 - commonPartInPixels);
		ChannelRangeData[] crdv;
		ChannelRangeData nextCRD;
		long lastDataTs = Long.MAX_VALUE;
		if (commonPartInPixels > 0)
		{
			for (Integer id : d.getIds())
			{
				crdv = d.getData(id).getValues();
				nextCRD = d.getData(id).getNextCRD(); 
				d.getData(id).setPreCRD(new ChannelRangeData());
				d.getData(id).setNextCRD(new ChannelRangeData());
				if (copyEndIndex + 1 < crdv.length)
				{
					for (int i = copyEndIndex + 1; i < crdv.length; i++)
					{
						if (crdv[i] != null && crdv[i].getValue() != null && crdv[i].getValue().getTimestamp() >= newTo)
						{
							d.getData(id).getNextCRD().setValue(crdv[i].getValue());
							d.getData(id).getNextCRD().setFirstDataHasNoData(crdv[i].hasFirstDataNoData());
							if (crdv[i].getAverageCount() > 0 && crdv[i].getValue() != null)
							{
								d.getData(id).getNextCRD().setAverageValue(crdv[i].getAverageValue());
							} else
							{
								d.getData(id).getNextCRD().setAverageValue(crdv[i].getValue().getDoubleValue());
							}
							break;
						}
					}
				}
				// If no scrolled-out value qualified, the previous right boundary is kept.
				if (d.getData(id).getNextCRD().getValue() == null)
				{
					d.getData(id).setNextCRD(nextCRD);
				}
				// shift the common part to the end of the array
				int j = crdv.length - 1;
				// Copying from the top down reads each source before it is overwritten, since
				// targets lie above their sources.
				for (int i = copyEndIndex; i >= copyStartIndex; i--)
				{
					crdv[j] = crdv[i];
					if (crdv[i] != null && crdv[i].getValue() != null)
					{
						lastDataTs = Math.min(lastDataTs, crdv[i].getValue().getTimestamp());
					}
					j--;
				}
				for (int i = copyWriteIndex; i >= 0; i--)
				{
					crdv[i] = new ChannelRangeData();
					crdv[i].clear();
				}
			}
		} else
		{
			for (Integer id : d.getIds())
			{
				d.getData(id).setPreCRD(new ChannelRangeData());
				d.getData(id).setNextCRD(new ChannelRangeData());
			}
		}
	}
}
