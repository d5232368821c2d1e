/*
 * Sets the linear scaling that maps a channel value to its physical form. The factor and offset
 * fields, declared in the superclass, are computed from the channel's physical and logical
 * parameters. They become the identity mapping when the channel's default view is already
 * physical.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

public class PhysicalValueOperation extends AbstractIOOperation
{

    static final long serialVersionUID = 110L;

    protected IExpressionDataProvider lastData;

    protected boolean isRecursive;

    public PhysicalValueOperation(IDataSource operand, IAbstractIOChannel ch)
    {
        super(operand);
        if (ch.getDefaultViewTypeFunction().equals("physical"))
        {
            this.factor = 1.0;
            this.offset = 0.0;
        } else
        {
            // Worked example: physical factor 2, logical factor 4, physical offset 10 and logical
            // offset 8 give factor 0.5 and offset 10 - 8 * 2 / 4 = 6.
            this.factor = ch.getPhysicalFactor() / ch.getLogicalFactor();
            this.offset = ch.getPhysicalOffset() - ch.getLogicalOffset() * ch.getPhysicalFactor() / ch.getLogicalFactor();
        }
        this.isRecursive = false;
    }

}
