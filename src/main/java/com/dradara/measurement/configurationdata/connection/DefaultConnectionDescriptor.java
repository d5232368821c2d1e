/*
 * Describes the default connection with a stateless descriptor. All instances are equal, share one
 * hash code and copy to a fresh instance, and each reports a localized label and a one-entry
 * property map with type defaultConnection.
 */
package com.dradara.measurement.configurationdata.connection;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.KBResourceBundle;

import java.util.HashMap;
import java.util.Map;

public class DefaultConnectionDescriptor implements IConnectionDescriptor {

  /**
   * Ignores this instance and returns whatever default descriptor the given properties hold.
   */
  public IConnectionDescriptor getCurrentDescriptor(MeasurementProperties prop) {
    return prop.getDefaultConnectionDescriptor();
  }

  @Override
  public String getDescription() {
    return KBResourceBundle.getBundle("com/dradara/measurement/configurationdata/connection/ConnectionResourceBundle")
        .getString("Default_connection");// NON-NLS
  }

  @Override
  public Map<String, String> getProperties() {
    // Builds a new map on each call, so callers may change it without affecting later results.
    Map<String, String> properties = new HashMap<>();
    properties.put("type", "defaultConnection");
    return properties;
  }

  @Override
  public String toString() {
    return getDescription();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof DefaultConnectionDescriptor;
  }

  @Override
  public int hashCode() {
    return DefaultConnectionDescriptor.class.hashCode();
  }

  @Override
  public IConnectionDescriptor copy() {
    return new DefaultConnectionDescriptor();
  }

}
