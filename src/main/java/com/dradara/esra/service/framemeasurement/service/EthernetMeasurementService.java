/*
 * Turns data received over an Ethernet connection into timestamped frames in the same layout as
 * the CAN service. start creates only the watch dog and configurator; the trigger handler, the IPS
 * and STE4 listeners and the data reader are created on first need in measurementConfigured and
 * kept in handlers. IPS nodes go to the IPS listener, other nodes to the STE4 listener when the
 * STE version is at most 4 or cannot be read, and otherwise to one shared data reader. Frame ids
 * come from getServiceDataDescriptor, which must run before data arrives.
 */
package com.dradara.esra.service.framemeasurement.service;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.IPacketListener;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.framemeasurement.handler.ESRAConfigurationBuilder;
import com.dradara.esra.service.framemeasurement.handler.EthernetESRABSWConfigurator;
import com.dradara.esra.service.framemeasurement.handler.EthernetMeasurementDataHandlerIps;
import com.dradara.esra.service.framemeasurement.handler.EthernetMeasurementDataHandlerSTE4;
import com.dradara.esra.service.framemeasurement.handler.EthernetMeasurementDataReader;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.IESRAMeasurementChannel;
import com.dradara.esra.service.ste.SteHandler;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.service.FrameDataDescriptor;
import com.dradara.measurement.service.IFrameIdHandler;
import com.dradara.measurement.service.IFrameMeasurementService;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.measurement.service.ParseInfo;
import com.dradara.measurement.service.ServiceDataDescriptor;
import com.dradara.measurement.service.handlers.AbstractConfiguratorHandler;
import com.dradara.measurement.service.handlers.WatchDog;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.DecimalToByteArray;
import com.dradara.util.LogViewTransmitter;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.dradara.util.ILogView;

