package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

/**
 * Returns the numeric value of the operand
 * Can be used to convert boolean values into long values
 */
public class NumericValueOperation extends UnaryOperation {

    static final long serialVersionUID = 110L;

    public NumericValueOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    protected Data computeValue(Data data) {
        // true maps to 1 and false maps to 0. A LongData or DoubleData input gives NoData rather
        // than passing through.
        if (data instanceof BooleanData) {
            final boolean b = ((BooleanData) data).getBooleanValue();
            final long value = b ? 1 : 0;
            return new LongData(value, data.getTimeStamp());
        }
        return new NoData(data.getTimeStamp());
    }

    @Override
    public int getDataType() {
        // 0 is the long result code used by every LongOperator class shown.
        return 0;
    }
}
