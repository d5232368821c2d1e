/*
 * Subtracts the right double operand from the left one; if either side is not DoubleData the
 * result is NoData with the given time stamp.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

public class SubtractDoubleOperation extends BinaryOperation implements
        DoubleOperator {

    static final long serialVersionUID = 110L;

    public SubtractDoubleOperation(IDataSource lOperand, IDataSource rOperand) {
        super(lOperand, rOperand);
    }

    @Override
    public Data combine(Data lData, Data rData, Date dataTimeStamp) {
        // Operand order matters: left minus right, so 5.0 and 2.0 give 3.0, while 2.0 and 5.0 give
        // -3.0.
        if ((lData instanceof DoubleData) && (rData instanceof DoubleData))
            return new DoubleData(((DoubleData) lData).getDoubleValue() -
                    ((DoubleData) rData).getDoubleValue(), dataTimeStamp);
        return new NoData(dataTimeStamp);
    }

    @Override
    public int getDataType() {
        return 1;
    }
}