public class EthernetMeasurementService extends TCHMeasurementService implements
		IFrameMeasurementService {

	private EthernetConnection connection;
	private EthernetMeasurementDataReader dataReader;
	private EthernetMeasurementDataHandlerSTE4 dataListenerforSTE4;
	private EthernetMeasurementDataHandlerIps dataListenerforIps;
	private boolean isRunning = false;
	/**
	 * -1 means unset; set by the first processData call or reset whenever a data reader is
	 * created, which receives it.
	 */
	private long firstSampletime = -1;
	private String connectionIdentifier;
	private ServiceDataDescriptor sdd;
	private final HashMap<ESRAMeasurmentServicePropertyHandler, Integer> propertyToFrameId = new HashMap<>();
	private final HashMap<ESRAMeasurmentServicePropertyHandler, Integer> propertyToErrorChannelFrameId = new HashMap<>();
	/**
	 * Synchronized because processData is not synchronized, while marks also come from the
	 * synchronized measurementRestarted.
	 */
	private final Set<Integer> connectionLostNodes = Collections.synchronizedSet(new HashSet<>());

	/**
	 * Initialisierungskonstruktor
	 * 
	 * @param connection
	 * @param connectionIdentifier
	 * @param servicePropertyHandlers
	 */
	public EthernetMeasurementService(EthernetConnection connection,
			String connectionIdentifier,
			AbstractMeasurementServicePropertyHandler servicePropertyHandlers) {
		this.connection = connection;
		this.connectionIdentifier = connectionIdentifier;
		addMeasurementServicePropertyHandler(servicePropertyHandlers);
	}

	/**
	 * Start the watch dog and the configurator
	 */
	public void start() {
		// No trigger handler here; measurementConfigured creates it with the flag matching the
		// node type.
		this.isRunning = true;
		watchDog = new WatchDog(this, 2500L);
		watchDog.start();
		configurator = createConfigurator(connection, connectionIdentifier);
		configurator.start();
		handlers.add(watchDog);
		handlers.add(configurator);
	}

	/**
	 * Stop every listener, watch dog and trigger handler
	 */
	@Override
	public synchronized void stop() {
		// Cleared first so that later configuration or restart callbacks return at once.
		this.isRunning = false;
		super.stop();
		if (dataReader != null)
			dataReader.stopThread(true);
		dataReader = null;
		if (dataListenerforSTE4 != null)
			dataListenerforSTE4.stopThread();
		dataListenerforSTE4 = null;
		if (dataListenerforIps != null)
			dataListenerforIps.stopThread();
		dataListenerforIps = null;
		// Both listeners are detached from the connection, so no data reaches the stopped
		// handlers.
		connection.setMeasurementListener((ICANListener) null);
		connection.setIpsMeasurementListener((IPacketListener) null);
		for (ESRAMeasurmentServicePropertyHandler emsph : servicePropertyHandlers) {
			// Sent with true, unlike the CAN service; a CommunicationException is ignored so the
			// remaining handlers still get their message.
			try {
				connection.sendTCHMessage(buildStopTerminalMessage(emsph), true);
			} catch (CommunicationException e) {
			}
		}
	}

	private WatchDog createWatchDog() {
		return new WatchDog(this, 2500L);
	}

	@Override
	protected TerminalMessage buildStopTerminalMessage(
			ESRAMeasurmentServicePropertyHandler property) {
		// IPS nodes get their own stop message addressed to the node; others use the base message.
		if (property.isIPS()) {
			return new TerminalMessage((short) property.getNodeNumber(),
					(short) 4, (short) 0x9e, new short[] { 0 });
		} else
			return super.buildStopTerminalMessage(property);
	}

	@Override
	public void processData(ESRAMeasurmentServicePropertyHandler propertyHandler, long arriveTime,
			int dataIndexFromNV, short[] data) {

		if (firstSampletime == -1)
			firstSampletime = System.currentTimeMillis();
		if (watchDog != null && watchDog.isStopped()) {
			watchDog = createWatchDog();
			watchDog.start();
		}

		watchDog.dataReceived(propertyHandler.getNodeNumber(), arriveTime);

		// 4 bytes timestamp (negative after a connection loss) followed by the data bytes
		byte[] newData = new byte[4 + propertyHandler.getConfiguredBytesSize()];
		// remove tests and clears the mark in one call; example: arriveTime 1000 is written as
		// -1000 once after a lost connection, then as 1000 again.
		if (connectionLostNodes.remove(propertyHandler.getNodeNumber())) {
			DecimalToByteArray.putSInt4((int) -arriveTime, newData, 0);
		}
		else {
			DecimalToByteArray.putUInt4(arriveTime, newData, 0);
		}
		
		// Keeps the low byte of each short; data must hold at least getConfiguredBytesSize
		// entries.
		for (int i = 4; i < newData.length; i++) {
			newData[i] = (byte) (data[i - 4] & 0xff);
		}
		propertyHandler.getDataHandler().writeFrameData(arriveTime,
				propertyToFrameId.get(propertyHandler), newData);
	}

	@Override
	public void writeErrorChannel(ESRAMeasurmentServicePropertyHandler propertyHandler,
			IMeasurementChannel channel, BooleanData data) {
		// Uses the sample's own timestamp and writes a 5-byte frame matching the error descriptor.
		long time = data.getTimeStamp().getTime();
		watchDog.dataReceived(propertyHandler.getNodeNumber(), time);
		byte[] newData = new byte[5];
		DecimalToByteArray.putUInt4(time, newData, 0);
		newData[4] = (byte) (data.getBooleanValue() ? 1 : 0);

		propertyHandler.getDataHandler().writeFrameData(time,
				propertyToErrorChannelFrameId.get(propertyHandler), newData);
	}

	@Override
	public void handleConnectionLost(int node) {
		connectionLostNodes.add(node);
	}
	
	@Override
	protected AbstractConfiguratorHandler createConfigurator(
			AbstractTCHConnection connection, String connectionIdentifier) {
		// start uses this configurator, built over all property handlers.
		return new EthernetESRABSWConfigurator(this, connection,
				connectionIdentifier, servicePropertyHandlers,
				new ESRAConfigurationBuilder());
	}

	@Override
	public String getName() {
		return "EthernetMeasurementService";
	}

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

		// Only the data reader is touched here; the IPS and STE4 listeners stay in place for the
		// other nodes.
		if (dataReader != null) {
			this.dataReader.removeNodeNumer(node);
			this.dataReader.stoppedBecauseOfError(node);
			// Only when stopThread(false) returns true is the reader dropped, so the next such
			// node creates a new one with a fresh firstSampletime.
			if (dataReader.stopThread(false)) {
				handlers.remove(dataReader);
				dataReader = null;
			}
		}
		if (triggerHandler != null) {
			triggerHandler.removeNode(node);
		}
		if (configurator != null) {
			configurator.add(node);
		}
	}

	@Override
	public synchronized void measurementConfigured(int node) {
		if (!isRunning) {
			return;
		}
		ESRAMeasurmentServicePropertyHandler handler = getPropertyHandler(node);
		// Both branches add the node to the watch dog if one exists.
		if (handler.isIPS()) {
			if (this.dataListenerforIps == null) {
				this.dataListenerforIps = new EthernetMeasurementDataHandlerIps(
						this);
				this.dataListenerforIps.start();
				this.connection.setIpsMeasurementListener(dataListenerforIps);
				this.handlers.add(dataListenerforIps);
			}
			// Created with true for IPS, and started again if it has stopped.
			if (triggerHandler == null) {
				triggerHandler = createTrigger(connection, true);
				handlers.add(triggerHandler);
				triggerHandler.start();
			}
			if (triggerHandler.isStopped())
				triggerHandler.start();
			triggerHandler.addNode(node);
			if (watchDog != null) {
				watchDog.addNode(node);
			}
		} else {
			int steVersion = 0;
			// A CommunicationException leaves steVersion at 0, so the STE4 branch is taken.
			try {
				steVersion = SteHandler.getSteVersion(connection);
			} catch (CommunicationException e) {
			}
			switch (steVersion) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				// The trigger is created once; every configured node is added to it.
				if (triggerHandler == null) {
					triggerHandler = createTrigger(this.connection, false);
					triggerHandler.start();
					handlers.add(triggerHandler);
				}
				triggerHandler.addNode(node);
				if (this.dataListenerforSTE4 == null) {
					this.dataListenerforSTE4 = new EthernetMeasurementDataHandlerSTE4(
							this);
					this.dataListenerforSTE4.start();
					this.connection.setMeasurementListener(dataListenerforSTE4);
					this.handlers.add(dataListenerforSTE4);
				}
				break;
			default:
				// One reader serves every node in this branch; later nodes are only added to it.
				if (this.dataReader == null) {
					firstSampletime = System.currentTimeMillis();
					this.dataReader = new EthernetMeasurementDataReader(this,
							this.connection, node, firstSampletime,
							connectionIdentifier);
					this.dataReader.start();
					this.handlers.add(dataReader);
				}
				this.dataReader.addNodeNumer(node);
				break;
			}
			if (watchDog != null) {
				watchDog.addNode(node);
			}
		}
	}

	public ServiceDataDescriptor getServiceDataDescriptor(
			IFrameIdHandler frameIdHandler) {
		// Built once; the frameIdHandler of the first call alone decides the ids.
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
		// Same layout as the CAN service: per handler a data frame with a signed 32-bit time and
		// packed channels, then an error frame with an unsigned time and a boolean byte.
		if (frameIdHandler != null) {
			for (ESRAMeasurmentServicePropertyHandler sph : sphList) {
				int frameId = frameIdHandler.generateId();
				FrameDataDescriptor fd = new FrameDataDescriptor(new ParseInfo(
						0, 32, IParserInfo.RawValueType.LONG, true, false));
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
