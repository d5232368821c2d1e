/*
 * Unary expression node that replaces each long sample with its absolute value at the same time
 * stamp.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

public class AbsLongOperation extends UnaryOperation implements LongOperator {
	static final long serialVersionUID = 110L;

	public AbsLongOperation(IDataSource operand) {
		super(operand);
	}

	@Override
	public Data computeValue(Data operand) {
		// Input that is not LongData yields NoData. Math.abs returns Long.MIN_VALUE unchanged
		// because its positive counterpart does not fit in a long.
		if (operand instanceof LongData)
			return new LongData(Math.abs(((LongData) operand).getLongValue()), operand
					.getTimeStamp());
		return new NoData(operand.getTimeStamp());
	}

	@Override
	public int getDataType() {
		return 0;
	}

}
