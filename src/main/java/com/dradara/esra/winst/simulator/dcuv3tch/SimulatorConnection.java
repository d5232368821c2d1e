/*
 * Emulates a DCU connection from an XML data file that holds request and response pairs plus CAN
 * and measurement entries. Each terminal request is matched byte for byte against the file's
 * requests, and the listed responses are cycled through, with a sleep that mimics device latency.
 * A background MessageReplayer thread loops over the file's CAN section and pushes each entry as a
 * NetVarMessage to listeners registered per CAN id. While autoReload is set, the file is reloaded
 * when its modification time changes. This is checked at most once per interval, both from request
 * handling and after each replay pass. A reload swaps the data under dataLock and restarts the
 * replayer. connect must run first to load the data, and disconnect stops the replay thread.
 */
package com.dradara.esra.winst.simulator.dcuv3tch;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.ITCHListener;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.TimeOut;
import com.dradara.esra.comm.dcu.DcuConnection;
import com.dradara.esra.comm.directcan.TerminalMessageLogger;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.winst.simulator.jaxb.XMLCANMessage;
import com.dradara.esra.winst.simulator.jaxb.XMLData;
import com.dradara.esra.winst.simulator.jaxb.XMLMeasurementMessage;
import com.dradara.esra.winst.simulator.jaxb.XMLMeasurementMessages;
import com.dradara.esra.winst.simulator.jaxb.XMLMessages;
import com.dradara.esra.winst.simulator.jaxb.XMLRequest;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import com.dradara.util.ILogView;

public class SimulatorConnection extends DcuConnection {

	/**
	 * Listeners keyed by the CAN id's int value. Access is synchronized on the map itself, because
	 * the replay thread reads it while callers add and remove entries.
	 */
	private	HashMap<Integer, List<ICANListener>> canListeners = new HashMap<Integer, List<ICANListener>>();
	private static final String AUTO_RELOAD_PROPERTY = "simulator.auto_reload";
	private final String filePath;
	private XMLData simulatedData = null;
	private long lastReceivedTs =0;
	private long lastSentTs =0;
	/**
	 * Index of the last response handed out for each request entry, so repeated identical requests
	 * cycle through that entry's responses.
	 */
	private final HashMap<XMLRequest, Integer> responseCounters = new HashMap<>();
	private int requestCount = 0;
	private boolean autoReload = true;
	/**
	 * lastFileModified and lastLoadTime drive reloadIfChanged: the file's modification time is
	 * compared only once reloadIntervalMs has passed since the last load attempt.
	 */
	private long lastFileModified = 0;
	private long lastLoadTime = 0;
	private long reloadIntervalMs = 2000;
	/**
	 * Static, so every simulator connection logs its sent and answered terminal messages through
	 * one shared logger.
	 */
	private static TerminalMessageLogger terminalLogger = new TerminalMessageLogger();
	/**
	 * Guards the replacement of simulatedData during a reload against findResponse reading it at
	 * the same time.
	 */
	private Object dataLock = new Object();
	/**
	 * Body of the current replay thread. It is replaced on every reload and stopped through its
	 * isRunning flag.
	 */
	private MessageReplayer replayer;

	public SimulatorConnection(DCUV3TCHSimulatorDevice device, String filePath) {
		super(device);
		this.filePath = filePath;
	}

	@Override
	public synchronized void connect() throws CommunicationException {
		// Data must be loaded before the replay starts, because startReplay reads simulatedData. A
		// load failure propagates as CommunicationException before the state is changed.
		loadData();
		startReplay();
		if (autoReload) {
			readLastModified();
		}
		connectionState = AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED;
		fireConnectionState();
	}

	private void startReplay() {
		// A thread is started only when the file has a non-empty CAN section; otherwise replayer
		// keeps whatever value it had before.
		if (simulatedData != null && simulatedData.getCAN() != null && 
				simulatedData.getCAN().getCANMessageOrMeasurementMessages()!=null && !simulatedData.getCAN().getCANMessageOrMeasurementMessages().isEmpty()) {
			replayer=new MessageReplayer(simulatedData.getCAN().getCANMessageOrMeasurementMessages());
			new Thread(replayer).start();
		}
	}

