package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.IESRAMeasurementChannel;
import com.dradara.esra.service.framemeasurement.service.TCHMeasurementService;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.TimeException;
import com.dradara.measurement.service.TimeManager;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This implementation synchronize the netvar messages belonging to one measurement frame and send it to the data handler.
 * 
 */
public class MeasurementCANNetvarListener implements ICANListener {
	/**
	 * Reference to the service which implements the protocol.
	 * */
	protected TCHMeasurementService service;
	/**
	 * In this queue all the netvars are stored which will be synchronized. For each CANID one list exists in the queue.
	 * The key is the CAN ID, the value is the list.
	 * <p>
	 * This list is synchronized on itself!
	 */
	private HashMap<CanID, LinkedList<NetVarMessage>> canIDToDataQueue = new HashMap<CanID, LinkedList<NetVarMessage>>();
	/**
	 * List of the canID-s used by this device.
	 */
	private List<CanID> canIDs = new ArrayList<CanID>();
	/**
	 * Last data index received, initial value: -1
	 */
	private int lastDataIndex = -1;
	/**
	 * Last time stamp received, initial value: 0
	 */
	private long lastTS = 0;
	/**
	 * Last error indication.
	 */
	private boolean lastError = false;
	/**
	 * Last timestamp, which was written to the data writer.
	 */
	private long lastUsedTimeStamp = -1;
	/**
	 * Reference to the error channel.
	 */
	private IMeasurementChannel errorChannel;
	
	/**
	 * Parent connection.
	 * */
	private AbstractTCHConnection connection;
	
	/**
	 * The property handler for this fast measurement data.
	 */
	protected ESRAMeasurmentServicePropertyHandler propertyHandler;
	
	/**
	 * Source timestamp of the last frame written or error-marked, used for the gap check in
	 * receive.
	 */
	private long lastDataTime = 0;
	
	/**
	 * Creates a new listener for the given device.
	 * */
	public MeasurementCANNetvarListener(ESRAMeasurmentServicePropertyHandler propertyHandler, TCHMeasurementService service, AbstractTCHConnection connection) {
		this.propertyHandler = propertyHandler;
		this.service = service;
		this.connection = connection;
		int length = 0;
		for (IESRAMeasurementChannel ch : propertyHandler.getChannels()){
			length+=ch.getServiceDataType().getSize();
		}
		// Each netvar carries 7 payload bytes, because byte 0 is the frame counter (see receive).
		// This is a ceiling division: length 15 gives 1+14/7 = 3, and length 14 gives 2. Integer
		// division truncates, so length 0 still gives 1.
		int numberOfNetvars = 1+ (length-1)/7;

		for(int i = 0 ; i < numberOfNetvars ; i ++ ){
			try {
				// The netvars use consecutive IDs on the node, starting at 0x1B. canIDs keeps this
				// order, and receive relies on it to place each payload. A CommunicationException
				// skips only that ID, so fewer queues than netvars can exist.
				CanID canID = CanID.create(propertyHandler.getNodeNumber(), 1, 0x1B+i);
				synchronized (canIDToDataQueue) {
					canIDToDataQueue.put(canID, new LinkedList<NetVarMessage>());
				}
				canIDs.add(canID);
				connection.addCANListener(canID, 8, this);
			} catch (CommunicationException e) {
				propertyHandler.getDataHandler().forwardErrorMessage(new ErrorData(e.toString(), connection.toString()));
			}
		}
		errorChannel = propertyHandler.getErrorChannel();
	}
	
	/**
	 * Returns the property handler. 
	 * */
	public ESRAMeasurmentServicePropertyHandler getPropertyHandler() {
		return propertyHandler;
	}
	
	/**
	 * Unregister all netvar listeners.
	 */
	public void stop() {
		stop(false);
	}
	
