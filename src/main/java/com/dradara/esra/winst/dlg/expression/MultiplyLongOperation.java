/*
 * Multiplies the left long operand by the right one and returns NoData, stamped with the given
 * time, unless both operands are LongData; getDataType reports 0, the long code.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

public class MultiplyLongOperation extends BinaryOperation implements
        LongOperator {

    static final long serialVersionUID = 110L;

    public MultiplyLongOperation(IDataSource lOperand, IDataSource rOperand) {
        super(lOperand, rOperand);
    }

    @Override
    public Data combine(Data lData, Data rData, Date dataTimeStamp) {
        // Java long multiplication wraps silently on overflow, so Long.MAX_VALUE times 2 yields
        // -2.
        if ((lData instanceof LongData) && (rData instanceof LongData))
            return new LongData(((LongData) lData).getLongValue() * ((LongData) rData).getLongValue(),
                    dataTimeStamp);
        return new NoData(dataTimeStamp);
    }

    @Override
    public int getDataType() {
        return 0;
    }
}
