/*
 * Implements the service-side factory by building a LogData from the twelve given values, so code
 * that sees only ILogData still gets objects that LogDataListFactory.toLogDataList accepts.
 */
package com.dradara.esra.winst.fmnl.data;

import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.esra.service.fmnl.data.ILogDataFactory;

/**
 * Creates a LogData object.
 */
public class LogDataFactory implements ILogDataFactory {

    @Override
    public ILogData create(int serviceId, int cause, int section, int errorNumber, long textId, int userData, int sequence, long index, long userData2, long callerAddr, long timeStamp, long systemUpTime) {
        return new LogData(serviceId, cause, section, errorNumber, textId, userData, sequence, index, userData2, callerAddr, timeStamp, systemUpTime);
    }

}
