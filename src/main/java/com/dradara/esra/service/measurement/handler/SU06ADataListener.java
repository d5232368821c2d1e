/*
 * Turns each SU06A sample into timestamped values on the selected analog and digital channels, and
 * keeps a boolean error channel that marks skipped samples, time gaps, invalid samples and time
 * failures. For each sample, su06aSample converts the device timestamp through TimeManager and
 * compares the counter and the time with the previous sample. It writes error-channel markers
 * through writeError, then writes one value per channel. Device removal and buffer overrun are
 * reported as localized error messages, and an overrun also stops the whole measurement first.
 */
package com.dradara.esra.service.measurement.handler;

import com.dradara.data.Data;
import com.dradara.esra.comm.ftdi.IFTDIDeviceNotificationListener;
import com.dradara.esra.service.measurement.MeasurementServiceManager;
import com.dradara.esra.service.measurement.TimeException;
import com.dradara.esra.service.measurement.TimeManager;
import com.dradara.esra.service.measurement.properties.SU06AMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.service.ISU06AAnalogChannel;
import com.dradara.esra.service.measurement.service.ISU06AChannel;
import com.dradara.esra.service.measurement.service.ISU06ADigitalChannel;
import com.dradara.esra.service.measurement.service.SU06AMeasurementService;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.LongData;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import hu.minel.su06a.ISu06aSampleListener;
import hu.minel.su06a.Su06aSample;

import java.util.LinkedList;
import java.util.List;
import com.dradara.util.ILogView;

public class SU06ADataListener implements ISu06aSampleListener,
		IFTDIDeviceNotificationListener {

	/**
	 * Analog channels come first, then digital ones; the list is filled once from the handler at
	 * construction, so later selection changes are not seen.
	 */
	private List<ISU06AChannel> channels;

	private long timeStamp;
	/**
	 * Converted time of the last valid sample; it stays -1 until the first one, and the time-gap
	 * check skips that case through its lastTimestamp>0 test.
	 */
	private long lastTimestamp=-1;
	/**
	 * Time of the last periodic false marker, so that marker is refreshed at most once per 100
	 * time units while no error is active.
	 */
	private long lastWroteErrorTime = 0;
	/**
	 * Sentinel for no sample seen yet; the first sample copies its own count here, so its counter
	 * check sees a difference of zero.
	 */
	private int lastCount = Integer.MIN_VALUE;
	private boolean errorDetected = false;
	private long lastErrorTime = 0;
	private SU06AMeasurementService service;
	private SU06AMeasurementServicePropertyHandler property;

	public SU06ADataListener(SU06AMeasurementService su06AMeasurementService, SU06AMeasurementServicePropertyHandler property) {
		this.property = property;
		this.service = su06AMeasurementService;
		channels = new LinkedList<ISU06AChannel>();
		if (property.getSelectedAnalogChannels() != null) {
			channels.addAll(property.getSelectedAnalogChannels());
		}
		if (property.getSelectedDigitalChannels() != null) {
			channels.addAll(property.getSelectedDigitalChannels());
		}
	}

	@Override
	public void bufferOverrun() {
		MeasurementServiceManager.get().stop();
		property
		.getDataHandler()
		.forwardErrorMessage(
				KBResourceBundle
				.getBundle(
						"com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
						.getString("Communication_error_with_SU06A"));
	}

	@Override
	public void su06aSample(Su06aSample su06aSample) {
		try {

			if (lastCount==Integer.MIN_VALUE)
			{
				lastCount = su06aSample.getCount();
			}

			// Sample information 0 marks a sample whose values are used; any other value only
			// writes a true marker at the previous converted timestamp.
			if (su06aSample.getSampleInformation() == 0) {
				timeStamp = TimeManager.get().getTime(property, su06aSample.getTimestamp());

				//PUT TO ERROR CHANNEL
				//Samples were skipped, the buffer was overflowed...
				if (su06aSample.getCount() - lastCount > 1)
				{
					writeError(lastTimestamp+1, true);
				}

				// Example: sample time 10, last sample at 1000, this one at 1030: 30 > 20, so
				// unless an error is already active a true marker goes at 1010, then false at
				// 1030.
				if (lastTimestamp>0 && timeStamp - lastTimestamp > (property.getSampleTime()*2))
				{
					if(!errorDetected)
					{
						writeError(lastTimestamp+property.getSampleTime(), true);
					}
					writeError(timeStamp, false);
				}
				else if (errorDetected || timeStamp - lastWroteErrorTime > 100)
				{
					// Reached when there is no large gap: it clears an active error at once, or
					// else refreshes the false marker when more than 100 time units have passed
					// since the last one.
					writeError(timeStamp, false);
					lastWroteErrorTime = timeStamp;
				}

				for (ISU06AChannel suc : channels) {
					Data data = null;
					// Channels of neither kind produce no data and are skipped.
					if (suc instanceof ISU06AAnalogChannel) {
						data = new LongData(
								su06aSample.getAnalogInput(suc.getChannelId()),
								timeStamp);
					} else if (suc instanceof ISU06ADigitalChannel) {
						data = new BooleanData(
								su06aSample.getDigitalInput(suc.getChannelId()),
								timeStamp);
					}

					if (data != null) {
						service.writeData(suc, data);
					}
				}
				lastTimestamp = timeStamp;
			}
			else
			{
				//Writing error to Error channel...
				writeError(timeStamp, true);
			}

			// Skipped when getTime throws, so the next sample's count is compared with the older
			// value.
			lastCount = su06aSample.getCount(); 
		} catch (TimeException e) {
			// With no usable time, the marker goes one unit after the previous sample, and
			// lastTimestamp advances so that repeated failures get increasing times.
			lastTimestamp++;
			writeError(lastTimestamp, true);			
		}
	}

	/**
	 * Records the error state even with no error channel; writes are kept strictly increasing,
	 * e.g. lastErrorTime 1000 and a requested 995 give 1001.
	 */
	private void writeError(long timestamp, boolean error) {
		errorDetected = error;
		if (property.getErrorChannel() != null) {
			timestamp = Math.max(timestamp, lastErrorTime + 1);
			service.writeData(property.getErrorChannel(), new BooleanData(
					error, timestamp));
			lastErrorTime = timestamp;
		}
	}

	@Override
	public void ftdiNotification(TYPE type) {
		// Only removal is handled: it forwards a message and logs, but does not stop the
		// measurement.
		if (type == TYPE.REMOVED) {
			property
			.getDataHandler()
			.forwardErrorMessage(
					KBResourceBundle
					.getBundle(
							"com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
							.getString("Su06A_was_removed"));
			LogViewTransmitter.create().println(ILogView.DEBUG,
					"SU06A was removed during measurement.");
		}

	}

}
