package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

/**
 * The Class LogicalChartPlot extends {@link
 * com.dradara.util.ui.chart.ui.ChartPlot}. It creates an instancs of {@link
 * LogicalChartGraphic}.
 *
 * @see com.dradara.util.ui.chart.ui.ChartPlot
 * 
 */
public class LogicalChartPlot extends ChartPlot {

	/**
	 * Instantiates a LogicalChartPlot by calling the super method.
	 * 
	 * @param cgd
	 *            the ChartGroupData
	 * @param plotdata
	 *            the ChartPlotData
	 * @param gridDrawer
	 *            the GridDrawer
	 * @param ch
	 *            the ChartHandler
	 */
	public LogicalChartPlot(ChartGroupData cgd, ChartPlotData plotdata, GridDrawer gridDrawer, ChartHandler ch) {
		// This class adds no state. The plot differs only in the graphic it creates.
		super(cgd, plotdata, gridDrawer, ch);
	}

	/**
	 * Creates the graphic panel.
	 * 
	 * @param cgd
	 *            the ChartGroupData
	 * @param plotData
	 *            the ChartPlotData
	 * @param gridDrawer
	 *            the GridDrawer
	 * @param ch
	 *            the ChartHandler
	 * @return new instance of {@link LogicalChartGraphic}.
	 * 
	 */
	@Override
	protected ChartGraphic createGraphicPanel(ChartGroupData cgd, ChartPlotData plotData, GridDrawer gridDrawer,
			ChartHandler ch) {
		// This overrides the parent's factory so that the plot holds a logical graphic with
		// logical scales and background stripes.
		return new LogicalChartGraphic(cgd, this, plotData, gridDrawer, ch);
	}

	/**
	 * Creates the table panel.
	 * 
	 * @param plotData
	 *            the ChartPlotData
	 * @param cgd
	 *            the ChartGroupData
	 * 
	 * @return new instance of {@link ChartChannelsTablePanel}.
	 * 
	 */
	@Override
	protected ChartChannelsTablePanel createTablePanel(ChartPlotData plotData, ChartGroupData cgd) {
		// The standard table panel is used unchanged. Its constructor takes plotData before cgd,
		// the reverse of this method's parameter order.
		return new ChartChannelsTablePanel(ch, this, plotData, cgd);
	}

}
