package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.data.ChannelRangeData;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;

import java.awt.Graphics;

/**
 * Draws single samples at pixel positions. Trigger samples also take an edge type, a trigger
 * offset and the current channel range data.
 */
public interface ISampleDrawer {
	/**
	 * Draw sample.
	 *
	 * @param channel the scaleChannelData
	 * @param g       the graphic
	 * @param x       the x
	 * @param y       the y
	 */
	void drawSample(ChartChannelData channel, Graphics g, int x, int y);
	
	/**
	 * Draw trigger sample.
	 *
	 * @param g             the graphic
	 * @param channel       the scaleChannelData
	 * @param edgeType      the edge type
	 * @param offSetTrigger the off set trigger
	 * @param crcd          the Current Channel Range Data
	 */
	void drawTriggerSample(Graphics g, ChartChannelData channel, int edgeType, int offSetTrigger, ChannelRangeData crcd);
}
