package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

/**
 * Difference between consecutive operands as a double; long and boolean operands (true 1.0, false
 * 0.0) are converted first. Example: 5, 8, NoData, 3, 4 gives 0.0, 3.0, NoData, 3.0, 1.0.
 */
public class DeltaDoubleOperation extends UnaryOperation implements DoubleOperator {
	static final long serialVersionUID = 110;
	// temporary storage for last data element
	private Data lastData = null;

	public DeltaDoubleOperation(IDataSource operand) {
		super(operand);
	}

	/**
	 * Computes the difference between the current and the previous operand.
	 * 
	 * @param operand
	 * 
	 * @return
	 */
	@Override
	public Data computeValue(Data operand) {
		// temporary storage for last data element to be able to change lastData
		Data tempLastData = null;
		// First element: a valid operand yields 0.0, because it is compared with itself, and
		// NoData yields NoData.
		if (lastData == null) {
			// if lastData is still 'null' (that means operand is the very first
			// element)
			// create new temporary storage for last data element to be able to
			// return it and set it to the first occurance of operand
			Data temp = null;
			if (operand instanceof DoubleData) {
				temp = new DoubleData(0.0, operand.getTimeStamp());
				lastData = operand;
			} else if (operand instanceof LongData) {
				temp = new DoubleData(0.0, operand.getTimeStamp());
				lastData = new DoubleData((double)((LongData)operand).getLongValue(), operand
						.getTimeStamp());
			} else if (operand instanceof BooleanData) {
				temp = new DoubleData(0.0, operand.getTimeStamp());
				lastData = new DoubleData(((BooleanData)operand).getBooleanValue() ? 1.0 : 0.0,
						operand.getTimeStamp());
			} else if (operand instanceof NoData) {
				temp = new NoData(operand.getTimeStamp());
				lastData = temp;
			}
			// Previous and current are the same here, so the delta computed below is 0.0.
			tempLastData = lastData;
		} else {
			// if lastData has already been set to a valid value (that means it
			// is not the first element of operand)
			// create new temporary storage for last data element to be able to
			// return it, save actual data element as new lastData; set
			// temporary storage to a valid value if possible
			tempLastData = lastData;
			Data temp = null;
			if (lastData instanceof DoubleData) {
				temp = new DoubleData(((DoubleData)lastData).getDoubleValue(), lastData
						.getTimeStamp());
			} else {
				temp = new NoData(lastData.getTimeStamp());
			}
			// check actual data (operand) and set lastData correspondingly
			// Attention: lastData is not applicable at the first occurance of
			// operand (see if section above)!
			if (operand instanceof DoubleData) {
				lastData = operand;
			} else if (operand instanceof LongData) {
				lastData = new DoubleData((double)((LongData)operand).getLongValue(), operand
						.getTimeStamp());
			} else if (operand instanceof BooleanData) {
				lastData = new DoubleData(((BooleanData)operand).getBooleanValue() ? 1.0 : 0.0,
						operand.getTimeStamp());
			} else {
				lastData = new NoData(operand.getTimeStamp());
			}
			// set time stamp to timestamp of actual data (operand)
			temp.setTimeStamp(operand.getTimeStamp());
		}
		// if temporary storage does not contain a valid value (i.e. the
		// previous operand was not valid)
		// send the operand converted to a double as return value
		if (tempLastData instanceof NoData) {
			// After a NoData, the next valid operand is passed through as a value, not as a
			// difference, because there is nothing to subtract.
			Data temp = null;
			if (operand instanceof DoubleData) {
				temp = operand;
			} else if (operand instanceof LongData) {
				temp = new DoubleData((double)((LongData)operand).getLongValue(), operand
						.getTimeStamp());
			} else if (operand instanceof BooleanData) {
				temp = new DoubleData(((BooleanData)operand).getBooleanValue() ? 1.0 : 0.0,
						operand.getTimeStamp());
			} else {
				temp = new NoData(operand.getTimeStamp());
			}
			return temp;
		} else {
			// if lastData does not contain a valid value (i.e. operand is not
			// valid), send lastData as return value (its time stamp will be
			// operand.getTimeStamp())
			if (lastData instanceof NoData) {
				// Returns the stored NoData object itself, not a new one.
				return lastData;
			}
			// if lastData and operand are valid values, compute delta and send
			// it as return value with time stamp of operand
			double d1 = ((DoubleData)lastData).getDoubleValue();
			// d1 is the current value and d2 is the previous one, so a rising signal gives a
			// positive result.
			double d2 = ((DoubleData)tempLastData).getDoubleValue();
			return new DoubleData(d1 - d2, operand.getTimeStamp());
		}
	}

	/**
	 * 
	 * @return 1
	 */
	@Override
	public int getDataType() {
		return 1;
	}

	@Override
	public void resetDataSource() {
		// The next operand is treated as the first again and yields 0.0.
		lastData = null;
		super.resetDataSource();
	}
}
