/*
 * Mutable holder of one expression value with its timestamp, type and flags, filled through
 * setters and read through IExpressionDataProvider. Only the getter matching the set type is
 * meaningful; the others return whatever was last set, or zero and false.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

public class ExpressionData
	implements IExpressionDataProvider {

	private long timestamp;
	private double dValue;
	private long lValue;
	private boolean bValue;
	private Value.TYPE type;
	private boolean hasValidTimestamp;
	/**
	 * isNoData and hasNoDataFlag are separate fields with their own setters; setting one leaves
	 * the other as it was.
	 */
	private boolean hasNoDataFlag;
	private boolean needToWrite;
	private boolean isNoData;
	
	
	public ExpressionData( ) {
		super( );
	}
	
	
	public void setType( Value.TYPE type ) {
		this.type = type;
	}
	
	
	@Override
	public boolean isNoData( ) {
		return isNoData;
	}
	
	
	public void setIsNoData( boolean isNoData ) {
		this.isNoData = isNoData;
	}
	
	
	@Override
	public void setHasNoDataFlag( boolean flag ) {
		hasNoDataFlag = flag;
	}
	
	
	@Override
	public boolean hasNoDataFlag( ) {
		return hasNoDataFlag;
	}
	
	
	@Override
	public Value.TYPE getValueType( ) {
		return type;
	}
	
	
	@Override
	public long getTimeStamp( ) {
		return timestamp;
	}
	
	
	@Override
	public long getLongValue( ) {
		return lValue;
	}
	
	
	@Override
	public double getDoubleValue( ) {
		return dValue;
	}
	
	
	@Override
	public boolean getBooleanValue( ) {
		return bValue;
	}
	
	
	@Override
	public boolean hasValidTimeStamp( ) {
		return hasValidTimestamp;
	}
	
	
	public void setTimestamp( long timestamp ) {
		this.timestamp = timestamp;
	}
	
	
	public void setdValue( double dValue ) {
		this.dValue = dValue;
	}
	
	
	public void setlValue( long lValue ) {
		this.lValue = lValue;
	}
	
	
	public void setbValue( boolean bValue ) {
		this.bValue = bValue;
	}
	
	
	@Override
	public String toString( ) {
		String ret = null;
		// Switching on a type never set throws NullPointerException; a type outside the three
		// cases leaves ret null, so the text starts with "null isNoData:".
		switch( getValueType( ) ) {
			case DOUBLE:
				ret = "ts: " + getTimeStamp( ) + " v:" + getDoubleValue( ); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			case LONG:
				ret = "ts: " + getTimeStamp( ) + " v:" + getLongValue( ); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			case BOOLEAN:
				ret = "ts: " + getTimeStamp( ) + " v:" + getBooleanValue( ); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			default:
				break;
			
		}
		ret += " isNoData: " + isNoData( ); //$NON-NLS-1$
		return ret;
	}
	
	
	@Override
	public void setValidTimeStamp( boolean flag ) {
		hasValidTimestamp = flag;
	}
	
}
