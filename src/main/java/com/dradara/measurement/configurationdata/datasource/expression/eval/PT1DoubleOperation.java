package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value.TYPE;

/**
 * Represents a first order filter where the current value of the
 * operand is filtered with the last value of the data source. PT1 is a
 * transient element with parameters "e" and "ET".
 * <p>
 * Filter function is
 * <p>
 * A[k] = (E[K]+ET*A[K-1])/(ET+1)
 * <ul>
 * <li>A[k-1], result from before step
 * <li> E[k], input value at step k
 * <li> k, index of step
 * </ul>
 */
public class PT1DoubleOperation extends BinaryOperation implements DoubleOperation {
	static final long serialVersionUID = 110L;
	/**
	 * value of the last calculation
	 */
	private double lastValue = Double.POSITIVE_INFINITY;

	public PT1DoubleOperation(IDataSource leftOperand, IDataSource rightOperand) {
		super(leftOperand, rightOperand);
	}

	@Override
	protected IExpressionDataProvider calculate(IExpressionDataProvider leftOperand,
			IExpressionDataProvider rightOperand, long time) {
		if (checkType(leftOperand, rightOperand, TYPE.DOUBLE)) {
			double left = leftOperand.getDoubleValue();
			double right = rightOperand.getDoubleValue();
			// ET = -1 would divide by zero. Such input gives no data and leaves lastValue
			// untouched.
			if (right + 1 != 0) {
				double value;
				// Infinity in lastValue means there is no previous result. If a computed result is
				// itself infinite, the next sample is treated as the first again. Example with ET
				// = 3: previous 10 and input 2 give (3*10+2)/4 = 8.
				if (!Double.isInfinite(lastValue)) {
					value = (right * lastValue + left) / (right + 1);
				} else {
					// this is the first time value
					value = left;
				}

				// remember the result for next call
				lastValue = value;

				return new ExpressionDataProvider(value, time);
			}
		}
		// if no data or ET+1 = 0
		return new NoDataDataProvider(time);
	}

	@Override
	public TYPE getChannelType() {
		return TYPE.DOUBLE;
	}

	@Override
	public void resetDataSource() {
		// With the state cleared, the next sample passes through unfiltered.
		lastValue = Double.POSITIVE_INFINITY;
		super.resetDataSource();
	}

}
