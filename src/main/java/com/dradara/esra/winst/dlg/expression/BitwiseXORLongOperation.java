/*
 * Binary expression node that computes the bitwise XOR of two long samples aligned by
 * BinaryOperation.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

public class BitwiseXORLongOperation extends BinaryOperation implements
		LongOperator {

	static final long serialVersionUID = 110L;

	public BitwiseXORLongOperation(IDataSource leftOperand,
			IDataSource rightOperand) {
		super(leftOperand, rightOperand);
	}

	@Override
	public Data combine(Data leftOperand, Data rightOperand, Date time) {
		// Both sides must be LongData, or the result is NoData. For example, 12 ^ 10 (1100 and
		// 1010 in binary) gives 6.
		if ((leftOperand instanceof LongData)
				&& (rightOperand instanceof LongData))
			return new LongData(((LongData) leftOperand).getLongValue()
					^ ((LongData) rightOperand).getLongValue(), time);
		return new NoData(time);
	}

	@Override
	public int getDataType() {
		return 0;
	}

}
