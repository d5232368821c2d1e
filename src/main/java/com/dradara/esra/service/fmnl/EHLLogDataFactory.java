/*
 * Builds an EventDataFmnl from the raw fields of one downloaded log record, passing every argument
 * through in the same order; FMNLEhlAdapter casts each record it receives to that type.
 */
package com.dradara.esra.service.fmnl;

import com.dradara.esra.service.eventhistory.data.EventDataFmnl;
import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.esra.service.fmnl.data.ILogDataFactory;

public class EHLLogDataFactory implements ILogDataFactory {

    @Override
    public ILogData create(int serviceId, int cause, int section, int errorNumber, long textId, int userData, int sequence, long order, long userDate2, long callerAddr, long timeStamp, long systemUpTime) {
	return new EventDataFmnl(serviceId, cause, section, errorNumber, textId,
		userData, sequence, order, userDate2, callerAddr, timeStamp, systemUpTime);
    }

}