	private void loadData() throws CommunicationException {
		try {
			// The JAXB context is built from the package of the XML binding classes, so every
			// bound type in that package can be unmarshalled.
			JAXBContext jaxbCtx = JAXBContext.newInstance(XMLData.class.getPackage().getName());
			Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
			try (FileInputStream in = new FileInputStream(filePath)) {
				XMLStreamReader xsr = XMLInputFactory.newInstance().createXMLStreamReader(in);
				// Unmarshalling with a declared type returns a JAXBElement whose value is taken as
				// the XMLData root.
				simulatedData = unmarshaller.unmarshal(xsr, XMLData.class).getValue();
				xsr.close();
			}
			// Recording both times after a successful parse resets the baseline that
			// reloadIfChanged compares against.
			if (autoReload) {
				BasicFileAttributes attr = Files.readAttributes(new File(filePath).toPath(), BasicFileAttributes.class);
				lastFileModified = attr.lastModifiedTime() == null ? 0 : attr.lastModifiedTime().toMillis();
				lastLoadTime = System.currentTimeMillis();
			}
		} catch (JAXBException | IOException | XMLStreamException ex) {
			// Any parse or file error is rethrown as CommunicationException carrying only the
			// original message.
			throw new CommunicationException(ex.getMessage());
		}
	}

