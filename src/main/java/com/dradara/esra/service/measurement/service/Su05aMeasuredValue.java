package com.dradara.esra.service.measurement.service;

import com.dradara.esra.comm.ICommunicationMessage;

/**
 * Represents one Su05a measurement values.
 *
 * This value is received by an instance of the class Su05aService
 */
public class Su05aMeasuredValue implements ICommunicationMessage {

    private long timeStamp;
    /**
     * The validity flags record which constructor ran. Digital values mean something only when
     * validDigitalValue is true, and analog values only when validAnalogValue is true. Otherwise
     * the fields keep their defaults of false or 0.
     */
    private boolean validDigitalValue = false;
    private boolean digitalChannelValue_0;
    private boolean digitalChannelValue_1;
    private boolean digitalChannelValue_2;
    private boolean validAnalogValue = false;
    private byte analogChannel;
    private long analogChannelValue;

    /**
     * Creates a new instance of this class.
     *
     * @param digitalValues value for the 3 digital inputs
     * @param analogChannel the analog channel id
     * @param analogValue raw data of the analog channel
     * @param timeStamp
     */
    public Su05aMeasuredValue(byte digitalValues, byte analogChannel, long analogValue, long timeStamp) {
        this.timeStamp = timeStamp;
        this.analogChannel = analogChannel;
        this.analogChannelValue = analogValue;
        validAnalogValue = true;
        // Only the three lowest bits are read: bit 0 goes to channel 0, bit 1 to channel 1 and bit
        // 2 to channel 2. Higher bits are ignored. For example, 0x05 sets channels 0 and 2.
        digitalChannelValue_0 = (digitalValues & 0x01) != 0;
        digitalChannelValue_1 = (digitalValues & 0x02) != 0;
        digitalChannelValue_2 = (digitalValues & 0x04) != 0;
        validDigitalValue = true;
    }

    /**
     * Creates a new instance of this class.
     *
     * @param digitalValues value for the 3 digital inputs
     * @param timeStamp
     */
    public Su05aMeasuredValue(byte digitalValues, long timeStamp) {
        this.timeStamp = timeStamp;
        digitalChannelValue_0 = (digitalValues & 0x01) != 0;
        digitalChannelValue_1 = (digitalValues & 0x02) != 0;
        digitalChannelValue_2 = (digitalValues & 0x04) != 0;
        validDigitalValue = true;
    }

    /**
     * Creates a new instance of this class.
     *
     * @param analogChannel the analog channel id
     * @param analogValue raw data of the analog channel
     * @param timeStamp
     */
    public Su05aMeasuredValue(byte analogChannel, long analogValue, long timeStamp) {
        // The digital fields stay false and validDigitalValue stays false, so readers must check
        // hasValidDigitalValues first.
        this.timeStamp = timeStamp;
        this.analogChannel = analogChannel;
        this.analogChannelValue = analogValue;
        validAnalogValue = true;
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
