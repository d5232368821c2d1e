/*
 * Compares two double operands for equality and yields a BooleanData stamped with the given time.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

public class EqualsForDoublesOperation extends BinaryOperation implements BooleanOperator {
	static final long serialVersionUID = 110;

	/**
	 * 
	 * @param leftOperand
	 * @param rightOperand
	 */
	public EqualsForDoublesOperation(IDataSource leftOperand, IDataSource rightOperand) {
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
		// Both sides must be DoubleData; a LongData is not converted, so 3 compared with 3.0 gives
		// NoData.
		if (leftOperand instanceof DoubleData && rightOperand instanceof DoubleData) {
			// Exact comparison: 0.1+0.2 against 0.3 gives false, and NaN never equals itself.
			return new BooleanData(((DoubleData)leftOperand).getDoubleValue() == ((DoubleData)rightOperand)
					.getDoubleValue(), time);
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
