/*
 * Runs a standard datalog read-out from one node. A configurator requests the measurement and the
 * transmission, and records arrive through a transport-specific handler. Each record is
 * timestamped from its index, the trigger is marked on a trigger channel, and progress is reported
 * to the transmission controller. readDataCounter ties these together: it is both the index used
 * for timestamps and the resume position written into the transmission request. On a timestamp
 * jump, the node is stopped, the sample time may be raised, the start requests are rebuilt from
 * the current position, and the node is queued with the configurator again.
 */
package com.dradara.esra.service.standarddlg.service;

import com.dradara.data.BSWGeneration;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.measurement.handler.AbstractConfiguratorHandler;
import com.dradara.esra.service.measurement.handler.ESRAConfigurationBuilder;
import com.dradara.esra.service.measurement.handler.EthernetMeasurementDataHandlerSTE4;
import com.dradara.esra.service.measurement.handler.EthernetStandardDatalogDataReader;
import com.dradara.esra.service.measurement.handler.WatchDog;
import com.dradara.esra.service.measurement.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.data.SampleTimes;
import com.dradara.esra.service.measurement.service.TCHMeasurementService;
import com.dradara.esra.service.standarddlg.DlgService;
import com.dradara.esra.service.standarddlg.exception.StandardDLGServiceException;
import com.dradara.esra.service.standarddlg.handler.StandardDLGConfigurator;
import com.dradara.esra.service.standarddlg.handler.StandardDLGNVListerener;
import com.dradara.esra.service.standarddlg.properties.StandardDLGSerivcePropertyHandler;
import com.dradara.esra.service.ste.SteHandler;
import com.dradara.measurement.data.BooleanData;

import java.util.ArrayList;
import java.util.List;

public class StandardDLGService extends TCHMeasurementService {
	// Node/Netvar Measurement
	private AbstractTCHConnection connection;
	private List<StandardDLGNVListerener> nvListener = new ArrayList<StandardDLGNVListerener>();;
	private boolean isRunning = false;
	/**
	 * After this many jumps within CHECK_RANGE records of the first one, the sample time is raised
	 * one step.
	 */
	private final int TIMESTAMP_JUMP_TO_INCREASE_CYCLE_TIME = 3;
	private final int CHECK_RANGE = 10;

	// STD_DLG Handling
	private int readDataCounterForTimeStampJumpCalcualtion = 0;
	/**
	 * Counts the data records processed since start, not counting the 0xAA marker record.
	 */
	private int readDataCounter = 0;
	private int timeStampJumpCounter = 0;
	/**
	 * Stays false until a marker record is seen; records before it are only checked, not stored.
	 */
	private boolean startSessionRead = false;
	private EthernetStandardDatalogDataReader dataReader;

	private EthernetMeasurementDataHandlerSTE4 dataListerentforSTE4;

	public StandardDLGService(AbstractTCHConnection connection,
			AbstractMeasurementServicePropertyHandler servicePropertyHandlers) {
		this.connection = connection;
		this.addMeasurementServicePropertyHandler(servicePropertyHandlers);
	}

	/**
	 * The only handler used is the one passed to the constructor, and it must be a
	 * StandardDLGSerivcePropertyHandler for this cast to succeed.
	 */
	private StandardDLGSerivcePropertyHandler getPropertyHandler() {
		return (StandardDLGSerivcePropertyHandler) servicePropertyHandlers
				.get(0);
	}

	/**
	 * Stays -1 until the datalog reader is created, then holds the current time that the reader is
	 * given.
	 */
	private long firstSampletime = -1;

	@Override
	public synchronized void measurementConfigured(int node) {
		// Nodes are added to the watchdog and the trigger handler only while running.
		if (isRunning) {
			if (watchDog != null) {
				watchDog.addNode(node);
			}
			if (triggerHandler != null) {

				triggerHandler.addNode(node);
			}

		}

	}

	public int getCurrentRecordCount() {
		return readDataCounter;
	}

	/**
	 * Trigger failures are ignored by this service.
	 */
	@Override
	public void triggerFailed(List<Integer> nodes) {

	}

