/*
 * Holds the payload of a vertical-scale drag: the source plot, its plot data, chart handler, scale
 * and scale container. These are set once in the constructor and have getters only. A
 * Ctrl-modifier flag is the only mutable part.
 */
package com.dradara.util.ui.chart.ui.dnd;

import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.ui.ChartHandler;
import com.dradara.util.ui.chart.ui.ChartPlot;
import com.dradara.util.ui.chart.ui.scales.VerticalScale;
import com.dradara.util.ui.chart.ui.scales.VerticalScaleContainer;

public class VerticalScaleTransferData
{
  private ChartPlot cp;
  private ChartPlotData plotData;
  private ChartHandler ch;
  private VerticalScale vs;
  private VerticalScaleContainer vsc;
  /**
   * Starts false; VerticalScaleDND's createTransferable does not set it, so it changes only if a
   * caller uses setHasCTRLModifier.
   */
  private boolean hasCTRLModifier = false;

  public VerticalScaleTransferData(ChartPlot cp, ChartPlotData plotData, ChartHandler ch, VerticalScale vs, VerticalScaleContainer vsc)
  {
    this.cp = cp;
    this.plotData = plotData;
    this.ch = ch;
    this.vs = vs;
    this.vsc = vsc;
  }

  public boolean hasCTRLModifier()
  {
    return hasCTRLModifier;
  }

  public void setHasCTRLModifier(boolean hasCTRLModifier)
  {
    this.hasCTRLModifier = hasCTRLModifier;
  }

  public ChartPlot getCp()
  {
    return cp;
  }

  public ChartPlotData getPlotData()
  {
    return plotData;
  }

  public ChartHandler getCh()
  {
    return ch;
  }

  public VerticalScale getVs()
  {
    return vs;
  }

  public VerticalScaleContainer getVsc()
  {
    return vsc;
  }

}
