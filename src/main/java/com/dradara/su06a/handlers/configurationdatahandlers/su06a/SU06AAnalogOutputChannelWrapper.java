/*
 * Adapts an ISU06AOutputChannel to the ISU06AAnalogOutputChannel interface. Channel id, analog
 * flag and measured channel id are forwarded to the wrapped channel, while size and channel type
 * are fixed values. Both setters throw UnsupportedOperationException, so nothing can be changed
 * through the wrapper.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a;

import com.dradara.esra.service.framemeasurement.service.ISU06AAnalogOutputChannel;
import com.dradara.esra.service.framemeasurement.service.ISU06AOutputChannel;

public class SU06AAnalogOutputChannelWrapper implements ISU06AAnalogOutputChannel{

	/**
	 * The wrapper's own id, given by the caller; it is separate from the wrapped channel's id that
	 * getChannelId returns.
	 */
	private final int id;
	
	
	private final ISU06AOutputChannel outputChannel;

	public SU06AAnalogOutputChannelWrapper(ISU06AOutputChannel outputChannel,int id) {
		this.id = id;
		this.outputChannel = outputChannel;
	}

	@Override
	public int getChannelId() {
		return outputChannel.getChannelId();
	}

	public int getSizeInBits() {
		return 64;
	}

	@Override
	public boolean isAnalog() {
		return outputChannel.isAnalog();
	}

	public int getId() {
		return id;
	}

	@Override
	public int getMeasuredChannelId() {
		return outputChannel.getMeasuredChannelId();
	}
	
	public void setMeasuredChannelId(int measuredChannelId) {
		throw  new UnsupportedOperationException("Not supported yet.");
	}

	public int getChannelType() {
		return 1;
	}

	public void setChannelType(int type) {
		throw  new UnsupportedOperationException("Not supported yet.");
	}
}
