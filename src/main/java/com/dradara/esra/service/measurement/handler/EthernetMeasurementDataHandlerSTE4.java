/*
 * Takes measurement messages from the listener callback receive, stamps each one with the system
 * time on arrival, and queues it for decoding on this thread's run loop. Decoding reads the first
 * data entry as an 8-bit counter and the rest as payload. It maps the timestamp through
 * TimeManager for the node given by the message's CAN id and forwards the result to
 * TCHMeasurementService.processData. Counter gaps per node go to the node's error channel as a
 * true/false pair, and false is refreshed from time to time while the data is continuous.
 */
package com.dradara.esra.service.measurement.handler;

import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.ethernet.TimeSync;
import com.dradara.esra.service.measurement.TimeException;
import com.dradara.esra.service.measurement.TimeManager;
import com.dradara.esra.service.measurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.measurement.service.TCHMeasurementService;
import com.dradara.measurement.data.BooleanData;

import java.util.HashMap;
import java.util.LinkedList;

public class EthernetMeasurementDataHandlerSTE4 extends Thread implements ICANListener, IMeasurementHandler {

	private TimeSync timeSync = new TimeSync();
	
	private TCHMeasurementService measurementService;
	private Object dataLock = new Object();
	private LinkedList<DataContainer> data = new LinkedList<DataContainer>();
	private volatile boolean isRunning = true;
	
	private long firstTimestamp = -1;
	private HashMap<Integer, MeasuredDataInfoContainer> nodeToLastCounter = new HashMap<Integer, EthernetMeasurementDataHandlerSTE4.MeasuredDataInfoContainer>();

	private volatile boolean isStopped = false;
	
	public EthernetMeasurementDataHandlerSTE4(TCHMeasurementService measurementService){
		super("EthernetMeasurementDataHandler");
		this.measurementService = measurementService;
		
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run(){
		
		DataContainer message;
		// The loop waits up to 200 ms or until receive notifies; after stopThread it ends and
		// isStopped turns true, and messages still queued are not processed.
		while(isRunning){
			if(data.size() == 0){
				synchronized (dataLock) {
					try {
						dataLock.wait(200);
					} catch (InterruptedException e) {									
					}
					continue;
				}				
			}
			
			synchronized (dataLock) {
				message = data.removeFirst();				
			}
			
			if(message != null){
				processData(message);
			}
		}
		isStopped = true;
	}
	
	/* (non-Javadoc)
	 * @see com.dradara.esra.service.measurement.handler.IMeasurementHandler#isStopped()
	 */
	public boolean isStopped() {

		return isStopped;
	}
	
	/* (non-Javadoc)
	 * @see com.dradara.esra.comm.ICANListener#receive(com.dradara.esra.comm.NetVarMessage)
	 */
	public void receive(NetVarMessage message) {
		DataContainer dc = new DataContainer();
		// The time is taken on arrival, so any delay in the queue does not shift the sample's
		// timestamp.
		dc.ts = TimeManager.get().getSystemTime();
		dc.message = message;
		
		synchronized (dataLock) {
			data.add(dc);
			dataLock.notify();
		}
		
	}

	private class DataContainer{
		NetVarMessage message;
		long ts;
	}
	
	/* (non-Javadoc)
	 * @see com.dradara.esra.comm.ICANListener#processError(int)
	 */
	public void processError(int error) {
		
	}

	public void stopThread() {
		isRunning = false;
		
	}
	
	private void processData(DataContainer dc){		
		// A message with a counter but no payload (one entry or fewer) is ignored.
		if(data != null && dc.message.getData().length > 1){
			ESRAMeasurmentServicePropertyHandler propertyHandler = measurementService.getPropertyHandler(dc.message.getCanID().getNode());
			try {
				// A TimeException drops the message without notice and leaves the node's counter
				// state unchanged.
				long ts = TimeManager.get().getTime(propertyHandler, dc.ts);
				
				int counter = dc.message.getData()[0];
				short[] dataToBeProcessed = new short[dc.message.getData().length-1];
				for(int i =0; i < dataToBeProcessed.length; i++){
					dataToBeProcessed[i] = dc.message.getData()[i+1];
				}
				int skip;
				MeasuredDataInfoContainer mdic = nodeToLastCounter.get(propertyHandler.getNodeNumber());
				if(mdic == null){
					mdic = new MeasuredDataInfoContainer();
					mdic.lastErroChanneTime = ts;
					nodeToLastCounter.put(propertyHandler.getNodeNumber(), mdic);
					writeDataToSystemChannel(propertyHandler, new BooleanData(false, ts));
				}else{
					// The counter wraps at 256: last 254 and new 2 give 256+2-254 = 4, which is a
					// gap.
					if(mdic.lastCounter <= counter){
						skip = counter-mdic.lastCounter;
					}else{
						skip = 256+counter-mdic.lastCounter;
					}
					// Any step other than one, including a repeated counter, writes true just
					// after the last sample and false at this one; the payload is still forwarded.
					if(skip != 1){
						writeDataToSystemChannel(propertyHandler, new BooleanData(true, mdic.lastTimestamp+1));
						writeDataToSystemChannel(propertyHandler, new BooleanData(false, ts));
						mdic.lastErroChanneTime = 0;
					}else{
						if(ts - mdic.lastErroChanneTime > 500){
							writeDataToSystemChannel(propertyHandler, new BooleanData(false, mdic.lastTimestamp+1));
							mdic.lastErroChanneTime = ts;
						}
					}
				}
				mdic.lastCounter = counter;
				mdic.lastTimestamp = ts;				
				measurementService.processData(propertyHandler, ts, counter, dataToBeProcessed);
			} catch (TimeException e) {					
			}								
			
		}
	}
	
	
	protected void writeDataToSystemChannel(ESRAMeasurmentServicePropertyHandler propertyHandler, BooleanData d){
		if(null != propertyHandler.getErrorChannel()){
			measurementService.writeData(propertyHandler, propertyHandler.getErrorChannel(), d);
		}		
	}
	
	private class MeasuredDataInfoContainer{
		long lastTimestamp;
		long lastErroChanneTime = 0;
		int lastCounter;		
	}
}
