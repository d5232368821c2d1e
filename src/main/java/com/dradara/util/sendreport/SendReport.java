package com.dradara.util.sendreport;

import com.dradara.util.chunkedzip.ChunkedZipOutputStream;

import java.io.IOException;
import java.util.LinkedList;

/**
 * Singleton registry of log collectors; a report zip is filled by asking every registered
 * collector in registration order.
 */
public class SendReport {

	/**
	 * Stays null until the first registration, so every method checks for null before iterating.
	 */
	private LinkedList<ILogCollector> logCollectors = null;
	
	private SendReport() {
	}

	/**
	 * Bill Pugh Solution for singleton pattern
	 */
	private static class SendReportHolder {
		/**
		 * The holder class is initialized only on the first getInstance call, so the instance is
		 * created lazily and only once.
		 */
		private final static SendReport INSTANCE = new SendReport();
	}

	public static SendReport getInstance() {
		return SendReportHolder.INSTANCE;
	}
	
	/**
	 * Register {@link ILogCollector} to intercept when a new zip file is generated. 
	 * @param logCollector the implementation of the {@link ILogCollector} interface
	 */
	public void registerLogCollector(ILogCollector logCollector) {
		if (logCollectors == null) {
			logCollectors = new LinkedList<ILogCollector>();
		}
		// Duplicates are not checked; a collector registered twice is asked twice.
		logCollectors.add(logCollector);
	}
	
	/**
	 * Unregisters the specific logCollector
	 * 
	 * @param logCollector the implementation of the {@link ILogCollector} interface
	 * @return true if the specific logCollector was unregistered successfully
	 */
	public boolean unregisterLogCollector(ILogCollector logCollector) {
		boolean result = false;
		if (logCollectors != null) {
			// Removes one occurrence only; returns false when nothing was ever registered.
			result = logCollectors.remove(logCollector);
		}
		return result;
	}
	
	/**
	 * sends a suspend signal to all registered {@link ILogCollector}s
	 */
	public void suspendCollectors() {
		if (logCollectors != null)  {
			for (ILogCollector logCollector : logCollectors) {
				logCollector.suspend();
			}
		}
	}
	
	/**
	 * sends a resume signal to all registered {@link ILogCollector}s
	 */
	public void resumeCollectors() {
		if (logCollectors != null)  {
			for (ILogCollector logCollector : logCollectors) {
				logCollector.resume();
			}
		}
	}
	
	/**
	 * returns the content of the gathered zipped data
	 * 
	 * @param cz the {@link ChunkedZipOutputStream} to fill
	 */
	public void getZippedData(ChunkedZipOutputStream cz) {
		try {
			if (logCollectors != null)  {
				for (ILogCollector logCollector : logCollectors) {
					// A throwing collector is skipped so the remaining collectors still add their
					// entries.
					try {
						logCollector.gather(cz);
					}
					// ignore any exception or error
					catch(Throwable t) {						
					}
				}
			}
		}
		finally {
			// The stream is closed even when no collector is registered, so callers must not add
			// entries after this call.
			try {
				cz.closeStream();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		
	}
}
