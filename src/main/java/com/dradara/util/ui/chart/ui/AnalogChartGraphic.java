package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.scales.AnalogVerticalScale;
import com.dradara.util.ui.chart.ui.scales.spreadcurves.SpreadCurvesScale;

/**
 * Channel Graph area- responsible for drawing the channel graphes
 * 
 */
public class AnalogChartGraphic extends ChartGraphic {
    /**
     * Instantiates a new analog chart graphic.
     * 
     * @param cgd the cgd
     * @param cp the cp
     * @param plot the plot
     * @param gridDrawer the grid drawer
     * @param ch the ch
     */
    public AnalogChartGraphic(ChartGroupData cgd, ChartPlot cp, ChartPlotData plot, GridDrawer gridDrawer, ChartHandler ch) {
        super(cgd, cp, plot, gridDrawer, ch);
    }
    
    /**
     * Creates the graphic area.
     * 
     * @param cgd the cgd
     * @param cpd the cpd
     * @param gridDrawerm the grid drawer
     * @return the abstract graphic area
     */
    @Override
    protected AbstractGraphicArea createGraphicArea(ChartGroupData cgd, ChartPlotData cpd, GridDrawer gridDrawerm) {
        // The analog area gets this graphic as its owner and shares the handler.
        return new AnalogGraphicArea(cgd, cpd, gridDrawer, this, ch);
    }
    
    /**
     * Creates the vertical scale.
     * 
     * @param vsd the vsd
     * @return the vertical scale
     */
    @Override
    public AnalogVerticalScale createVerticalScale(VerticalScaleData vsd) {
        
        // A plain scale is always built; when the scale data asks for spread curves it is wrapped
        // and only the wrapper is returned.
        AnalogVerticalScale avs = new AnalogVerticalScale(this, getChartPlotData(), vsd);
        
        AnalogVerticalScale scs = null;
        
        if (vsd.isSpreadCurves()) {
            scs = new SpreadCurvesScale(this, cpd, avs, vsd.getSpreadCurvesData());
        }
        return vsd.isSpreadCurves() ? scs : avs;
        
    }
    
}
