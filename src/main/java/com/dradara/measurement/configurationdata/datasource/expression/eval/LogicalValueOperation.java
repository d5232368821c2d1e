/*
 * Derives a factor and offset from a channel's logical and physical scaling; the electrical view
 * keeps the values unchanged.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

public class LogicalValueOperation extends AbstractIOOperation
{
  static final long serialVersionUID = 110L;
  protected IExpressionDataProvider lastData;
  protected boolean isRecursive;

  public LogicalValueOperation(IDataSource operand, IAbstractIOChannel ch) {
    super(operand);
    if(ch.getDefaultViewTypeFunction().equals("electrical")){
      factor = 1.0;
      offset = 0;
    }
    else{
      // For example, logical factor 10, physical factor 2, logical offset 5 and physical offset 1
      // give factor 5 and offset 0.
      factor = ch.getLogicalFactor() / ch.getPhysicalFactor();
      offset = ch.getLogicalOffset() - ch.getPhysicalOffset()*ch.getLogicalFactor() / ch.getPhysicalFactor();
    }
    isRecursive = false;
  }
}
