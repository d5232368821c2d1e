package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.datasource.expression.IExpressionCalculator;
import com.dradara.measurement.configurationdata.datasource.expression.IExpressionEvaluator;
import com.dradara.measurement.configurationdata.datasource.expression.IIntegalWtihTriggerCalculator;
import com.dradara.measurement.configurationdata.datasource.expression.IntegralCalculator;
import com.dradara.util.ui.chart.data.Value;

/**
 * Trapezoidal integral of the left operand that restarts at 0 when the right operand, the trigger,
 * is true. Time differences are divided by 1000 as well as halved.
 */
public class IntegalWtihTriggerDoubleOperation extends BinaryOperation implements DoubleOperation, IIntegalWtihTriggerCalculator {
	private long lastTime = -1;
	private double lastResult = 0;
	private double lastMeasuredValue = 0;
	private long lastTrigger = -1;
	static final long serialVersionUID = 110L;

	private boolean lastWasNoData = true;
	
	public IntegalWtihTriggerDoubleOperation(IDataSource operand, IDataSource trigger) {
		super(operand, trigger);
	}
	
	/**
	 * Overrides the default calculator and uses the {@link IntegralCalculator}
	 * instead.
	 * @param ee the context
	 */
	@Override
	public IExpressionCalculator createExpressionCalculator(IExpressionEvaluator ee) {
		// IntegralCalculator supplies the previous and next operand values, the trigger and the
		// target time, and the lambda passes them to the four-argument calculate.
		return new IntegralCalculator(this.getClass().getName(), 
			leftOperand.createExpressionCalculator(ee), 
			rightOperand.createExpressionCalculator(ee),
			(lp, ln, r, time) -> calculate(lp, ln, r, time),
			getChannelType());
	}	
	
