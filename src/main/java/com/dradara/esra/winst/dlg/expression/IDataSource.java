package com.dradara.esra.winst.dlg.expression;

import com.dradara.measurement.data.IChannelType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Superinterface for nodes in the expression tree. Each data source has a type
 * (e.g. LongData or DoubleData). This corresponds to the type of data elements
 * provided by the regarding data source. This type has to be uniquely to
 * identify a node when computing elements of the tree.
 */

public interface IDataSource extends IChannelType, Serializable {

  /**
   * This has the same value each operation class declares for itself. Java serialization reads a
   * class's own serialVersionUID field, not this interface constant, so changing only this value
   * leaves saved trees unaffected.
   */
  public static final long serialVersionUID = 110L;

  /**
   * Return all <code>Data</code> that this source contains in between the
   * given dates.
   * @param from Date
   * @param to Date
   * @return List
   */
  List getDataBetween(Date from, Date to);

  /**
   * Return a node-wide unique type of the data element (e.g. VectorData,
   * LongData, DoubleData). This type has to be uniquely to identify a node
   * when computing elements of the tree.
   * @return int
   */
  int getDataType();

  /**
   * Reset data source. This datasource will act as if it has never been used.
   */
  void resetDataSource();

  /**
   * Return the type of this source node.
   * @return int
   */
  int getSourceType();

  /**
   * Returns true if this data source contains a constant value. This value
   * is set by <code>setConstantDataSource(boolean)</code>.
   * @return boolean
   */
  boolean isConstantDataSource();

  /**
   * Set the "isConstant" flag.
   * @param isConstant boolean
   */
  void setConstantDataSource(boolean isConstant);

}
