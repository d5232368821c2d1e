package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

/**
 * The Class AnalogChartPlot.
 */
public class AnalogChartPlot extends ChartPlot {
    
    /**
     * Instantiates a new analog chart plot.
     * 
     * @param cgd the cgd
     * @param plotData the plot data
     * @param gridDrawer the grid drawer
     * @param ch the ch
     */
    public AnalogChartPlot(ChartGroupData cgd, ChartPlotData plotData, GridDrawer gridDrawer, ChartHandler ch) {
        super(cgd, plotData, gridDrawer, ch);
    }
    
    /**
     * Creates the graphic panel.
     * 
     * @param cgd the cgd
     * @param plotData the plot data
     * @param gridDrawer the grid drawer
     * @param ch the ch
     * @return the chart graphic
     */
    @Override
    protected ChartGraphic createGraphicPanel(ChartGroupData cgd, ChartPlotData plotData, GridDrawer gridDrawer, ChartHandler ch) {
        // The plot passes itself to the graphic so the graphic can refer back to its owner.
        return new AnalogChartGraphic(cgd, this, plotData, gridDrawer, ch);
        
    }
    
    /**
     * Creates the table panel.
     * 
     * @param plotData the plot data
     * @param cgd the cgd
     * @return the chart channels table panel
     */
    @Override
    protected ChartChannelsTablePanel createTablePanel(ChartPlotData plotData, ChartGroupData cgd) {
        // The table panel shares the handler, this plot and the plot's data.
        return new ChartChannelsTablePanel(ch, this, plotData, cgd);
    }
  
}
