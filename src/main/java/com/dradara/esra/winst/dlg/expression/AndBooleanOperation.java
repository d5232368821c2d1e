/*
 * Binary expression node that computes the logical AND of two boolean samples at the time
 * BinaryOperation aligns them to.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

public class AndBooleanOperation extends BinaryOperation implements
		BooleanOperator {
	static final long serialVersionUID = 110L;

	public AndBooleanOperation(IDataSource leftOperand,
			IDataSource rightOperand) {
		super(leftOperand, rightOperand);
	}

	@Override
	public Data combine(Data leftOperand, Data rightOperand, Date time) {
		// If either operand is not BooleanData, for example NoData, the result is NoData rather
		// than false. True with false gives false.
		if ((leftOperand instanceof BooleanData)
				&& (rightOperand instanceof BooleanData))
			return new BooleanData(((BooleanData) leftOperand)
					.getBooleanValue()
					&& ((BooleanData) rightOperand).getBooleanValue(), time);

		return new NoData(time);
	}

	@Override
	public int getDataType() {
		return 2;
	}

}
