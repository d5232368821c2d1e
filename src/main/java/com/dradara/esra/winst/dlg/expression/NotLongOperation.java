/*
 * Flips every bit of a long operand, so 5 becomes -6 and 0 becomes -1; non-long input yields
 * NoData with the same time stamp.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

public class NotLongOperation extends UnaryOperation implements
        LongOperator {

    static final long serialVersionUID = 110L;

    public NotLongOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    public Data computeValue(Data data) {
        if (data instanceof LongData)
            return new LongData(~((LongData) data).getLongValue(), data.getTimeStamp());
        return new NoData(data.getTimeStamp());
    }

    @Override
    public int getDataType() {
        // 0 is the long type code, matching the LongOperator marker.
        return 0;
    }
}
