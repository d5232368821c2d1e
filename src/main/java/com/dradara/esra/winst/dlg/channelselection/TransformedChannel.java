/*
 * A channel that can map each value through value times factor plus offset. updateType derives the
 * reported data type from the original type and, while the mapping is on, from whether factor and
 * offset are whole numbers: 0 gives LongData and 1 gives DoubleData. writeData records each sample
 * in a container holding the incoming and the mapped value, and tracks the extremes of the
 * incoming values. Reads through the configuration's MeasuredDataOutputStream are mapped on the
 * fly with the current factor and offset. After loading, onPostLoad rewrites the stream's
 * ChannelInfo for this channel with mapped extremes and last values.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.data.Data;
import com.dradara.esra.winst.data.DataList;
import com.dradara.esra.winst.data.TransformedDataContainer;
import com.dradara.esra.winst.dlg.visualization.ChannelInfo;
import com.dradara.esra.winst.dlg.visualization.MeasuredDataOutputStream;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;
import com.dradara.util.LogViewTransmitter;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import com.dradara.util.ILogView;

/**
 * Channel whose values can be transformed with a factor and an offset.
 */
public abstract class TransformedChannel extends Channel {
    static final long serialVersionUID = 110L;

	/**
	 * Defaults give the identity mapping. NaN is allowed: updateType then keeps the original type,
	 * and transformValue uses 1 for a NaN factor and 0 for a NaN offset.
	 */
	protected double factor = 1;
	protected double offset = 0;
	/**
	 * Only while this is true does transformValue apply factor and offset; otherwise values pass
	 * through unchanged.
	 */
	private boolean transformation = false;
	/**
	 * Type reported by getDataType: 0 for integer and 1 for floating point. It is recomputed only
	 * by updateType and decides whether written and read values become LongData or DoubleData.
	 */
	protected int type = 0;
	private int originalDataType;
	private boolean editableTransformation = true;
	/**
	 * Extremes of the incoming, unmapped values. They start at opposite infinities so the first
	 * sample replaces both, and appendChannelInfo maps them when it needs them.
	 */
	private double originalMaximum = Double.NEGATIVE_INFINITY, originalMinimum = Double.POSITIVE_INFINITY;

	public TransformedChannel(String name, int originalDataType) {
		super(name);	
		this.originalDataType = originalDataType;
	}
	
	public void setTransformation(double factor, double offset){
		// Equal values make the call a no-op. A NaN factor or offset always counts as a change,
		// because NaN compares unequal to itself.
		if(this.factor != factor || this.offset != offset) {
			setFactorAndOffset(factor, offset);
			// When the new factor or offset is NaN, the values are stored but the type and the
			// modified flag are left alone.
			if(!Double.isNaN(factor) && !Double.isNaN(offset)) {
				int oldType = type;
				updateType();
				if(type != oldType) {
	
					// Users are gathered into a new vector, which stays empty when hasUsers is
					// false, and that vector is what notifyUsers receives.
					Vector<Channel> cloneMyUsers = new Vector<Channel>();
					if(hasUsers())
						collectUsers(cloneMyUsers);
					notifyUsers(false, cloneMyUsers);
				}
				
				// Changing factor or offset without a type change marks the channel modified only
				// while the mapping is switched on.
				if(transformation)
					setModified(true);
			}
		}
	}

	/**
	 * Stores both values without recomputing the type or notifying users; callers that need a new
	 * type must call updateType themselves.
	 */
	public void setFactorAndOffset(double factor, double offset) {
		this.factor = factor;
		this.offset = offset;		
	}
	
	/** Calling this method affects transformation of a channel, see updateType. */
	public void setTransformationFlag(boolean hasTransformation) {
		// Unlike setTransformation(boolean), this neither recomputes the type, notifies users nor
		// touches the modified flag.
		this.transformation = hasTransformation;
	}
	
	public double getOriginalMinimum() {
		return originalMinimum;
	}
	
	public double getOriginalMaximum() {
		return originalMaximum;
	}
	
	public int getOriginalDataType() {
		return originalDataType;
	}
	
	public void setOriginalMinimum(double min) {
		originalMinimum = min;
	}
	
	public void setOriginalMaximum(double max) {
		originalMaximum = max;
	}
	
	public void setOriginalDataType(int type) {
		originalDataType = type;
	}
	
