/*
 * Unary expression node that converts long samples to double ones at the same time stamp. Double
 * samples are returned as they are, and other types become NoData.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

public class CastLongToDoubleOperation extends UnaryOperation implements
		DoubleOperator {
	static final long serialVersionUID = 110L;

	public CastLongToDoubleOperation(IDataSource operand) {
		super(operand);
	}

	@Override
	public Data computeValue(Data operand) {
		// Longs larger in magnitude than 2^53 may not convert exactly, since a double holds 53
		// significant bits.
		if (operand instanceof LongData)
			return new DoubleData(((LongData) operand).getLongValue(), operand
					.getTimeStamp());
		if (operand instanceof DoubleData)
			return operand;

		return new NoData(operand.getTimeStamp());
	}

	@Override
	public int getDataType() {
		return 1;
	}
}
