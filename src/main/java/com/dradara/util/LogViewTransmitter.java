/*
 * Collects log lines from any thread and forwards them to every registered ILogView on one
 * background thread. Each println wraps its arguments in a LogMessage, appends it to a circular
 * list sized MAX_LOG_LINES and wakes the processor through lock. The processor, created by the
 * first addListener, drains the list and calls the matching println on each implementor while
 * holding listenerLock, the same lock addListener uses. Instances come only from create, which
 * reuses one static instance.
 */
package com.dradara.util;

import com.dradara.util.sendreport.CircularList;

/**
 * <p>Container für LogView-Meldungen.</p>
 *
 */
public class LogViewTransmitter extends Transmitter implements ILogView
{
	private static LogViewTransmitter lvt = null;
	private CircularList<LogMessage> logs = new CircularList<LogMessage>(MAX_LOG_LINES);
	private LogMessageProcessor processor = null;

	private Object lock = new Object();
	private Object listenerLock = new Object();
	
	/**
	 * <p>Definition der maximalen Logzeilenanzahl.</p>
	 *
	 */
	public static final int MAX_LOG_LINES = 250;

	/**
	 * <p>
	 * Lässt nur eine Instanz zu und liefert diese zurück
	 * </p>
	 * 
	 * @return
	 */
	public static LogViewTransmitter create()
	{
		if (lvt == null) {
			lvt = new LogViewTransmitter();
		}
		return lvt;
	}
	private LogViewTransmitter() {

	}
	public boolean addListener(Object listener)
	{
		boolean ret = true;

		synchronized (listenerLock) {
			ret = super.addListener(listener);
			// The processor thread is started once, by the first listener; messages logged before
			// that stay in logs until it runs.
			if ( processor == null ) {
				processor = new LogMessageProcessor();
				processor.start();
			}
		}
		return ret;
	}
	
	/**
	 * <p>Aufruf von println(String) der registrierten ILogView-Instanzen.</p>
	 *
	 */
	public void println(int destination, String logline)
	{
		// The message is added before notifying, and notify runs inside synchronized(lock) because
		// Object.notify requires holding the monitor, so a processor waiting in run wakes and
		// finds it.
		logs.add( new LogMessage( destination, logline ));
		synchronized ( lock ) {
			lock.notify();
		}
	}

	/**
	 * <p>Aufruf von println(String, String) der registrierten ILogView-Instanzen.</p>
	 *
	 */
	public void println(int destination, String source, String logline)
	{
		logs.add( new LogMessage( destination, source, logline ));
		synchronized ( lock ) {
			lock.notify();
		}
	}

	/**
	 * <p>Aufruf von print(String) der registrierten ILogView-Instanzen.</p>
	 *
	 */
	@Override
	public void println(long timestamp, int destination, String logline)
	{
		logs.add( new LogMessage( timestamp, destination, logline ));
		synchronized ( lock ) {
			lock.notify();
		}
	}
	
	@Override
	public void println(long timestamp, int destination, String source, String logline) 
	{
		logs.add( new LogMessage( timestamp, destination, source, logline ));
		synchronized ( lock ) {
			lock.notify();
		}
	}

	private class LogMessage{
		boolean hasSource = false;
		int destination;
		String logline;
		String source;
		long timestamp;

		LogMessage( int destination, String logline ){
			// Messages without an explicit timestamp are stamped with the time they are logged,
			// not the time they are delivered.
			this(System.currentTimeMillis(), destination, null, logline );
		}

		LogMessage( int destination, String source, String logline ){
			this(System.currentTimeMillis(), destination, source, logline );
		}
		
		LogMessage( long timestamp, int destination, String logline ){
			this(timestamp, destination, null, logline );
		}
		
		LogMessage( long timestamp, int destination, String source, String logline ){
			// hasSource records whether a source was given; the processor uses it to choose the
			// four- or three-argument println on each view.
			hasSource = source != null;
			this.source = source;
			this.timestamp = timestamp;
			this.destination = destination;
			this.logline = logline;
		}
	}

	private class LogMessageProcessor extends Thread{
		private boolean isRunning = true;
		public LogMessageProcessor(){
			super("LogMessageProcessor");
			setPriority( Thread.MIN_PRIORITY );
		}
		
		@Override
		public void run()
		{
			while(isRunning){
				if (!logs.isEmpty()){
					LogMessage m = logs.remove();

					synchronized(listenerLock){

						if ( m.hasSource ){
							for (ILogView lv : getImplementors(ILogView.class)) {
								lv.println(m.timestamp, m.destination, m.source, m.logline);
							}
						}
						else
						{
							for (ILogView lv : getImplementors(ILogView.class)) {
								lv.println(m.timestamp, m.destination, m.logline);
							}
						}
					}
				}
				else{
					try{
						synchronized (lock ){
							// Checking again under lock closes the gap in which a producer adds
							// and notifies after the outer isEmpty check; without it the thread
							// could wait while a message is pending.
							if (logs.isEmpty()){
								lock.wait();
							}
						}
					}
					catch (InterruptedException e){
						// nop
					}
				}
			}
		}
		
		/**
		 * Clears the flag read at the top of each loop pass; the loop finishes its current pass
		 * first.
		 */
		public void stopProcessing()
		{
			isRunning = false;
		}
	}
}
