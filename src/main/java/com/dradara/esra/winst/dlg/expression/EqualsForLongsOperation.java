/*
 * Compares two long operands for equality and yields a BooleanData stamped with the given time.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

public class EqualsForLongsOperation extends BinaryOperation implements BooleanOperator {
	static final long serialVersionUID = 110;

	/**
	 * 
	 * @param leftOperand
	 * @param rightOperand
	 */
	public EqualsForLongsOperation(IDataSource leftOperand, IDataSource rightOperand) {
		super(leftOperand, rightOperand);
	}

	/**
	 * 
	 * @param leftOperand
	 * @param rightOperand
	 * @param time
	 * 
	 * @return
	 */
	@Override
	public Data combine(Data leftOperand, Data rightOperand, Date time) {
		// Both sides must be LongData; a DoubleData or BooleanData on either side gives NoData,
		// not false.
		if (leftOperand instanceof LongData && rightOperand instanceof LongData) {
			// Integer comparison is exact, so 7 and 7 give true.
			return new BooleanData(((LongData)leftOperand).getLongValue() == ((LongData)rightOperand)
					.getLongValue(), time);
		} else {
			return new NoData(time);
		}
	}

	/**
	 * 
	 * @return 2
	 */
	@Override
	public int getDataType() {
		// Type code 2 (boolean).
		return 2;
	}
}
