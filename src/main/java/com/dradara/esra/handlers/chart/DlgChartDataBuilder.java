/*
 * Narrows chart content to visible channels unless the "display.not.visible.channels" property is
 * set, which is read again on every call. getDisplayedChannels returns either the plot's own list
 * or a filtered copy. getDisplayedWindow keeps a window when at least one of its plots has a
 * channel that passes the same rule, via hasDisplayedChannels and isVisible.
 */
package com.dradara.esra.handlers.chart;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.chart.ChartDataBuilder;
import com.dradara.measurement.property.MeasurementProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DlgChartDataBuilder extends ChartDataBuilder
{
  public DlgChartDataBuilder(final MeasurementProperties properties)
  {
    super(properties);
  }

  @Override
  public List<DisplayedChannel> getDisplayedChannels(final MeasurementPlot measurementPlot)
  {
    if (properties.getKBProperties().getBooleanPropertyValue("display.not.visible.channels"))
    {
      return measurementPlot.getDisplayedChannels();
    }
    else
    {
      // Builds a new list, so the plot's own list is left untouched in this branch.
      return measurementPlot.getDisplayedChannels().stream().
        filter(dCh -> isVisible(dCh.getDisplayableChannel().getChannel()))
        .collect(Collectors.toList());
    }
  }

  private boolean hasDisplayedChannels(final MeasurementPlot measurementPlot)
  {
    if (properties.getKBProperties().getBooleanPropertyValue("display.not.visible.channels"))
    {
      return !measurementPlot.getDisplayedChannels().isEmpty();
    }
    else
    {
      // findFirst stops at the first visible channel, so this is an "any match" test; orElse(null)
      // turns "no match" into false.
      return measurementPlot.getDisplayedChannels().stream().
        filter(dCh -> isVisible(dCh.getDisplayableChannel().getChannel())).findFirst().orElse(null) != null;
    }
  }

  private boolean isVisible(IDSChannel ch)
  {
    // Any channel that is not a ProjectChannel counts as visible, and so does a null channel,
    // since instanceof is false for it; a ProjectChannel counts only when its own isVisible() is
    // true.
    return ch instanceof ProjectChannel && ((ProjectChannel) ch).isVisible() || !(ch instanceof ProjectChannel);
  }

  @Override
  public List<MeasurementWindow> getDisplayedWindow(final DisplayConfiguration dc)
  {
    final List<MeasurementWindow> windows = new ArrayList<>();
    // Windows keep the order of dc.getWindows(); a window with no plots, or none with shown
    // channels, is left out.
    for (final MeasurementWindow mWindow : dc.getWindows())
    {
      for (final MeasurementPlot mPlot : mWindow.getPlots())
      {
        if (hasDisplayedChannels(mPlot))
        {
          windows.add(mWindow);
          // Stops at the first qualifying plot so each window is added at most once.
          break;
        }
      }
    }
    return windows;
  }
}
