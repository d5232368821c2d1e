/*
 * Extends the measurement channel contract with a read-write variable and an integer data type.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.data.EsraVariable;
import com.dradara.esra.service.measurement.properties.IESRAMeasurementChannel;

public interface VariableChannel extends IESRAMeasurementChannel {

    EsraVariable getVariable();
    void setVariable(final EsraVariable var);
    
    int getDataType();
}
