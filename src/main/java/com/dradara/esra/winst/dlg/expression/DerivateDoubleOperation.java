package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

/**
 * Rate of change per second. Example: 2.0 at 1000 ms followed by 5.0 at 2500 ms gives (5-2)/1.5 =
 * 2.0.
 */
public class DerivateDoubleOperation extends UnaryOperation implements DoubleOperator {
	static final long serialVersionUID = 110;
	// timestamp of last value
	private long lastTime = 0;
	// last value
	private double lastValue = 0;
	// current result
	private double diffValue = 0;
	// flag, if the last operand was a NoData
	private boolean lastWasNoData = true;

	public DerivateDoubleOperation(IDataSource operand) {
		super(operand);
	}

	/**
	 * Computes the derivation per second between the previous and the current operand.
	 * 
	 * @param operand
	 * 
	 * @return
	 */
	@Override
	protected Data computeValue(Data operand) {
		// Read before the try block so the catch can still stamp its NoData.
		long thisTime = operand.getTimeStamp().getTime();
		Data ret = null;
		try {
			// if the last operand was a NoData, reset the last values
			if (lastWasNoData) {
				lastValue = ((DoubleData)operand).getDoubleValue();
				lastTime = thisTime;
				ret = new NoData(thisTime);
				lastWasNoData = false;
			} else {
				// if the last operand was a DoubleData (actual or previous)
				double thisValue = ((DoubleData)operand).getDoubleValue();
				// An equal or earlier time stamp would divide by zero or a negative interval, so
				// it yields NoData and keeps the old reference point.
				if (thisTime > lastTime) {
					// if this operand is a proper next value, calculate the
					// derivation as in 1000*(thisValue-lastValue)/(thisTime-lastTime)
					diffValue = (thisValue - lastValue) / ((thisTime - lastTime) / 1000.0);
					ret = new DoubleData(diffValue, thisTime);
					lastValue = thisValue;
					lastTime = thisTime;
				} else {
					// if this operand is not a proper next value, return a
					// NoData
					ret = new NoData(thisTime);
				}
			}
		} catch (ClassCastException cce) {
			// if this operand is a NoData, return a NoData value and set the
			// flag lastWasNoData
			ret = new NoData(thisTime);
			// Any operand that is not a DoubleData, including LongData, ends up here and restarts
			// the reference point.
			lastWasNoData = true;
		}
		return ret;
	}

	/**
	 * 
	 * @return 1
	 */
	@Override
	public int getDataType() {
		return 1;
	}

	@Override
	public void resetDataSource() {
		// reset all internal values
		lastTime = 0;
		lastValue = 0;
		diffValue = 0;
		// The next operand only sets the reference point again.
		lastWasNoData = true;
		super.resetDataSource();
	}
}
