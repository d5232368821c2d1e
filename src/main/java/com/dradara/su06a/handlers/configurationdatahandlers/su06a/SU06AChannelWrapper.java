/*
 * Presents either an analog or a digital SU06A channel as one ISU06AChannel, together with an id
 * given by the caller. Each constructor sets only one of the two channel fields. The getters
 * forward to the analog channel when it is set and to the digital one otherwise, and isAnalog
 * reports which constructor was used.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a;

import com.dradara.esra.service.framemeasurement.service.ISU06AAnalogChannel;
import com.dradara.esra.service.framemeasurement.service.ISU06AChannel;
import com.dradara.esra.service.framemeasurement.service.ISU06ADigitalChannel;

public class SU06AChannelWrapper implements ISU06AChannel {

	/**
	 * The wrapper's own id, distinct from the forwarded getChannelId value.
	 */
	private int id;

	private ISU06AAnalogChannel analogChannel;
	private ISU06ADigitalChannel digitalChannel;

	public SU06AChannelWrapper(ISU06AAnalogChannel analogChannel, int id) {
		this.analogChannel = analogChannel;
		this.id = id;
	}

	public SU06AChannelWrapper(ISU06ADigitalChannel digitalChannel, int id) {
		this.digitalChannel = digitalChannel;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getChannelId() {
		return analogChannel != null ? analogChannel.getChannelId() : digitalChannel.getChannelId();
	}

	public int getSizeInBits() {
		return analogChannel != null ? analogChannel.getSizeInBits() : digitalChannel.getSizeInBits();
	}

	public boolean isAnalog() {
		return analogChannel != null;
	}
}
