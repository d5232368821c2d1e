package com.dradara.esra.comm;

/**
 * A net variable as sent on the CAN bus (or packed into an Ethernet frame): its CAN id, the
 * payload, one byte per short, and the number of valid bytes.
 */
public class NetVarMessage implements ICommunicationMessage {

    private long timeStamp;
    private final CanID canID;
    private final short[] data;
    private final short length;

    public NetVarMessage(long timeStamp, CanID canID, short[] data, short length) {
        this.timeStamp = timeStamp;
        this.canID = canID;
        this.data = data == null ? new short[0] : data;
        this.length = length;
    }

    public CanID getCanID() {
        return canID;
    }

    public short[] getData() {
        return data;
    }

    public short getLength() {
        return length;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("NetVarMessage[").append(canID).append(", data=");
        for (int i = 0; i < Math.min(length, data.length); i++) {
            sb.append(String.format(" %02X", data[i] & 0xFF));
        }
        return sb.append(']').toString();
    }
}
