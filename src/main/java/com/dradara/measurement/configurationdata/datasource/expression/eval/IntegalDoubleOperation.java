/*
 * Integrates a double operand over time by the trapezoid rule, keeping the running total and the
 * previous sample in fields between calls to calculate. resetDataSource clears them, so a new pass
 * starts from zero.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class IntegalDoubleOperation extends UnaryOperation implements DoubleOperation {
	private long lastTime = 0;
	private double lastResult = 0;
	private double lastMeasuredValue = 0;
	static final long serialVersionUID = 110L;

	/**
	 * True before the first valid sample and after a failed DOUBLE type check, NaN or infinity;
	 * the next valid sample then only sets the baseline.
	 */
	private boolean lastWasNoData = true;
	
	public IntegalDoubleOperation(IDataSource operand) {
		super(operand);
	}

	@Override
	protected IExpressionDataProvider calculate(IExpressionDataProvider operand) {
		long thisTime = operand.getTimeStamp();
		if(!checkType(operand, Value.TYPE.DOUBLE)) {
    		lastWasNoData = true;
			return new NoDataDataProvider(thisTime);
		}
		double currentValue = operand.getDoubleValue();
		if(Double.isNaN(currentValue) || Double.isInfinite(currentValue)) {
    		lastWasNoData = true;
			return new NoDataDataProvider(thisTime);
		}
		// After a gap the total is kept rather than reset, so the gap adds nothing.
		if(lastWasNoData) {
			lastWasNoData = false;
		} else if(lastTime < thisTime) {
			// Dividing by 2000 halves the sum and scales the time step down by 1000; for example,
			// 2.0 at 1000 then 4.0 at 3000 adds 2000 * 6.0 / 2000 = 6.0.
			lastResult += 
				//t * (y + lasty) / 2 = t * y / 2 + t * lasty / 2
				(thisTime - lastTime) * (currentValue + lastMeasuredValue) / 2000.0;
		} else if(lastTime > thisTime) {
			// null is returned when the time steps back.
			return null;
		}
		// Equal timestamps add nothing but still replace the stored sample; a step back in time
		// returns null above and leaves the state untouched.
		lastTime = thisTime;
		lastMeasuredValue = currentValue;
		return new ExpressionDataProvider(lastResult, thisTime);
	}
	
	@Override
	public Value.TYPE getChannelType() {
		return Value.TYPE.DOUBLE;
	}
	
	@Override
	public void resetDataSource() {
		lastTime = 0;
		lastResult = 0.0;
		lastMeasuredValue = 0.0;
		lastWasNoData = true;
		super.resetDataSource();
	}
}
