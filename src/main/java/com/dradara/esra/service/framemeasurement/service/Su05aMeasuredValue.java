/*
 * Holds one sample from a measured telegram: a timestamp plus three digital channel bits, one
 * analog channel reading, or both. Each of the three constructors sets the valid flag only for the
 * part it fills. Readers should check hasValidDigitalValues or hasValidAnalogueValue before
 * trusting a getter, because unset parts keep their defaults of false or 0.
 */
package com.dradara.esra.service.framemeasurement.service;

import com.dradara.esra.comm.ICommunicationMessage;

/**
 * Class for a digital and analogue channel value received with a 
 * measured telegram.
 */
public class Su05aMeasuredValue implements ICommunicationMessage {

	private long timeStamp;
	// digital values
	private boolean validDigitalValue    = false;
	private boolean digitalChannelValue_0;
	private boolean digitalChannelValue_1;
	private boolean digitalChannelValue_2;
	// analog value
	private boolean validAnalogValue     = false;
	private byte    analogChannel; 
	private long    analogChannelValue;

	/**
	 * Only the lowest three bits are decoded. For example, digitalValues 0x05 gives channel 0
	 * true, channel 1 false and channel 2 true; bits above 0x04 are ignored.
	 */
	public Su05aMeasuredValue(byte digitalValues, byte analogChannel,
			long analogValue, long timeStamp) {
		super();
		this.timeStamp = timeStamp;
		this.analogChannel = analogChannel;
		this.analogChannelValue = analogValue;
		this.validAnalogValue = true;
		//digital
		digitalChannelValue_0 = (digitalValues & (byte)0x01) != 0;
		digitalChannelValue_1 = (digitalValues & (byte)0x02) != 0;
		digitalChannelValue_2 = (digitalValues & (byte)0x04) != 0;
		this.validDigitalValue = true;
	}
	
	/**
	 * Digital only: the analog id and value stay 0 and validAnalogValue stays false.
	 */
	public Su05aMeasuredValue(byte digitalValues, long timeStamp) {
		this.timeStamp = timeStamp;
		//digital
		digitalChannelValue_0 = (digitalValues & (byte)0x01) != 0;
		digitalChannelValue_1 = (digitalValues & (byte)0x02) != 0;
		digitalChannelValue_2 = (digitalValues & (byte)0x04) != 0;
		this.validDigitalValue = true;
	}
	
	/**
	 * Analog only: all three digital values stay false and validDigitalValue stays false.
	 */
	public Su05aMeasuredValue(byte analogChannel,
			long analogValue, long timeStamp) {
		this.timeStamp = timeStamp;
		this.analogChannel = analogChannel;
		this.analogChannelValue = analogValue;
		this.validAnalogValue = true;
	}
	
	public long getTimeStamp() {
		return timeStamp;
	}
	
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public boolean getDigitalChannel_0Value() {
		return digitalChannelValue_0;
	}

	public boolean getDigitalChannel_1Value() {
		return digitalChannelValue_1;
	}
	
	public boolean getDigitalChannel_2Value() {
		return digitalChannelValue_2;
	}

	/**
	 * Returns 0 for samples built without an analog part.
	 */
	public byte getAnalogChannelId() {
		return analogChannel;
	}
	
	public long getAnalogChannelValue() {
		return analogChannelValue;
	}
	
	public boolean hasValidDigitalValues() {
		return validDigitalValue;
	}
	
	public boolean hasValidAnalogueValue() {
		return validAnalogValue;
	}
	
}
