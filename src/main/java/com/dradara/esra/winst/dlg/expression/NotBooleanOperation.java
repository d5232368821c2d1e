/*
 * Negates a boolean operand; any other kind of data, such as a long or a double, becomes NoData
 * carrying the input's time stamp.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.NoData;

public class NotBooleanOperation extends UnaryOperation implements
        BooleanOperator {

    static final long serialVersionUID = 110L;

    public NotBooleanOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    public Data computeValue(Data data) {
        if (data instanceof BooleanData)
            return new BooleanData(!((BooleanData) data).getBooleanValue(), data.getTimeStamp());
        return new NoData(data.getTimeStamp());
    }

    @Override
    public int getDataType() {
        // 2 is the boolean type code, the same one returned by the other boolean operations.
        return 2;
    }
}
