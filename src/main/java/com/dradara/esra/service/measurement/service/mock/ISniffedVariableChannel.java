/*
 * Describes a measurement channel by node number, scope id, CAN id, signedness, size, start bit
 * and the getNetVarSize value.
 */
package com.dradara.esra.service.measurement.service.mock;

import com.dradara.esra.service.measurement.properties.IMeasurementChannel;

public interface ISniffedVariableChannel extends IMeasurementChannel {
    int getNodeNumber();

    int getScopeId();

    int getCanId();

    boolean isSigned();

    int getSize();

    int getStartBit();

    int getNetVarSize();
}
