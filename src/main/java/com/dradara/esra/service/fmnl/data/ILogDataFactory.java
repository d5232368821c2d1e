/*
 * Builds an ILogData from its twelve values, passed in the same order as the ILogData getters; the
 * implementation decides how they are stored.
 */
package com.dradara.esra.service.fmnl.data;

public interface ILogDataFactory {
    ILogData create(int serviceId,
                    int cause,
                    int section,
                    int errorNumber,
                    long textId,
                    int userData,
                    int sequence,
                    long index,
                    long userData2,
                    long callerAddr,
                    long timestamp,
                    long systemUpTime);
}