	/** Set transformation to this channel */
	public void setTransformation(boolean hasTransformation) {
		// a transformation is only possible with valid factor and offset
		if(!Double.isNaN(factor) && !Double.isNaN(offset)) {
			// The modified flag is raised here only when the requested state differs from the
			// current one.
			if(transformation != hasTransformation)
				setModified(true);
			
			transformation = hasTransformation;
		} else {
			// With a NaN factor or offset the mapping is forced off and modified is cleared,
			// whatever was requested.
			transformation = false;
			setModified(false);
		}
		
		// factor/offset may have changed, so the type is recalculated
		int oldType = type;
		updateType();		
		
		// A type change notifies users and marks the channel modified. Without one, an enabled
		// mapping still marks it modified. Example: original type 0, factor 2.5 and offset 0,
		// switched on, gives type 1 and notifies users.
		if(type != oldType) {
			// users of this channel are informed about the type change
			Vector<Channel> cloneMyUsers = new Vector<Channel>();
			if(hasUsers())
				collectUsers(cloneMyUsers);
			notifyUsers(false, cloneMyUsers);
			
			setModified(true);
		} else if(transformation) {
			setModified(true);
		}
	}

	/**
	 * Type depends on transformation and original type. If there is no transformation - type is
	 * equal to the original data type.
	 * 
	 * If factor and offset are both integer - channel is signed int (0).
	 * If at least one value is not integer - channel is float (1).
	 */
	public void updateType() {
		// Examples: original type 0 with factor 2 and offset 3 gives 0; with factor 0.5 it gives
		// 1; original type 1 stays 1 for any valid factor and offset.
		if(!transformation) {
			type = originalDataType;
			return;
		}

		if(Double.isNaN(factor) || Double.isNaN(offset)) {
			type = originalDataType;
			return;
		}
		if(originalDataType == 1) {
			type = 1;
			return;
		}
		// A value counts as whole when casting it to long and back leaves it equal: 2.0 passes,
		// 2.5 fails. So does 1e20, whose cast saturates at Long.MAX_VALUE and no longer equals it.
		if(factor == (long)factor && offset == (long)offset) {
			type = 0;
		} else {
			type = 1;
		}
	}

	public boolean isTransformation() {
		return transformation;
	}
	
	public double getFactor() {
		return factor;
	}

	public double getOffset() {
		return offset;
	}

	@Override
	public int getDataType() {
		// Reports the derived type, while getChannelDataType reports the original one. For
		// example, an integer channel with factor 0.5 switched on returns 1 here and 0 there.
		return type;
	}
	
	@Override
	public int getChannelDataType() {
		return originalDataType;
	}
	
	/**
	 * Records transformed data and tracks the original minimum and maximum.
	 */
	@Override
	public void writeData(Data data) {

		// The container keeps the incoming sample next to its mapped copy. The copy is LongData
		// only while getDataType is 0, and the cast to long drops any fraction toward zero.
		if(data instanceof LongData) {
			double value = transformValue(((LongData)data).getLongValue());
			Data newData = null;
			if(getDataType() == 0) {
				newData = new LongData((long)value, data.getTimeStamp());
			} else {
				newData = new DoubleData(value, data.getTimeStamp());
			}
			recordContainer(new TransformedDataContainer(data, newData, this));

			// Extremes track the incoming values, not the mapped ones.
			originalMaximum = Math.max(((LongData)data).getLongValue(), originalMaximum);
			originalMinimum = Math.min(((LongData)data).getLongValue(), originalMinimum);
		} else 
		if(data instanceof DoubleData) {  
			// A DoubleData sample always yields a DoubleData copy, whatever getDataType returns.
			double value = transformValue(((DoubleData)data).getDoubleValue());
			Data newData = new DoubleData(value, data.getTimeStamp());
			recordContainer(new TransformedDataContainer(data, newData, this));
			
			originalMaximum = Math.max(((DoubleData)data).getDoubleValue(), originalMaximum);
			originalMinimum = Math.min(((DoubleData)data).getDoubleValue(), originalMinimum);

		} else {
			// Any other kind of data goes to the superclass unmapped and leaves the extremes
			// untouched.
			super.writeData(data);
		}
	}

	@Override
	public final List getDataBetween2(Date from, Date to) {
		return fetchMeasuredData(from, to, false);
	}
	
	@Override
	public final List getDataBetween(Date from, Date to) {
		return fetchMeasuredData(from, to, true);
	}
	
