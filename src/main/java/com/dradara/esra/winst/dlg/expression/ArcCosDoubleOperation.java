/*
 * Unary expression node that maps each double sample to its arc cosine in radians, keeping the
 * sample's time stamp.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

public class ArcCosDoubleOperation extends UnaryOperation implements
		DoubleOperator {
	static final long serialVersionUID = 110L;

	public ArcCosDoubleOperation(IDataSource operand) {
		super(operand);
	}

	@Override
	public Data computeValue(Data operand) {
		// Math.acos gives NaN for inputs outside [-1, 1], such as 2.0. Input that is not
		// DoubleData yields NoData.
		if (operand instanceof DoubleData)
			return new DoubleData(Math.acos(((DoubleData) operand)
					.getDoubleValue()), operand.getTimeStamp());
		return new NoData(operand.getTimeStamp());
	}

	@Override
	public int getDataType() {
		return 1;
	}

}
