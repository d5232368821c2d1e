/*
 * Unary expression node that maps each double sample to its arc tangent in radians, keeping the
 * sample's time stamp.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

public class ArcTanDoubleOperation extends UnaryOperation implements
		DoubleOperator {
	static final long serialVersionUID = 110L;

	public ArcTanDoubleOperation(IDataSource operand) {
		super(operand);
	}

	@Override
	public Data computeValue(Data operand) {
		// Any finite input lands in (-pi/2, pi/2), so 1.0 maps to pi/4. Input that is not
		// DoubleData yields NoData.
		if (operand instanceof DoubleData)
			return new DoubleData(Math.atan(((DoubleData) operand)
					.getDoubleValue()), operand.getTimeStamp());
		return new NoData(operand.getTimeStamp());
	}

	@Override
	public int getDataType() {
		return 1;
	}

}
