/*
 * Produces a delayed copy of its operand stream. Each value from next carries the previous operand
 * value, converted to double and stamped with the current operand's time. The stored lastData is
 * shared by next and calculate, and in recursive mode next sets it before it calls calculate. A
 * null from the operand ends the non-recursive stream.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.datasource.expression.IExpressionCalculator;
import com.dradara.measurement.configurationdata.datasource.expression.UnaryExpressionCalculator;
import com.dradara.util.ui.chart.data.Value;

public class LastDoubleOperationCalculator extends UnaryExpressionCalculator {
	private IExpressionDataProvider lastData=null;
	protected boolean isRecursive;
	
	public LastDoubleOperationCalculator(IExpressionCalculator operand, Value.TYPE opType, boolean isRecursive) {
		super(operand, null, opType);
		this.isRecursive = isRecursive;
	}	
	
	@Override
	public IExpressionDataProvider next() {
		if(isRecursive) {
			// in this particular case, the same edp is returned as the previous edp.
			// so the next operation can be performed on the same record.
			if(lastData==null) {
				// On its first call, recursive mode returns a zero value at time zero without
				// reading the operand.
				lastData = new ExpressionDataProvider(0.0, 0L, false);
				return lastData;
			} else {
				IExpressionDataProvider nextValue = lastData;
				IExpressionDataProvider edp = operand.next();
				// When the operand returns null, the stored value is returned again.
				if(edp!=null) {
					lastData=edp;
					// Because lastData already holds edp, calculate converts edp itself, so the
					// result carries the current value and time.
					nextValue = calculate(edp);
					nextValue.setHasNoDataFlag(false);
				}
				
				return nextValue;
			}
		} else {
			IExpressionDataProvider nextValue = calculate(operand.next());
			if(nextValue!=null) {
				if(checkType(nextValue, Value.TYPE.DOUBLE) && (Double.isNaN(nextValue.getDoubleValue()) || Double.isInfinite(nextValue.getDoubleValue()))) {
					// NaN or infinite doubles become no data at the same timestamp.
					nextValue = new NoDataDataProvider(nextValue.getTimeStamp());
				}
				return nextValue;
			}
			return null;
		}
	}
		
	private IExpressionDataProvider calculate(IExpressionDataProvider operand) {
		IExpressionDataProvider temp = null;
		if(operand != null) {
			// With no stored value yet, the result is no data at time 0; for example, inputs 1.0
			// at 10 and 2.0 at 20 give no data, then 1.0 at 20.
			if(lastData != null)
				temp = convert(lastData, operand.getTimeStamp(), lastData.hasNoDataFlag());
			else
				temp = new NoDataDataProvider(0);
			lastData = convert(operand, operand.getTimeStamp(), operand.hasNoDataFlag());
		}
		return temp;
	}
	
	/**
	 * Long operands are read through getLongValue, boolean ones through getDoubleValue. Other
	 * types become no data with the given flag.
	 */
	private IExpressionDataProvider convert(IExpressionDataProvider operand, long timeStamp, boolean noDataFlag) {
		IExpressionDataProvider edp = null;
		if(this.checkType(operand, Value.TYPE.DOUBLE)) {
			edp = new ExpressionDataProvider(operand.getDoubleValue(), timeStamp, !isRecursive);
		} else if(this.checkType(operand, Value.TYPE.LONG)) {
			edp = new ExpressionDataProvider((double) operand.getLongValue(), timeStamp, !isRecursive);
		} else if(this.checkType(operand, Value.TYPE.BOOLEAN)) {
			edp = new ExpressionDataProvider(operand.getDoubleValue(), timeStamp, !isRecursive);
		} else {
			edp = new NoDataDataProvider(timeStamp);
		}
		// Applied to no-data results as well, so they carry the input's flag.
		edp.setHasNoDataFlag(noDataFlag);
		return edp;
	}
}
