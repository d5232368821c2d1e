/*
 * Pairs a dragged channel with its measurement container as the payload of a channel-list drag.
 * The constructor is package-private, so only this package creates it.
 */
package com.dradara.util.ui.chart.ui.dnd;

import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.property.MeasurementContainer;

public class MeasuredChannelListTransferData
{
  /**
   * Despite its name, this field holds the channel, not the container.
   */
  private IDisplayableChannel mc;
  private MeasurementContainer measurementContainer;

  MeasuredChannelListTransferData(MeasurementContainer measurementContainer, IDisplayableChannel mc)
  {
    this.mc = mc;
    this.measurementContainer = measurementContainer;
  }

  public IDisplayableChannel getMc()
  {
    return this.mc;
  }

  public MeasurementContainer getMeasurementContainer()
  {
    return this.measurementContainer;
  }

}
