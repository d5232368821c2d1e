package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

/**
 * Returns a long value:
 * 0 if operands double value is greater equal 1
 * 1 if operands value is less than 1 and not infinite or not a number
 */
public class NumericNotOperation extends UnaryOperation implements
        LongOperator {

    static final long serialVersionUID = 110L;

    public NumericNotOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    public Data computeValue(Data data) {
        // Only DoubleData is accepted, so a LongData operand gives NoData. NaN and infinite values
        // also give NoData. Examples: 0.99 gives 1, and 1.0 gives 0.
        if ((data instanceof DoubleData) && (!Double.isInfinite(((DoubleData) data).getDoubleValue())) && (!Double.isNaN(((DoubleData) data).getDoubleValue())))
            if (((DoubleData) data).getDoubleValue() >= 1.0)
                return new LongData(0L, data.getTimeStamp());
            else
                return new LongData(1L, data.getTimeStamp());

        return new NoData(data.getTimeStamp());
    }

    @Override
    public int getDataType() {
        return 0;
    }
}
