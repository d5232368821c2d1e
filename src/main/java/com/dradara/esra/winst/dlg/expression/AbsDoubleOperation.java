/*
 * Unary expression node that replaces each double sample with its absolute value and keeps the
 * sample's time stamp.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

public class AbsDoubleOperation extends UnaryOperation implements
		DoubleOperator {
	static final long serialVersionUID = 110L;
	
	public AbsDoubleOperation(IDataSource operand) {
		super(operand);
	}
	
	@Override
	public Data computeValue(Data operand) {
		// Only DoubleData is transformed, so -2.5 becomes 2.5. Any other sample type yields NoData
		// at the same time.
		if (operand instanceof DoubleData)
			return new DoubleData(Math.abs(((DoubleData) operand).getDoubleValue()), operand
					.getTimeStamp());
		return new NoData(operand.getTimeStamp());
	}

	@Override
	public int getDataType() {
		return 1;
	}

}