	/**
	 * Called during the calculation.
	 * @param prev the previous value of the operand, may be null
	 * @param next the next value of the operand
	 * @param trigger the trigger value
	 * @param time the time of the result
	 * @return the integral value at the given time or null
	 */
	@Override
	public IExpressionDataProvider calculate(IExpressionDataProvider prev, IExpressionDataProvider next, IExpressionDataProvider trigger, long time) {
		IExpressionDataProvider result = null;

		ExpressionDataProvider edp;
		// Either time falls on the next sample, or it lies between samples and the operand is
		// linearly interpolated.
		if(time == next.getTimeStamp()) {
			if(prev == null) {
				// first value: the integral starts without interpolation
				lastTime = time;
				// The first sample starts the integral at 0 and becomes the base for the next
				// trapezoid.
				lastResult = 0;
				lastMeasuredValue = next.getDoubleValue();
				edp = new ExpressionDataProvider(0L, time);
				result = edp;
			} else if(next.hasNoDataFlag()) {
				// A no-data sample restarts the integral at 0, and the result carries the no-data
				// flag.
				lastResult = 0;
				lastTime = time;
				lastMeasuredValue = next.getDoubleValue();
				edp = new ExpressionDataProvider(lastResult, lastTime);
				edp.setHasNoDataFlag(true);
				result = edp;
			} else {
				// will determine the result
				if(trigger.getTimeStamp() == time) {
					// interpolate next value of the source y
					if(trigger.getBooleanValue()) { 
						// interpolate this value again for integral steps before trigger steps 
						if(lastTime < time - 1) {										
							// If there is a gap before a true trigger, the sum is first advanced
							// to one tick before it and reported there. A later call for the
							// trigger time finds lastTime equal to time - 1 and takes the reset
							// branch.
							time--;
							// this time defines the result data for this trigger step
							double currentValue = 
								(prev.getDoubleValue() * 
								 (next.getTimeStamp() - time) +
								 (time - prev.getTimeStamp()) * 
								 	next.getDoubleValue() 
								)
								/ (next.getTimeStamp() - prev.getTimeStamp());
	
							// t * (y + lasty) / 2 = t * y / 2 + t * lasty / 2
							lastResult += 
								(time - lastTime) * (currentValue + lastMeasuredValue) / 2000;
							lastTime = time;
							lastMeasuredValue = currentValue;
							
							edp = new ExpressionDataProvider(lastResult, lastTime);
							edp.setHasNoDataFlag(next.hasNoDataFlag());
							result = edp; 
						} else {
							// this time defines the result data for this trigger step
							// since it is a trigger step interpolate this value  
							double currentValue = 
								(prev.getDoubleValue() * 
								 (next.getTimeStamp() - time) +
								 (time - prev.getTimeStamp()) * 
								 	next.getDoubleValue() 
								)
								/ (next.getTimeStamp() - prev.getTimeStamp());
	
							// A true trigger with no gap before it resets the integral to 0 at the
							// interpolated value.
							lastResult = 0.0;
							lastTime = time;
							lastMeasuredValue = currentValue;						
							
							edp = new ExpressionDataProvider(lastResult, lastTime);
							edp.setHasNoDataFlag(next.hasNoDataFlag());
							result = edp;							
						}
					} else {
						// this time defines the result data for this trigger step
						// since it is a trigger step interpolate this value  
						double currentValue = 
							(prev.getDoubleValue() * 
							(next.getTimeStamp() - time) +
							(time - prev.getTimeStamp()) * 
								next.getDoubleValue() 
							)
							/ (next.getTimeStamp() - prev.getTimeStamp());
	
						// t * (y + lasty) / 2 = t * y / 2 + t * lasty / 2
						lastResult += 
							(time - lastTime) * (currentValue + lastMeasuredValue) / 2000;
						// A false trigger at this time adds a normal trapezoid.
						lastTime = time;
						lastMeasuredValue = currentValue;						
						
						edp = new ExpressionDataProvider(lastResult, lastTime);
						edp.setHasNoDataFlag(next.hasNoDataFlag());
						result = edp;						
					}						
				} else if(trigger.getTimeStamp() > time) {
					// interpolate next value of the source y
					// since it is a trigger step interpolate this value  
					double currentValue = 
						(prev.getDoubleValue() * 
						(next.getTimeStamp() - time) +
						(time - prev.getTimeStamp()) * 
							next.getDoubleValue() 
						)
						/ (next.getTimeStamp() - prev.getTimeStamp());

					// t * (y + lasty) / 2 = t * y / 2 + t * lasty / 2
					lastResult += 
						(time - lastTime) * (currentValue + lastMeasuredValue) / 2000;
					// The trigger lies ahead, so the interpolated point extends the sum.
					lastTime = time;
					lastMeasuredValue = currentValue;
					
					edp = new ExpressionDataProvider(lastResult, lastTime);
					edp.setHasNoDataFlag(next.hasNoDataFlag());
					result = edp;
				}
			}
		} else {
			// Between samples a result needs a previous sample and a next sample with data.
			// Interpolation example: 10 at 0 and 20 at 100 give (10 * 60 + 40 * 20) / 100 = 14 at
			// time 40.
			if(prev != null && !next.hasNoDataFlag()) {
				if(trigger.getBooleanValue()) {
					if(lastTime < time - 1) {										
						// Same step back by one tick as for a trigger that falls on a sample, so
						// the sum reaches the trigger before the reset.
						time--;
						// this time defines the result data for this trigger step as well as interpolation
						double currentValue = 
							(prev.getDoubleValue() * (next.getTimeStamp() - time) +																
							 (time - prev.getTimeStamp()) * next.getDoubleValue())
						/ (next.getTimeStamp() - prev.getTimeStamp());

						// t * (y + lasty) / 2 = t * y / 2 + t * lasty / 2
						lastResult += 
							(time - lastTime) * (currentValue + lastMeasuredValue) / 2000;
						lastTime = time;
						lastMeasuredValue = currentValue;
						
						edp = new ExpressionDataProvider(lastResult, lastTime);
						edp.setHasNoDataFlag(next.hasNoDataFlag());
						result = edp; 
					} else {
						// this time defines the result data for this trigger step
						// interpolation value before	
						double currentValue = 
							(prev.getDoubleValue() * (next.getTimeStamp() - time) +																
							 (time - prev.getTimeStamp()) * next.getDoubleValue())
						/ (next.getTimeStamp() - prev.getTimeStamp());

						// A true trigger right after lastTime restarts the sum at the interpolated
						// value.
						lastResult = 0.0;
						lastTime = time;
						lastMeasuredValue = currentValue;						
						
						edp = new ExpressionDataProvider(lastResult, lastTime);
						edp.setHasNoDataFlag(next.hasNoDataFlag());
						result = edp;							
					}
				} else {
					// this time defines the result data for this trigger step
					// since all other steps then trigger steps are interpolated  
					double currentValue = 
						(prev.getDoubleValue() * (next.getTimeStamp() - time) +																
						 (time - prev.getTimeStamp()) * next.getDoubleValue())
						/ (next.getTimeStamp() - prev.getTimeStamp());

					// t * (y + lasty) / 2 = t * y / 2 + t * lasty / 2
					lastResult += 
						(time - lastTime) * (currentValue + lastMeasuredValue) / 2000;
					lastTime = time;
					lastMeasuredValue = currentValue;						
					
					edp = new ExpressionDataProvider(lastResult, lastTime);
					edp.setHasNoDataFlag(next.hasNoDataFlag());
					result = edp;						
				}						
			}
		}					
		// Null results: at a sample, when the trigger stamp is before time; between samples, when
		// prev is null or next has no data.
		return result;
	}
		
