package com.dradara.esra.service.measurement.service;

import com.dradara.data.Data;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.service.measurement.TimeException;
import com.dradara.esra.service.measurement.TimeManager;
import com.dradara.esra.service.measurement.handler.AbstractConfiguratorHandler;
import com.dradara.esra.service.measurement.handler.AbstractTriggerHandler;
import com.dradara.esra.service.measurement.handler.IConfiguratorListener;
import com.dradara.esra.service.measurement.handler.IMeasurementHandler;
import com.dradara.esra.service.measurement.handler.IWatchDogListener;
import com.dradara.esra.service.measurement.handler.SniffedVariableListener;
import com.dradara.esra.service.measurement.handler.WatchDog;
import com.dradara.esra.service.measurement.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.IMeasurementChannel;
import com.dradara.esra.service.measurement.properties.NetvarMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.service.mock.ISniffedVariableChannel;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.NumberUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class defines a measurement service for sniffed network variables on
 * the CAN bus. It uses a {@link SniffedVariableListener} to receive the data,
 * a configurator to start the CAN IDs of each node and a watch dog to detect
 * lost connections.
 * </p>
 * It supports measurement of multiple ECUs on multiple nodes, thus providing
 * multiple channels as data receiver.<br>
 * <br>
 */

public class NetvarService extends AbstractMeasurementService implements IConfiguratorListener, IWatchDogListener{

	/**
	 * Node number to whether data was written since the last reported connection loss. A missing
	 * entry counts like true.
	 */
	private HashMap<Integer, Boolean> nodeToHasMeasuredValue = new HashMap<Integer, Boolean>();
    public SniffedVariableListener listener = null;
    protected NetvarMeasurementServicePropertyHandler property;
    AbstractTCHConnection connection;
    protected WatchDog watchDog;
	protected List<IMeasurementHandler> handlers = new ArrayList<IMeasurementHandler>();
	protected AbstractConfiguratorHandler configurator;
	protected boolean isRunning = false;
	protected Map<Integer, Date> lastTimeStamps = new HashMap<Integer, Date>();
	/**
	 * CAN IDs whose last message had a control-message length. A second such message in a row is
	 * treated as a data error.
	 */
	private ArrayList<Integer> lastControlMessages = new ArrayList<Integer>();
	private final int CONTROL_MSG_LONG = 8;
	private final int CONTROL_MSG_SHORT = 7;

	/** 
	 * creates a new instance of the sniffed variable measurement service
	 * 
	 * @param connection
	 * @param property
	 */
	public NetvarService(AbstractTCHConnection connection, 
			          NetvarMeasurementServicePropertyHandler property) {
		this.connection = connection;
		this.property = property;
	}
	
	public void start() {	   
	    this.isRunning = true;

		TimeManager.get().reset(property);
	     
	    // sniffed variable listener
	    this.listener = new SniffedVariableListener(property, this, connection);
	    
	    watchDog = createWatchDog();
		watchDog.start();
		
		this.configurator = createConfigurator(this.connection);
		this.configurator.start();
		
		// add handlers
		this.handlers.add(watchDog);
		this.handlers.add(configurator);
	}
	
	/**
	 * create NetvarConfigurator for NetvarService
	 * 
	 * @param conn
	 * @return NetvarConfigurator 
	 */
	protected AbstractConfiguratorHandler createConfigurator(AbstractTCHConnection conn) {
			
		return new NetvarConfigurator(this, this.property, this.listener);
	}

	public void stop() {
		
		isRunning = false;
		
	    // The listener is set to null only after it is stopped. measurementRestarted uses it only
	    // while isRunning is true.
	    super.stop();
	    if (this.listener != null) {
	          this.listener.stop();
	          this.listener = null;
	    }
	}

	public String getName() {

		return this.getClass().getName();
	}
	
	/**
	 * @return the watch dog
	 */
	private WatchDog createWatchDog() {

		return new WatchDog(this, 2500);
	}
	
	/**
	 * This process data method processes all data received from ECU and writes
	 * them to some out stream specified by propertyHandler
	 * 
	 * @param propertyHandler service propertyHandler that holds and controls the
	 * various channels and their stream, connection etc.
	 * @param message NetVarMessage consisting of a nodeNo, timestamp, netvar id and
	 * the data as byte[]
	 */
	public void processData(NetvarMeasurementServicePropertyHandler propertyHandler,
			NetVarMessage message) {
		// This is kept outside the try so the error message can name the node. It stays 0 if
		// reading the CAN ID fails.
		int lastNode = 0;
		
		try {
			int msgCanId = message.getCanID().intValue();
			lastNode = message.getCanID().getNode();
			
			//This also handles bus off error detections
			boolean isControlMessage = checkControlMessage(propertyHandler.getChannels(), message);

			// write data
			if (!isControlMessage) {
				for (ISniffedVariableChannel channel: propertyHandler.getChannels()) {
					int chCanId = channel.getCanId();
					if (msgCanId == chCanId) {
						this.nodeToHasMeasuredValue.put(channel.getNodeNumber(), true);
						// The value is taken from size bits starting at startBit of the payload. A
						// TimeException here drops the message; it is reported below and the watch
						// dog is still notified.
						LongData longData = new LongData(NumberUtils.getLongBits(message.getData(),
								channel.getStartBit(), channel.getSize(), channel.isSigned())
								, TimeManager.get().getTime(property, message.getTimeStamp()));
						propertyHandler.getDataHandler().writeData(channel, longData);
						saveLastTimestamp(channel, longData);
					}
				}			
			}	
			// restart watch dog
			if (watchDog != null && watchDog.isStopped()) {
				watchDog = createWatchDog();
				watchDog.start();
			}
			
			// Control messages also count as received data for the watch dog.
			notifyWatchdog(message);

		} catch (ArrayIndexOutOfBoundsException aioobe) {
			propertyHandler.getDataHandler().forwardErrorMessage("Wrong data length (node: " + lastNode + ").", aioobe);
		} catch (TimeException toee) {
			propertyHandler.getDataHandler().forwardErrorMessage("Time conversion failed (node: " + lastNode + ").", toee);
			notifyWatchdog(message);
		}
		 
	}
	
