package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

public class CtgDoubleOperation extends UnaryOperation implements DoubleOperator {
	static final long serialVersionUID = 110;

	public CtgDoubleOperation(IDataSource operand) {
		super(operand);
	}

	@Override
	public Data computeValue(Data operand) {
		// Near a pole the result would be huge or infinite, so NoData is returned there instead.
		if (operand instanceof DoubleData && isCotangentDefined(operand)) {
			// compute the cotangent only for valid argument values, continue
			// otherwise
			// compute the cotangent for negative values too
			return new DoubleData(1 / Math.tan(((DoubleData)operand).getDoubleValue()),
					operand.getTimeStamp());
		} else {
			return new NoData(operand.getTimeStamp());
		}
	}

	/**
	 * Checks that the operand is not too close to a multiple of pi,
	 * where the cotangent is undefined.
	 * 
	 * @param operand
	 * 
	 * @return false if the operand lies within epsilon of a multiple of pi
	 */
	private boolean isCotangentDefined(Data operand) {
		// shift the operand by pi/2 so that multiples of pi map to pi/2 modulo pi
		double operandShift = ((DoubleData)operand).getDoubleValue() + (Math.PI / 2);
		// allowed distance from a pole
		double epsilon = 0.0001;
		// distance of the shifted operand (modulo pi) from pi/2
		double difference = (Math.PI / 2) - (Math.abs(operandShift) % Math.PI);
		// Example: operand pi shifts to 3pi/2, which gives pi/2 modulo pi and a difference of 0,
		// so it is rejected. Operand pi/2 shifts to pi, which gives 0 modulo pi and a difference
		// of pi/2, so it is accepted.
		double differenceAbs = Math.abs(difference);
		// return false within '-0.0001 < diff.Abs < +0.0001',
		// otherwise, return true
		if (differenceAbs < epsilon) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 
	 * @return 1
	 */
	@Override
	public int getDataType() {
		return 1;
	}
}
