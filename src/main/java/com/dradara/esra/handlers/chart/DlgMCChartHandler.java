/*
 * Shows only the chart frames tied to the current trigger channel and makes each redraw once, the
 * first time it appears. Whether that redraw auto-fits is worked out from every filtered frame's
 * ranges and the measurement statistics before super.showWindows runs. activateWindow reports a
 * time-out-of-bounds error at most once per handler instance. createCDC builds its chart data
 * through DlgChartDataBuilder, so channel visibility filtering applies.
 */
package com.dradara.esra.handlers.chart;

import com.dradara.esra.configurationdata.DlgMeasurement;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.chart.MCChartHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayMLSHelper;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.ChartDataContainer;
import com.dradara.util.ui.chart.ui.ChartGroup;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes care about showing the chart windows when using the measurement configuration panel.
 */
public class DlgMCChartHandler extends MCChartHandler
{
  /**
   * Cleared after the first out-of-bounds report and never set again, so later activations stay
   * silent.
   */
  private boolean firstActivate = true;

  @Override
  protected void showWindows(MeasurementContainer mc, MeasurementConfigurationController mcc,
    List<MeasurementFrameWindow> windows)
  {
    // Only a DlgMeasurement supplies a trigger; any other type, or none, is treated as null.
    final DlgMeasurement measurementInfo =
      mc.getMeasurements() instanceof DlgMeasurement ? (DlgMeasurement) mc.getMeasurements() : null;

    DlgTriggerChannel triggerChannel = null;

    if (measurementInfo != null)
    {
      triggerChannel = measurementInfo.getTrigger();
    }
    else
    {
      // Without a DlgMeasurement, the trigger being edited in the display configuration is used;
      // the cast requires a DlgDisplayConfiguration.
      triggerChannel = ((DlgDisplayConfiguration) mc.getMcd().getDisplayConfiguration()).getCurrentlyEditedTriggerChannel();
    }

    List<MeasurementFrameWindow> filteredWindows = new ArrayList<>();
    // Output order follows the trigger's window list, not the windows argument; frames whose chart
    // group id matches no trigger window are dropped, and the break keeps one frame per trigger
    // window.
    for (MeasurementWindow triggerRelatedMeasurementWindow : ((DlgDisplayConfiguration) mc.getMcd().getDisplayConfiguration())
      .getTriggerWindows().get(triggerChannel))
    {
      for (MeasurementFrameWindow w : windows)
      {
        if (w.getChartGroup().getChartGroupData().getId() == triggerRelatedMeasurementWindow.getId())
        {
          filteredWindows.add(w);
          break;
        }
      }
    }
    // Largest whole-range end time over all filtered frames, starting from 0 for an empty list.
    long maxToTime = 0l;
    boolean zoomIn = false;
    for (MeasurementFrameWindow mfw : filteredWindows)
    {
      maxToTime = Math.max(maxToTime, mfw.getChartGroup().getChartGroupData().getWholeHorizontalRange().getToTime());

      // Becomes true once any frame shows a different start than its whole range, or a different
      // end while the whole-range end is not 20000. Example: whole 0..5000 shown 0..3000 gives
      // true; whole 0..20000 shown 0..3000 with equal starts gives false.
      zoomIn = zoomIn
        ||
        mfw.getChartGroup().getChartGroupData().getWholeHorizontalRange().getFromTime() != mfw.getChartGroup()
          .getChartGroupData()
          .getDisplayedHorizontalRange().getFromTime()
        ||
        (mfw.getChartGroup().getChartGroupData().getWholeHorizontalRange().getToTime() != 20000 &&
          mfw.getChartGroup().getChartGroupData().getWholeHorizontalRange().getToTime() != mfw.getChartGroup()
            .getChartGroupData()
            .getDisplayedHorizontalRange().getToTime());
    }

    // Zoomed frames never auto-fit. Otherwise auto-fit when there is no measurement, no statistics
    // entries, maxToTime below the last timestamp, or maxToTime equal to 20000. Example: maxToTime
    // 5000, lastTS 8000 gives true. The null test comes first so the later calls never run on a
    // null measurement.
    final boolean autoFitTo = zoomIn ? false
      : mc.getMeasurements() == null || (mc.getMeasurements() != null && mc.getMeasurements().getMeasurementStatistics()
        .getEntries().isEmpty()) ||
        (maxToTime < mc.getMeasurements().getMeasurementStatistics().getLastTS() || maxToTime == 20000);

    for (MeasurementFrameWindow mfw : filteredWindows)
    {
      // Registered before super.showWindows so the first shown event is not missed.
      mfw.addComponentListener(new ComponentAdapter()
      {

        @Override
        public void componentShown(ComponentEvent e)
        {
          // Removing itself limits the redraw to the first show; autoFitTo is the value fixed when
          // showWindows ran.
          mfw.removeComponentListener(this);
          mfw.getChartGroup().reDraw(autoFitTo);
        }

      });
    }
    super.showWindows(mc, mcc, filteredWindows);
  }

  @Override
  public void activateWindow(MeasurementContainer mc, ChartGroup chartGroup)
  {
    // The base activation runs first; the error check follows it.
    super.activateWindow(mc, chartGroup);

    final DlgMeasurement measurementInfo =
      mc.getMeasurements() instanceof DlgMeasurement ? (DlgMeasurement) mc.getMeasurements() : null;

    if (measurementInfo != null && measurementInfo.isTimeOutOfBounds() && firstActivate)
    {
      // The message comes from the TimeOutOfBounds key of the named bundle, with no cause
      // attached.
      ErrorData oobError = new ErrorData(
        KBResourceBundle.getBundle("com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/DlgEthernetResourceBundle")
          .getString("TimeOutOfBounds"),
        (Throwable) null);
      // The same error goes to the error list dialog and to the chart group's handler.
      mc.getChartDataContainer().getErrorListDialog().addError(oobError);
      chartGroup.getChartHandler().handleError(oobError);
      firstActivate = false;
    }
  }

  @Override
  protected ChartDataContainer createCDC(MeasurementContainer mc, DisplayMLSHelper helper)
  {
    return new DlgChartDataBuilder(mc.getProperties()).build(mc.getMcd(), mc.getDisplayableChannelMap(), helper);
  }

}
