/*
 * Queues raw Ethernet measurement frames handed in through addData and decodes them one at a time
 * on this thread's run loop. Each record's device timestamp is synchronised to PC time with
 * TimeSync and mapped through TimeManager, then its payload goes to
 * TCHMeasurementService.processData. An 8-bit message counter is tracked per node in
 * nodeToLastCounter: a gap writes a true/false pair to the node's error channel, while continuous
 * data refreshes false from time to time. Regular frames can carry several node records; IPS
 * frames carry one record in a different layout.
 */
package com.dradara.esra.service.measurement.handler;

import com.dradara.esra.comm.ethernet.TimeSync;
import com.dradara.esra.service.measurement.TimeException;
import com.dradara.esra.service.measurement.TimeManager;
import com.dradara.esra.service.measurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.measurement.service.TCHMeasurementService;
import com.dradara.measurement.data.BooleanData;
import com.dradara.util.DecimalToByteArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

public class EthernetMeasurementDataHandler extends Thread implements IMeasurementHandler{

	private TimeSync timeSync = new TimeSync();
	
	private TCHMeasurementService measurementService;
	private Object dataLock = new Object();
	/**
	 * Frames wait here for the worker; adding and removing both happen under dataLock.
	 */
	private LinkedList<MeasuredDataContainer> data = new LinkedList<MeasuredDataContainer>();
	private volatile boolean isRunning = true;
	
	private long firstTimestamp = -1;
	private HashMap<Integer, MeasedDataInfoContainer> nodeToLastCounter = new HashMap<Integer, EthernetMeasurementDataHandler.MeasedDataInfoContainer>();
	
	private volatile boolean isStopped = false;
	private long firstSampletime;
	private boolean firstDataReceived = false;
	
