/*
 * Takes the sine of a double operand; any other kind of data becomes NoData with the input's time
 * stamp.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

public class SinDoubleOperation extends UnaryOperation implements
        DoubleOperator {

    static final long serialVersionUID = 110L;

    public SinDoubleOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    public Data computeValue(Data data) {
        // The operand is read as radians, so an input of Math.PI/2 gives 1.0.
        if (data instanceof DoubleData)
            return new DoubleData(Math.sin(((DoubleData) data).getDoubleValue()),
                    data.getTimeStamp());
        return new NoData(data.getTimeStamp());
    }

    @Override
    public int getDataType() {
        return 1;
    }
}
