/*
 * Maps each double operand to its cosine, keeping the operand's timestamp; anything else becomes
 * NoData.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

public class CosDoubleOperation extends UnaryOperation implements DoubleOperator {
	static final long serialVersionUID = 110;

	public CosDoubleOperation(IDataSource operand) {
		super(operand);
	}

	@Override
	public Data computeValue(Data operand) {
		// Only DoubleData is accepted; a LongData or BooleanData operand is not converted and
		// yields NoData at the same timestamp.
		if (operand instanceof DoubleData) {
			// compute the cosine only for valid argument values, continue
			// otherwise
			return new DoubleData(Math.cos(((DoubleData)operand).getDoubleValue()), operand
					.getTimeStamp());
		} else {
			return new NoData(operand.getTimeStamp());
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