	/**
	 * The payload is the record position, low byte first, then the cycle-time ID byte. After 300
	 * records it holds 44, 1 and the ID, so the node resumes after the records already stored.
	 */
	private TerminalMessage buildDLGStartTransmissionRequest() {
		return new TerminalMessage((short) getPropertyHandler().getNodeNumber(),
				(short) 0x000e, (short) 8, new short[] {
						(short) (readDataCounter & 0xFF),
						(short) (readDataCounter / 256 & 0xff),
						(short) (getCycleTimeId(getPropertyHandler()
								.getSampleTime(), getPropertyHandler()
								.getBswGen(), getPropertyHandler()
								.getAddressSize()) & 0xff) });

	}

	@Override
	public void start() {
		timeStampJumpCounter = 0;
		readDataCounter = 0;
		startSessionRead = false;
		readDataCounterForTimeStampJumpCalcualtion = 0;
		isRunning = true;
		if (connection instanceof EthernetConnection) {
			watchDog = new WatchDog(this, 8000);
		} else {
			watchDog = new WatchDog(this, 2500);
		}
		watchDog.start();

		if (connection instanceof EthernetConnection) {
			int node = getPropertyHandler().getNodeNumber();
			EthernetConnection ethConn = (EthernetConnection) connection;
			int version = 0;
			try {
				// If the version query fails, version stays 0 and the path for versions 0 to 4 is
				// taken.
				version = SteHandler.getSteVersion(ethConn);
			} catch (CommunicationException e) {

			}

			// Versions 0 to 4 push data through the measurement listener; any higher version gets
			// a reader for this node that takes the current time as its first sample time.
			switch (version) { 
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				// These handlers are created once per start; stop() clears them.
				if (triggerHandler == null) {
					triggerHandler = createTrigger(connection);
					triggerHandler.start();
					triggerHandler.addNode(node);
					handlers.add(triggerHandler);
				}

				if (dataListerentforSTE4 == null) {
					dataListerentforSTE4 = new EthernetMeasurementDataHandlerSTE4(
							this);
					dataListerentforSTE4.start();
					ethConn.setMeasurementListener(dataListerentforSTE4);
					handlers.add(dataListerentforSTE4);
				}

				break;
			default:
				if (dataReader == null) {
					firstSampletime = System.currentTimeMillis();
					dataReader = new EthernetStandardDatalogDataReader(this,
							ethConn, node, firstSampletime);
					dataReader.start();
					handlers.add(dataReader);

				}
				dataReader.addNodeNumer(node);

				break;
			}

		} else {
			// Non-Ethernet connections deliver data through a network-variable listener, which
			// also reports timestamp jumps.
			nvListener.add(new StandardDLGNVListerener(getPropertyHandler(),
					this,
					connection));
		}

		configurator = createConfigurator(connection);
		configurator.start();
		if (!(connection instanceof EthernetConnection)) {
			triggerHandler = createTrigger(connection);
			triggerHandler.start();
		}

		handlers.add(watchDog);
		
		if (!(connection instanceof EthernetConnection)) {
			handlers.add(triggerHandler);
		}
		handlers.add(configurator);

	}

	@Override
	public String getName() {

		return "StandardDLGService";
	}

	@Override
	public synchronized void measurementRestarted(int node) {
		// notify that reading failed because the measurement restarted
		getPropertyHandler().getDataTransmissionController().readingFailed();

	}

