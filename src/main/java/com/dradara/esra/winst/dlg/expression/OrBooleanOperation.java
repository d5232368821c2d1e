/*
 * Computes the logical or of two boolean operands and stamps the result with the given time; if
 * either side is not BooleanData the result is NoData.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

public class OrBooleanOperation extends BinaryOperation implements
        BooleanOperator {

    static final long serialVersionUID = 110L;

    public OrBooleanOperation(IDataSource lOperand, IDataSource rOperand) {
        super(lOperand, rOperand);
    }

    @Override
    public Data combine(Data lData, Data rData, Date dataTimeStamp) {
        // A side that is missing or of another type gives NoData rather than being treated as
        // false, so true combined with NoData is still NoData.
        if ((lData instanceof BooleanData) && (rData instanceof BooleanData))
            return new BooleanData(((BooleanData) lData).getBooleanValue() ||
                    ((BooleanData) rData).getBooleanValue(), dataTimeStamp);
        return new NoData(dataTimeStamp);
    }

    @Override
    public int getDataType() {
        return 2;
    }
}