	public EthernetMeasurementDataHandler(TCHMeasurementService measurementService, long firstSampletime){
		super("EthernetMeasurementDataHandler");
		this.measurementService = measurementService;
		this.firstSampletime = firstSampletime;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run(){
		MeasuredDataContainer message;
		// With an empty queue the loop waits up to 200 ms or until addData notifies, so stopThread
		// takes effect within that wait; frames still queued at stop are not processed.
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

	/**
	 * The receiver calls this with the PC arrival time; isIPS chooses which decoder the worker
	 * applies.
	 */
	void addData(long currentPCTime, short[] data, boolean isIPS){
		synchronized (dataLock) {
			MeasuredDataContainer mdc = new MeasuredDataContainer();
			mdc.data = data;
			mdc.timestamp = currentPCTime;
			mdc.isIPS = isIPS;
			this.data.add(mdc);
			dataLock.notify();
		}
	}

	public void stopThread() {		
		isRunning = false;
	}

	private void processData(MeasuredDataContainer mdc){		
		if(!firstDataReceived && firstSampletime > 0){
			firstDataReceived = true;
		}
		
		if(mdc.isIPS){
			processIPSData(mdc);
		}else{
			int nodeNumber;
			int i = 3;
			ESRAMeasurmentServicePropertyHandler propertyHandler;
			short[] dataToBeProcessed;
			int counter;
			int length;
			int skip;
			MeasedDataInfoContainer mdic;
			long ts;
			
			// A record holds the node, four timestamp entries, the payload length, the counter,
			// then the payload. Decoding stops at a truncated header or a payload that runs past
			// the frame: in a 20-entry frame, a record at 3 with length 12 needs 3+7+12 = 22
			// entries and is dropped.
			while(i < mdc.data.length){
				if(i + 7 > mdc.data.length || mdc.data[i+5] < 0 || i + 7 + mdc.data[i+5] > mdc.data.length){
					break;
				}
				nodeNumber = mdc.data[i];
				propertyHandler = measurementService.getPropertyHandler(nodeNumber);
				i += 1;			
				ts = timeSync.syncTime(DecimalToByteArray.getUInt4(mdc.data, i), mdc.timestamp);
				if(firstTimestamp == -1){
					firstTimestamp = ts;
				}	
				i += 4;
				
				length = mdc.data[i];
				try {					
					ts = TimeManager.get().getTime(propertyHandler, ts);
					dataToBeProcessed = new short[length];
					i += 1;
					counter = mdc.data[i];
					mdic = nodeToLastCounter.get(propertyHandler.getNodeNumber());
					if(mdic == null){
						mdic = new MeasedDataInfoContainer();
						mdic.lastErroChanneTime = ts;
						nodeToLastCounter.put(propertyHandler.getNodeNumber(), mdic);
						writeDataToSystemChannel(propertyHandler, new BooleanData(false, ts));
					}else{
						// The counter wraps at 256, so last 255 and new 0 give 256+0-255 = 1, a
						// continuous step.
						if(mdic.lastCounter <= counter){
							skip = counter-mdic.lastCounter;
						}else{
							skip = 256+counter-mdic.lastCounter;
						}
						// Any step other than one, including a repeated counter, writes true just
						// after the last sample and false at this one; the payload is still
						// forwarded. Resetting lastErroChanneTime to 0 lets the next continuous
						// record rewrite false.
						if(skip != 1){
							writeDataToSystemChannel(propertyHandler, new BooleanData(true, mdic.lastTimestamp+1));
							writeDataToSystemChannel(propertyHandler, new BooleanData(false, ts));
							mdic.lastErroChanneTime = 0;
						}else{
							// While the data is continuous, false is rewritten only once more than
							// 500 time units have passed since the last write.
							if(ts - mdic.lastErroChanneTime > 500){
								writeDataToSystemChannel(propertyHandler, new BooleanData(false, mdic.lastTimestamp+1));
								mdic.lastErroChanneTime = ts;
							}
						}
					}
					mdic.lastCounter = counter;
					mdic.lastTimestamp = ts;
					
					i += 1;
					for(int j=0; j < length; j++){
						dataToBeProcessed[j] = mdc.data[i+j];
					}				
					i += length;					
					measurementService.processData(propertyHandler, ts, counter, dataToBeProcessed);
				} catch (TimeException e) {
					e.printStackTrace();
					i += 2+length;	
					
				}
			}													
		}		
	}
	
	
	/**
	 * The value is dropped when the node has no error channel.
	 */
	protected void writeDataToSystemChannel(ESRAMeasurmentServicePropertyHandler propertyHandler, BooleanData d){
		if(null != propertyHandler.getErrorChannel()){
			measurementService.writeData(propertyHandler, propertyHandler.getErrorChannel(), d);
		}		
	}
	
	private class MeasedDataInfoContainer{
		long lastTimestamp;
		long lastErroChanneTime = 0;
		int lastCounter;		
	}
	
	private class MeasuredDataContainer{
		boolean isIPS;
		long timestamp;
		short[] data;
	}
	
	/* (non-Javadoc)
	 * @see com.dradara.esra.service.measurement.handler.IMeasurementHandler#isStopped()
	 */
	public boolean isStopped() {
		return isStopped;
	}
	
	int lastCounter = -1;
	
	private void processIPSData(MeasuredDataContainer mdc){			
		// The IPS layout puts the node at index 1, the timestamp at 2..5, the length at 6..7, the
		// counter at 8 and the payload from 9, so anything shorter than 9 entries has no payload
		// and is ignored.
		if(mdc.data.length < 9){
			return;
		}
		int nodeNumber = mdc.data[1];		
		//as the ts is LSB at byte 2 to 5 and this method is for BE:
		short[] tsArray = Arrays.copyOfRange(mdc.data,2,6);
		for(int k = 0; k < tsArray.length/2; k++)
		{
		        short temp = tsArray[k];
		        tsArray[k] = tsArray[tsArray.length-k-1];
		        tsArray[tsArray.length-k-1] = temp;
		}		
		long ts = timeSync.syncTime(DecimalToByteArray.getUInt4(tsArray,0), mdc.timestamp);
		if(firstTimestamp == -1){
			firstTimestamp = ts;
		}
		// The length is spread over two entries, low part first, so 0x10 and 0x01 give 16+256 =
		// 272.
		int length = mdc.data[6] + 256*mdc.data[7];					
		ESRAMeasurmentServicePropertyHandler propertyHandler = measurementService.getPropertyHandler(nodeNumber);
		boolean processData = true;
		// The payload holds the declared length, capped at the entries after the header: a
		// 100-entry frame declaring 272 gives 91.
		short[] dataToBeProcessed = new short[Math.max(0, Math.min(length, mdc.data.length - 9))];
        int counter = mdc.data[8];
        try {
			ts = TimeManager.get().getTime(propertyHandler, ts);
			MeasedDataInfoContainer mdic = nodeToLastCounter.get(propertyHandler.getNodeNumber());	
			if(mdic == null){
				mdic = new MeasedDataInfoContainer();
				mdic.lastErroChanneTime = ts;
				nodeToLastCounter.put(propertyHandler.getNodeNumber(), mdic);
				writeDataToSystemChannel(propertyHandler, new BooleanData(false, ts));
			}else{
					int skip = 0;
					if(mdic.lastCounter <= counter){
						skip = counter-mdic.lastCounter;
					}else{
						skip = 256+counter-mdic.lastCounter;
					}
					// Here only a real gap (skip above 1) marks the error channel, and the payload
					// of that frame is discarded; a repeated counter (skip 0) counts as
					// continuous.
					if(skip > 1){
						processData = false;										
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
			if(processData){											
				// The payload is the declared length from index 9, limited to the end of the frame.
				dataToBeProcessed = Arrays.copyOfRange(mdc.data, 9, 9 + dataToBeProcessed.length);
				measurementService.processData(propertyHandler, ts, counter, dataToBeProcessed);
			}
		} catch (TimeException e) {
			// A timing failure skips the payload and leaves the node's counter state unchanged.
			System.out.println("TIME Exception");
			e.printStackTrace();
			
		}
        lastCounter = counter;								
		
	}	
	
}