	@Override
	public void processData(ESRAMeasurmentServicePropertyHandler propertyHandler, long arriveTime, int counter,
			short[] data) {

		if (!startSessionRead) {
			// the session starts with a record filled with 0xAA
			startSessionRead = true;
			// Every configured byte is checked; if any byte differs, the flag ends false and the
			// next record is tested as the marker again.
			for (int i = 0; i < propertyHandler.getConfiguredBytesSize(); i++) {
				startSessionRead = startSessionRead && data[i] == 0xAA;
			}
		} else {
			// triggerzeitpunkt erechnen
			long timestamp = readDataCounter
					* getPropertyHandler().getDlgTriggerInfo()
							.getTimeSlice();
			// The arrival time is replaced by the record index times the time slice; with a slice
			// of 20, record 5 gets 100.
			super.processData(propertyHandler, timestamp, counter, data);
			// alle 4 Datensaetze oder wenn Triggerzeitpunkt erreicht
			if (0 == readDataCounter % 4
					|| getPropertyHandler().getDlgInformation()
							.getTriggerPosition() == readDataCounter) {
				// The trigger channel is written every fourth record and at the trigger position.
				// With a trigger position of 6, records 0 and 4 write false, and records 6 and 8
				// write true.
				if (getPropertyHandler().getDlgInformation()
						.getTriggerPosition() <= readDataCounter) {

					getPropertyHandler()
							.getDataHandler()
							.writeData(
									getPropertyHandler().getTriggerChannel(),
									new BooleanData(true, timestamp));
				} else {
					getPropertyHandler()
							.getDataHandler()
							.writeData(
									getPropertyHandler().getTriggerChannel(),
									new BooleanData(false, timestamp));
				}
			}
			readDataCounter++;
			// Once the count reaches the configured record count, readingFinished is called for
			// this record and for every later one.
			if (readDataCounter >= getPropertyHandler().getDlgInformation()
					.getNumberOfRecords()) {
				getPropertyHandler().getDataTransmissionController()
						.readingFinished();
			}
		}
	}

	/**
	 * Ignored unless running and past the marker record. With jumps at records 100, 105 and 108,
	 * the first jump stores 100 as the base, the next two fall within 10 records, and the third
	 * raises 10 ms to 20 ms. A jump more than 10 records after the base restarts the count from
	 * that record.
	 */
	public synchronized void timestampJumpDetected(int node) {
		if (isRunning && startSessionRead)
		{
		// TIMESTAMP JUMP
		// if not the first message
		// update data transmission controller
		if (servicePropertyHandlers.get(0) != null) {
			getPropertyHandler().getDataTransmissionController()
					.readingRestarted();
		}
		if (timeStampJumpCounter == 0) {
			readDataCounterForTimeStampJumpCalcualtion = readDataCounter;
		} else if (readDataCounter - readDataCounterForTimeStampJumpCalcualtion > CHECK_RANGE) {
			readDataCounterForTimeStampJumpCalcualtion = readDataCounter;
			timeStampJumpCounter = 0;
		}
		timeStampJumpCounter++;
		// The counter is not reset here, so a further jump inside the same range raises the sample
		// time again.
		if (timeStampJumpCounter >= TIMESTAMP_JUMP_TO_INCREASE_CYCLE_TIME
				&& readDataCounter
						- readDataCounterForTimeStampJumpCalcualtion <= CHECK_RANGE) {
			SampleTimes newST = getPropertyHandler().getSampleTime();
			// Each case moves to the next longer sample time; 500 ms and any other value stay
			// unchanged.
			switch (newST) {
			case SAMPLE_10MS:
				newST = SampleTimes.SAMPLE_20MS;
				break;
			case SAMPLE_20MS:
				newST = SampleTimes.SAMPLE_50MS;
				break;
			case SAMPLE_50MS:
				newST = SampleTimes.SAMPLE_100MS;
				break;
			case SAMPLE_100MS:
				newST = SampleTimes.SAMPLE_200MS;
				break;
			case SAMPLE_200MS:
				newST = SampleTimes.SAMPLE_500MS;
				break;
			default:
				break;

			}
			// The sample time is stored before the requests are rebuilt, so the new transmission
			// request carries the new cycle-time ID.
			getPropertyHandler().setSampleTime(newST);
			// Increase Slice
		}
		((StandardDLGConfigurator) configurator)
				.setStartDLGTransmissionRequest(buildDLGStartTransmissionRequest());
		((StandardDLGConfigurator) configurator)
				.setStartMeasurementRequest(new ESRAConfigurationBuilder()
						.buildStartTerminalMessage(getPropertyHandler()
								.getBswGen(), getPropertyHandler(), connection));
		// Clearing the flag makes the next record be tested as a 0xAA marker again before counting
		// resumes.
		startSessionRead = false;
		if (watchDog != null) {
			watchDog.removeAllNodes();
		}
		// The node's measurement and transmission are stopped before it is queued with the
		// configurator, whose start hook sends the rebuilt requests.
		sendStopRequests();
		if (triggerHandler != null) {
			triggerHandler.removeNode(node);
		}
		if (configurator != null) {
			configurator.add(node);
			watchDog.removeAllNodes();
		}
	}

	}

