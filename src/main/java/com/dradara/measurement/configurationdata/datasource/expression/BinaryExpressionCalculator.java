/*
 * Merges two operand value streams into one through an IBinaryCalculator, aligning them by
 * timestamp. Each next call reads a pending value from each operand. Values with equal or invalid
 * timestamps are paired directly. Otherwise the newer value on one side is paired with the last
 * consumed value on the other, which holds its value. Consumed values are copied into each side's
 * prevValue. lastCalculatedTimeStamp makes readNext skip values whose valid timestamp is at or
 * before the last result.
 */
package com.dradara.measurement.configurationdata.datasource.expression;

import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionData;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider;
import com.dradara.util.ui.chart.data.Value;

/**
 * Calculator for binary operators
 *
 */
public class BinaryExpressionCalculator implements IExpressionCalculator {

	/**
	 * Per-operand state: the source calculator, a copy of the last consumed value, and the value
	 * read but not yet consumed.
	 */
	private class DataContainer {
		IExpressionCalculator operand;
		ExpressionData prevValue;
		IExpressionDataProvider nextValue;
	}

	protected DataContainer left;
	protected DataContainer right;

	protected IBinaryCalculator calculator;
	protected Value.TYPE type;
	protected String debugMessage;

	/**
	 * Starts at -1 so that a first value at timestamp 0 is not skipped by readNext.
	 */
	private long lastCalculatedTimeStamp = -1;

	public BinaryExpressionCalculator(String debugMessage, IExpressionCalculator leftOperand, IExpressionCalculator rightOperand, IBinaryCalculator calculator, Value.TYPE type) {
		left = new DataContainer();
		left.operand = leftOperand;
		right = new DataContainer();
		right.operand = rightOperand;
		this.calculator = calculator;
		this.type = type;
		this.debugMessage = debugMessage;
	}

	/**
	 * Copies the pending value's fields into an ExpressionData owned by this side, so prevValue
	 * stays usable after nextValue is cleared. The timestamp is stored as its absolute value, and
	 * only the payload field that matches the value type is set.
	 */
	private void cloneValues(DataContainer dc) {
		if (dc.prevValue == null)
			dc.prevValue = new ExpressionData();
		dc.prevValue.setTimestamp(Math.abs(dc.nextValue.getTimeStamp()));
		dc.prevValue.setHasNoDataFlag(dc.nextValue.hasNoDataFlag());
		dc.prevValue.setValidTimeStamp(dc.nextValue.hasValidTimeStamp());
		dc.prevValue.setType(dc.nextValue.getValueType());
		dc.prevValue.setIsNoData(dc.nextValue.isNoData());
		switch (dc.nextValue.getValueType()) {
		case LONG:
			dc.prevValue.setlValue(dc.nextValue.getLongValue());
			break;
		case BOOLEAN:
			dc.prevValue.setbValue(dc.nextValue.getBooleanValue());
			break;
		case DOUBLE:
			dc.prevValue.setdValue(dc.nextValue.getDoubleValue());
			break;
		}
	}

	private boolean checkAnyNull(IExpressionDataProvider... edpList) {
		for (IExpressionDataProvider edp : edpList) {
			if (edp == null) {
				return true;
			}
		}
		return false;
	}

