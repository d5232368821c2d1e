package com.dradara.measurement.configurationdata.connection;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;

import java.io.Serializable;

/**
 * Interface to describe a named connection to a data source.
 */
public interface IConnection extends Serializable {


  /**
   * Name by which this connection is identified.
   */
  String getName();

  IConnectionDescriptor getDescriptor();
}
