/*
 * Contract for writing a terminal node's real-time clock and for starting and stopping a periodic
 * read that reports each time to a listener.
 */
package com.dradara.esra.service;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;

import java.util.Date;

public interface RealTimeClock
{
    public void setRealTimeClock(Date termdate, int nodeNumber) throws RealTimeClockRangeException, RealTimeClockSetException, TimeoutException, CommunicationException;
    public void startReading(TimeReadListener maxTempListener, int nodeNumber);
    public void stopReading();
}
