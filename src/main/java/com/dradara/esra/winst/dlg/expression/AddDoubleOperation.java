/*
 * Binary expression node that adds two double samples. BinaryOperation pairs the operands by time
 * and passes in the merged time.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

public class AddDoubleOperation extends BinaryOperation implements
		DoubleOperator {
	static final long serialVersionUID = 110L;

	public AddDoubleOperation(IDataSource leftOperand,
			IDataSource rightOperand) {
		super(leftOperand, rightOperand);
	}

	@Override
	public Data combine(Data leftOperand, Data rightOperand, Date time) {
		// Both sides must be DoubleData, or the result is NoData. BinaryOperation.getDataBetween
		// turns a sum that overflows to infinity into NoData.
		if ((leftOperand instanceof DoubleData)
				&& (rightOperand instanceof DoubleData))
			return new DoubleData(((DoubleData) leftOperand).getDoubleValue()
					+ ((DoubleData) rightOperand).getDoubleValue(), time);

		return new NoData(time);
	}

	@Override
	public int getDataType() {
		return 1;
	}

}
