package com.dradara.dbc.handlers.configurationdatahandlers.dbc;

import com.dradara.esra.service.framemeasurement.service.mock.ISniffedVariableChannel;
import com.dradara.measurement.service.IParserInfo;

/**
 * The measured form of a sniffed network variable channel: where the value lies in which CAN
 * message, and how its raw value is read. Unless given, the byte order is Intel and the raw value
 * a (long) number.
 */
public class WrappedDBCSniffedVariableChannel implements ISniffedVariableChannel {

    private final int nodeNumber;
    private final int scopeId;
    private final int canId;
    private final boolean signed;
    private final int size;
    private final int startBit;
    private final int netVarSize;
    private final int id;
    private final boolean intelFormat;
    private final IParserInfo.RawValueType rawValueType;

    /**
     * @param nodeNumber node of the network variable
     * @param scopeId scope of the network variable
     * @param canId CAN id of the message
     * @param signed true for a signed value
     * @param size size of the value in bits
     * @param startBit start bit of the value in the message
     * @param netVarSize size of the message in bytes
     * @param id id of the measured channel
     */
    public WrappedDBCSniffedVariableChannel(int nodeNumber, int scopeId, int canId, boolean signed, int size,
            int startBit, int netVarSize, int id) {
        this(nodeNumber, scopeId, canId, signed, size, startBit, netVarSize, id, true, IParserInfo.RawValueType.LONG);
    }

    /**
     * As above, with the byte order: true for Intel, false for Motorola.
     */
    public WrappedDBCSniffedVariableChannel(int nodeNumber, int scopeId, int canId, boolean signed, int size,
            int startBit, int netVarSize, int id, boolean intelFormat) {
        this(nodeNumber, scopeId, canId, signed, size, startBit, netVarSize, id, intelFormat, IParserInfo.RawValueType.LONG);
    }

    /**
     * As above, with the type the raw value is read as.
     */
    public WrappedDBCSniffedVariableChannel(int nodeNumber, int scopeId, int canId, boolean signed, int size,
            int startBit, int netVarSize, int id, IParserInfo.RawValueType rawValueType) {
        this(nodeNumber, scopeId, canId, signed, size, startBit, netVarSize, id, true, rawValueType);
    }

    private WrappedDBCSniffedVariableChannel(int nodeNumber, int scopeId, int canId, boolean signed, int size,
            int startBit, int netVarSize, int id, boolean intelFormat, IParserInfo.RawValueType rawValueType) {
        this.nodeNumber = nodeNumber;
        this.scopeId = scopeId;
        this.canId = canId;
        this.signed = signed;
        this.size = size;
        this.startBit = startBit;
        this.netVarSize = netVarSize;
        this.id = id;
        this.intelFormat = intelFormat;
        this.rawValueType = rawValueType;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getNodeNumber() {
        return nodeNumber;
    }

    @Override
    public int getScopeId() {
        return scopeId;
    }

    @Override
    public int getCanId() {
        return canId;
    }

    @Override
    public boolean isSigned() {
        return signed;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public int getStartBit() {
        return startBit;
    }

    @Override
    public int getNetVarSize() {
        return netVarSize;
    }

    @Override
    public boolean isIntelFormat() {
        return intelFormat;
    }

    @Override
    public IParserInfo.RawValueType getRawValueType() {
        return rawValueType;
    }
}
