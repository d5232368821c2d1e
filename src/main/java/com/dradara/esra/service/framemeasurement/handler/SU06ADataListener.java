/*
 * Turns SU06A samples into fixed-size byte frames for the measurement service and keeps the error
 * channel in step with lost samples and timing gaps. The constructor sizes one frame from the
 * measured channels. su06aSample converts each device timestamp through TimeManager, writes
 * error-on and error-off marks through writeError, fills the shared frame and passes it to
 * writeInputData. writeError keeps error-channel timestamps strictly increasing. Buffer overruns
 * and device removal are forwarded as error messages.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.esra.comm.ftdi.IFTDIDeviceNotificationListener;
import com.dradara.esra.service.framemeasurement.properties.SU06AInputMeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.service.ISU06AChannel;
import com.dradara.esra.service.framemeasurement.service.SU06AMeasurementService;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.service.TimeException;
import com.dradara.measurement.service.TimeManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;

import hu.minel.su06a.ISu06aSampleListener;
import hu.minel.su06a.Su06aSample;

import java.util.List;
import com.dradara.util.ILogView;

public class SU06ADataListener implements ISu06aSampleListener, IFTDIDeviceNotificationListener {
	
	/**
	 * Integer.MIN_VALUE means no sample has arrived yet. The first sample seeds the counter, so no
	 * loss is reported for it.
	 */
	private int lastCount = Integer.MIN_VALUE;
	private long timeStamp;
	
	private final List<ISU06AChannel> channels;

	private long lastTimestamp = -1;

	/**
	 * Last timestamp at which an error-free state was written to the error channel.
	 */
	private long lastWroteErrorTime = 0;
	/**
	 * indicates if an error was already written to the error channel
	 */
	private boolean errorDetected = false;
	/**
	 * Timestamp of the last written error, try to ensure that the error channel still have increasing time stamp values.
	 */
	private long lastErrorTime = 0;
	
	private SU06AInputMeasurementServicePropertyHandler property;
	private SU06AMeasurementService service;
	
	/**
	 * Total frame length in bytes. For example, two 16-bit channels and one 8-bit channel give
	 * 2+2+1 = 5.
	 */
	private int frameSize = 0;
	/**
	 * The same array is refilled and passed to writeInputData for every sample.
	 */
	private byte[] frame;
	
	public SU06ADataListener(final SU06AMeasurementService service, final SU06AInputMeasurementServicePropertyHandler property) {
		this.property = property;
		this.service = service;
		this.channels = property.getMeasuredChannels();
		for (ISU06AChannel suc :channels) {
			frameSize += (suc.getSizeInBits()/8);
		}
		
		this.frame = new byte[frameSize];
	}

	@Override
	public void bufferOverrun() {
		property.getDataHandler().forwardErrorMessage(new ErrorData(KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Communication_error_with_SU06A"), service.getConnectionIdentifier()));
	}

	@Override
	public void su06aSample(Su06aSample su06aSample) {
		try{
			if (lastCount==Integer.MIN_VALUE) {
				lastCount = su06aSample.getCount();
			}

			int pos = 0;
			
			// Zero marks a normal sample. Any other value is written as an error at the previous
			// timeStamp.
			if (su06aSample.getSampleInformation() == 0) {
				timeStamp = TimeManager.get().getTime(property, su06aSample.getTimestamp());
				// A count step greater than one means samples were lost, and the error is marked
				// one unit after the last data timestamp.
				if (su06aSample.getCount()-lastCount>1) {										
					//samples lost
					writeError(lastTimestamp+1, true);
				}
				
				// A gap larger than two sample times turns the error on and then off. For example,
				// with sample time 10, last 100 and now 125, the error is set at 110 (unless it is
				// already on) and cleared at 125.
				if (lastTimestamp > 0 && (timeStamp-lastTimestamp) > property.getSampleTime() * 2) {									
					//huge gap in the timestamp sequence
					if(!errorDetected){
						writeError(lastTimestamp+property.getSampleTime(), true);					
					}
					writeError(timeStamp, false);
				}
				else if(errorDetected || timeStamp - lastWroteErrorTime > 100) {
					writeError(timeStamp, false);
					lastWroteErrorTime = timeStamp;
				}
				
				for (ISU06AChannel suc : channels) {
					if (suc.isAnalog()){
						byte[] dataInBytes = NumberUtils.getBytes(su06aSample.getAnalogInput(suc.getChannelId()), 2, true);
						frame[pos++] = dataInBytes[0];
						frame[pos++] = dataInBytes[1];

					}else{
						boolean channelValue = su06aSample.getDigitalInput(suc.getChannelId());
						frame[pos++] = (byte)(channelValue?1:0);
					}
				}
				// The frame is written only when the bytes filled match the size computed from the
				// channels. Otherwise an error is marked instead.
				if (pos == frameSize){
					service.getConnection().setLastReceivedMessageTS(System.currentTimeMillis());
					service.writeInputData(timeStamp, frame);
				}else{
					writeError(timeStamp, true);
				}
			
				lastTimestamp = timeStamp;
			}else{
				writeError(timeStamp, true);
			}
			
			lastCount = su06aSample.getCount();
			
		}catch (TimeException e){
			// lastCount is left unchanged here, so the next count difference also covers this
			// sample.
			lastTimestamp++;
		}
	}

	/**
	 * Forward an error into the data queue (system channel)
	 * 
	 * @param timestamp timestamp belonging to the event
	 * @param hasError indicates whether an error occurred or disappeared. TRUE = error detected, FALSE = error disappeared
	 */
	private void writeError(long timestamp, boolean hasError){
		errorDetected = hasError;
		if (property.getErrorChannel() != null){
			// For example, with lastErrorTime 200, a request for 150 is written at 201.
			timestamp = Math.max(timestamp, lastErrorTime+1);
			service.writeErrorChannel(timestamp, hasError);
			lastErrorTime = timestamp;
		}
	}

	@Override
	public void ftdiNotification(TYPE type) {
		if (type == TYPE.REMOVED) {
			property.getDataHandler().forwardErrorMessage(new ErrorData(KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Su06A_was_removed"), service.getConnectionIdentifier()));
			LogViewTransmitter.create().println(ILogView.DEBUG, "SU06A was removed during measurement.");
		}
	}

}