	protected void saveLastTimestamp(ISniffedVariableChannel channel, Data data) {
		this.lastTimeStamps.put(channel.getNodeNumber(), data.getTimeStamp());
	}
	
	protected void notifyWatchdog(NetVarMessage message) {
		watchDog.dataReceived(message.getCanID().getNode(), message.getTimeStamp());
	}
	
	/** 
	 * Check for control messages received when connection is lost because of wrong 
	 * configuration. An exception is thrown if a data message is received right
	 * after a control message.
	 * 
	 * @param channels
	 * @param msg
	 * @return true if a control message is found
	 */
	private boolean checkControlMessage(Set<ISniffedVariableChannel> channels, NetVarMessage msg) {
		// A length mismatch is a control message only if it is 7 bytes where more than 7 are
		// expected, or 8 bytes where fewer than 8 are expected. For example, with an expected 4
		// bytes, length 8 is a control message and length 7 throws. A mismatch right after a
		// control message on the same CAN ID also throws.
		boolean isControlMsg = false;
		
		for (ISniffedVariableChannel ch : channels) {
			if (ch.getCanId() == msg.getCanID().intValue()) {		
				int expectedNVSize = ch.getNetVarSize();
				if (msg.getLength() != expectedNVSize) {
					if (this.lastControlMessages.contains(ch.getCanId())) {
						throw new ArrayIndexOutOfBoundsException();
					}
					if (!(expectedNVSize > this.CONTROL_MSG_SHORT && msg.getLength() == this.CONTROL_MSG_SHORT) 
						&& !(expectedNVSize < this.CONTROL_MSG_LONG && msg.getLength() == this.CONTROL_MSG_LONG)) {
						throw new ArrayIndexOutOfBoundsException();
					} 
					isControlMsg = true;
					this.lastControlMessages.add(ch.getCanId());
				} else {
					// The cast selects remove(Object), so the CAN ID value is removed rather than
					// an element at that index.
					this.lastControlMessages.remove((Integer) ch.getCanId());
				}
				// Only the first channel with a matching CAN ID is checked.
				break;
			}
		}
		
		return isControlMsg;
	}
	
    public void handleConnectionLost(int nodeNumber) {
    	
    	Boolean b = this.nodeToHasMeasuredValue.get(nodeNumber);
		
		// The loss is reported once. The flag becomes false, so further calls stay silent until
		// data for the node is written again.
		if (b == null || (b == true)) {
			this.property.getDataHandler().forwardErrorMessage(KBResourceBundle
				.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
				.getString("Communication_error_on_node", new Object[] {nodeNumber}));
			this.nodeToHasMeasuredValue.put(nodeNumber, false);
			Date lastTimeStamp = this.lastTimeStamps.get(nodeNumber);
			if (lastTimeStamp != null) {
				for (ISniffedVariableChannel ch: this.property.getChannels()) {
					if (ch.getNodeNumber() == nodeNumber) {
						// A gap marker one millisecond after the last value, e.g. last sample at
						// 1000 gives NoData at 1001. It is written only if the node ever delivered
						// data.
						property.getDataHandler().writeData(ch, new NoData(lastTimeStamp.getTime() + 1));
					}
				}
			}
		}
	}

	@Override
	public void forwardNonExpectedErrorMessage(String message) {
	}
	
	public void writeData(NetvarMeasurementServicePropertyHandler servicePropertyHandlers, IMeasurementChannel channel,
			Data data) {

		servicePropertyHandlers.getDataHandler().writeData(channel, data);
	}
	
	@Override
	public boolean addMeasurementServicePropertyHandler(AbstractMeasurementServicePropertyHandler propetyHandler) {

		boolean ret = false;

		// This is accepted when no property is set yet or the names are equal. Otherwise the
		// current property is kept and false is returned.
		if ((propetyHandler instanceof NetvarMeasurementServicePropertyHandler)
				&& (this.property == null || this.property.getName().equals(propetyHandler.getName()))) {
			this.property = (NetvarMeasurementServicePropertyHandler) propetyHandler;
			ret = true;
		}

		return ret;
	}
	
	@Override
	public WatchDog getWatchDog() {
		return watchDog;
	}
	
	@Override
	public AbstractConfiguratorHandler getConfigurator() {
		return configurator;
	}
	
	@Override
	public AbstractTriggerHandler getTriggerHandler() {
		return null;
	}
	
	@Override
	public boolean isStopped () {
		// This always reports running, independent of isRunning.
		return false;
	}

	@Override
	public String getDescription () {
		return getName() + ", " + this.property.getDetailedDescription();
	}
	
	@Override
	public void measurementRestarted(int node) {
		
		if (isRunning) {
	        // report the lost connection
	        handleConnectionLost(node);

	 		// stop channels
	 		for (int canId: property.getCanIds(node)) {
	 			 // Every CAN ID of the node is stopped. The configurator starts them again when it
	 			 // reprocesses the node.
	 			 listener.stop(canId);
	 		}
	 		// reconfigure node
	         if (this.configurator != null) {
	          	this.configurator.add(node);
	         }
		}
	}

	@Override
	public void measurementConfigured(int node) {
		
		if (isRunning) {
	        // watchDog is assigned in start() before the configurator starts, so it is set
	        // whenever isRunning is true.
	        watchDog.addNode(node);
		}
	}
}
