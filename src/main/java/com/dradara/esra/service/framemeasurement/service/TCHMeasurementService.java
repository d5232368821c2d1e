/*
 * Abstract base for measurement services fed by TCH telegrams, with one ESRA property handler per
 * node. processData decodes a node's raw byte array into one value per configured channel. Each
 * value goes through writeData, which first reports the arrival to the watchdog, then passes the
 * value to that node's data handler, and then records the latest timestamp overall and per
 * handler. Subclasses supply the configurator, watchdog and trigger handler, for example through
 * createConfigurator and createTrigger. watchDog must be set before any data is written.
 */
package com.dradara.esra.service.framemeasurement.service;

import com.dradara.data.Data;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.service.framemeasurement.handler.ESRABSWConfigurator;
import com.dradara.esra.service.framemeasurement.handler.ESRAConfigurationBuilder;
import com.dradara.esra.service.framemeasurement.handler.ESRATriggerHandler;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.IESRAMeasurementChannel;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.service.AbstractMeasurementService;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.measurement.service.handlers.AbstractConfiguratorHandler;
import com.dradara.measurement.service.handlers.AbstractTriggerHandler;
import com.dradara.measurement.service.handlers.IConfiguratorListener;
import com.dradara.measurement.service.handlers.IMeasurementHandler;
import com.dradara.measurement.service.handlers.ITriggerListener;
import com.dradara.measurement.service.handlers.IWatchDogListener;
import com.dradara.measurement.service.handlers.WatchDog;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.DataType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class TCHMeasurementService extends AbstractMeasurementService implements IConfiguratorListener, IWatchDogListener, ITriggerListener {

	/**
	 * Handlers are kept in the order they were added, and all of them share one IPS setting. When
	 * there is exactly one handler, it decides the trigger's target node.
	 */
	protected List<ESRAMeasurmentServicePropertyHandler> servicePropertyHandlers = new ArrayList<ESRAMeasurmentServicePropertyHandler>();
	
	protected AbstractConfiguratorHandler configurator;
	protected WatchDog watchDog;
	protected AbstractTriggerHandler triggerHandler;
	
	/**
	 * isStopped reports on these handlers; an empty list counts as stopped.
	 */
	protected List<IMeasurementHandler> handlers = new ArrayList<IMeasurementHandler>();


	/**
	 * Timestamp of the most recent value written for any node; updated by writeData.
	 */
	private Date lastTimeStamp = null;

	/**
	 * Latest data timestamp for each property handler, replaced on every write for that handler.
	 */
	private HashMap<ESRAMeasurmentServicePropertyHandler, Date> serviceTimeStampMap = new HashMap<ESRAMeasurmentServicePropertyHandler, Date>();

	public TCHMeasurementService() {
		super();
	}

	public abstract void measurementConfigured(int configuration);
	
	/**
	 * Stays true only if every handler reports stopped, so a single running handler makes the
	 * whole service count as running.
	 */
	public boolean isStopped() {
		boolean isStopped = true;
		for (IMeasurementHandler mh: handlers) {
			isStopped = isStopped && mh.isStopped();
		}
		return isStopped;
		
	}

	@Override
	public void forwardNonExpectedErrorMessage(String message) {

	}

	/**
	 * Returns false for handlers of any other type, and for an ESRA handler whose IPS flag differs
	 * from those already added. The first ESRA handler is always accepted.
	 */
	public boolean addMeasurementServicePropertyHandler(AbstractMeasurementServicePropertyHandler propetyHandler) {
		boolean retVal = false;
		if (propetyHandler instanceof ESRAMeasurmentServicePropertyHandler) {
			// all property handlers of one service must share the same IPS setting
			for (ESRAMeasurmentServicePropertyHandler emsph: servicePropertyHandlers) {
				if (emsph.isIPS() != ((ESRAMeasurmentServicePropertyHandler)propetyHandler).isIPS()) {
					return false;
				}
			}
			servicePropertyHandlers.add((ESRAMeasurmentServicePropertyHandler)propetyHandler);
			retVal = true;
		}
		return retVal;
	}

	
	/**
	 * Returns the first handler with this node number, or null if none matches.
	 */
	public ESRAMeasurmentServicePropertyHandler getPropertyHandler(int nodeNumber) {
		ESRAMeasurmentServicePropertyHandler ret = null;
		for (ESRAMeasurmentServicePropertyHandler propertyHandler: servicePropertyHandlers) {
			if (propertyHandler.getNodeNumber() == nodeNumber) {
				ret = propertyHandler;
				break;
			}
		}
		return ret;
	}
	
	public void writeErrorChannel(ESRAMeasurmentServicePropertyHandler servicePropertyHandlers, IMeasurementChannel channel, BooleanData data ) {
		writeData(servicePropertyHandlers, channel, data);
	}
	
	/**
	 * The watchdog gets the node number and the timestamp in milliseconds before the data is
	 * stored, so every delivered value also counts as a sign of life for that node.
	 */
	public void writeData(ESRAMeasurmentServicePropertyHandler servicePropertyHandlers, IMeasurementChannel channel, Data data ) {
		watchDog.dataReceived(servicePropertyHandlers.getNodeNumber(), data.getTimeStamp().getTime());
			
			servicePropertyHandlers.getDataHandler().writeData(channel, data);
		
		lastTimeStamp = data.getTimeStamp();
		serviceTimeStampMap.put(servicePropertyHandlers, lastTimeStamp);
	}
	
	protected AbstractConfiguratorHandler createConfigurator(AbstractTCHConnection connection, String connectionIdentifier) {
		return new ESRABSWConfigurator(this, connection, connectionIdentifier, servicePropertyHandlers, new ESRAConfigurationBuilder());
	}

	
	/**
	 * The stop telegram goes to the handler's node with 4, a command id chosen by address size,
	 * and the single payload word 3.
	 */
	protected TerminalMessage buildStopTerminalMessage(ESRAMeasurmentServicePropertyHandler property) {
		return new TerminalMessage((short)property.getNodeNumber(), 
					(short)4, (short)getCommandID(property.getAddressSize()), 
					new short[] {3});
	}
	


	/**
	 * An address size of 32 gives command 33, 24 gives 32, and any other size gives 30.
	 */
	private int getCommandID(int address) {
		int ret = 30;
		if (address == 32) {
			ret = 33;
		} else if (address == 24) {
			ret = 32;
		}
		return ret;
	}
	
	public WatchDog getWatchDog() {
		return watchDog;
	}
	
	public AbstractConfiguratorHandler getConfigurator() {
		return configurator;
	}


	public AbstractTriggerHandler getTriggerHandler() {
		return triggerHandler;
	}
	
	
	/**
	 * Uses the same trigger template rule as the serial variant. The flag is true whenever ips is
	 * set; otherwise it is true only for an MMI_RTC device.
	 */
	protected ESRATriggerHandler createTrigger(AbstractTCHConnection connection, boolean ips) {
		TerminalMessage templateTriggerMessage = null;
			if (servicePropertyHandlers.size() == 1) {
				templateTriggerMessage = new  TerminalMessage((short)servicePropertyHandlers.get(0).getNodeNumber(), (short)4, (short)31);
			} else {
				templateTriggerMessage = new  TerminalMessage((short)31, (short)4, (short)31);
			}
		return new ESRATriggerHandler(this, connection, templateTriggerMessage, (ips ? true : connection.getDevice().getDeviceId() == IDevice.DEVICE_ID.MMI_RTC));
	}

	
	@Override
	public void triggerFailed(List<Integer> nodes) {

	}
	/**
	 * Channels consume the array in their configured order, each taking as many elements as its
	 * data type's size. For example, a 2-byte channel reading {0x34, 0x12} gives 0x1234 = 4660.
	 * Sizes other than 1, 2 or 4 consume nothing and give 0.
	 */
	public void processData(ESRAMeasurmentServicePropertyHandler propertyHandler, long arriveTime, int dataIndexFromNV, final short[] data) {
		try {
			int dataIndex = 0;
			// values are stored little-endian, one byte per array element
			for (IESRAMeasurementChannel channel: propertyHandler.getChannels()) {
				int dataLength = channel.getServiceDataType().getSize();
				long value = 0;
				switch (dataLength) {
				case 1:
					value = data[dataIndex++];
					break;
				case 2:
					value = data[dataIndex++];
					value += (long) data[dataIndex++] << 8;
					break;
				case 4:
					value = data[dataIndex++];
					value += (long) data[dataIndex++] << 8;
					value += (long) data[dataIndex++] << 16;
					value += (long) data[dataIndex++] << 24;
					break;
				default:
					break;
				}
				// Signed types are sign-extended from their byte length, so a 1-byte 0xFE becomes
				// -2.
				if (channel.getServiceDataType().isSigned()) {
					value = calcSignedValue(value, dataLength);
				}
				// BOOL channels become true for any nonzero value; every other type is stored as a
				// long.
				if (channel.getServiceDataType() == DataType.BOOL) {
					writeData(propertyHandler, channel, new BooleanData((value != 0), arriveTime));
				} else {
					writeData(propertyHandler, channel, new LongData(value, arriveTime));
					
				}
			}
		} catch (java.lang.ArrayIndexOutOfBoundsException aioobe) {
			// An array that is too short ends decoding at the failing channel. Values already
			// written for earlier channels remain written.
			propertyHandler.getDataHandler().forwardErrorMessage(new ErrorData("Wrong data length (node: " + propertyHandler.getNodeNumber() + ").", aioobe));
		}
	}
	

	// sign-extends a value of the given length in bytes
	private long calcSignedValue(long value, int variableLength) {
		// For length 1 and value 0xFE: shiftCount is 7, highestBit is 0x80 and significantBits is
		// 0x7F; the sign bit is set, so ~0x7F | 0xFE fills every upper bit and gives -2. Values
		// whose sign bit is clear come back unchanged, such as 0x7F, which stays 127.
		int shiftCount = 8 * variableLength - 1;
		long highestBit = (1L << shiftCount);
		long significantBits = highestBit - 1L;
		boolean isNegative = (value & highestBit) != 0;
		long signedValue = value;
		if (isNegative)
			signedValue = ~significantBits | value;
		return signedValue;
	}

	public void handleConnectionLost(int node) {
	}
	
	
	/**
	 * Produces the service name followed by ", " and each handler's detailed description; with no
	 * handlers it is just the name.
	 */
	public String getDescription() {
		StringBuffer sb = new StringBuffer();
		for (ESRAMeasurmentServicePropertyHandler property: servicePropertyHandlers) {
			sb.append(", " + property.getDetailedDescription());
		}
		return getName() + sb.toString();
	}
	


	/**
	 * Matches the data classes processData produces: BOOL maps to BOOLEAN and every other type to
	 * LONG.
	 */
	protected IParserInfo.RawValueType getRawValueType(IESRAMeasurementChannel channel) {
		return (channel.getServiceDataType() == DataType.BOOL) ? 
				IParserInfo.RawValueType.BOOLEAN : IParserInfo.RawValueType.LONG;
	}

	
}
