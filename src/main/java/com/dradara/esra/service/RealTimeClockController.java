/*
 * Sets and reads a terminal node's real-time clock over the shared terminal connection, using
 * requests built with 11 and 1 to write and 11 and 0 to read. A write sends the date in UTC as
 * seven values, seconds first, with the year split into a two-digit part and a century. A read is
 * done either once through readRealTimeClock or repeatedly by a background poller that
 * startReading creates and stopReading ends. Both paths go through processRtcAnswer, which turns
 * the reply into a Date or throws a read error. The poller hands every decoded time and every
 * failure to its listener.
 */
package com.dradara.esra.service;

import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import com.dradara.util.ILogView;

public class RealTimeClockController implements RealTimeClock
{
    /**
     * Holds the running poller, or null when none runs. It is only changed inside the synchronized
     * startReading and stopReading.
     */
    RealTimeClockPoller pollThread = null;
    
    
	@Override
	public void setRealTimeClock(Date termdate, int nodeNumber) throws
      RealTimeClockRangeException, RealTimeClockSetException,
      TimeoutException, CommunicationException {
    // Layout: index 0 second, 1 minute, 2 hour, 3 day, 4 month (1-12), 5 two-digit year, 6
    // century.
    short[] esradata = new short[7];
    Calendar calendar = new GregorianCalendar();
    // A zero-offset zone makes the fields come out in UTC whatever the default zone is.
    calendar.setTimeZone(new SimpleTimeZone(0, "GLOBAL"));
    calendar.setTime(termdate);
    // For 2024, 2024-1900 is 124, which is over 99, so index 5 gets 24 and index 6 gets 20. For
    // 1999 the values are 99 and 19.
    if (calendar.get(Calendar.YEAR) - 1900 > 99) {
      esradata[5] = (short) (calendar.get(Calendar.YEAR) - 1900 - 100);
      esradata[6] = 20;
    }
    else {
      esradata[6] = 19;
      esradata[5] = (short) (calendar.get(Calendar.YEAR) - 1900);
    }
    // Calendar months start at 0, hence the +1.
    esradata[4] = (short) (calendar.get(Calendar.MONTH) + 1);
    esradata[3] = (short) calendar.get(Calendar.DAY_OF_MONTH);
    esradata[2] = (short) calendar.get(Calendar.HOUR_OF_DAY);
    esradata[1] = (short) calendar.get(Calendar.MINUTE);
    esradata[0] = (short) calendar.get(Calendar.SECOND);
    TerminalMessage terminalMessage = new TerminalMessage((short)nodeNumber,(short) 11, (short) 1, esradata);
    terminalMessage = WinstConnectionManager.getInstance().getTchConnection().sendTCHMessage(terminalMessage, true);

    // The first reply value is a status. Status 3 also hands reply value 1 to the range exception
    // as the parameter index.
    switch (terminalMessage.getData()[0]) {
      case 1:
        throw new RealTimeClockSetException(KBResourceBundle.getBundle(
            "com/dradara/esra/service/ServiceResourceBundle").
                                            getString(
            "Real_Time_Clock_not_available"));

      case 2:
        throw new RealTimeClockSetException(KBResourceBundle.getBundle(
            "com/dradara/esra/service/ServiceResourceBundle").
                                            getString("Real_Time_Clock_defective"));

      case 3:
        throw new RealTimeClockRangeException(KBResourceBundle.getBundle(
            "com/dradara/esra/service/ServiceResourceBundle").
                                              getString(
            "Real_Time_Clock_Range_Error"), terminalMessage.getData()[1]);

      // Any other status, including 0, counts as success and the method returns normally.
      default:

    }

  }

  @Override
  synchronized public void startReading(TimeReadListener timereaderListener,
                                        int nodeNumber) {
	  // A second start while a poller exists is ignored, and the first listener stays. To switch
	  // listeners, call stopReading first.
	  if (pollThread == null) // no double triggered start
	  {
	    TerminalMessage outRTCMessage = new TerminalMessage((short) nodeNumber, (short) 11, (short) 0);
	     pollThread = new RealTimeClockPoller(timereaderListener,outRTCMessage);
	     pollThread.start();
	  }
  }
  
  /**
   * A one-off read with no listener, so the decoded time is dropped. The result is true, or an
   * exception is thrown for a bad reply.
   */
  public boolean readRealTimeClock(int nodeNumber) throws RealTimeClockReadErrorException, TimeoutException, CommunicationException
  {
	    TerminalMessage outRTCMessage = new TerminalMessage((short) nodeNumber, (short) 11, (short) 0);

	    TerminalMessage answer = WinstConnectionManager.getInstance().getTchConnection().sendTCHMessage(outRTCMessage, true);

	    processRtcAnswer(outRTCMessage, answer, null);
	    
	    return true;  	  
  }

