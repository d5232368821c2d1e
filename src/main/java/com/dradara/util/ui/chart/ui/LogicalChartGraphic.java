package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.scales.LogicalVerticalScale;

/**
 * The Class LogicalChartGraphic extends {@link
 * com.dradara.util.ui.chart.ui.ChartGraphic}. It creates a conndected {@link
 * LogicalVerticalScale} and a {@link LogicalGraphicArea}.
 *
 * @see com.dradara.util.ui.chart.ui.ChartGraphic
 * @see LogicalVerticalScale
 * @see LogicalGraphicArea
 */
public class LogicalChartGraphic extends ChartGraphic {

	/**
	 * Instantiates a new logical chart graphic.
	 *
	 * @param cgd
	 *            the chartgroup data
	 * @param cp
	 *            the chartplot
	 * @param cpd
	 *            the chart plot data
	 * @param gridDrawer
	 *            the gridDrawer
	 * @param ch
	 *            the ChartHandler
	 */
	public LogicalChartGraphic(ChartGroupData cgd, ChartPlot cp, ChartPlotData cpd, GridDrawer gridDrawer, ChartHandler ch) {
		// This class adds no state. Only the two factory methods below differ from ChartGraphic.
		super(cgd, cp, cpd, gridDrawer, ch);
	}

	/**
	 * Creates the graphic area.
	 *
	 * @param cgd
	 *            the chartgroupdata
	 * @param cpd
	 *            the char plot
	 * @param gridDrawer
	 *            the gridDrawer
	 * 
	 * @return the graphic area
	 */
	@Override
	protected AbstractGraphicArea createGraphicArea(ChartGroupData cgd, ChartPlotData cpd, GridDrawer gridDrawer) {
		// The logical area draws a background stripe for each logical channel. It is bound to this
		// graphic.
		return new LogicalGraphicArea(cgd, cpd, gridDrawer, this, ch);
	}

	/**
	 * Creates a new vertical scale.
	 *
	 * @param vsd
	 *            the verticaldisplaydata
	 * @return the logical vertical scale
	 */
	@Override
	public LogicalVerticalScale createVerticalScale(VerticalScaleData vsd) {
		// Each VerticalScaleData gets its own logical scale, bound to this graphic and its plot
		// data.
		return new LogicalVerticalScale(this, getChartPlotData(), vsd);
	}
}
