/*
 * Turns per-node data from CAN netvar listeners into timestamped frames and passes them to each
 * property handler's data handler. getServiceDataDescriptor must run before data arrives, because
 * it assigns the data and error frame ids that processData and writeErrorChannel look up. start
 * sets isRunning and creates the watch dog, trigger handler and configurator; until then
 * measurementConfigured and measurementRestarted return at once. A configured node gets one
 * listener, while a restarted node loses its listener, is marked as having lost its connection and
 * is added to the configurator again. stop ends the listeners and sends a stop message for each
 * property handler.
 */
package com.dradara.esra.service.framemeasurement.service;

import com.dradara.data.Data;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.framemeasurement.handler.MeasurementCANNetvarListener;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.IESRAMeasurementChannel;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.service.FrameDataDescriptor;
import com.dradara.measurement.service.IFrameIdHandler;
import com.dradara.measurement.service.IFrameMeasurementService;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.measurement.service.ParseInfo;
import com.dradara.measurement.service.ServiceDataDescriptor;
import com.dradara.measurement.service.handlers.WatchDog;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.DecimalToByteArray;
import com.dradara.util.LogViewTransmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.dradara.util.ILogView;

public class ESRACANMeasurementService extends TCHMeasurementService implements
		IFrameMeasurementService {

	private AbstractTCHConnection connection;
	private List<MeasurementCANNetvarListener> nvListener = new ArrayList<MeasurementCANNetvarListener>();
	private boolean isRunning = false;
	private ServiceDataDescriptor sdd;
	private final String connectionIdentifier;

	/**
	 * Filled only by createServiceDataDescriptor; processData reads each handler's data frame id
	 * from here.
	 */
	private final HashMap<ESRAMeasurmentServicePropertyHandler, Integer> propertyToFrameId = new HashMap<>();
	/**
	 * Error frame id per handler, filled alongside propertyToFrameId and read by
	 * writeErrorChannel.
	 */
	private final HashMap<ESRAMeasurmentServicePropertyHandler, Integer> propertyToErrorChannelFrameId = new HashMap<>();

	/**
	 * Nodes whose next data frame carries a negated timestamp; processData clears the mark after
	 * that one frame, and marking a node twice has no extra effect.
	 */
	private final Set<Integer> connectionLostNodes = new HashSet<>();

	/**
	 * Initialisierungskonstruktor
	 * 
	 * @param connection
	 * @param connectionIdentifier
	 * @param servicePropertyHandler
	 */
	public ESRACANMeasurementService(AbstractTCHConnection connection,
			String connectionIdentifier,
			AbstractMeasurementServicePropertyHandler servicePropertyHandler) {
		this.connection = connection;
		this.connectionIdentifier = connectionIdentifier;
		addMeasurementServicePropertyHandler(servicePropertyHandler);
	}

	protected AbstractTCHConnection getTchConnection() {
		return connection;
	}

	/**
	 * This method decides which listener should be initialized or which data
	 * reader should be started for an esra service.
	 */
	@Override
	public synchronized void measurementConfigured(int node) {
		// Calls before start or after stop create no listener.
		if (!isRunning) {
			return;
		}

		// Set up measurement listener for each esra device
		for (ESRAMeasurmentServicePropertyHandler emsph : servicePropertyHandlers) {
			// Only the first handler with a matching node number gets a listener; the break ends
			// the search there.
			if (emsph.getNodeNumber() == node) {
				nvListener.add(new MeasurementCANNetvarListener(emsph, this,
						getTchConnection()));
				break;
			}
		}
		// Trigger handler and watch dog are assigned in start, after isRunning is set, so both may
		// still be null here.
		if (triggerHandler != null) {
			triggerHandler.addNode(node);
		}
		if (watchDog != null) {
			watchDog.addNode(node);
		}
	}

	/**
	 * This method handles an esra service restart
	 */
	public synchronized void measurementRestarted(int node) {
		if (!isRunning) {
			return;
		}
		LogViewTransmitter
				.create()
				.println(
						ILogView.DEVELOPER,
						"Measurement restarted ("
								+ this.getClass().getName() + ")on node "
								+ node + ", connection: "
								+ connectionIdentifier);

		// Important: must be called, otherwise the timestamps wouldn't be
		// correct.
		handleConnectionLost(node);

		// Index loop with a break: the first listener for the node is removed from the list before
		// it is stopped, and iteration ends before the changed list is read again.
		for (int i = 0; i < nvListener.size(); i++) {
			MeasurementCANNetvarListener l = nvListener.get(i);
			if (l.getPropertyHandler().getNodeNumber() == node) {
				nvListener.remove(i);
				l.stop(true);
				break;
			}
		}
		if (triggerHandler != null) {
			triggerHandler.removeNode(node);
		}
		// The node is added to the configurator again, so it can go through configuration once
		// more.
		if (configurator != null) {
			configurator.add(node);
		}
	}

	/**
	 * Start every watch dog and trigger handler
	 */
	public void start() {
		// Set first so that configuration callbacks are accepted from here on.
		isRunning = true;
		watchDog = createWatchDog();
		watchDog.start();
		triggerHandler = createTrigger(getTchConnection(), false);
		triggerHandler.start();
		configurator = createConfigurator(getTchConnection(),
				connectionIdentifier);
		configurator.start();
		// All three are kept in the handlers list shared with the base class.
		handlers.add(watchDog);
		handlers.add(triggerHandler);
		handlers.add(configurator);
	}

	/**
	 * Used by start and by processData when it replaces a stopped watch dog, so both get the same
	 * 2500L argument.
	 */
	private WatchDog createWatchDog() {
		return new WatchDog(this, 2500L);
	}

	/**
	 * Stop every listener, watch dog and trigger handler
	 */
	@Override
	public synchronized void stop() {
		// Cleared first so that later restart or configuration callbacks return at once.
		isRunning = false;
		super.stop();
		for (MeasurementCANNetvarListener l : nvListener) {
			l.stop();
		}
		nvListener.clear();
		for (ESRAMeasurmentServicePropertyHandler emsph : servicePropertyHandlers) {
			// A CommunicationException is ignored so that a failing node does not keep the stop
			// message from the remaining handlers.
			try {
				getTchConnection().sendTCHMessage(
						buildStopTerminalMessage(emsph), false);
			} catch (CommunicationException e) {
			}
		}
	}

	@Override
	public String getName() {
		return "ESRACANMeasurementService";
	}

	@Override
	public void processData(ESRAMeasurmentServicePropertyHandler propertyHandler, long arriveTime,
			int dataIndexFromNV, short[] data) {
		// A stopped watch dog is replaced by a fresh one, so arriving data is watched again.
		if (watchDog != null && watchDog.isStopped()) {
			watchDog = createWatchDog();
			watchDog.start();
		}

		watchDog.dataReceived(propertyHandler.getNodeNumber(), arriveTime);

		// 4 bytes timestamp (negative after a connection loss) followed by the data bytes
		byte[] newData = new byte[4 + propertyHandler.getConfiguredBytesSize()];
		// Example: arriveTime 1000 is written as 1000 normally, but as -1000 in signed form for
		// the first frame after a lost connection; the descriptor parses this field as signed.
		if (connectionLostNodes.contains(propertyHandler.getNodeNumber())) {
			DecimalToByteArray.putSInt4((int) -arriveTime, newData, 0);
			connectionLostNodes.remove(propertyHandler.getNodeNumber());
		}
		else {
			DecimalToByteArray.putUInt4(arriveTime, newData, 0);
		}
		// Only the low byte of each short is kept, e.g. 0x1FF becomes 0xFF; with a configured size
		// of 3 the frame is 7 bytes and data must hold at least 3 entries.
		for (int i = 4; i < newData.length; i++) {
			newData[i] = (byte) (data[i - 4] & 0xff);
		}
		propertyHandler.getDataHandler().writeFrameData(arriveTime,
				propertyToFrameId.get(propertyHandler), newData);
	}

	@Override
	public void writeErrorChannel(ESRAMeasurmentServicePropertyHandler propertyHandler,
			IMeasurementChannel channel, BooleanData data) {
		// The error frame uses the sample's own timestamp and is 5 bytes: 4 for the unsigned time,
		// 1 for the flag, matching the 32-bit and 8-bit fields of the error descriptor.
		long time = data.getTimeStamp().getTime();
		watchDog.dataReceived(propertyHandler.getNodeNumber(), time);
		byte[] newData = new byte[5];
		DecimalToByteArray.putUInt4(time, newData, 0);
		newData[4] = (byte) (data.getBooleanValue() ? 1 : 0);

		propertyHandler.getDataHandler().writeFrameData(time,
				propertyToErrorChannelFrameId.get(propertyHandler), newData);

	}

	@Override
	public void writeData(ESRAMeasurmentServicePropertyHandler propertyHandler, IMeasurementChannel channel,
			Data data) {
		// not applicable
	}

	/**
	 * Only marks the node; the negated timestamp is written by the next processData for it.
	 */
	@Override
	public void handleConnectionLost(int node) {
		connectionLostNodes.add(node);
	}

	public ServiceDataDescriptor getServiceDataDescriptor(
			IFrameIdHandler frameIdHandler) {
		// Built once and cached, so the frameIdHandler of the first call alone decides the ids.
		if (sdd == null) {
			sdd = createServiceDataDescriptor(servicePropertyHandlers,
					frameIdHandler);
		}
		return sdd;
	}

	protected ServiceDataDescriptor createServiceDataDescriptor(
			List<ESRAMeasurmentServicePropertyHandler> sphList,
			IFrameIdHandler frameIdHandler) {
		ServiceDataDescriptor sdd = new ServiceDataDescriptor();
		// A null frameIdHandler yields an empty descriptor and leaves both id maps unfilled.
		if (frameIdHandler != null) {
			for (ESRAMeasurmentServicePropertyHandler sph : sphList) {
				// Each handler takes two ids in turn, its data frame first and its error frame
				// second.
				int frameId = frameIdHandler.generateId();
				FrameDataDescriptor fd = new FrameDataDescriptor(new ParseInfo(
						0, 32, IParserInfo.RawValueType.LONG, true, false));
				// Channels follow the 32-bit timestamp at consecutive bit offsets; channels of 2
				// and 4 bytes sit at bits 32 and 48, giving 80 bits.
				int dataIndex = 32;

				for (IESRAMeasurementChannel channel : sph.getChannels()) {
					int dataLength = channel.getServiceDataType().getSize() * 8;

					fd.addParseInfo(channel.getId(),
							new ParseInfo(dataIndex, dataLength,
									getRawValueType(channel), channel
											.getServiceDataType().isSigned(),
									true));

					dataIndex += dataLength;
				}
				sdd.getFrameIdToIParseInfo().put(frameId, fd);
				propertyToFrameId.put(sph, frameId);

				// Error frame: unsigned 32-bit time at bit 0 and a boolean byte at bit 32.
				fd = new FrameDataDescriptor(new ParseInfo(0, 32,
						IParserInfo.RawValueType.LONG, false, false));
				fd.addParseInfo(sph.getErrorChannel().getId(), new ParseInfo(
						32, 8, IParserInfo.RawValueType.BOOLEAN, false, false));
				frameId = frameIdHandler.generateId();
				sdd.getFrameIdToIParseInfo().put(frameId, fd);
				propertyToErrorChannelFrameId.put(sph, frameId);

			}
		}
		return sdd;
	}

}