	/**
	 * Takes samples from the configuration's MeasuredDataOutputStream, using getDataForCalc when
	 * forCalc is set and findEntries otherwise. It then converts the whole list to the current
	 * type with the factor and offset in force at the time of the call.
	 */
	private final List fetchMeasuredData(Date from, Date to, boolean forCalc) {
		List returnValue = null;
		
		List measuredData = forCalc ? 
				MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getDataForCalc(this, from, to) :
				MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().findEntries(this, from, to);	
		
		if (getDataType() == 0)
			returnValue = toLongList(measuredData);
		else
			returnValue = toDoubleList(measuredData);
					
		return returnValue;
	}

	@Override
	public Data getDataAt(Date time) {
		Data d = super.getDataAt(time);
		// The superclass result is mapped the same way as list reads.
		return transformData(d);
	}
	
	public Data transformData(Data d) {
		Data r = d;
		// A null result, which the code comment ties to times before measurement start, and any
		// data that is neither LongData nor DoubleData are returned unchanged.
		if(d != null) {// == null data before measurement start
			if(!(d instanceof LongData) && !(d instanceof DoubleData)) {
				return d;
			}
		} else
			return d;
		// The long cast truncates toward zero, so a mapped 2.7 becomes 2 and -2.7 becomes -2.
		if(getDataType() == 0) {
			if(d instanceof LongData) {
				r = new LongData((long)transformValue(((LongData)d).getLongValue()), d.getTimeStamp());
			}
			if(d instanceof DoubleData) {
				r = new LongData((long)transformValue(((DoubleData)d).getDoubleValue()), d.getTimeStamp());
			}
		} else {
			if(d instanceof LongData) {
				r = new DoubleData(transformValue(((LongData)d).getLongValue()), d.getTimeStamp());
			}
			if(d instanceof DoubleData) {
				r = new DoubleData(transformValue(((DoubleData)d).getDoubleValue()), d.getTimeStamp());
			}
		}
		return r;
	}
	
	private List toLongList(List data) {
	    List transformedData;
	    // A DataList input yields a DataList with the same mode and resolution; any other list
	    // yields a LinkedList. Entries that are neither LongData nor DoubleData are copied as they
	    // are.
	    if (data instanceof DataList)
	      transformedData = new DataList(((DataList)data).getMode(), ((DataList)data).getResolution());
	    else
	      transformedData = new LinkedList();

		for(int i = 0; i < data.size(); i++) {
			if(data.get(i) instanceof LongData) {
				LongData longData = (LongData)data.get(i);
				transformedData.add(new LongData((long)transformValue(longData.getLongValue()), longData.getTimeStamp()));
			} else if(data.get(i) instanceof DoubleData) {
				DoubleData doubleData = (DoubleData)data.get(i);
				transformedData.add(new LongData((long)transformValue(doubleData.getDoubleValue()), doubleData.getTimeStamp()));
			} else {
				transformedData.add((Data)data.get(i));
			}
		}
		return transformedData;
	}

	/**
	 * Same walk as toLongList, but every numeric entry becomes DoubleData.
	 */
	private List toDoubleList(List data) {
	     List transformedData;
	     if (data instanceof DataList)
	       transformedData = new DataList(((DataList)data).getMode(), ((DataList)data).getResolution());
	     else
	       transformedData = new LinkedList();

		for(int i = 0; i < data.size(); i++) {
			if(data.get(i) instanceof LongData) {
				LongData longData = (LongData)data.get(i);
				transformedData.add(new DoubleData(transformValue(longData.getLongValue()), longData.getTimeStamp()));
			} else if(data.get(i) instanceof DoubleData) {
				DoubleData doubleData = (DoubleData)data.get(i);
				transformedData.add(new DoubleData(transformValue(doubleData.getDoubleValue()), doubleData.getTimeStamp()));
			} else {
				transformedData.add((Data)data.get(i));
			}
		}
		return transformedData;
	}

	@Override
	public final void resetData() {
		super.resetData();
		// Restores the starting infinities so the next written sample sets both extremes again.
		originalMinimum = Double.POSITIVE_INFINITY;
		originalMaximum = Double.NEGATIVE_INFINITY;
	}
	
	@Override
	public final void onPostLoad() {
		// Fetches this channel's ChannelInfo from the configuration's stream and rewrites it
		// through appendChannelInfo.
		MeasuredDataOutputStream stream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
		ChannelInfo channelInfo = stream.getChannelInfo(this);
		appendChannelInfo(stream, channelInfo);
	}

