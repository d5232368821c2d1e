package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

import java.util.Date;

public class DivideLongOperation extends BinaryOperation implements LongOperator {
	static final long serialVersionUID = 110;

	public DivideLongOperation(IDataSource leftOperand, IDataSource rightOperand) {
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
		if (leftOperand instanceof LongData && rightOperand instanceof LongData) {
			try {
				// Integer division truncates toward zero: 7/2 = 3 and -7/2 = -3. A zero divisor
				// throws ArithmeticException, which is turned into NoData.
				return new LongData(((LongData)leftOperand).getLongValue()
						/ ((LongData)rightOperand).getLongValue(), time);
			} catch (ArithmeticException ae) {
				return new NoData(time);
			}
		} else {
			return new NoData(time);
		}
	}

	/**
	 * 
	 * @return 0
	 */
	@Override
	public int getDataType() {
		// 0 is the long data type code.
		return 0;
	}
}