	/**
	 * Variant driven by one operand value and the trigger state at triggerTime. It returns null
	 * when no trigger fires and the operand stamp differs from triggerTime.
	 */
	public IExpressionDataProvider calculate(IExpressionDataProvider operand, boolean triggerValue, long triggerTime) {
		ExpressionDataProvider result = null;
		long thisTime = triggerTime;
		// A wrong operand type gives no data and restarts all state at triggerTime.
		if(!checkType(operand, Value.TYPE.DOUBLE)) {
			lastWasNoData = true;
			lastMeasuredValue = 0.0;
			lastResult = 0;
			lastTime = thisTime;
			return new NoDataDataProvider(thisTime);
		}
		double currentValue = operand.getDoubleValue();
		// if the trigger was the initial value, then
		// the definitive time has to be set.
		// Since the original value would be extrapolated,
		// the trigger value is only active, when it 
		// coincides with a value of the left operand.
		if(operand.hasNoDataFlag()) {
			// A true trigger with a negative time starts the integral at 0, even on a no-data
			// operand.
			if(triggerValue && triggerTime < 0) {
				result = new ExpressionDataProvider(0L, thisTime);
				lastWasNoData = false;
				lastMeasuredValue = currentValue;
				lastResult = 0;
				lastTime = thisTime;
				return result;
			} else {
				lastWasNoData = true;
				lastMeasuredValue = 0.0;
				lastResult = 0;
				lastTime = thisTime;
				return new NoDataDataProvider(thisTime);
			}
		}
		// NaN or infinity leaves the sum and times untouched. The next valid value then restarts
		// at 0 through lastWasNoData.
		if(Double.isNaN(currentValue) || Double.isInfinite(currentValue)) {
			lastWasNoData = true;
			return new NoDataDataProvider(thisTime);
		}
		if(lastWasNoData) {
			// This is the next data value after NOData
			lastWasNoData = false;
			lastMeasuredValue = currentValue;
			lastTime = thisTime;
			lastResult = 0;
			// Unlike IntegalDoubleOperation, the first value after no data restarts the sum at 0.
			result = new ExpressionDataProvider(lastResult, thisTime);
		} else if(triggerValue && thisTime > lastTime) {
			// Reset the integral at any trigger impulse
			lastWasNoData = false;
			lastResult = 0;
			lastTime = thisTime;
			lastMeasuredValue = currentValue;
			result = new ExpressionDataProvider(lastResult, thisTime);
		} else {
			// integrale still the next new data is received
			if(operand.getTimeStamp() == triggerTime) {
				lastWasNoData = false;
				// The trapezoid spans from lastTime to triggerTime.
				lastResult += 
					(thisTime - lastTime) * (currentValue + lastMeasuredValue) / 2000;
				lastTime = thisTime;
				lastMeasuredValue = currentValue;
				result = new ExpressionDataProvider(lastResult, thisTime);
			}
		}
		return result;
	}
	
	@Override
	public void resetDataSource() {
		// Restores the start values that the fields are initialised with.
		lastTime = -1;
		lastResult = 0;
		lastTrigger = -1;
		lastWasNoData = true;
		super.resetDataSource();
	}

	@Override
	protected IExpressionDataProvider calculate(IExpressionDataProvider leftOperand, IExpressionDataProvider rightOperand, long time) {
		// createExpressionCalculator uses the four-argument calculate instead of this one.
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Value.TYPE getChannelType() {
		return Value.TYPE.DOUBLE;
	}
}
