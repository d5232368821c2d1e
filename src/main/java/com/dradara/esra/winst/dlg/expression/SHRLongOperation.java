/*
 * Shifts the left long operand right by the right long operand, keeping the sign bit, so -8
 * shifted by 1 gives -4; both operands must be LongData, otherwise the result is NoData.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

public class SHRLongOperation extends BinaryOperation implements
        LongOperator {

    static final long serialVersionUID = 110L;

    public SHRLongOperation(IDataSource lOperand, IDataSource rOperand) {
        super(lOperand, rOperand);
    }

    @Override
    protected Data combine(Data lData, Data rData, Date dataTimeStamp) {
        if ((lData instanceof LongData) && (rData instanceof LongData)) {
            final long lLongValue = ((LongData) lData).getLongValue();
            final long rLongValue = ((LongData) rData).getLongValue();

            // After the int cast Java uses only the low six bits of the count: a count of 64
            // shifts by 0, a count of 65 shifts by 1, and a count of -1 shifts by 63.
            return new LongData(lLongValue >> (int) rLongValue, dataTimeStamp);
        }
        return new NoData(dataTimeStamp);
    }

    @Override
    public int getDataType() {
        return 0;
    }
}
