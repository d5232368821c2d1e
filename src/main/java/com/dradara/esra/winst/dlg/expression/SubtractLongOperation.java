/*
 * Subtracts the right long operand from the left one; if either side is not LongData the result is
 * NoData with the given time stamp.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

public class SubtractLongOperation extends BinaryOperation implements
        LongOperator {

    static final long serialVersionUID = 110L;

    public SubtractLongOperation(IDataSource lOperand, IDataSource rOperand) {
        super(lOperand, rOperand);
    }

    @Override
    public Data combine(Data lData, Data rData, Date dataTimeStamp) {
        // Long subtraction wraps on overflow, so Long.MIN_VALUE minus 1 gives Long.MAX_VALUE.
        if ((lData instanceof LongData) && (rData instanceof LongData))
            return new LongData(((LongData) lData).getLongValue() -
                    ((LongData) rData).getLongValue(), dataTimeStamp);
        return new NoData(dataTimeStamp);
    }

    @Override
    public int getDataType() {
        return 0;
    }
}
