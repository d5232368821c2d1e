package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

/**
 * Interface IManualZoomHandler, to specify the zoom action.
 * 
 */
public interface IManualZoomHandler {

	/**
	 * Zoom to a rectangle frame.
	 *
	 * @param x_low   the physical x-coordinate
	 * @param y_low   the physical y-coordinate
	 * @param width   the logical width
	 * @param height  the logical height
	 * @param gwidht  the width of the plot panel
	 * @param gheight the height of the plot panel
	 * @param cgd     the ChartGroupData
	 * @param cpd     the ChartPlotData
	 * @param ch      the ChartHandler
	 * @param cg      the affected ChartGraphic
	 */
	void zoom(int x_low, int y_low, int width, int height, int gwidht, int gheight, ChartGroupData cgd,
			ChartPlotData cpd, ChartHandler ch, ChartGraphic cg);

	/**
	 * Zoom using the mouse wheel.
	 *
	 * @param x             the physical x-coordinate
	 * @param y             the physical y-coordinate
	 * @param z             the mouse wheel rotation
	 * @param ctrlisPressed true if key strg was pressed
	 * @param altisPressed  true if key alt was pressed
	 * @param gwidht        the width of the plot panel
	 * @param gheight       the height of the plot panel
	 * @param cgd           the ChartGroupData
	 * @param cpd           the ChartPlotData
	 * @param ch            the ChartHandler
	 * @param cg            the affected ChartGraphic
	 */
	void mouseWheelZoom(int x, int y, int z, boolean ctrlisPressed, boolean altisPressed, int gwidht, int gheight,
			ChartGroupData cgd, ChartPlotData cpd, ChartHandler ch, ChartGraphic cg);
}
