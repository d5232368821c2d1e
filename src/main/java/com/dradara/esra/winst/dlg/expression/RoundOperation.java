package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

/**
 * returns long value of operands double value math.round - result.
 * If the operand is a long value it returns the operand without any additions.
 * If the operand is not a double value or long value NoData is returned.
 */
public class RoundOperation extends UnaryOperation {

    static final long serialVersionUID = 110L;

    public RoundOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    protected Data computeValue(Data data) {
        if (data instanceof DoubleData) {
            // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2. NaN gives 0, and
            // huge values clamp to Long.MAX_VALUE.
            final long value = Math.round(((DoubleData) data).getDoubleValue());
            return new LongData(value, data.getTimeStamp());
        }
        if (data instanceof LongData) {
            // The same instance is returned, timestamp included, with no new object made.
            return data;
        }
        return new NoData(data.getTimeStamp());
    }

    @Override
    public int getDataType() {
        return 0;
    }
}
