/*
 * Unary expression node that rounds double samples up to the next whole number and emits them as
 * long samples. Long samples pass through unchanged.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

public class CeilOperation extends UnaryOperation {
	static final long serialVersionUID = 110L;

	public CeilOperation(IDataSource operand) {
		super(operand);
	}

	@Override
	protected Data computeValue(Data operand) {
		if (operand instanceof DoubleData) {
			// Math.ceil turns 2.1 into 3.0 and -2.7 into -2.0, then Math.round converts the
			// whole-valued double to a long.
			long longValue = Math.round(Math.ceil(((DoubleData)operand).getDoubleValue()));
			return new LongData(longValue,operand.getTimeStamp());
		}
		if (operand instanceof LongData) {
			return operand;
		}
		// Any other sample type becomes NoData at the operand's time.
		return new NoData(operand.getTimeStamp());
	}

	@Override
	public int getDataType() {
		return 0;
	}

}
