/*
 * Takes the tangent of a double operand, but returns NoData when the operand is not DoubleData or
 * lies within 0.0001 of a pole of the tangent.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

public class TanDoubleOperation extends UnaryOperation implements
        DoubleOperator {

    static final long serialVersionUID = 110L;

    public TanDoubleOperation(IDataSource operand) {
        super(operand);
    }

    @Override
    public Data computeValue(Data data) {
        if (data instanceof DoubleData && isNotNearPole(data))
        {
            return new DoubleData(Math.tan(((DoubleData) data).getDoubleValue()), data.getTimeStamp());
        }
        return new NoData(data.getTimeStamp());
    }

    @Override
    public int getDataType() {
        return 1;
    }

    private boolean isNotNearPole(Data data)
    {
        final double EPS = 0.0001;
        // abs(x) % PI folds the input into [0, PI), and diff measures its distance from PI/2; for
        // x = 1.5708 the distance is about 0.0000037, which is below EPS, so the result is NoData.
        // A NaN or infinite input makes diff NaN, the comparison is then false and the tangent is
        // NaN, which getDataBetween in UnaryOperation replaces with NoData.
        double diff = 0.5 * Math.PI - Math.abs(((DoubleData) data).getDoubleValue()) % Math.PI;
        diff = Math.abs(diff);
        if (diff < EPS)
            return false;
        return true;
    }
}
