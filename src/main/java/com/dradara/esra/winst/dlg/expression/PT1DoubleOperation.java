package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

/**
 * a PT1 smoother implementation.
 * to use this operator, the operand at the left side needs to be the input value, and the operand at the right side
 * needs to be the smoothing time constant.
 */
public class PT1DoubleOperation extends BinaryOperation implements
        DoubleOperator {

    static final long serialVersionUID = 110L;
    /**
     * Positive infinity marks "no previous output". The next sample then passes through unchanged.
     */
    private double lastValue = Double.POSITIVE_INFINITY;

    public PT1DoubleOperation(IDataSource lOperand, IDataSource rOperand) {
        super(lOperand, rOperand);
    }

    /**
     *
     * @param lData is the input value
     * @param rData is the smoothing time constant
     * @param dataTimeStamp time stamp of the result
     * @return the smoothed value, or NoData if it cannot be computed
     */
    @Override
    protected Data combine(Data lData, Data rData, Date dataTimeStamp) {
        if ((lData instanceof DoubleData) && (rData instanceof DoubleData)) {
            final double x = ((DoubleData) lData).getDoubleValue();
            final double Tf = ((DoubleData) rData).getDoubleValue();
            // A time constant of -1 would divide by zero, so it yields NoData and lastValue is
            // left untouched.
            if (Tf + 1.0 == 0.0)
                return new NoData(dataTimeStamp);
            // Example: Tf=3, lastValue=10, x=2 gives (30+2)/4 = 8. An infinite x makes the next
            // sample start over as the first.
            final double value = Double.isInfinite(lastValue) ? x:((Tf * lastValue)+x)/(Tf+1.0);
            lastValue = value;
            return new DoubleData(value, dataTimeStamp);
        }
        return new NoData(dataTimeStamp);
    }

    @Override
    public int getDataType() {
        return 1;
    }

    @Override
    public void resetDataSource() {
        // Clearing the state before the operand reset means the next sample is again passed
        // through unsmoothed.
        this.lastValue = Double.POSITIVE_INFINITY;
        super.resetDataSource();
    }
}
