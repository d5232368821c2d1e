/*
 * Stands for the top of a selection by wrapping the whole measurement configuration data and
 * delegating its name and description to it. Channel group, connections, path, data source and
 * managed channel are all null, because the root carries none of them.
 */
package com.dradara.measurement.configurationdata;

import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.util.List;

public final class RootSelectedObject implements ISelectedObject {

  private MeasurementConfigurationData mcd;

  /**
   * The wrapped data must not be null, since getName and getDescription call it directly.
   */
  public RootSelectedObject(MeasurementConfigurationData mcd) {
    this.mcd = mcd;
  }

  @Override
  public ChannelGroup getChannelGroup() {
    return null;
  };

  @Override
  public List<IConnectionDescriptor> getConnections() {
    return null;
  };

  @Override
  public MeasurementConfigurationData getMeasurementConfigurationData() {
    return mcd;
  }

  @Override
  public String[] getPath() {
    return null;
  };

  @Override
  public String getName() {
    return mcd.getName();
  }

  /**
   * @return the IDataSource
   */
  @Override
  public IDataSource getDataSource() {
    return null;
  };

  @Override
  public ManagedChannel getManagedChannel() {
    return null;
  }

  public String getDescription() {
    return mcd.getDescription();
  }
}