  private void pollRealTimeClock(TimeReadListener templistener, TerminalMessage terminalRTCMessage) throws  RealTimeClockReadErrorException, TimeoutException, CommunicationException 
  {					
			TerminalMessage answer = WinstConnectionManager.getInstance().getTchConnection().sendTCHMessage(terminalRTCMessage, true);

			processRtcAnswer(terminalRTCMessage, answer, templistener);
  }
  
/**
 * Checks that the reply matches the request, then either decodes a date or throws. The listener
 * may be null, and in that case a good reply is only validated.
 */
private void processRtcAnswer(TerminalMessage terminalRTCMessage, TerminalMessage answer, TimeReadListener templistener) throws RealTimeClockReadErrorException,TimeoutException, CommunicationException
  {
	    Calendar rtctimedata = new GregorianCalendar();

	    // A missing reply, or one whose service or command id differs from the request, is
	    // reported as a timeout.
	    if (answer == null || answer.getServiceId() != terminalRTCMessage.getServiceId()
	            || answer.getCommandId() != terminalRTCMessage.getCommandId()) {
	      throw new TimeoutException();
	    }
	    terminalRTCMessage = answer;

	    rtctimedata.setTimeZone(new SimpleTimeZone(0, "GLOBAL"));
	    switch (terminalRTCMessage.getData()[0]) {

	      // Statuses 34 and 0 both decode a time. The reply's values sit one place later than in a
	      // write: 1 second, 2 minute, 3 hour, 4 day, 5 month, 6 two-digit year, 7 century. For
	      // example, 6=24 and 7=20 gives 24+100+1900=2024, because any century other than 19 adds
	      // 100, and month 3 becomes Calendar index 2.
	      case 34:
	       case 0:
	        rtctimedata.set(terminalRTCMessage.getData()[6] +
	                        (terminalRTCMessage.getData()[7] == 19 ? 0 : 100) +
	                        1900, terminalRTCMessage.getData()[5] - 1, terminalRTCMessage.getData()[4],
	                        terminalRTCMessage.getData()[3],
	                        terminalRTCMessage.getData()[2],
	                        terminalRTCMessage.getData()[1]);
	        if (templistener != null) {
	          templistener.onTimeRead(rtctimedata.getTime());
	        }
	        break;

	      // Each error status writes a developer log line before throwing. Only status 1 uses the
	      // "not available" text, and statuses 2, 32, 33 and any unknown value share the
	      // reading-error text.
	      case 1:
	        LogViewTransmitter.create().println(ILogView.DEVELOPER, "Error RTC not available");
	        throw new RealTimeClockReadErrorException(KBResourceBundle.getBundle(
	            "com/dradara/esra/service/ServiceResourceBundle").
	                                                  getString(
	            "Real_Time_Clock_not_available"));

	      case 2:
	        LogViewTransmitter.create().println(ILogView.DEVELOPER, "Error RTC defective");
	        throw new RealTimeClockReadErrorException(KBResourceBundle.getBundle(
	            "com/dradara/esra/service/ServiceResourceBundle").
	                                                  getString(
	            "Real_Time_Clock_reading_error"));
	      case 32:
		        LogViewTransmitter.create().println(ILogView.DEVELOPER, "Error RTC not configured");
		        throw new RealTimeClockReadErrorException(KBResourceBundle.getBundle(
		            "com/dradara/esra/service/ServiceResourceBundle").
		                                                  getString(
		            "Real_Time_Clock_reading_error"));
	      case 33:
		        LogViewTransmitter.create().println(ILogView.DEVELOPER, "Error RTC time not available");
		        throw new RealTimeClockReadErrorException(KBResourceBundle.getBundle(
		            "com/dradara/esra/service/ServiceResourceBundle").
		                                                  getString(
		            "Real_Time_Clock_reading_error"));
	      default:
	        LogViewTransmitter.create().println(ILogView.DEVELOPER, "Error RTC invalid status");
	        throw new RealTimeClockReadErrorException(KBResourceBundle.getBundle(
	            "com/dradara/esra/service/ServiceResourceBundle").
	                                                  getString(
	            "Real_Time_Clock_reading_error"));
	    }  
  }

  /**
   * Background thread that keeps reading the clock with the same request and listener until
   * stopThread is called.
   */
  private class RealTimeClockPoller extends Thread
  {
              private TerminalMessage rtcMessage = null;
              private TimeReadListener listener = null;
              /**
               * Volatile so that a stop from another thread is seen by the loop.
               */
              private volatile boolean reading = true;

              public RealTimeClockPoller(TimeReadListener templistener,
                                         TerminalMessage terminalRTCMessage) {
                listener = templistener;
                rtcMessage = terminalRTCMessage;
              }

              public void stopThread()
              {
            	  reading = false;
              }
              
              @Override
              public void run() {

                    // The flag is checked only between iterations, so a poll or sleep already
                    // running finishes first. The 800 ms pause follows only a successful poll, and
                    // after an error the next poll starts right away.
                    while (reading)
                    {
						try
						{
							pollRealTimeClock(listener,rtcMessage);
		                    sleep(800);
						}
						catch (TimeoutException timeoutException)
						{
							  // The overload is picked by the static type of the catch variable.
							  // Timeout and communication errors reach their own overloads, while
							  // interruptions, read errors and everything else go to
							  // onError(Exception).
							  listener.onError(timeoutException);
						}
						catch (CommunicationException communicationException)
						{
							  listener.onError(communicationException);
						}
						catch (InterruptedException interruptedException)
						{
							  listener.onError(interruptedException);
						}
						catch (RealTimeClockReadErrorException readErrorException)
						{
							 listener.onError(readErrorException); 
						}
						catch (Exception exception)
						{
							 listener.onError(exception);
						}
                    }
              }
}

  @Override
  synchronized public void stopReading()
  {
	  // Clearing the field lets a later startReading create a fresh poller even while the old
	  // thread finishes its last iteration.
	  if (pollThread  != null)
	  {
		  pollThread.stopThread();
		  pollThread = null;
	  }
  }

}