	/**
	 * Checks if the file was modified since last check
	 * 
	 * @return true if reloaded false otherwise
	 */
	private synchronized boolean reloadIfChanged() {
		if (autoReload) {
			// With the default 2000 ms interval, checks at 1500 ms and 2100 ms after the last load
			// attempt skip the first and read the file time only at 2100 ms.
			if (System.currentTimeMillis() - lastLoadTime >= reloadIntervalMs) {
				long newLastModifiedTime = 0;
				try {
					BasicFileAttributes attr = Files.readAttributes(new File(filePath).toPath(), BasicFileAttributes.class);
					newLastModifiedTime = attr.lastModifiedTime() == null ? 0 : attr.lastModifiedTime().toMillis();
				} catch (IOException e) {
				}
				if (lastFileModified != newLastModifiedTime) {
					// The interval restarts before loading, so a failing load is not attempted
					// again until the next interval.
					lastLoadTime = System.currentTimeMillis();
					synchronized (dataLock) {
						try {
							loadData();
						} catch (CommunicationException e) {
							// Storing the new time on failure means the same broken file is not
							// reloaded again until it changes once more.
							lastFileModified = newLastModifiedTime;
							LogViewTransmitter.create().println(ILogView.ERROR, "Simulator file could not be loaded " + filePath + " error: " + e.getMessage());
							return false;
						}
					}
					LogViewTransmitter.create().println(ILogView.PROGRAMMER, "Simulated data reloaded from " + filePath);
					// The old replay thread is told to stop and a new one is started on the fresh
					// messages. If the new file has no CAN entries, no new thread starts.
					if (replayer != null) {
						replayer.isRunning = false;
					}
					startReplay();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Logs instead of throwing when the attributes cannot be read, so connect still succeeds.
	 */
	private void readLastModified(){
		try {
			BasicFileAttributes attr = Files.readAttributes(new File(filePath).toPath(), BasicFileAttributes.class);
			lastFileModified= attr.lastModifiedTime()==null?0:attr.lastModifiedTime().toMillis();
		} catch (IOException ex) {
			LogViewTransmitter.create().println(ILogView.ERROR, "Simulator file could not be loaded "+filePath+" error: "+ex.getMessage());
		}
	}

	@Override
	public void disconnect() {
		// The replay thread stops after the message it is currently dispatching.
		if (replayer != null) {
			replayer.isRunning = false;
		}
		connectionState = AbstractConnection.CONNECTION_STATE.NO_DEVICE_FOUND;
		fireConnectionState();
	}

	@Override
	public AbstractConnection.CONNECTION_STATE getConnectionState() {
		// Without loaded data there is no device; otherwise the state follows connect and disconnect.
		return simulatedData==null?AbstractConnection.CONNECTION_STATE.NO_DEVICE_FOUND:connectionState;
	}

	@Override
	public long getLastReceivedMessageTS(){
		return lastReceivedTs;
	}

	@Override
	public long getLastSentMessageTS(){
		return lastSentTs;
	}

	/**
	 * Every send variant ignores timeouts and expected answers; the reply is always looked up in
	 * the simulator data by sendSimulatedMessage.
	 */
	@Override
	public TerminalMessage sendTriggerTCHMessage(TerminalMessage message, boolean acknoweledge) throws CommunicationException {
		return sendSimulatedMessage(message, acknoweledge, null);
	}

	@Override
	public TerminalMessage sendTCHMessage(TerminalMessage message, int timeoutForFirstPacket, int timeoutForWholePacket, boolean acknoweledge, ITCHListener listener) throws CommunicationException {
		return sendSimulatedMessage(message, acknoweledge, null);
	}

	@Override
	public TerminalMessage sendTCHMessage(TerminalMessage message, boolean acknoweledge, int timeout, ITCHListener listener) throws CommunicationException {
		return sendSimulatedMessage(message, acknoweledge, null);
	}

	public TerminalMessage sendTCHMessage(TerminalMessage message, boolean acknoweledge, ITCHListener listener) throws CommunicationException {
		return sendSimulatedMessage(message, acknoweledge, listener);
	}

	@Override
	public TerminalMessage sendTCHMessage(TerminalMessage message, TerminalMessage answer, boolean acknoweledge) throws CommunicationException {
		return sendSimulatedMessage(message, acknoweledge, null);
	}

	@Override
	public TerminalMessage sendTCHMessage(TerminalMessage message, boolean acknoweledge, boolean checkAnswer) throws CommunicationException {
		return sendSimulatedMessage(message, acknoweledge, null);
	}

	@Override
	public void addCANListener(CanID canId,int size,  ICANListener listener) throws CommunicationException {
		// A null listener is rejected with an exception. size is not used, and adding the same
		// listener twice for one id keeps a single entry.
		if (listener == null) {
			throw new CommunicationException();
		} else {
			synchronized (canListeners) {
				List<ICANListener> listeners = canListeners.get(canId.intValue());
				if (listeners == null) {
					listeners = new ArrayList<>();
					canListeners.put(canId.intValue(), listeners);
				}
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
	}

	@Override
	public void removeCANListener(CanID canId,ICANListener listener) {
		if (listener != null) {
			synchronized (canListeners) {
				List<ICANListener> listeners = canListeners.get(canId.intValue());
				if (listeners != null) {
					listeners.remove(listener);
					// Empty lists are dropped, so the replay's containsKey check skips ids that
					// have no listeners.
					if (listeners.isEmpty()) {
						canListeners.remove(canId.intValue());
					}
				}
			}
		}
	}


	@Override
	public TerminalMessage sendTCHMessage(TerminalMessage message, TerminalMessage expected, int timeoutForFirstPacket, int timeoutForWholePacket, boolean acknoweledge, ITCHListener listener) throws CommunicationException {
		return sendSimulatedMessage(message, acknoweledge, listener); 
	}

	private TerminalMessage sendSimulatedMessage(TerminalMessage message, boolean acknoweledge, ITCHListener listener) throws CommunicationException {
		// The lookup runs first, so every send also triggers a reload check. Without acknowledge,
		// the answer returns at once even when it is null, and the received timestamp is left
		// unchanged.
		TerminalMessage answer = findResponse(message);

		long timeout = TimeOut.getTimeoutForService(message.getServiceId());
		terminalLogger.notifySentTerminalMessage(message);
		lastSentTs = System.currentTimeMillis();
		if (acknoweledge) {
			if (answer == null) {
				try {
					// An undefined request waits the full service timeout before failing,
					// imitating a device that never answers.
					Thread.sleep(timeout);
				} catch (InterruptedException ex) {
					Logger.getLogger(SimulatorConnection.class.getName()).log(Level.SEVERE, null, ex);
				}
				throw new TimeoutException("Timeout, request is not defined in Simulator data: " + message);
			}
			try {
				// A defined request waits a third of the service timeout, but at least 10 ms: a
				// 900 ms timeout gives 300 ms, and a 15 ms timeout gives 10 ms.
				Thread.sleep(Math.max(10, timeout / 3));
			} catch (InterruptedException ex) {
				Logger.getLogger(SimulatorConnection.class.getName()).log(Level.SEVERE, null, ex);
			}
			lastReceivedTs = System.currentTimeMillis();
			terminalLogger.notifyReceiveAnswer(answer);
		}

		return answer;
	}

	private TerminalMessage findResponse(TerminalMessage message) {
		reloadIfChanged();
		synchronized (dataLock) {
			if (simulatedData != null) {
				// The request bytes are laid out as node number, service id, command id and then
				// the data. The dump of these bytes is compared case-insensitively with each
				// request entry's data, and the first match wins.
				byte[] msgData = new byte[3 + message.getData().length];
				msgData[0] = (byte) message.getNodeNumber();
				msgData[1] = (byte) message.getServiceId();
				msgData[2] = (byte) message.getCommandId();
				for (int i = 0; i < message.getData().length; i++) {
					msgData[3 + i] = (byte) message.getData()[i];
				}
				String messageData = NumberUtils.dumpByteArray(msgData).trim();
				if (simulatedData.getMessages() != null) {
					for (XMLMessages msg : simulatedData.getMessages()) {
						if (messageData.equalsIgnoreCase(msg.getRequest().getData())) {
							// The first match uses response 0. Later matches step forward and wrap
							// to 0 when the index reaches the response count, so three responses
							// are returned in the order 0, 1, 2, 0.
							Integer counterI = responseCounters.get(msg.getRequest());
							int counter = 0;
							if (counterI != null) {
								counter = counterI;
								counter++;
								if (counter == msg.getResponse().size()) {
									counter = 0;
								}
							}
							responseCounters.put(msg.getRequest(), counter);
							// The response string is split the same way: its first three bytes
							// become the answer's node number, service id and command id, and the
							// rest become its data, each widened to an unsigned value through &
							// 0xff.
							byte response[] = NumberUtils.parseBytes(msg.getResponse().get(counter).getData());
							short[] data = new short[response.length - 3];
							for (int i = 3; i < response.length; i++) {
								data[i - 3] = (short) (response[i] & 0xff);
							}
							TerminalMessage answer = new TerminalMessage((short) (response[0] & 0xff), (short) (response[1] & 0xff), (short) (response[2] & 0xff), data);
							answer.setTimeStamp(System.currentTimeMillis());
							return answer;
						}
					}
				}
			}
			return null;
		}
	}

	public static void main(String[] args) {
		System.out.println(Long.toHexString(0xA));
	}

	/**
	 * Runs on its own thread and replays the file's CAN section in an endless loop until isRunning
	 * is cleared.
	 */
	private class MessageReplayer implements Runnable {
		/**
		 * Volatile, so a stop set from another thread is seen by the loop.
		 */
		volatile boolean isRunning = true;
		private List<Object> messages;
		/**
		 * Per-node counters survive across passes, so each pass continues the counter sequence
		 * where the last one ended.
		 */
		private HashMap<Integer, Integer> measurementCounters = new HashMap<>();

		public MessageReplayer(List<Object> messages) {
			this.messages = messages;
		}

		@Override
		public void run() {
			while (isRunning) {
				for (Object message : messages) {
					if (message instanceof XMLCANMessage) {
						XMLCANMessage msg = (XMLCANMessage) message;
						replayCanMessage(msg);
					} else if (message instanceof XMLMeasurementMessages) {
						XMLMeasurementMessages msg = (XMLMeasurementMessages) message;
						replayMeasurementMessage(msg, measurementCounters);
					}
					// Checked after every message, so a stop takes effect without finishing the
					// pass.
					if (!isRunning) {
						break;
					}
				}
				// A reload triggered here clears this replayer's flag, ending the loop once it
				// returns.
				reloadIfChanged();
			}
		}
		
		private void replayMeasurementMessage(XMLMeasurementMessages canMessage, HashMap<Integer, Integer> measurementNodeIDToCounter) {
			// Each call increments the node's counter, and the first call for a node yields 1. The
			// stored value wraps modulo 256, but the local value can reach 256, which is why only
			// the last two hex digits are used.
			int messageCounter = 0;
			if(measurementNodeIDToCounter.containsKey(canMessage.getNodeNumber())) {
				messageCounter = measurementNodeIDToCounter.get(canMessage.getNodeNumber());
			}
			measurementNodeIDToCounter.put(canMessage.getNodeNumber(), ++messageCounter % 256);
			// Successive measurement entries of one group go to consecutive netvar numbers on
			// scope 1, starting at 27, so the third entry uses 29.
			int netVarNumber = 27;
			for(XMLMeasurementMessage measMessage : canMessage.getMeasurementMessage()) {
				// Formats the counter as two hex digits: 1 becomes "01", 10 becomes "0a", and 256
				// becomes "0100", which is cut to "00".
				String messageCounterByteString = "0" + Integer.toHexString(messageCounter);
				messageCounterByteString = messageCounterByteString.substring(messageCounterByteString.length() - 2);
				CanID canId = CanID.create(canMessage.getNodeNumber(), 1, netVarNumber++);
				// The counter byte is put in front of each entry's data, so every payload in this
				// group starts with the same counter.
				byte data[] = NumberUtils.parseBytes(messageCounterByteString + " " + measMessage.getData());
				short[] payloadBuffer = new short[data.length];
				for (int i = 0; i < payloadBuffer.length; i++) {
					payloadBuffer[i] = (short) (0xFF & data[i]);
				}
				// Listeners are copied under the lock so they can be called without holding it and
				// without being affected by concurrent adds or removes.
				List<ICANListener> clonedListneres = new ArrayList<>();
				synchronized (canListeners) {
					if (canListeners.containsKey(canId.intValue())) {
						clonedListneres.addAll(canListeners.get(canId.intValue()));
					}
				}
				NetVarMessage nm = new NetVarMessage(System.currentTimeMillis(), canId, payloadBuffer, (short) payloadBuffer.length);
				// When no one listens on that id, nothing is sent and the entry's delay is
				// skipped, so the pass runs faster.
				if (clonedListneres.size() > 0) {
					lastReceivedTs = System.currentTimeMillis();
					dispatchNetVar(nm, clonedListneres, measMessage.getDelayAfter());
				}
			}
		}

		private void replayCanMessage(XMLCANMessage canMessage) {
			// Scope defaults to 1 when the entry omits it.
			CanID canId = CanID.create((canMessage).getNodeNumber(), (canMessage).getScope() == null ? 1 : (canMessage).getScope(), (canMessage).getNetvarId());
			List<ICANListener> clonedListneres = new ArrayList<>();
			synchronized (canListeners) {
				if (canListeners.containsKey(canId.intValue())) {
					clonedListneres.addAll(canListeners.get(canId.intValue()));
				}
			}
			byte data[] = NumberUtils.parseBytes((canMessage).getData());
			short[] payloadBuffer = new short[data.length];
			for (int i = 0; i < payloadBuffer.length; i++) {
				payloadBuffer[i] = (short) (0xFF & data[i]);
			}
			NetVarMessage nm = new NetVarMessage(System.currentTimeMillis(), canId, payloadBuffer, (short) payloadBuffer.length);
			if (clonedListneres.size() > 0) {
				lastReceivedTs = System.currentTimeMillis();
				dispatchNetVar(nm, clonedListneres, (canMessage).getDelayAfter());
			}
		}

		/**
		 * Calls each listener on the replay thread, then pauses for delayAfter milliseconds to
		 * space out the replay. A null or non-positive delay means no pause.
		 */
		private void dispatchNetVar(NetVarMessage rm, List<ICANListener> listeners, Integer delayAfter) {
			for (ICANListener canListener : listeners) {
				canListener.receive(rm);
			}
			if (delayAfter != null && delayAfter > 0) {
				try {
					Thread.sleep(delayAfter);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
