package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.util.ui.chart.data.Value;

/**
 * Holds an expression value with its timestamp and offers methods to return it.
 *
 */
public class ExpressionDataProvider
	implements IExpressionDataProvider {

	/**
	 * The type is fixed by the constructor used, and only the value of that type is set. The other
	 * values stay 0 or false.
	 */
	private long timestamp;
	private double dValue;
	private long lValue;
	private boolean bValue;
	private Value.TYPE type;
	private boolean hasNoDataFlag;
	private boolean hasValidTimestamp;
	
	
	/**
	 * Create ExpressionDataProvider object an initialize with the set values.
	 * 
	 * @param dValue
	 *            value
	 * @param timestamp
	 *            its timestamp
	 * @param hasValidTimestamp
	 *            whether the timestamp is valid
	 */
	public ExpressionDataProvider( double dValue, long timestamp, boolean hasValidTimestamp ) {
		super( );
		this.timestamp = timestamp;
		this.dValue = dValue;
		// The overload picks the type: new ExpressionDataProvider(5, ts) is LONG, 5.0 gives
		// DOUBLE, and true gives BOOLEAN.
		type = Value.TYPE.DOUBLE;
		this.hasValidTimestamp = hasValidTimestamp;
	}
	
	
	/**
	 * Create ExpressionDataProvider object an initialize with the set values.
	 * 
	 * @param lValue
	 *            value
	 * @param timestamp
	 *            its timestamp
	 * @param hasValidTimestamp
	 *            whether the timestamp is valid
	 */
	public ExpressionDataProvider( long lValue, long timestamp, boolean hasValidTimestamp ) {
		super( );
		this.timestamp = timestamp;
		this.lValue = lValue;
		type = Value.TYPE.LONG;
		this.hasValidTimestamp = hasValidTimestamp;
	}
	
	
	/**
	 * Create ExpressionDataProvider object an initialize with the set values.
	 * 
	 * @param bValue
	 *            value
	 * @param timestamp
	 *            its timestamp
	 * @param hasValidTimestamp
	 *            whether the timestamp is valid
	 */
	public ExpressionDataProvider( boolean bValue, long timestamp, boolean hasValidTimestamp ) {
		super( );
		this.timestamp = timestamp;
		this.bValue = bValue;
		type = Value.TYPE.BOOLEAN;
		this.hasValidTimestamp = hasValidTimestamp;
	}
	
	
	/**
	 * Create ExpressionDataProvider object an initialize with the set values.
	 * 
	 * @param dValue
	 *            value
	 * @param timestamp
	 *            its timestamp
	 */
	public ExpressionDataProvider( double dValue, long timestamp ) {
		// Without the flag, the timestamp is taken as valid.
		this( dValue, timestamp, true );
	}
	
	
	/**
	 * Create ExpressionDataProvider object an initialize with the set values.
	 * 
	 * @param lValue
	 *            value
	 * @param timestamp
	 *            its timestamp
	 */
	public ExpressionDataProvider( long lValue, long timestamp ) {
		this( lValue, timestamp, true );
	}
	
	
	/**
	 * Create ExpressionDataProvider object an initialize with the set values.
	 * 
	 * @param bValue
	 *            value
	 * @param timestamp
	 *            its timestamp
	 */
	public ExpressionDataProvider( boolean bValue, long timestamp ) {
		this( bValue, timestamp, true );
	}
	
	
	/**
	 * Always false here. No-data can only be signalled through hasNoDataFlag.
	 */
	@Override
	public boolean isNoData( ) {
		return false;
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
	
	
	@Override
	public String toString( ) {
		String ret = null;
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
		// This always appends "isNoData: false", since isNoData is constant in this class.
		ret += " isNoData: " + isNoData( ); //$NON-NLS-1$
		return ret;
	}
	
	
	@Override
	public void setValidTimeStamp( boolean flag ) {
		hasValidTimestamp = flag;
	}
}