	private boolean checkAllNull(IExpressionDataProvider... edpList) {
		for (IExpressionDataProvider edp : edpList) {
			if (edp != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads only when nothing is pending. It discards values whose valid timestamp is at or before
	 * lastCalculatedTimeStamp; values with invalid timestamps are never skipped.
	 */
	private void readNext(DataContainer dc) {
		if (dc.nextValue == null) {
			dc.nextValue = dc.operand.next();
			while (dc.nextValue != null && dc.nextValue.hasValidTimeStamp() && dc.nextValue.getTimeStamp() <= lastCalculatedTimeStamp) {
				dc.nextValue = null;
				dc.nextValue = dc.operand.next();
			}
		}
	}
	// prevV1    nextV2      nextV1
	// ex:	0       3            1
	private IExpressionDataProvider triangleCalculation(DataContainer d1, DataContainer d2, boolean is1Left) {
		// Only acts when side 1 has both a held and a pending value. If side 2's pending value has
		// no valid timestamp, side 1's pending value pairs with it at side 1's time and both sides
		// are consumed. If side 2's pending time lies in (prev1, next1], for example prev1 0,
		// next2 3, next1 5, the held value pairs with next2 at time 3 and only side 2 advances. If
		// side 2 has no history yet and side 1's value is earlier, that value is consumed
		// unpaired. is1Left keeps the operand order for the calculator.
		if (!checkAnyNull(d1.nextValue, d1.prevValue)) {
			if (!d2.nextValue.hasValidTimeStamp() && lastCalculatedTimeStamp < d1.nextValue.getTimeStamp()) {
				IExpressionDataProvider ret = is1Left ? calculate(d1.nextValue, d2.nextValue, d1.nextValue.getTimeStamp()) : calculate(d2.nextValue, d1.nextValue, d1.nextValue.getTimeStamp());
				lastCalculatedTimeStamp = d1.nextValue.getTimeStamp();
				cloneValues(d2);
				d2.nextValue = null;
				cloneValues(d1);
				d1.nextValue = null;
				return ret;
			} else if (d1.prevValue.getTimeStamp() < d2.nextValue.getTimeStamp() && d2.nextValue.getTimeStamp() <= d1.nextValue.getTimeStamp() && lastCalculatedTimeStamp < d2.nextValue.getTimeStamp()) {
				IExpressionDataProvider ret = is1Left ? calculate(d1.prevValue, d2.nextValue, d2.nextValue.getTimeStamp()) : calculate(d2.nextValue, d1.prevValue, d2.nextValue.getTimeStamp());
				lastCalculatedTimeStamp = d2.nextValue.getTimeStamp();
				cloneValues(d2);
				d2.nextValue = null;
				return ret;
			} else if (d2.prevValue == null) {
				if (d1.nextValue.getTimeStamp() < d2.nextValue.getTimeStamp()) {
					cloneValues(d1);
					d1.nextValue = null;
				}
			}
		}
		return null;
	}

	/**
	 * ORs the no-data flags of both inputs into the result, so a missing input marks the combined
	 * value; a null result is passed through unchanged.
	 */
	private IExpressionDataProvider calculate(IExpressionDataProvider d1, IExpressionDataProvider d2, long time) {
		IExpressionDataProvider ret = calculator.calculate(d1, d2, time);
		if (ret != null) {
			ret.setHasNoDataFlag(ret.hasNoDataFlag() || d1.hasNoDataFlag() || d2.hasNoDataFlag());
		}
		return ret;
	}

	@Override
	public IExpressionDataProvider next() {
		// Both sides need a pending value; once either operand returns null, the loop ends and
		// null is returned.
		readNext(left);
		readNext(right);
		while (!checkAnyNull(left.nextValue, right.nextValue)) {
			// Equal timestamps, or an invalid timestamp on either side, pair the pending values
			// directly. The result takes the first valid timestamp, left first, and is marked
			// invalid when neither timestamp is valid.
			if (!left.nextValue.hasValidTimeStamp() || !right.nextValue.hasValidTimeStamp() || left.nextValue.getTimeStamp() == right.nextValue.getTimeStamp()) {
				IExpressionDataProvider ret;
				if (left.nextValue.hasValidTimeStamp()) {
					ret = calculate(left.nextValue, right.nextValue, left.nextValue.getTimeStamp());
					lastCalculatedTimeStamp = left.nextValue.getTimeStamp();
				} else if (right.nextValue.hasValidTimeStamp()) {
					ret = calculate(left.nextValue, right.nextValue, right.nextValue.getTimeStamp());
					lastCalculatedTimeStamp = right.nextValue.getTimeStamp();
				} else {
					ret = calculate(left.nextValue, right.nextValue, right.nextValue.getTimeStamp());
					lastCalculatedTimeStamp = right.nextValue.getTimeStamp();
					ret.setValidTimeStamp(false);
				}
				cloneValues(left);
				cloneValues(right);
				left.nextValue = null;
				right.nextValue = null;
				return ret;
			} else {
				// Before either side has history, the earlier value has nothing held to pair with,
				// so it only becomes prevValue; for example, with left 1 and right 4, left 1 is
				// held and the next left value is read.
				if (checkAllNull(left.prevValue, right.prevValue)) {
					if (left.nextValue.getTimeStamp() < right.nextValue.getTimeStamp()) {
						cloneValues(left);
						left.nextValue = null;
					} else {
						cloneValues(right);
						right.nextValue = null;
					}
				} else {
					// Tries the left held value against a pending right value first, then the
					// reverse; if neither gives a result, any consumed slot is refilled and the
					// loop repeats.
					IExpressionDataProvider ret = triangleCalculation(left, right, true);
					if (ret != null) {
						return ret;
					}
					ret = triangleCalculation(right, left, false);
					if (ret != null) {
						return ret;
					}
				}
				readNext(left);
				readNext(right);
			}
		}
		return null;
	}

	@Override
	public boolean isConstant() {
		return left.operand.isConstant() && right.operand.isConstant();
	}

	@Override
	public Value.TYPE getType() {
		return type;
	}

}
