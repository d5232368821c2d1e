/*
 * Holds the DCU V3 channels chosen for one measurement job, which counts as activated once at
 * least one channel is added, with a fixed name and a description read from the measurement
 * resource bundle.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.esra.service.framemeasurement.service.mock.IDCUV3Channel;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDcuV3MeasurementServiceProperty extends AbstractMeasurementServicePropertyHandler {

  public static final String NAME = "DcuV3MeasurementServiceProperty"; //$NON-NLS-1$
  protected List<IDCUV3Channel> channels = new ArrayList<IDCUV3Channel>();

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public boolean isActivated() {
    return !channels.isEmpty();
  }

  public List<IDCUV3Channel> getChannels() {
    return channels;
  }

  /**
   * Appends without a duplicate check, so the same channel can be listed twice.
   */
  public void addChannel(IDCUV3Channel channel) {
    channels.add(channel);
  }

  @Override
  public String getDescription() {
    return KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("DcuV3_Measurement_Service");
  }
}
