/*
 * Presents the simulator as an Ethernet connection, using the same delegation as the CAN variant.
 * Connect, disconnect, state, timestamps, TCH sends, CAN listeners and the node number come from
 * one SimulatorConnectionCore over the simulator file. The core is handed this object as its
 * SimulatorConnectionHooks so it can set and announce the connection state. A few answers are
 * fixed locally instead: device id, hardware type, and the EthernetDevice kept from the
 * constructor. A measurement listener is registered both with the EthernetConnection superclass
 * and with the core.
 */
package com.dradara.esra.winst.simulator;

import com.dradara.data.CommHwType;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.ITCHListener;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.ethernet.EthernetDevice;
import com.dradara.esra.comm.exception.CommunicationException;

/**
 * 
 * Ethernet connection backed by the simulator.
 * 
 */
public class EthernetSimulatorConnection extends EthernetConnection implements SimulatorConnectionHooks {
	/** Ethernet Device. */
	private EthernetDevice ethernetDevice;
	
	/**
	 * Built once in the constructor from this connection and the file path; nearly every operation
	 * below forwards to it.
	 */
	private SimulatorConnectionCore connection;
	
	/**
	 * 
	 * @param device
	 *            the device
	 * @param filePath the file path
	 */
	public EthernetSimulatorConnection(IDevice device, String filePath) {
		super(device, "");
		// The device must be an EthernetDevice; any other IDevice makes this cast throw
		// ClassCastException while the connection is being built.
		this.ethernetDevice = (EthernetDevice) device;
		connection = new SimulatorConnectionCore(this, filePath);
	}

	@Override
	public synchronized void connect() throws CommunicationException {
		// Synchronized on this connection, so concurrent connect calls run one at a time; the core
		// does the work.
		connection.connect();
	}

	@Override
	public void disconnect() {
		connection.disconnect();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void disconnected(long timeToDisconnect) {
		connection.disconnected(timeToDisconnect);
	}

	public void disconnected() {
		// Takes no time value and calls the core's disconnect, the same as disconnect() above.
		connection.disconnect();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AbstractConnection.CONNECTION_STATE getConnectionState() {
		// State is read from the core, not from the inherited connectionState field that
		// setConnectionState writes.
		return connection.getConnectionState();
	}

	/**
	 * Gets the time of last received message. This is used for detecting
	 * connection errors for some types of connection (RS232, CAN)
	 * 
	 * @return time stamp
	 */
	@Override
	public long getLastReceivedMessageTS() {
		return connection.getLastReceivedMessageTS();
	}

	@Override
	public long getLastSentMessageTS() {
		return connection.getLastSentMessageTS();
	}

	/**
	 * {@inheritDoc}
	 */
	public TerminalMessage sendTriggerTCHMessage(TerminalMessage message,
			boolean acknoweledge) throws CommunicationException {
		// Trigger messages use the core's separate trigger path.
		return connection.sendTriggerTCHMessage(message, acknoweledge);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TerminalMessage sendTCHMessage(TerminalMessage message,
			int timeoutForFirstPacket, int timeoutForWholePacket,
			boolean acknoweledge, ITCHListener listener)
			throws CommunicationException {
		return connection.sendTCHMessage(message, timeoutForFirstPacket, timeoutForWholePacket,
				acknoweledge, listener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TerminalMessage sendTCHMessage(TerminalMessage message,
			boolean acknoweledge, int timeout, ITCHListener listener)
			throws CommunicationException {
		return connection.sendTCHMessage(message, acknoweledge, timeout, listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public TerminalMessage sendTCHMessage(TerminalMessage message,
			boolean acknoweledge, ITCHListener listener)
			throws CommunicationException {
		return connection.sendTCHMessage(message, acknoweledge, listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public TerminalMessage sendTCHMessage(TerminalMessage message,
			TerminalMessage answer, boolean acknoweledge)
			throws CommunicationException {
		return connection.sendTCHMessage(message, answer, acknoweledge);
	}

	/**
	 * {@inheritDoc}
	 */
	public TerminalMessage sendTCHMessage(TerminalMessage message,
			boolean acknoweledge, boolean checkAnswer)
			throws CommunicationException {
		return connection.sendTCHMessage(message, acknoweledge, checkAnswer);
	}

	/**
	 * The measurement stream of the simulated unit goes to the listener.
	 */
	@Override
	public void setMeasurementListener(ICANListener listener) {
		// The listener is first registered with the superclass and then handed to the core, so
		// both hold the same listener.
		super.setMeasurementListener(listener);
		connection.setMeasurementListener(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public void addCANListener(CanID canId, int size,
			ICANListener listener) throws CommunicationException {
		connection.addCANListener(canId, size, listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeCANListener(CanID canId, ICANListener listener) {
		connection.removeCANListener(canId, listener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TerminalMessage sendTCHMessage(TerminalMessage message,
			TerminalMessage expectedAnswer, int timeoutForFirstPacket,
			int timeoutForWholePacket, boolean acknoweledge,
			ITCHListener listener) throws CommunicationException {
		// The fullest overload; every argument, including the expected answer and both timeouts,
		// is forwarded unchanged.
		return connection.sendTCHMessage(message, expectedAnswer, timeoutForFirstPacket,
				timeoutForWholePacket, acknoweledge, listener);
	}

	@Override
	public void setConnectionState(AbstractConnection.CONNECTION_STATE newState) {
		// Hook for the core: stores the new state in the inherited field without firing an event;
		// notification is left to the fire methods.
		this.connectionState = newState;
	}

	@Override
	public void fireConnectionState() {
		// Overridden so the inherited notification satisfies SimulatorConnectionHooks; it only
		// calls the EthernetConnection version.
		super.fireConnectionState();
	}

	@Override
	public void fireDisConnectionState() {
		super.fireDisConnectionState();
	}

	@Override
	public IDevice.DEVICE_ID getDeviceId() {
		// Fixed to ETHERNET, matching the EthernetDevice the constructor requires.
		return IDevice.DEVICE_ID.ETHERNET;
	}

	@Override
	public EthernetDevice getDevice() {
		// Returns the device cast in the constructor, giving callers the narrower EthernetDevice
		// type.
		return ethernetDevice;
	}

	public CommHwType getCommHwType() {
		// The hardware type is fixed and does not depend on the simulator file.
		return CommHwType.ESRA_HW;
	}

	/**
	 * Returns the node number.
	 * 
	 * @return node number.
	 */
	@Override
	public short getNodeNumber() {
		// The node number comes from the core rather than from the device.
		return connection.getNodeNumber();
	}
}
