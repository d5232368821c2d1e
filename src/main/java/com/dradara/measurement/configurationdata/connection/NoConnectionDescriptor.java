/*
 * Represents the absence of a connected device with a stateless descriptor. Every instance equals
 * every other, copies are fresh instances, the label comes from the connection resource bundle,
 * and the property map holds only type noConnection.
 */
package com.dradara.measurement.configurationdata.connection;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.KBResourceBundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Descriptor used when no device is connected.
 */
public final class NoConnectionDescriptor implements IConnectionDescriptor {

  /**
   * Returns the default descriptor held by the properties, not this descriptor, so asking a
   * no-connection descriptor for its current descriptor yields the configured default.
   */
  public IConnectionDescriptor getCurrentDescriptor(MeasurementProperties prop) {
    return prop.getDefaultConnectionDescriptor();
  }

  @Override
  public String getDescription() {
    return KBResourceBundle.getBundle("com/dradara/measurement/configurationdata/connection/ConnectionResourceBundle")
        .getString("No_device");
  }

  @Override
  public Map<String, String> getProperties() {
    Map<String, String> properties = new HashMap<>();
    properties.put("type", "noConnection");
    return properties;
  }

  @Override
  public String toString() {
    return getDescription();
  }

  @Override
  public boolean equals(Object obj) {
    // Compares by class only, so any two instances are equal while null is not.
    return obj instanceof NoConnectionDescriptor;
  }

  @Override
  public int hashCode() {
    // All instances are equal, so they share one hash code.
    return NoConnectionDescriptor.class.hashCode();
  }

  @Override
  public IConnectionDescriptor copy() {
    return new NoConnectionDescriptor();
  }

}
