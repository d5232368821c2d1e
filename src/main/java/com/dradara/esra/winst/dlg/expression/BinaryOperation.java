/*
 * Base of the two-operand expression nodes. It fetches both operands' samples for a time range and
 * walks them in time order; whenever a side advances, it passes the latest left and right values
 * to the subclass's combine. Those held values stay in fields between getDataBetween calls until
 * resetDataSource clears them. A constant operand beside a non-constant one only updates its held
 * value and adds no points of its own.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public abstract class BinaryOperation implements IDataSource {
	static final long serialVersionUID = 110L;

	protected IDataSource leftOperand;

	protected IDataSource rightOperand;

	protected long lastTimeRightOperand;

	protected long lastTimeLeftOperand;

	protected Data lastDataLeftOperand;

	protected Data lastDataRightOperand;

	protected boolean constantDataSource;

	protected boolean useLeftTimeStamp;

	protected boolean useRightTimeStamp;

	public BinaryOperation(IDataSource leftOperand, IDataSource rightOperand) {
		this.leftOperand = leftOperand;
		this.rightOperand = rightOperand;
		lastTimeLeftOperand = -1;
		lastTimeRightOperand = -1;
		lastDataLeftOperand = null;
		lastDataRightOperand = null;
		// Samples of a constant operand create no output points. When both operands are constant,
		// both flags become true, so the two are merged normally and this node reports itself as
		// constant.
		useLeftTimeStamp = !leftOperand.isConstantDataSource();
		useRightTimeStamp = !rightOperand.isConstantDataSource();
		if (!useLeftTimeStamp && !useRightTimeStamp) {
			constantDataSource = true;
			useLeftTimeStamp = true;
			useRightTimeStamp = true;
		}
	}

	/**
	 * Merges both operand series by time stamp and combines the latest
	 * values of each operand at every time in [from, to).
	 */
	@Override
	public List getDataBetween(Date from, Date to) {
		if ((from == null) || (to == null))
			return new LinkedList();
		// Both operand lists are consumed from the front with remove, so the sources must return
		// modifiable lists.
		List left = leftOperand.getDataBetween(from, to);
		List right = rightOperand.getDataBetween(from, to);
		LinkedList ret = new LinkedList();

		int leftSize = left.size();
		int rightSize = right.size();

		long minTime = -1;
		long nextTimeLeft = -1;
		long nextTimeRight = -1;

		Data newData = null;
		long retLastTime = -1;
		// Example: left samples at 10 and 30, right at 20, range [0, 100). At t=10 there is no
		// right value yet, so the result holds points at 20 and 30 only.
		while (leftSize + rightSize > 0) {
			nextTimeLeft = -1;
			nextTimeRight = -1;

			// Null entries are dropped. An exhausted side reports Long.MAX_VALUE, so min picks the
			// other side.
			while (nextTimeLeft < 0) {
				if (leftSize == 0)
					nextTimeLeft = Long.MAX_VALUE;
				else if (left.get(0) == null) {
					left.remove(0);
					leftSize--;
				} else
					nextTimeLeft = ((Data) left.get(0)).getTimeStamp()
							.getTime();

			}

			while (nextTimeRight < 0) {
				if (rightSize == 0)
					nextTimeRight = Long.MAX_VALUE;
				else if (right.get(0) == null) {
					right.remove(0);
					rightSize--;

				} else
					nextTimeRight = ((Data) right.get(0)).getTimeStamp()
							.getTime();
			}

			minTime = Math.min(nextTimeLeft, nextTimeRight);

			// Stops once both sides are exhausted or the earliest sample is at or after to.
			if ((minTime != Long.MAX_VALUE) && (minTime < to.getTime())) {
				// A constant right sample that is no later than the next left sample only replaces
				// the held right value and emits nothing. The next branch does the same for the
				// left side.
				if ((minTime == nextTimeRight) && (nextTimeRight <= nextTimeLeft)
						&& !useRightTimeStamp && (right.size() > 0)) {
					lastDataRightOperand = (Data) right.remove(0);
					lastTimeRightOperand = minTime;
					rightSize--;
				} else if ((minTime == nextTimeLeft)
						&& (nextTimeLeft <= nextTimeRight) && !useLeftTimeStamp
						&& (left.size() > 0)) {
					lastDataLeftOperand = (Data) left.remove(0);
					lastTimeLeftOperand = minTime;
					leftSize--;
				} else {
					if (minTime == nextTimeLeft) {
						lastDataLeftOperand = (Data) left.remove(0);
						lastTimeLeftOperand = minTime;
						leftSize--;
					}
					if (minTime == nextTimeRight) {
						lastDataRightOperand = (Data) right.remove(0);
						lastTimeRightOperand = minTime;
						rightSize--;
					}

					// Samples before from update the held values without producing output, so the
					// first point in range can use a value set earlier.
					if (minTime >= from.getTime())
						if ((lastDataLeftOperand != null)
								&& (lastDataRightOperand != null)) {
							newData = combine(lastDataLeftOperand,
									lastDataRightOperand,
									new Date(minTime));
							// A NaN or infinite double result becomes NoData at the same time.
							if ((newData != null)
									&& (newData instanceof DoubleData))
								if (Double.isNaN(((DoubleData) newData)
										.getDoubleValue())
										|| Double
												.isInfinite(((DoubleData) newData)
														.getDoubleValue()))
									newData=new NoData(
										newData.getTimeStamp().getTime()	
										);
										
											
							// When a side holds several samples at one time, such as two left
							// samples at t=5, only the last combined value at that time remains.
							if (newData != null) {
								if (
										(ret.size() > 0) 
										&& (newData.getTimeStamp().getTime() == retLastTime)
								) {
									ret.removeLast();
									ret.add(newData);
								} 
								else {
									ret.add(newData);
									retLastTime = minTime;
								}
								
							}							
						}
				}
			} else {
				break;
			}
		}

		return ret;
	}

	@Override
	public abstract int getDataType();

	protected abstract Data combine(Data leftOperand, Data rightOperand,
			Date time);

	@Override
	public int getSourceType() {
		return getDataType();
	}

	/**
	 * @return Returns the leftOperand.
	 */
	public IDataSource getLeftOperand() {
		return leftOperand;
	}

	/**
	 * @return Returns the rightOperand.
	 */
	public IDataSource getRightOperand() {
		return rightOperand;
	}

	@Override
	public void resetDataSource() {
		// Resets both operand sources as well, then clears the held values so the next
		// getDataBetween starts with none.
		leftOperand.resetDataSource();
		rightOperand.resetDataSource();
		lastTimeLeftOperand = -1;
		lastTimeRightOperand = -1;
		lastDataLeftOperand = null;
		lastDataRightOperand = null;
	}

	/**
	 * @see com.dradara.esra.winst.dlg.expression.IDataSource#isConstantDataSource()
	 */
	@Override
	public boolean isConstantDataSource() {
		return constantDataSource;
	}

	/**
	 * @see com.dradara.esra.winst.dlg.expression.IDataSource#setConstantDataSource(boolean)
	 */
	@Override
	public void setConstantDataSource(boolean constant) {
		this.constantDataSource = constant;
	}

}
