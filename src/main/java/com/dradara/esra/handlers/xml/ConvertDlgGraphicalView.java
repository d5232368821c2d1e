/*
 * Builds the graphical view of the new configuration from the display windows attached to the dlg
 * triggers. convert turns each trigger's display window into a window and each of its plot
 * properties into a plot. setDisplayedChannel fills each plot with channels and calls
 * setDrawingProperties for each channel it adds. Plots that receive no channels are dropped, and a
 * window is added to the view only if it keeps at least one plot.
 */
package com.dradara.esra.handlers.xml;

import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLConfiguration;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLDisplayWindowProperties;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLDisplayableChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLPlotProperties;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLTrigger;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview.XMLV2DisplayedChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview.XMLV2GraphicalView;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview.XMLV2Plot;
import com.dradara.esra.configurationdata.jaxb.gen.v2.dlgGraphicalview.XMLV2Window;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channels;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class ConvertDlgGraphicalView {

  /**
   * Builds the graphical view from the display windows of the dlg triggers.
   *
   * @return XMLV2GraphicalView
   */
  static XMLV2GraphicalView convert(XMLConfiguration xmlConfig, XMLV2Channels xmlChannelsList, HashMap<String, Integer> aliasNameMap, HashMap<String, Integer> systemChMap) {

    XMLV2GraphicalView graphicalView = new XMLV2GraphicalView();
    graphicalView.setWindowMode("dock");
    graphicalView.setMeasuredChannelsVisible(Boolean.TRUE);

    for (XMLTrigger trigger : xmlConfig.getDlgRoot().getTriggers().getTrigger()) {
      XMLDisplayWindowProperties dwp = trigger.getDisplayWindowProperties();
      // Triggers without display window properties produce no window at all.
      if (dwp != null) {
        /**
         * dlg window <-> v2 window
         * set window data
         */
        XMLV2Window xmlWindow = new XMLV2Window();
        xmlWindow.setId(ST03ADlgConfigurationConverter.getUniqueId(dwp));
        xmlWindow.setName(dwp.getName());
        xmlWindow.setConnectionName("");
        xmlWindow.setChannelListPosition("top");
        xmlWindow.setActivated(Boolean.FALSE);

        // The trigger's alias must be a key of aliasNameMap; otherwise get returns null and
        // intValue throws a NullPointerException.
        int triggerId = aliasNameMap.get(trigger.getAliasName()).intValue();
        xmlWindow.setTriggerIdRef(triggerId);
        /**
         * dlg plots <-> v2 plots
         * set plot properties
         */
        int i = 1;
        // channelNum is overwritten for every plot, so it only reflects the plot just converted.
        int channelNum = 0;
        for (XMLPlotProperties plot : dwp.getPlotProperties()) {
          XMLV2Plot xmlPlot = new XMLV2Plot();
          xmlPlot.setId(ST03ADlgConfigurationConverter.getUniqueId(plot));
          // Plot names follow the position in the dlg list, counting dropped plots too: if the
          // second of three plots has no channels, the window holds "Plot 1" and "Plot 3".
          xmlPlot.setName("Plot " + i);
          xmlPlot.setConnectionName("");
          // set type with lower case
          xmlPlot.setType(plot.getType().toLowerCase());
          xmlPlot.setVerticalAutoScroll(Boolean.TRUE);
          channelNum = setDisplayedChannel(xmlPlot, plot, aliasNameMap, systemChMap);
          // Save plot, if there are signals
          if (channelNum > 0 && !xmlWindow.getPlot().contains(xmlPlot)) {
            xmlWindow.getPlot().add(xmlPlot);
          }
          i++;
        }
        // only save dlg window, when it has plots
        if (xmlWindow.getPlot().size() > 0) {
          graphicalView.getWindow().add(xmlWindow);
        }
      }
    }

    return graphicalView;
  }

  /**
   * Adds the displayed, non-system channels of the plot properties to the plot.
   *
   * @return int number of added channels
   */
  private static int setDisplayedChannel(XMLV2Plot xmlPlot, XMLPlotProperties xmlPlotProperties, HashMap<String, Integer> aliasNameMap, HashMap<String, Integer> systemChMap) {
    int i = 0;
    List<XMLDisplayableChannel> xmlDisplayableChannelList = xmlPlotProperties.getDisplayableChannel();
    // The list returned by getDisplayableChannel is reversed before the loop, so channels are
    // visited from last to first and order 0 goes to the last listed channel that passes the
    // filter.
    Collections.reverse(xmlDisplayableChannelList);
    for (XMLDisplayableChannel xmlDisplayableChannel : xmlDisplayableChannelList) {
      if (xmlDisplayableChannel.isIsDisplayed() && !systemChMap.containsKey(xmlDisplayableChannel.getChannelAlias())
          && aliasNameMap.containsKey(xmlDisplayableChannel.getChannelAlias())) {
        XMLV2DisplayedChannel xmlDisplayedChannel = new XMLV2DisplayedChannel();

        // Each component is written as at least two lowercase hex digits, e.g. R=255, G=128, B=0
        // gives "#ff8000"; a value above 255 would produce three digits.
        xmlDisplayedChannel.setColor(String.format("#%02x%02x%02x", xmlDisplayableChannel.getColorR(), xmlDisplayableChannel.getColorG(), xmlDisplayableChannel.getColorB()));
        xmlDisplayedChannel.setDisplayMode("tabular_and_curve");
        setDrawingProperties(xmlPlotProperties, xmlDisplayedChannel);
        xmlDisplayedChannel.setFiltering("filter");
        xmlDisplayedChannel.setId(ST03ADlgConfigurationConverter.getUniqueId(xmlDisplayedChannel));
        xmlDisplayedChannel.setMeasuredChannelIDRef(aliasNameMap.get(xmlDisplayableChannel.getChannelAlias()));
        xmlDisplayedChannel.setMinMaxMode("normal");
        xmlDisplayedChannel.setFillingMode("normal");
        xmlDisplayedChannel.setScaleId(0);
        // i is used before it is incremented, so added channels get consecutive orders 0, 1, 2 and
        // the returned value equals the number of channels added.
        xmlDisplayedChannel.setOrder(i);
        // A format of "undefined" in any letter case becomes "decimal"; any other format is passed
        // on in lower case.
        xmlDisplayedChannel.setTextMode(xmlDisplayableChannel.getFormat().toLowerCase().equals("undefined") ? "decimal" : xmlDisplayableChannel.getFormat().toLowerCase());
        i++;
        xmlPlot.getDisplayedChannel().add(xmlDisplayedChannel);
      }
    }

    return i;
  }

  /**
   * Maps the offline drawing mode of the plot to drawing mode and option of the displayed channel.
   */
  private static void setDrawingProperties(XMLPlotProperties xmlPlotProperties, XMLV2DisplayedChannel xmlDisplayedChannel) {
    // A switch on a null String throws a NullPointerException; an unlisted mode falls to default
    // and leaves drawing mode and option unset.
    switch (xmlPlotProperties.getOfflineDrawingMode()) {
      case "SAMPLE_ONLY":
        // In SAMPLE_ONLY, logical plots are drawn as held steps and all other plot types as linear
        // lines, and both show samples with the X option; the type comparison is case-sensitive.
        if (xmlPlotProperties.getType().equals("LOGICAL")) {
          xmlDisplayedChannel.setDrawingMode(DisplayedChannel.DrawingMode.HOLD.getAttribute());
        } else {
          xmlDisplayedChannel.setDrawingMode(DisplayedChannel.DrawingMode.LINEAR.getAttribute());
        }
        xmlDisplayedChannel.setDrawingOption(DisplayedChannel.DrawingOption.X.getAttribute());
        break;
      case "SAMPLE_AND_HOLD_INTERPOLATION":
        // The interpolation modes map directly: SAMPLE_AND_HOLD gives HOLD and LINEAR gives
        // LINEAR, and the "_WITH_SAMPLES" variants add the X option instead of NONE.
        xmlDisplayedChannel.setDrawingMode(DisplayedChannel.DrawingMode.HOLD.getAttribute());
        xmlDisplayedChannel.setDrawingOption(DisplayedChannel.DrawingOption.NONE.getAttribute());
        break;
      case "SAMPLE_AND_HOLD_INTERPOLATION_WITH_SAMPLES":
        xmlDisplayedChannel.setDrawingMode(DisplayedChannel.DrawingMode.HOLD.getAttribute());
        xmlDisplayedChannel.setDrawingOption(DisplayedChannel.DrawingOption.X.getAttribute());
        break;
      case "LINEAR_INTERPOLATION":
        xmlDisplayedChannel.setDrawingMode(DisplayedChannel.DrawingMode.LINEAR.getAttribute());
        xmlDisplayedChannel.setDrawingOption(DisplayedChannel.DrawingOption.NONE.getAttribute());
        break;
      case "LINEAR_INTERPOLATION_WITH_SAMPLES":
        xmlDisplayedChannel.setDrawingMode(DisplayedChannel.DrawingMode.LINEAR.getAttribute());
        xmlDisplayedChannel.setDrawingOption(DisplayedChannel.DrawingOption.X.getAttribute());
        break;
      default:
        // Do nothing!
        break;
    }

  }
}
