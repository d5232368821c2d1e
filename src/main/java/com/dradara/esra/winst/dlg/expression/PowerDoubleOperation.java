/*
 * Raises the left double operand to the power of the right one; if either side is not DoubleData
 * the result is NoData with the given time stamp.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

public class PowerDoubleOperation extends BinaryOperation implements
        DoubleOperator {

    static final long serialVersionUID = 110L;

    public PowerDoubleOperation(IDataSource lOperand, IDataSource rOperand) {
        super(lOperand, rOperand);
    }

    @Override
    public Data combine(Data lData, Data rData, Date dataTimeStamp) {
        // Math.pow can return NaN, as for (-8) raised to 1/3, or infinity, as for 0 raised to -1,
        // and such a value is returned here inside a DoubleData.
        if ((lData instanceof DoubleData) && (rData instanceof DoubleData))
            return new DoubleData(Math.pow(((DoubleData) lData).getDoubleValue(),
                    ((DoubleData) rData).getDoubleValue()), dataTimeStamp);
        return new NoData(dataTimeStamp);
    }

    @Override
    public int getDataType() {
        return 1;
    }
}
