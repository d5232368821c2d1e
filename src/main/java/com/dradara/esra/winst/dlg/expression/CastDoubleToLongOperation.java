/*
 * Unary expression node that converts double samples to long ones. Long samples pass through as
 * the same object, and any other type becomes NoData.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

public class CastDoubleToLongOperation extends UnaryOperation implements
		LongOperator {
	static final long serialVersionUID = 110L;

	public CastDoubleToLongOperation(IDataSource operand) {
		super(operand);
	}

	@Override
	public Data computeValue(Data operand) {
		// The cast truncates toward zero, so -2.7 becomes -2. NaN becomes 0, and values beyond the
		// long range clamp to Long.MIN_VALUE or Long.MAX_VALUE.
		if (operand instanceof DoubleData)
			return new LongData((long) ((DoubleData) operand).getDoubleValue(), operand
					.getTimeStamp());
		if (operand instanceof LongData)
			return operand;

		return new NoData(operand.getTimeStamp());
	}

	@Override
	public int getDataType() {
		return 0;
	}
}