	/**
	 * Reads the stored sample at the given time as a double. Anything other than LongData,
	 * DoubleData or NoData, including null, is logged for programmers. Every case other than
	 * LongData and DoubleData yields 0.
	 */
	private double readStoredValue(MeasuredDataOutputStream stream, Date ts) {
		Data storedData = stream.getDataAt(this, ts);
		double value = 0d;
		if(storedData instanceof LongData) {
			value = ((LongData)storedData).getLongValue();
		} else if(storedData instanceof DoubleData) {
			value = ((DoubleData)storedData).getDoubleValue();
		} else if(!(storedData instanceof NoData)) {
			LogViewTransmitter.create().println(ILogView.PROGRAMMER, 
					"Unknown data was stored in MDOS. This class supports LongData and DoubleData.");
		}
		return value;
	}
	
	private Data createLongData(double value, Date ts) {
		return new LongData((long)transformValue(value), ts);
	}
	
	private Data createDoubleData(double value, Date ts) {
		return new DoubleData(transformValue(value), ts);
	}
	
	/**
	 * Example with the mapping on, factor 2 and offset 3: 5 becomes 13. With the mapping off, 5
	 * stays 5.
	 */
	protected double transformValue(double value) {
		return transformation ? value * (Double.isNaN(factor) ? 1d : factor) + 
			(Double.isNaN(offset) ? 0d : offset) : value;
	}
	
	@Override
	public void appendChannelInfo(MeasuredDataOutputStream stream, ChannelInfo channelInfo) {
		
		Data temp = channelInfo.getMax();
		// Nothing is rewritten until the channel info holds a maximum that is not NoData.
		if(temp == null || temp instanceof NoData)
			return;
		if(getDataType() == 0) {
			
			// A negative factor reverses the order of the extremes, hence the swap. Example:
			// extremes 1 and 4, factor -2 and offset 0 give -2 and -8, stored as min -8 and max
			// -2. With no samples tracked the extremes are infinite, and the casts give
			// Long.MIN_VALUE and Long.MAX_VALUE.
			long max = (long)transformValue(originalMaximum), min = (long)transformValue(originalMinimum);
			if(min > max) {
				long t = min;
				min = max;
				max = t;
			}
			
			// Only values are replaced; each timestamp comes from the existing entry. This
			// requires getMin, getLastProcessedData and getLastMeasuredValue to be non-null, since
			// their timestamps are read without a check.
			channelInfo.setMax(new LongData(max, temp.getTimeStamp()));
			temp = channelInfo.getMin();
			channelInfo.setMin(new LongData(min, temp.getTimeStamp()));
			temp = channelInfo.getLastProcessedData();
			// The last processed and last measured values are read again from the stream at their
			// own timestamps and mapped; the measured one goes in through recordValue.
			channelInfo.setLastProcessedData(createLongData(
					readStoredValue(stream, temp.getTimeStamp()), temp.getTimeStamp()));
			temp = channelInfo.getLastMeasuredValue();
			channelInfo.recordValue(createLongData(readStoredValue(stream, temp.getTimeStamp()), temp.getTimeStamp()));
		}
		else if(getDataType() == 1) {
			// Same rewrite with doubles and no truncation. A type other than 0 or 1 leaves the
			// channel info untouched.
			double min = transformValue(originalMinimum), max = transformValue(originalMaximum);
					if(min > max) {
						double t = min;
						min = max;
						max = t;
					}
			
			channelInfo.setMax(new DoubleData(max, 
					temp.getTimeStamp()));
			temp = channelInfo.getMin();
			channelInfo.setMin(new DoubleData(min, 
					temp.getTimeStamp()));
			temp = channelInfo.getLastProcessedData();
			channelInfo.setLastProcessedData(createDoubleData(
					readStoredValue(stream, temp.getTimeStamp()), temp.getTimeStamp()));
			temp = channelInfo.getLastMeasuredValue();
			channelInfo.recordValue(createDoubleData(readStoredValue(stream, temp.getTimeStamp()), temp.getTimeStamp()));
		}
	}
	
	/**
	 * Only stored and returned here; nothing in this class consults it.
	 */
	public boolean isEditableTransformation() {
		return editableTransformation;
	}
	
	public void setEditableTransformation(boolean editableTransformation) {
		this.editableTransformation = editableTransformation;
	}
//------------------------------------------------------------
}
