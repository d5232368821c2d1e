/*
 * Unary expression node that maps each double sample to its arc cotangent, computed as the arc
 * tangent of the sample's reciprocal.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

public class ArcCtgDoubleOperation extends UnaryOperation implements
		DoubleOperator {
	static final long serialVersionUID = 110L;

	public ArcCtgDoubleOperation(IDataSource operand) {
		super(operand);
	}

	@Override
	public Data computeValue(Data operand) {
		if (operand instanceof DoubleData) {
			try {
				// For 1.0 the reciprocal is 1.0 and atan gives pi/4, while negative inputs give
				// angles between -pi/2 and 0. Input that is not DoubleData yields NoData.
				return new DoubleData(Math.atan(1 / ((DoubleData) operand)
						.getDoubleValue()), operand.getTimeStamp());
			} catch (ArithmeticException ae) {
				return new NoData(operand.getTimeStamp());
			}
		}
		return new NoData(operand.getTimeStamp());
	}

	@Override
	public int getDataType() {
		return 1;
	}

}
