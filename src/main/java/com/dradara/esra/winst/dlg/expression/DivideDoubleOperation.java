/*
 * Combines a left and right double operand into their quotient, stamped with the given time.
 * Non-double operands or a zero divisor produce NoData instead of a number.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

public class DivideDoubleOperation extends BinaryOperation implements DoubleOperator {
	static final long serialVersionUID = 110;

	public DivideDoubleOperation(IDataSource leftOperand, IDataSource rightOperand) {
		super(leftOperand, rightOperand);
	}

	/**
	 * Divides the left operand by the right one; a zero divisor gives NoData.
	 * 
	 * @param leftOperand
	 * @param rightOperand
	 * @param time
	 * 
	 * @return
	 */
	@Override
	public Data combine(Data leftOperand, Data rightOperand, Date time) {
		// A LongData on either side is not converted and gives NoData.
		if (leftOperand instanceof DoubleData && rightOperand instanceof DoubleData) {
			try {
				double rightDouble = ((DoubleData)rightOperand).getDoubleValue();
				// Double division by zero does not throw; it gives Infinity or NaN, so this check
				// is what turns 5.0/0.0 into NoData.
				if (rightDouble == 0) {
					return new NoData(time);
				} else {
					return new DoubleData(((DoubleData)leftOperand).getDoubleValue() / rightDouble,
							time);
				}
			} catch (ArithmeticException ae) {
				return new NoData(time);
			}
		} else {
			return new NoData(time);
		}
	}

	/**
	 * 
	 * @return 1
	 */
	@Override
	public int getDataType() {
		// Type code 1 (double).
		return 1;
	}
}
