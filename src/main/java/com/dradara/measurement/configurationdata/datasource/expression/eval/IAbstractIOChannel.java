package com.dradara.measurement.configurationdata.datasource.expression.eval;

/**
 * Converts between logical and physical values: with factor 0.5 and offset 10, logical 4 becomes
 * physical 12.
 */
public interface IAbstractIOChannel {
  
  /**
   * @return defaultJrbViewTypeFunction
   */
  String getDefaultViewTypeFunction();

  /**
   * physical value = logical value * logicalValueFactor + logicalValueOffset
   * 
   * @return factor to convert the logical value into a physical value.
   */
  public abstract double getPhysicalFactor();

  /**
   * physical value = logical value * logicalValueFactor + logicalValueOffset
   * 
   * @return offset to convert the logical value into a physical value.
   */
  public abstract double getPhysicalOffset();
  
  /**
   * @return the factor to calculate the corresponding logical value by using a given physical value
   */
  public abstract double getLogicalFactor();

  /**
   * Paired with getLogicalFactor for converting a physical value back into a logical value.
   */
  public abstract double getLogicalOffset();

}
