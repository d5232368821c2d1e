/*
 * Translates a DlgDisplayConfiguration to the JAXB XMLV2GraphicalView tree and back. build walks
 * each trigger's windows, their plots and each plot's displayed channels. It writes ids, enum
 * attributes and colours, and refers to triggers and measured channels by id only. process
 * rebuilds the same hierarchy, resolving those ids through the MeasurementConfigurationData and
 * registering every window, plot and displayed channel with it, so the triggers and channels must
 * already be registered there. Window mode and channel visibility are read by process but not
 * written by build; the file handler sets them on the view.
 */
package com.dradara.esra.handlers.xml.jaxb.v2;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview.ObjectFactory;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview.XMLV2DisplayedChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview.XMLV2GraphicalView;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview.XMLV2Plot;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview.XMLV2Window;
import com.dradara.esra.handlers.DSChannelWrapper;
import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class XMLV2DlgGraphicalViewBuilder {

  public XMLV2DlgGraphicalViewBuilder() {
    // Default constructor
  }

  public XMLV2GraphicalView build(DlgDisplayConfiguration dlgDisplayConfiguration,
                                  MeasurementConfigurationData mcd,
                                  MeasurementIDProvider measurementIdProvider,
				  ObjectFactory factory) {
    final XMLV2GraphicalView view = factory.createXMLV2GraphicalView();

    // Windows are written grouped by trigger, each carrying its trigger's id so process can
    // regroup them.
    for (Map.Entry<DlgTriggerChannel, List<MeasurementWindow>> e : dlgDisplayConfiguration.getTriggerWindows().entrySet()) {
      for (MeasurementWindow mWindow : e.getValue()) {
        final XMLV2Window window = factory.createXMLV2Window();
        window.setId(mWindow.getId());
        window.setTriggerIdRef(e.getKey().getId());
        window.setName(mWindow.getName());
        window.setConnectionName(mWindow.getConnectionName());
        // Enum-like values are stored as their attribute strings, and process maps them back with
        // the matching getById.
        window.setChannelListPosition(mWindow.getChannelListPosition().getAttribute());
        window.setActivated(mWindow.isActivated());
        for (MeasurementPlot mPlot : mWindow.getPlots()) {
          final XMLV2Plot plot = factory.createXMLV2Plot();
          plot.setId(mPlot.getId());
          plot.setName(mPlot.getName());
          plot.setConnectionName(mPlot.getConnectionName());
          plot.setType(mPlot.getType().getAttribute());
          plot.setVerticalAutoScroll(mPlot.isVerticalAutoScrollEnabled());

          for (DisplayedChannel dc : mPlot.getDisplayedChannels()) {
            XMLV2DisplayedChannel displayedChannel = factory.createXMLV2DisplayedChannel();
            displayedChannel.setId(dc.getId());
            displayedChannel.setMeasuredChannelIDRef(dc.getDisplayableChannel().getId());
            // Colour is written as hex RGB without alpha; red 255, green 128, blue 0 gives
            // "#FF8000", which Color.decode reads back in process.
            displayedChannel
                .setColor(
                    String.format("#%02X%02X%02X", dc.getColor().getRed(), dc.getColor().getGreen(),
                        dc.getColor().getBlue()));
            displayedChannel.setDisplayMode(dc.getDisplayMode().getAttribute());
            displayedChannel.setDrawingMode(dc.getDrawingMode().getAttribute());
            displayedChannel.setDrawingOption(dc.getDrawingOption().getAttribute());
            displayedChannel.setFiltering(dc.getFilteringMode().getAttribute());
            displayedChannel.setFillingMode(dc.getFillingMode().getAttribute());
            displayedChannel.setMinMaxMode(dc.getMinMaxMode().getAttribute());
            if (dc.isModifiedMinMaxColor()) { // we must check this, otherwise default min max color becomes permanent
              displayedChannel.setMinMaxColor(String
                  .format("#%02X%02X%02X", dc.getMinMaxColor().getRed(), dc.getMinMaxColor().getGreen(),
                      dc.getMinMaxColor().getBlue()));
            }
            displayedChannel.setTextMode(dc.getTextMode().getAttribute());
            displayedChannel.setOrder(dc.getOrder());
            displayedChannel.setScaleId(dc.getScaleIndex());
            plot.getDisplayedChannel().add(displayedChannel);
          }

          window.getPlot().add(plot);
        }
        view.getWindow().add(window);
      }
    }

    return view;
  }

  public DlgDisplayConfiguration process(XMLV2GraphicalView view, MeasurementConfigurationData mcd) throws IOException {
    // The window mode is a constructor argument of the configuration, so it is resolved first.
    final DisplayConfiguration.WindowMode windowMode = DisplayConfiguration.WindowMode.getById(view.getWindowMode());
    final boolean measuredChannelsVisible = view.isMeasuredChannelsVisible();
    final DlgDisplayConfiguration dConfig = new DlgDisplayConfiguration(windowMode);
    dConfig.setMeasuredChannelsVisible(measuredChannelsVisible);
    final List<MeasurementWindow> windows = new ArrayList<>();
    for (final XMLV2Window xWindow : view.getWindow()) {
      final MeasurementWindow.ChannelListPosition channelListPosition =
          MeasurementWindow.ChannelListPosition.getById(xWindow.getChannelListPosition());
      // The trigger id must name a DlgTriggerChannel already registered in mcd, or the cast fails.
      final DlgTriggerChannel trigger = (DlgTriggerChannel) mcd.getMeasurementElement(xWindow.getTriggerIdRef());
      // Windows sharing a trigger go into one list, created on first use, mirroring the grouping
      // build wrote.
      List<MeasurementWindow> triggerWindows = dConfig.getTriggerWindows().get(trigger);
      if (triggerWindows == null) {
        triggerWindows = new ArrayList<>();
        dConfig.getTriggerWindows().put(trigger, triggerWindows);
      }
      final MeasurementWindow window = new MeasurementWindow(channelListPosition);
      triggerWindows.add(window);

      // The id is set before registration so mcd records the window under its stored id; plots and
      // displayed channels follow the same order.
      window.setId(xWindow.getId());
      mcd.registerExistingMeasurementElement(window);
      window.setActivated(xWindow.isActivated());
      window.setName(xWindow.getName());
      // A missing connection name becomes the empty string, here and for plots.
      window.setConnectionName(xWindow.getConnectionName() == null ? "" : xWindow.getConnectionName());
      final List<MeasurementPlot> plots = new ArrayList<>();
      for (final XMLV2Plot xPlot : xWindow.getPlot()) {
        final MeasurementPlot plot = new MeasurementPlot();
        plot.setId(xPlot.getId());
        mcd.registerExistingMeasurementElement(plot);
        plot.setName(xPlot.getName());
        plot.setConnectionName(xPlot.getConnectionName() != null ? xPlot.getConnectionName() : "");
        plot.setType(MeasurementPlot.PlotType.getById(xPlot.getType()));
        plot.setVerticalAutoScrollEnabled(xPlot.isVerticalAutoScroll());

        for (final XMLV2DisplayedChannel xDispChannel : xPlot.getDisplayedChannel()) {
          // The referenced id must resolve to an IDSChannel in mcd.
          final IDSChannel channel = (IDSChannel) mcd.getMeasurementElement(xDispChannel.getMeasuredChannelIDRef());
          final Color color = Color.decode(xDispChannel.getColor());
          // Channel type 2 is the only case that sets the logical flag.
          final boolean logical = channel.getChannelType() == 2;
          final DisplayedChannel.DisplayMode displayMode = DisplayedChannel.DisplayMode.getById(xDispChannel.getDisplayMode());
          final DisplayedChannel.TextMode textMode = DisplayedChannel.TextMode.getById(xDispChannel.getTextMode());
          final DisplayedChannel.DrawingMode drawingMode = DisplayedChannel.DrawingMode.getById(xDispChannel.getDrawingMode());
          final DisplayedChannel.DrawingOption drawingOption = DisplayedChannel.DrawingOption.getById(xDispChannel.getDrawingOption());
          final DisplayedChannel.FilteringMode filteringMode = DisplayedChannel.FilteringMode.getById(xDispChannel.getFiltering());
          // A displayed channel without a filling mode attribute gets NORMAL.
          final DisplayedChannel.FillingMode fillingMode = (xDispChannel.getFillingMode() != null)
              ? DisplayedChannel.FillingMode.getById(xDispChannel.getFillingMode()) : DisplayedChannel.FillingMode.NORMAL;
          final DisplayedChannel.MinMaxMode minMaxMode = DisplayedChannel.MinMaxMode.getById(xDispChannel.getMinMaxMode());

          final Color minMaxColor;
          boolean modifiedColor = false;
          // A stored min-max colour marks the colour as modified, matching build, which writes it
          // only when modified; without one the colour stays null and unmodified.
          if (xDispChannel.getMinMaxColor() != null) {
            minMaxColor = Color.decode(xDispChannel.getMinMaxColor());
            modifiedColor = true;
          } else {
            minMaxColor = null;
          }

          final int order = xDispChannel.getOrder();

          final DisplayedChannel dc = new DisplayedChannel(order, new DSChannelWrapper(channel), color, logical,
              displayMode, textMode, drawingMode, filteringMode, fillingMode, minMaxMode, minMaxColor,
              modifiedColor, drawingOption);
          dc.setId(xDispChannel.getId());
          // A missing scale id defaults to index 0.
          if (xDispChannel.getScaleId() != null) {
            dc.setScaleIndex(xDispChannel.getScaleId());
          } else {
            dc.setScaleIndex(0);
          }
          mcd.registerExistingMeasurementElement(dc);
          // Each displayed channel is also indexed in the configuration under its source channel.
          dConfig.putToAllDisplayedChannels(channel, dc);
          plot.addDisplayedChannel(dc);
        }

        plots.add(plot);
      }

      window.setPlots(plots);
      windows.add(window);
      // Each pass hands over the same list, so after the loop the configuration holds every
      // window; with no windows in the view this call never runs.
      dConfig.setWindows(windows);
    }

    return dConfig;
  }
}
