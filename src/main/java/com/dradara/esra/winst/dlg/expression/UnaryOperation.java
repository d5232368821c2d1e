/*
 * Base for one-operand operations: it fetches the operand's samples for a time window, maps each
 * through the subclass's computeValue and returns the results in time order. A NaN or infinite
 * double result is turned into NoData. The fields lastData and lastTime keep their values between
 * calls until resetDataSource clears them, and that reset also passes down to the operand.
 */
package com.dradara.esra.winst.dlg.expression;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.NoData;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public abstract class UnaryOperation implements IDataSource {

	static final long serialVersionUID = 110L;
	
	protected IDataSource operand;
	protected Data lastData;
	protected long lastTime;
	/**
	 * This flag starts as the operand's constant flag but can later be overridden through
	 * setConstantDataSource.
	 */
	protected boolean constantDataSource = false;
	
	public UnaryOperation(IDataSource operand)
	{
		this.operand = operand;
		lastData = null;
		lastTime = -1;
		// Because this calls operand.isConstantDataSource, a null operand makes construction fail
		// with a NullPointerException.
		constantDataSource = operand.isConstantDataSource();
	}

	@Override
	public boolean isConstantDataSource()
	{
		return constantDataSource;
	}
	
	@Override
	public void setConstantDataSource(boolean constant){
		constantDataSource = constant;
	}
	
	@Override
	public List getDataBetween(Date from, Date to) {
		LinkedList ret = new LinkedList(); 
				
		// When either bound is missing, the method returns an empty list without querying the
		// operand.
		if((from == null) ||(to == null)) return ret;
		
		List list =	operand.getDataBetween(from, to);
		
		int listSize = list.size();
		long fromTime = from.getTime();
		long toTime = to.getTime();
		
		for(int idx = 0; idx < listSize; idx++){
			if(list.get(idx) == null) continue;
			// Samples before from are skipped and the loop stops at the first sample at or after
			// to, so the window is half-open [from, to) and depends on the operand returning its
			// samples in time order.
			if(((Data)list.get(idx)).getTimeStamp().getTime() < fromTime) continue;
			if(((Data)list.get(idx)).getTimeStamp().getTime() >= toTime) break;
			long nextTime = ((Data)list.get(idx)).getTimeStamp().getTime(); 
			lastData = computeValue((Data)list.get(idx));
			if(lastData != null)
				if((lastData instanceof DoubleData) && (  
					   Double.isNaN(((DoubleData)lastData).getDoubleValue())
					|| Double.isInfinite(((DoubleData)lastData).getDoubleValue()) 
					)){
					lastData =  new NoData(lastData.getTimeStamp().getTime());
			}
			// A result with the same time stamp as the previous one replaces it, so for stamps 10,
			// 10 and 20 the list ends up holding the second result for 10 and the result for 20.
			if( (ret.size() > 0) && (lastTime == nextTime)){
				ret.removeLast();
				ret.add(lastData);
			}
			else{
				ret.add(lastData);
				lastTime = nextTime;
			}
		}
		return ret;
	}
	
	/**
	 * Method to do the operation wanted 
	 * @param data - Data which will be changed according to operation by overriding classes
	 * @return Data
	 */
	abstract protected Data computeValue(Data data);

	@Override
	abstract public int getDataType();
	
	@Override
	public int getSourceType(){
		return getDataType(); //getDataType returns the datatype this operation returns 
	}

	public IDataSource getOperand(){
		return operand;
	}

	@Override
	public void resetDataSource() {
		// The reset reaches the operand first, so the whole operand tree is reset before the local
		// state is cleared.
		operand.resetDataSource();
		lastTime = -1;
		lastData = null;
	}	
}
