/*
 * Compares two boolean operands and yields a BooleanData that is true when both values match,
 * stamped with the given time.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

public class EqualsForBooleansOperation extends BinaryOperation implements BooleanOperator {
	static final long serialVersionUID = 110;

	/**
	 * 
	 * @param leftOperand
	 * @param rightOperand
	 */
	public EqualsForBooleansOperation(IDataSource leftOperand, IDataSource rightOperand) {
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
	protected Data combine(Data leftOperand, Data rightOperand, Date time) {
		// Both sides must be BooleanData; any other type on either side yields NoData rather than
		// false.
		if (leftOperand instanceof BooleanData && rightOperand instanceof BooleanData) {
			// true==true and false==false both give true.
			return new BooleanData(((BooleanData)leftOperand).getBooleanValue() == ((BooleanData)rightOperand)
					.getBooleanValue(), time);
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