	/**
	 * Unregister all netvar listeners.
	 * @param stopedBecauseOfError indicates the measurement was stopped because of an error
	 */
	public void stop(boolean stopedBecauseOfError) {
		// Holding the queue lock makes stop wait until a running receive has finished.
		synchronized (canIDToDataQueue) {
			Iterator<CanID> keys = canIDToDataQueue.keySet().iterator();
			while(keys.hasNext()) {
				connection.removeCANListener(keys.next(), this);
			}
			
			// A final error marker, one sample after the last written value, is sent only if
			// something was written.
			if (stopedBecauseOfError && lastUsedTimeStamp > 0) {
				forwardTimeStampJumpError(new BooleanData(true, lastUsedTimeStamp+propertyHandler.getSampleTime().getSampleTime()));
			}
		}
	}
	
	
	@Override
	public void receive(NetVarMessage message) {
		try {
			NetVarMessage netVar = message;
			synchronized (canIDToDataQueue) {
				
				// Messages for unregistered IDs are ignored.
				LinkedList<NetVarMessage> dDataQueue = canIDToDataQueue.get(netVar.getCanID());
				if (dDataQueue == null) return;
				dDataQueue.add(netVar);
				
				// Nothing is assembled until every queue holds at least one message.
				Iterator<LinkedList<NetVarMessage>> queues = canIDToDataQueue.values().iterator();
				boolean hasElement = true;
				while(queues.hasNext()) {
					if (queues.next().isEmpty()) {
						hasElement = false;
						break;
					}
				}
				if(!hasElement) {
					return;
				}
				
				// 0x100 is larger than any 8-bit counter, so the first head always becomes the
				// minimum.
				int minValue = 0x100;
				long minValueTS = Long.MAX_VALUE;
				int requiredNetVars = canIDToDataQueue.size();
				int minCount = 0;
				int minDiff = 0x100;
				NetVarMessage oldestNetVar = null;
				/* at first we try to find the index with the minimum difference */
	
				queues = canIDToDataQueue.values().iterator();
				while (queues.hasNext()){
					dDataQueue = queues.next();
					NetVarMessage nv =  dDataQueue.get(0);
					int value = nv.getData()[0];
					int diff = value;
					
					if (oldestNetVar == null || nv.getTimeStamp() < oldestNetVar.getTimeStamp()){
						oldestNetVar = nv;
					}
					if (lastDataIndex != -1){
						// This is the forward distance from the last used index, modulo 256. With
						// last 250 and value 2: (256+2-250)%256 = 8. Before the first frame the
						// raw counter is used.
						diff = (0x100 + value - lastDataIndex) % 0x100;
					}
					if (diff < minDiff){
						minValue = value;
						minValueTS = nv.getTimeStamp();
						minDiff = diff;
						minCount =1;
						continue;
					}
					if (diff == minDiff){
						minCount++;
						minValueTS = Math.min(minValueTS, nv.getTimeStamp());
					}
				}
				
				/*
				 * If not all of the required counters are the same, we do another check. If we find unique older counter we remove that !!!
				 */
				if (minCount != requiredNetVars){
					// When the heads disagree, a queue whose second message is nearer to the last
					// index than its head has a stale head. That head is dropped, and the frame is
					// evaluated again on the next message.
					boolean foundDummyData = false;
					queues = canIDToDataQueue.values().iterator();
					while (queues.hasNext()){
						dDataQueue = queues.next();
						if (dDataQueue.size() >= 2){
							NetVarMessage nv =  dDataQueue.get(0);
							long diff0 = (0x100 + nv.getData()[0] - lastDataIndex) % 0x100;
							long diff1 = (0x100 + dDataQueue.get(1).getData()[0] - lastDataIndex) % 0x100;
							if (diff1 < diff0){
								foundDummyData = true;
								dDataQueue.removeFirst();
							}
						}
					}
					if (foundDummyData){
						return;
					}
				}
				long timeStamp=0;
				int skip;
				// skip is the counter advance with wrap. With last 254 and min 1: 256+1-254 = 3. A
				// skip of 1 is the normal successor, and 0 repeats the last counter.
				if (lastDataIndex < 0){
					skip = 0;
				}else if (lastDataIndex <= minValue){
					skip = minValue-lastDataIndex;
				}else {
					skip = 0x100+minValue-lastDataIndex;
				}
				
				// An advance above 200 within 180 sample times of the last evaluated frame is not
				// written. lastDataIndex and the queue heads still advance below.
				if (skip > 200 && lastTS + 180 * propertyHandler.getSampleTime().getSampleTime() > TimeManager.get().getSystemTime()){
					// a large index jump shortly after the last message is ignored
				}else{
					try {
						timeStamp = TimeManager.get().getTime(propertyHandler, minValueTS);					
						if ((skip == 1 || skip == 0) && minCount == requiredNetVars){
							/*
							 * OK we got some data that we can write to the data writer
							 */
						}else if (!lastError || (minValue % 4) == 0){
							/*
							 * We lost some data, (skip > 1) we write an error data
							 */
							long errorTime = Math.min(timeStamp, lastUsedTimeStamp==-1?timeStamp:(lastUsedTimeStamp+propertyHandler.getSampleTime().getSampleTime()));
							
							// The error is placed one sample after the last written value, but
							// never later than the current frame. While lastError is set, a repeat
							// error is written only on counters divisible by 4.
							forwardTimeStampJumpError(new BooleanData(true, errorTime)); 
							lastUsedTimeStamp = Math.max(timeStamp, errorTime);
							lastError = true;
							lastDataTime = minValueTS;
						}
						
						if (minCount == requiredNetVars){
							// The counter advanced normally, but the source time since the last
							// write exceeds 40 plus two sample times. The error is set at the gap
							// start and cleared at this frame.
							if ((skip == 1 || skip == 0) && lastUsedTimeStamp > 0 && (minValueTS-lastDataTime) > 40+propertyHandler.getSampleTime().getSampleTime()*2){
								/*
								 * If we have a jump in the time stamp between the previously written value and the current one,
								 * an error interval is written between the previous data and the new one.
								 */							
								long errorTime = Math.min(timeStamp, lastUsedTimeStamp+propertyHandler.getSampleTime().getSampleTime());
								forwardTimeStampJumpError(new BooleanData(true, errorTime));
								forwardTimeStampJumpError(new BooleanData(false, timeStamp));
								lastUsedTimeStamp = Math.max(timeStamp, errorTime);
								lastError = false;
								lastDataTime = minValueTS;
							}else {
								// The OK state is rewritten only every fourth counter value, or at
								// once after an error to clear it.
								if (minValue % 4 == 0 || lastError) {
									writeDataToSystemChannel(new BooleanData(false, timeStamp));
									lastUsedTimeStamp = timeStamp;
									lastError = false;
									lastDataTime = minValueTS;
								}
							}
							
							/*
							 * If the skip is zero we just not forward that data, but it is still the last...
							 */
							if (skip!= 0 || lastDataIndex==-1){
								// Each netvar gives bytes 1..7 at offset 7*counter. With 3 netvars
								// the buffer holds 24 shorts and the payload fills 0..20.
								short[] data = new short[8*requiredNetVars];
								
								boolean success = true;
								int counter = 0;
								// Payload order follows canIDs. If any queue is empty, nothing is
								// forwarded.
								for (CanID canId : canIDs) {
									dDataQueue = canIDToDataQueue.get(canId);
									if(dDataQueue.isEmpty()) {
										success = false;
										break;
									}
									short[] dataFromNetVars = dDataQueue.get(0).getData();
									for (int k = 1; k < dataFromNetVars.length && k < 8 ; k++) {
										data[7*counter + k-1]=dataFromNetVars[k];
									}
									counter++;
								}
								if(success) {
									service.processData(propertyHandler, timeStamp, minValue, data);
									lastUsedTimeStamp = timeStamp;
								}
								lastDataTime = minValueTS;
							}
						}
					
					}catch (TimeException e){
						// On a TimeException nothing is written and no timestamp changes. Only the
						// error flag is set.
						if (!lastError){
							lastError = true;
						}
					}
				}
				// The index is updated even when the frame was skipped or time conversion failed,
				// so the next skip is measured from here.
				lastDataIndex = minValue;
				
				//remove the items
				queues = canIDToDataQueue.values().iterator();
				while(queues.hasNext()) {
					dDataQueue = queues.next();
					if (!dDataQueue.isEmpty()){
						int value = dDataQueue.get(0).getData()[0];
						if (value==minValue){
							dDataQueue.removeFirst();
						}
					}
				}
				// The jump check above compares against this system time.
				lastTS = TimeManager.get().getSystemTime();
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
			return;
		}
	}
	@Override
	public void processError(int error) {
		// Codes other than 1 and 2 are ignored.
		switch(error){
		case 1 :
			propertyHandler.getDataHandler().forwardErrorMessage(new ErrorData(KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Measurement_is_stopped_by_the_device"), connection.toString()));
			break;
		case 2 :
			propertyHandler.getDataHandler().forwardErrorMessage(new ErrorData(KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Buffer_overflow_was_detected_on_the_device"), connection.toString()));
			break;
		}
	}
	/**
	 * Forward a timestamp jump error into the queue
	 * @param d
	 */
	protected void forwardTimeStampJumpError(BooleanData d) {
		writeDataToSystemChannel(d);
	}

	/**
	 * Writes a data into the queue with the system channel
	 * @param d
	 */
	protected void writeDataToSystemChannel(BooleanData d){
		// Without an error channel, error and OK states are not written.
		if (null != errorChannel) {
			service.writeErrorChannel(propertyHandler, errorChannel, d);
		}
	}
	
	
}
