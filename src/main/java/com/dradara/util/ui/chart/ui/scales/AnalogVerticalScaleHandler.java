/*
 * Groups chart channel data by scale id. One method lists the distinct ids present, and another
 * filters the channels that carry a given id.
 */
package com.dradara.util.ui.chart.ui.scales;

import com.dradara.util.ui.chart.displaydata.ChartChannelData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnalogVerticalScaleHandler
{
  public void setUnit(AnalogVerticalScale scale,List<ChartChannelData> channels)
  {
    //stub
  }

  public List<Integer> getScaleIds(List<ChartChannelData> channels)
  {
    // A HashSet collapses repeated ids, so the returned list has each id once in hash iteration
    // order, not input order. An empty input gives an empty list.
    Set<Integer> ret = new HashSet<Integer>();
    if (!channels.isEmpty())
    {
      for (ChartChannelData ccd : channels)
      {
        ret.add(ccd.getScaleId());
      }
    }
    return new ArrayList<Integer>(ret);
  }

  public List<ChartChannelData> getChannelsByScaleId(List<ChartChannelData> channels, int scaleId)
  {
    // The matching channels keep their input order, and an id with no match gives an empty list.
    List<ChartChannelData> sameScaleId = new ArrayList<ChartChannelData>();
    for (ChartChannelData ccd : channels)
    {
      if (ccd.getScaleId() == scaleId)
      {
        sameScaleId.add(ccd);
      }
    }
    return sameScaleId;
  }



}