	@Override
	protected AbstractConfiguratorHandler createConfigurator(
			AbstractTCHConnection connection) {
		StandardDLGConfigurator c = new StandardDLGConfigurator(connection,
				this, getPropertyHandler().getNodeNumber());
		c.setStartDLGTransmissionRequest(buildDLGStartTransmissionRequest());
		c.setStartMeasurementRequest(new ESRAConfigurationBuilder()
				.buildStartTerminalMessage(getPropertyHandler().getBswGen(),
						getPropertyHandler(), connection));
		// The configurator sends this message between the start-measurement request and the
		// transmission request.
		c.setTrigger(new TerminalMessage(
				(short) servicePropertyHandlers.get(0).getNodeNumber(),
				(short) 0x0004, (short) 0x001F));
		return c;

	}

	@Override
	public synchronized void stop() {
		isRunning = false;
		super.stop();
		for (StandardDLGNVListerener l : nvListener) {
			l.stop();
		}
		nvListener.clear();
		//Stop requests also
		sendStopRequests();
		if (connection instanceof EthernetConnection) {
			// Nulling the Ethernet handlers lets the next start create them again.
			if (dataReader != null) {
				dataReader.stopThread(true);
				dataReader = null;
			}
			// super.stop() stopped the trigger handler, so the next start creates a new one.
			triggerHandler = null;
			if (dataListerentforSTE4 != null) {
				dataListerentforSTE4.stopThread();
				dataListerentforSTE4 = null;
			}

			((EthernetConnection) connection)
					.setMeasurementListener((ICANListener) null);

            // Each property handler also gets a stop message, this time waiting for an answer;
            // failures are skipped so that every handler is tried.
            for (ESRAMeasurmentServicePropertyHandler emsph :servicePropertyHandlers) {
            	try {
        			connection.sendTCHMessage(buildStopTerminalMessage(emsph), true);
        		} catch (CommunicationException e1) {
        		}
            }
		}
	}

	/**
	 * Both stop steps are attempted even if the first one fails, and their errors are swallowed.
	 */
	private void sendStopRequests() {
		try {
			connection.sendTCHMessage(
					buildStopTerminalMessage(getPropertyHandler()), false);
		} catch (CommunicationException e1) {
		}
		try {
			DlgService.get(getPropertyHandler().getNodeNumber()).stopDatalogTransmission(connection);
		} catch (StandardDLGServiceException e) {
		} catch (CommunicationException e) {
		}
	}

	/**
	 * BSW1GEN shares the UNKNOWN branch, which picks the 16-bit or the 24-bit BSW1 slice ID by
	 * address size. A generation not listed leaves -1, which the request masks to 0xFF.
	 */
	protected int getCycleTimeId(SampleTimes sampleTimes,
			BSWGeneration bswGenVersion, int addressSizeInBits) {
		int ret = -1;

		switch (bswGenVersion) {
		case BSW1GEN:

		case UNKNOWN:
			if (addressSizeInBits == 16) {
				ret = sampleTimes.getMeasurementSliceID_16();
			} else {
				ret = sampleTimes.getMeasurementSliceID_24_BSW1();
			}
			break;
		case BSW2GEN:
			ret = sampleTimes.getMeasurementSliceID_24_BSW2();
			break;
		case BSW3GEN:
			ret = sampleTimes.getMeasurementSliceID_32();
			break;
		}

		return ret;
	}
}
