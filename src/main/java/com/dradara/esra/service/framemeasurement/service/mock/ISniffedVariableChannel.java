package com.dradara.esra.service.framemeasurement.service.mock;

import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.IParserInfo;

/**
 * Channel for a variable read from CAN traffic. It is identified by node, scope and CAN id, and
 * decoded from start bit and size in the byte order isIntelFormat reports.
 */
public interface ISniffedVariableChannel extends IMeasurementChannel{

    /**
     * @return node number
     */
    public int getNodeNumber();

    /**
     * @return Scope id
     */
    public int getScopeId();
    
    /**
     * @return Can id
     */
    public int getCanId();
    
    /**
     * @return Signed (true) or not signed (false)
     */
    public boolean isSigned();

    /**
     * @return Size 
     */
    public int getSize();

    /**
     * @return  Start bit
     */
    public int getStartBit();

    /**
     * @return variable size
     */
    public int getNetVarSize();

    /**
     * @return starts on the less significant bit on the left (true) or starts on the most significant bit on the right (false)
     */
    public boolean isIntelFormat();

    /**
     * @return  raw value type
     */
    public IParserInfo.RawValueType getRawValueType();
    
}
