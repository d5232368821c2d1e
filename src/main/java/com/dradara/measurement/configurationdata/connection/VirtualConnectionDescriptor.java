/*
 * Describes a virtual connection that carries only a display description, which defaults to a
 * localized label. It reports itself as both virtual and a system connection descriptor. Equality
 * and hash code depend on the class alone, and copies keep the description.
 */
package com.dradara.measurement.configurationdata.connection;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.util.KBResourceBundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Specification of a virtual connection.
 */
public class VirtualConnectionDescriptor implements IConnectionDescriptor {

  private String description;

  /**
   * Reads the Virtual_connection label from the connection resource bundle and passes it to the
   * one-argument constructor.
   */
  public VirtualConnectionDescriptor() {
    this(KBResourceBundle
        .getBundle("com/dradara/measurement/configurationdata/connection/ConnectionResourceBundle")
        .getString("Virtual_connection"));
  }

  public VirtualConnectionDescriptor(String description) {
    super();
    this.description = description;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public Map<String, String> getProperties() {
    Map<String, String> properties = new HashMap<>();
    properties.put("type", "virtualConnection");
    return properties;
  }

  @Override
  public String toString() {
    return getDescription();
  }

  /**
   * Ignores the description, so two descriptors with different descriptions are equal and share
   * one hash code. An instance of a subclass also passes this check.
   */
  @Override
  public boolean equals(Object obj) {
    return obj instanceof VirtualConnectionDescriptor;
  }

  @Override
  public int hashCode() {
    return VirtualConnectionDescriptor.class.hashCode();
  }

  @Override
  public boolean isSystemConnectionDescriptor() {
    return true;
  }

  @Override
  public boolean isVirtual() {
    return true;
  }

  @Override
  public IConnectionDescriptor copy() {
    return new VirtualConnectionDescriptor(description);
  }

}
