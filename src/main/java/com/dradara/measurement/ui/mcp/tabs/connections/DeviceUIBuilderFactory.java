/*
 * Finds the UI provider for a connection descriptor class in a map passed in by the caller.
 */
package com.dradara.measurement.ui.mcp.tabs.connections;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;

import java.util.Map;

public class DeviceUIBuilderFactory {

  /**
   * Maps the descriptor classes to their UI providers.
   */
  private final Map<Class<? extends IConnectionDescriptor>, AbstractDeviceUIProvider> buildContainers;

  public DeviceUIBuilderFactory(final Map<Class<? extends IConnectionDescriptor>, AbstractDeviceUIProvider> buildContainers) {

    this.buildContainers = buildContainers;
  }


  /**
   * Looks up the exact class only, so a subclass that is not itself a key gives null.
   */
  public AbstractDeviceUIProvider createBuilder(final Class descriptorClass) {
    return buildContainers.get(descriptorClass);
  }


}
