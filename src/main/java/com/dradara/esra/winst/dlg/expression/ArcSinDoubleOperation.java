/*
 * Unary expression node that maps each double sample to its arc sine in radians, keeping the
 * sample's time stamp.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

public class ArcSinDoubleOperation extends UnaryOperation implements
		DoubleOperator {
	static final long serialVersionUID = 110L;

	public ArcSinDoubleOperation(IDataSource operand) {
		super(operand);
	}

	@Override
	public Data computeValue(Data operand) {
		// Results lie in [-pi/2, pi/2], and inputs outside [-1, 1] give NaN. Input that is not
		// DoubleData yields NoData.
		if (operand instanceof DoubleData)
			return new DoubleData(Math.asin(((DoubleData) operand)
					.getDoubleValue()), operand.getTimeStamp());
		return new NoData(operand.getTimeStamp());
	}

	@Override
	public int getDataType() {
		return 1;
	}

}
