package com.dradara.esra.comm;

/**
 * A message of the terminal channel: the node it is addressed to (or comes from), the service,
 * the command of the service and the payload, one byte per short.
 */
public class TerminalMessage {

    private final short nodeNumber;
    private final short serviceId;
    private final short commandId;
    private short[] data;
    private long timeStamp;

    public TerminalMessage(short nodeNumber, short serviceId, short commandId) {
        this(nodeNumber, serviceId, commandId, null);
    }

    /**
     * @param data the payload; null stands for no payload
     */
    public TerminalMessage(short nodeNumber, short serviceId, short commandId, short[] data) {
        this.nodeNumber = nodeNumber;
        this.serviceId = serviceId;
        this.commandId = commandId;
        setData(data);
        this.timeStamp = System.currentTimeMillis();
    }

    public short getNodeNumber() {
        return nodeNumber;
    }

    public short getServiceId() {
        return serviceId;
    }

    public short getCommandId() {
        return commandId;
    }

    /**
     * @return the payload itself (not a copy), never null
     */
    public short[] getData() {
        return data;
    }

    public void setData(short[] data) {
        this.data = data == null ? new short[0] : data;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Whether the given message is the answer to this request: same node, service and command.
     */
    public boolean isAnsweredBy(TerminalMessage answer) {
        return answer != null && answer.nodeNumber == nodeNumber && answer.serviceId == serviceId
                && answer.commandId == commandId;
    }

    /**
     * The bytes node, service, command and payload.
     */
    public byte[] toBytes() {
        byte[] bytes = new byte[3 + data.length];
        bytes[0] = (byte) nodeNumber;
        bytes[1] = (byte) serviceId;
        bytes[2] = (byte) commandId;
        for (int i = 0; i < data.length; i++) {
            bytes[3 + i] = (byte) data[i];
        }
        return bytes;
    }

    /**
     * Reads the layout of {@link #toBytes()}.
     */
    public static TerminalMessage fromBytes(byte[] bytes, int offset, int length) {
        short[] payload = new short[length - 3];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (short) (bytes[offset + 3 + i] & 0xFF);
        }
        return new TerminalMessage((short) (bytes[offset] & 0xFF), (short) (bytes[offset + 1] & 0xFF),
                (short) (bytes[offset + 2] & 0xFF), payload);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TerminalMessage[node=").append(nodeNumber)
                .append(", service=").append(serviceId).append(", command=").append(commandId).append(", data=");
        for (short s : data) {
            sb.append(String.format(" %02X", s & 0xFF));
        }
        return sb.append(']').toString();
    }
}
