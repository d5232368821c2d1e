/*
 * Data source channel that holds the transform settings and reports two channel types. One is the
 * type it was created with, which is given to the data store. The other is an effective type that
 * getChannelType recomputes from the transform on every call.
 */
package com.dradara.measurement.configurationdata.datasource;

import com.dradara.measurement.configurationdata.IChannel;

public abstract class TransformedDSChannel extends DSChannel implements ITransformedChannel {

	protected String unit;
	protected boolean transform;
	protected double factor;
	protected double offset;
	private int channelType;
	/**
	 * Set at construction; getChannelTypeForDataStore returns it whatever the transform is.
	 */
	private int originalChannelType;

	public TransformedDSChannel(String name, int originalChannelType) {
		super(name);
		this.originalChannelType = originalChannelType;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public boolean isTransform() {
		return transform;
	}

	public void setTransform(boolean transform) {
		this.transform = transform;
	}

	public double getFactor() {
		return factor;
	}

	public void setFactor(double factor) {
		this.factor = factor;
	}

	public double getOffset() {
		return offset;
	}

	public void setOffset(double offset) {
		this.offset = offset;
	}

	public abstract IChannel clone();

	@Override
	public int getChannelType() {
		// Recomputes first, so a value passed to setChannelType is overwritten before it is
		// returned.
		determineChannelType();
		return channelType;
	}

	@Override
	public int getChannelTypeForDataStore() {
		return originalChannelType;
	}
	
	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	// 0 = integer type, 1 = floating point type
	private void determineChannelType() {
		// With the transform off, or a NaN factor or offset, the original type stands, and a
		// floating original stays floating. Otherwise whole-number settings keep an integer
		// channel integer: factor 2.0 with offset 3.0 gives 0, while factor 2.5 gives 1 because
		// 2.5 != 2.
		if (!isTransform() || Double.isNaN((getFactor())) || Double.isNaN(getOffset())) {
			channelType = originalChannelType;
		} else if (originalChannelType == 1) {
			channelType = 1;
		} else if (getFactor() != (long) getFactor() || getOffset() != (long) getOffset()) {
			channelType = 1;
		} else {
			channelType = 0;
		}

	}
}
