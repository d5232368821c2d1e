package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.esra.service.framemeasurement.service.mock.IDGH03AnalogChannel;
import com.dradara.esra.service.framemeasurement.service.mock.IDGH03DigitalChannel;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the abstract property handler for measurement with the DGH03. This
 * property handler stores all important information to a single measurement job
 * / session for a DGH03 node
 */
public abstract class AbstractDGH03MeasurementServicePropertyHandler extends AbstractMeasurementServicePropertyHandler {

  public static final String NAME = "DGH03MeasurementServicePropertyHandler"; //$NON-NLS-1$
  /**
   * The list of the selected analog channels
   */
  private List<IDGH03AnalogChannel> selectedAnalogChannels = new ArrayList<IDGH03AnalogChannel>();
  /**
   * The list of the selected digital channels
   */
  private List<IDGH03DigitalChannel> selectedDigitalChannels = new ArrayList<IDGH03DigitalChannel>();
  /**
   * The error channel
   */
  private IMeasurementChannel errorChannel;
  /**
   * The sample time
   */
  private SampleTimes sampleTime = SampleTimes.SAMPLE_10MS;

  /**
   * Get the name
   */
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * At least some channels have to be selected.
   */
  @Override
  public boolean isActivated() {
    // Channels from either list count.
    return !selectedAnalogChannels.isEmpty() || !selectedDigitalChannels.isEmpty();
  }

  /**
   * Get the current sample time for this measurement job
   *
   * @return
   */
  public SampleTimes getSampleTime() {
    return sampleTime;
  }

  /**
   * Set the current sample time
   *
   * @param sampleTime
   */
  public void setSampleTime(SampleTimes sampleTime) {
    // Only 10, 20 and 50 ms are accepted; any other value is ignored and the previous sample time
    // stays.
    switch (sampleTime) {
      case SAMPLE_10MS:
      case SAMPLE_20MS:
      case SAMPLE_50MS:
        this.sampleTime = sampleTime;
        break;
      default:
        break;
    }
  }

  /**
   * Add a new analog channel
   *
   * @param ch
   */
  public void addChannel(IDGH03AnalogChannel ch) {
    // Unlike setAnalogChannel, no id range or duplicate check is done here.
    selectedAnalogChannels.add(ch);
  }

  /**
   * Add a new digital channel
   *
   * @param ch
   */
  public void addChannel(IDGH03DigitalChannel ch) {
    selectedDigitalChannels.add(ch);
  }

  /**
   * Add a new measurement channel for an analog signal
   *
   * @param ch the channel that might or might not be measured
   * @param isMeasured true if the channel is measured false otherwise
   */
  public void setAnalogChannel(IDGH03AnalogChannel ch, boolean isMeasured) {
    // Only analog channel ids 0 to 15 are accepted; null or out-of-range channels are ignored
    // without notice.
    if (ch == null || ch.getChannelId() < 0 || ch.getChannelId() > 15) {
      return;
    }
    if (isMeasured) {
      // Removing first keeps at most one equal entry in the list and moves the channel to the end.
      selectedAnalogChannels.remove(ch);
      selectedAnalogChannels.add(ch);
    } else {
      selectedAnalogChannels.remove(ch);
    }
  }

  public void setDigitalChannel(IDGH03DigitalChannel ch, boolean isMeasured) {
    // Digital channel ids 0 to 16 are accepted; null or out-of-range channels are ignored without
    // notice.
    if (ch == null || ch.getChannelId() < 0 || ch.getChannelId() > 16) {
      return;
    }
    if (isMeasured) {
      selectedDigitalChannels.remove(ch);
      selectedDigitalChannels.add(ch);
    } else {
      selectedDigitalChannels.remove(ch);
    }
  }

  /**
   * Get the error channel
   */
  public IMeasurementChannel getErrorChannel() {
    return errorChannel;
  }

  /**
   * Set the error channel
   */
  public void setErrorChannel(IMeasurementChannel errorChannel) {
    this.errorChannel = errorChannel;
  }

  @Override
  public List<IMeasurementChannel> getErrorChannels() {
    // A new list on every call, holding no entry or only the error channel.
    List<IMeasurementChannel> ret = new ArrayList<IMeasurementChannel>();
    if (errorChannel != null) {
      ret.add(errorChannel);
    }
    return ret;
  }

  /**
   * Get the current list of the selected analog channels
   *
   * @return the selected analog channels
   */
  public List<IDGH03AnalogChannel> getSelectedAnalogChannels() {
    // The live list is returned; changes made by the caller change the selection.
    return selectedAnalogChannels;
  }

  /**
   * Get the current list of the selected digital channels
   *
   * @return the selected digital channels
   */
  public List<IDGH03DigitalChannel> getSelectedDigitalChannels() {
    return selectedDigitalChannels;
  }

  /**
   * Get the description
   */
  @Override
  public String getDescription() {
    return KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("DGH03_Measurement_Service"); //$NON-NLS-1$
  }
}
