package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

public class SHLLongOperation extends BinaryOperation implements
        LongOperator {

    static final long serialVersionUID = 110L;

    public SHLLongOperation(IDataSource lOperand, IDataSource rOperand) {
        super(lOperand, rOperand);
    }

    @Override
    protected Data combine(Data lData, Data rData, Date dataTimeStamp) {
        if ((lData instanceof LongData) && (rData instanceof LongData)) {
            final long lLongValue = ((LongData) lData).getLongValue();
            final long rLongValue = ((LongData) rData).getLongValue();

            // For a positive value, a count of 64 or more cannot fit, and a negative count would
            // wrap around, so the result is NoData.
            if ((rLongValue < 0 && lLongValue != 0) || (rLongValue >= 64 && lLongValue > 0))
                return new NoData(dataTimeStamp);
            // The overflow check is done in double. Example: 3 shifted by 62 is about 1.38e19,
            // which exceeds Long.MAX_VALUE and gives NoData. Double rounds Long.MAX_VALUE up to
            // 2^63, so a result that does not shift back to the value gives NoData too.
            if (Math.abs(lLongValue * Math.pow(2., rLongValue)) > Long.MAX_VALUE
                    || (lLongValue << (int) rLongValue) >> (int) rLongValue != lLongValue)
                return new NoData(dataTimeStamp);
            return new LongData(lLongValue << (int) rLongValue, dataTimeStamp);
        }
        return new NoData(dataTimeStamp);
    }

    @Override
    public int getDataType() {
        return 0;
    }
}
