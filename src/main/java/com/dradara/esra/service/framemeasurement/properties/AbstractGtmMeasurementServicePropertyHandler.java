/*
 * Keeps the analog and digital channels selected for one measurement job, an optional error
 * channel and a sample time that starts at 10 ms. addChannel simply appends, while
 * setAnalogChannel and setDigitalChannel switch a channel into or out of its list without creating
 * a second entry for it. The job counts as activated when either list holds a channel.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.esra.service.framemeasurement.service.mock.IGtmAnalogChannel;
import com.dradara.esra.service.framemeasurement.service.mock.IGtmChannel;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractGtmMeasurementServicePropertyHandler extends AbstractMeasurementServicePropertyHandler {

  public static final String NAME = "GtmMeasurementServicePropertyHandler"; //$NON-NLS-1$
  private List<IGtmAnalogChannel> selectedAnalogChannels = new ArrayList<IGtmAnalogChannel>();
  private List<IGtmChannel> selectedDigitalChannels = new ArrayList<IGtmChannel>();
  private IMeasurementChannel errorChannel;
  private SampleTimes sampleTime = SampleTimes.SAMPLE_10MS;

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public boolean isActivated() {
    return !selectedAnalogChannels.isEmpty() || !selectedDigitalChannels.isEmpty();
  }

  public void addChannel(IGtmAnalogChannel ch) {
    selectedAnalogChannels.add(ch);
  }

  public void addChannel(IGtmChannel ch) {
    selectedDigitalChannels.add(ch);
  }

  public void setAnalogChannel(IGtmAnalogChannel ch, boolean isMeasured) {
    // Null channels and negative ids are ignored; any non-negative id is accepted.
    if (ch == null || ch.getChannelId() < 0) {
      return;
    }
    if (isMeasured) {
      // Removing before adding keeps a single entry for the channel, as judged by its equals, and
      // moves it to the end of the list; for example selecting channel 3 twice leaves one entry,
      // not two.
      selectedAnalogChannels.remove(ch);
      selectedAnalogChannels.add(ch);
    } else {
      selectedAnalogChannels.remove(ch);
    }
  }

  public void setDigitalChannel(IGtmChannel ch, boolean isMeasured) {
    if (ch == null || ch.getChannelId() < 0) {
      return;
    }
    if (isMeasured) {
      selectedDigitalChannels.remove(ch);
      selectedDigitalChannels.add(ch);
    } else {
      selectedDigitalChannels.remove(ch);
    }
  }

  public IMeasurementChannel getErrorChannel() {
    return errorChannel;
  }

  public void setErrorChannel(IMeasurementChannel errorChannel) {
    this.errorChannel = errorChannel;
  }

  @Override
  public List<IMeasurementChannel> getErrorChannels() {
    // A new list is built on each call, holding the error channel if set and otherwise empty, so
    // callers can change it without touching this handler.
    List<IMeasurementChannel> ret = new ArrayList<IMeasurementChannel>();
    if (errorChannel != null) {
      ret.add(errorChannel);
    }
    return ret;
  }

  public List<IGtmAnalogChannel> getSelectedAnalogChannels() {
    return selectedAnalogChannels;
  }

  public List<IGtmChannel> getSelectedDigitalChannels() {
    return selectedDigitalChannels;
  }

  @Override
  public String getDescription() {
    return KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("GTM_Measurement_Service"); //$NON-NLS-1$
  }
}
