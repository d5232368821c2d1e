/*
 * Builds one frame window per chart group in the container's chart data container and links each
 * window and group both ways. Start, stop, save, save-as, configuration and page-setup actions are
 * created once and shared by all frames. Export, print and cursor-mode actions are made per frame
 * because they need that frame's group or window. Starting registers a device listener that stops
 * the measurement on a device change; stopping unregisters it. Properties decide whether the
 * start, stop and save buttons are added.
 */
package com.dradara.esra.handlers.chart;

import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.interfaces.CommunicationDeviceTransmitter;
import com.dradara.esra.comm.interfaces.ICommunicationDeviceTransmitter;
import com.dradara.esra.ui.display.EsraMeasurementConfigurationAction;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.chart.ExportMeasurement;
import com.dradara.measurement.handlers.chart.IFrameWindowBuilder;
import com.dradara.measurement.handlers.chart.PageSetup;
import com.dradara.measurement.handlers.chart.PrintMeasurement;
import com.dradara.measurement.handlers.chart.checker.MeasurementRunChecker;
import com.dradara.measurement.handlers.chart.checker.MeasurementRunChecker.STATE;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementCursorModeAction;
import com.dradara.measurement.ui.display.MeasurementExportAction;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.measurement.ui.display.MeasurementFrameWindowFrame;
import com.dradara.measurement.ui.display.MeasurementPageSetupAction;
import com.dradara.measurement.ui.display.MeasurementPrintAction;
import com.dradara.measurement.ui.display.MeasurementSaveAction;
import com.dradara.measurement.ui.display.MeasurementSaveAsAction;
import com.dradara.measurement.ui.display.MeasurementStartAction;
import com.dradara.measurement.ui.display.MeasurementStopAction;
import com.dradara.measurement.ui.display.MeasurementWindowListener;
import com.dradara.util.ui.chart.DisplayDataHandler;
import com.dradara.util.ui.chart.ui.ChartGroup;
import com.dradara.util.ui.statusbarcomponents.Icons;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeasurementFrameWindowBuilder implements IFrameWindowBuilder
{
  /**
   * Shared across all builders; getStatusBarIcons returns this same list instance every time.
   */
  private static final List<Icons> icons = new ArrayList<>(
    Arrays.asList(Icons.DRAWING_INDICATOR, Icons.ERROR, Icons.CONNECTION_STATUS, Icons.ONLINE_OFFLINE_MODE));

  @Override
  public List<MeasurementFrameWindow> build(final MeasurementContainer mc, final MeasurementConfigurationController mcc,
    final DisplayDataHandler ddh)
  {
    // One instance per build call, so the start and stop actions add and remove the same object.
    final ICommunicationDeviceTransmitter deviceListener = new ICommunicationDeviceTransmitter()
    {
      @Override
      public void setDevice(final IDevice device)
      {
        // Unregisters before stopping, so one device change leads to one stop call.
        CommunicationDeviceTransmitter.get().removeListener(this);
        // Stop the measurement when the device changes
        mcc.getStopMeasurement().stopMeasurement(mc);
      }
    };

    final List<MeasurementFrameWindow> chartGroups = new ArrayList<MeasurementFrameWindow>();

    // Each action gets a MeasurementRunChecker built with the states listed, here STOPPED for
    // start.
    final MeasurementStartAction measurementStartAction =
      new MeasurementStartAction(new MeasurementRunChecker(new STATE[] {STATE.STOPPED}), () ->
      {
        // The listener is added before the start, so a device change during startup also stops the
        // run.
        CommunicationDeviceTransmitter.get().addListener(deviceListener);
        mcc.getStartMeasurement().startMeasurement(mc);
      });

    final MeasurementStopAction measurementStopAction = new MeasurementStopAction(new MeasurementRunChecker(new STATE[] {STATE.STARTED}),
      () -> {
        // Removed before stopping, so later device changes no longer trigger a stop.
        CommunicationDeviceTransmitter.get().removeListener(deviceListener);
        mcc.getStopMeasurement().stopMeasurement(mc);
      });

    final MeasurementSaveAction measurementSaveAction = new MeasurementSaveAction(new MeasurementRunChecker(new STATE[] {STATE.STOPPED}),
      () -> {
        // A missing chart data container gives a null group; the cast through Object lets a
        // ChartGroup be passed where a Component is expected.
        final ChartGroup group = mc.getChartDataContainer() == null ? null : mc.getChartDataContainer().getLastChartGroup();
        mcc.getSaveMeasurement().saveMeasurement((Component) (Object) group, mc);
      });

    final MeasurementSaveAsAction measurementSaveAsAction = new MeasurementSaveAsAction(new MeasurementRunChecker(new STATE[] {STATE.STOPPED}),
      () -> {
        final ChartGroup group = mc.getChartDataContainer() == null ? null : mc.getChartDataContainer().getLastChartGroup();
        mcc.getSaveMeasurement().saveAsMeasurement((Component) (Object) group, mc);
      });

    final EsraMeasurementConfigurationAction measurementConfigurationAction =
      new EsraMeasurementConfigurationAction(new MeasurementRunChecker(new STATE[] {STATE.STOPPED}), mc);

    final MeasurementPageSetupAction pageSetupAction = new MeasurementPageSetupAction(new MeasurementRunChecker(new STATE[] {STATE.STOPPED}),
      new PageSetup(mcc, mc));

    // A single window listener serves every frame built here.
    final MeasurementWindowListener mcl = new MeasurementWindowListener(mc);


    // Frames are created and returned in the order of the chart group list.
    for (final ChartGroup cg : mc.getChartDataContainer().getChartGroupList())
    {
      final MeasurementFrameWindow mfw =
        new MeasurementFrameWindowFrame(mc, mcc.getMeasurementConfigurationHandler());
      mfw.addWindowListener(mcl);

      // Start, stop and save buttons appear only when their boolean properties are set; save-as,
      // export, configuration, page setup, print and cursor mode are always added.
      if (mc.getProperties().getKBProperties().getBooleanPropertyValue("display.start.button"))
      {
        mfw.addAction(measurementStartAction);
      }
      if (mc.getProperties().getKBProperties().getBooleanPropertyValue("display.stop.button"))
      {
        mfw.addAction(measurementStopAction);
      }
      if (mc.getProperties().getKBProperties().getBooleanPropertyValue("display.save.button"))
      {
        mfw.addAction(measurementSaveAction);
      }
      mfw.addAction(measurementSaveAsAction);

      // A new export action per frame, bound to this chart group's data.
      mfw.addAction(new MeasurementExportAction(new MeasurementRunChecker(new STATE[] {STATE.STOPPED}),
        new ExportMeasurement(mcc, mc, cg.getChartGroupData())));
      mfw.addAction(measurementConfigurationAction);
      mfw.addAction(pageSetupAction);

      // Print needs the frame itself, so it is built after the frame exists.
      final MeasurementPrintAction printAction = new MeasurementPrintAction(new MeasurementRunChecker(new STATE[] {STATE.STOPPED}),
        new PrintMeasurement(mc, mfw));
      mfw.addAction(printAction);
      // The cursor-mode action is built with a null run checker.
      mfw.addAction(new MeasurementCursorModeAction(null, cg));

      // The window and chart group reference each other, so either can reach the other later.
      mfw.setChartGroup(cg);
      cg.setMeasurementFrameWindow(mfw);
      chartGroups.add(mfw);
    }

    return chartGroups;
  }

  @Override
  public List<Icons> getStatusBarIcons()
  {
    return icons;
  }
}
