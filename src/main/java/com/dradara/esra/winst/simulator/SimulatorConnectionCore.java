package com.dradara.esra.winst.simulator;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.ITCHListener;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.TimeOut;
import com.dradara.esra.comm.directcan.EsraDevice;
import com.dradara.esra.comm.directcan.TerminalMessageLogger;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.winst.simulator.jaxb.XMLCANMessage;
import com.dradara.esra.winst.simulator.jaxb.XMLCANRequestData;
import com.dradara.esra.winst.simulator.jaxb.XMLCANRequestPattern;
import com.dradara.esra.winst.simulator.jaxb.XMLCANResponse;
import com.dradara.esra.winst.simulator.jaxb.XMLCANResponseData;
import com.dradara.esra.winst.simulator.jaxb.XMLCANRule;
import com.dradara.esra.winst.simulator.jaxb.XMLData;
import com.dradara.esra.winst.simulator.jaxb.XMLMeasurementMessage;
import com.dradara.esra.winst.simulator.jaxb.XMLMeasurementMessages;
import com.dradara.esra.winst.simulator.jaxb.XMLMessages;
import com.dradara.esra.winst.simulator.jaxb.XMLRequestData;
import com.dradara.esra.winst.simulator.jaxb.XMLRequestPattern;
import com.dradara.esra.winst.simulator.jaxb.XMLResponse;
import com.dradara.esra.winst.simulator.jaxb.XMLResponseData;
import com.dradara.util.NumberUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

/**
 * The unit a simulator connection talks to, read from a response file ({@link XMLData}).
 * <p>
 * A terminal message is answered by the file system simulation (service 0x14, section FST), the
 * download simulation (service 19, section STE) or the first {@code Messages} entry whose request
 * matches: {@code Request} compares the whole message, written as hex bytes node, service,
 * command, payload; {@code RequestPattern} compares single bytes. The responses of an entry are
 * handed out in turn, each {@code numberOfUsage} times. A request without answer waits for the
 * service timeout and fails with a {@link TimeoutException}.
 * <p>
 * Net variables of the {@code CAN} section are replayed to the listeners of their CAN id; net
 * variables sent to the unit are answered by the {@code CANRule}s of the {@code BSL} section.
 */
class SimulatorConnectionCore {

    private static final TerminalMessageLogger TERMINAL_LOGGER = new TerminalMessageLogger();

    private static final int FILE_SYSTEM_SERVICE = 0x14;

    private static final int DOWNLOAD_SERVICE = 19;

    private final SimulatorConnectionHooks hooks;

    private final String filePath;

    private final Object dataLock = new Object();

    private XMLData simulatedData;

    private final FSTSimulator fstSimulator = new FSTSimulator();

    private final SimulatorDownloadController downloadController = new SimulatorDownloadController();

    private final Map<Integer, List<ICANListener>> canListeners = new HashMap<Integer, List<ICANListener>>();

    /** Matches per Messages entry or CAN rule. */
    private final Map<Object, Integer> matchCounters = new HashMap<Object, Integer>();

    /** Answers given per Messages entry or CAN rule. */
    private final Map<Object, Integer> usageCounters = new HashMap<Object, Integer>();

    private volatile AbstractConnection.CONNECTION_STATE state = AbstractConnection.CONNECTION_STATE.NO_DEVICE_FOUND;

    private volatile long lastReceivedTs = 0;

    private volatile long lastSentTs = 0;

    private volatile long reconnectNotBefore = 0;

    private volatile Replayer replayer;

    /** The measurement stream of an Ethernet unit; null while no measurement listens. */
    private volatile ICANListener measurementListener;

    SimulatorConnectionCore(SimulatorConnectionHooks hooks, String filePath) {
        this.hooks = hooks;
        this.filePath = filePath;
    }

    /**
     * Reads the response file and starts the replay of its CAN section.
     */
    synchronized void connect() throws CommunicationException {
        if (System.currentTimeMillis() < reconnectNotBefore) {
            throw new DisconnectedException("Simulated unit is restarting");
        }
        XMLData data = loadData();
        synchronized (dataLock) {
            simulatedData = data;
            matchCounters.clear();
            usageCounters.clear();
            fstSimulator.clear();
            if (data.getFST() != null) {
                fstSimulator.loadFileMap(data.getFST());
            }
            if (data.getSTE() != null) {
                downloadController.load(data.getSTE());
            }
        }
        stopReplay();
        if (data.getCAN() != null && !data.getCAN().getCANMessageOrMeasurementMessages().isEmpty()) {
            replayer = new Replayer(data.getCAN().getCANMessageOrMeasurementMessages());
            Thread thread = new Thread(replayer, "Simulator replay " + filePath);
            thread.setDaemon(true);
            thread.start();
        }
        state = AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED;
        hooks.setConnectionState(state);
        hooks.fireConnectionState();
    }

    private XMLData loadData() throws CommunicationException {
        try (InputStream in = new FileInputStream(filePath)) {
            Unmarshaller unmarshaller = JAXBContext.newInstance(XMLData.class.getPackage().getName()).createUnmarshaller();
            return unmarshaller.unmarshal(XMLInputFactory.newInstance().createXMLStreamReader(in), XMLData.class).getValue();
        } catch (JAXBException | IOException | XMLStreamException ex) {
            throw new CommunicationException("Simulator file " + filePath + " cannot be read: " + ex.getMessage(), ex);
        }
    }

    private void stopReplay() {
        Replayer running = replayer;
        if (running != null) {
            running.running = false;
            replayer = null;
        }
    }

    void disconnect() {
        stopReplay();
        boolean wasEstablished = state == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED;
        state = AbstractConnection.CONNECTION_STATE.NO_DEVICE_FOUND;
        hooks.setConnectionState(state);
        if (wasEstablished) {
            hooks.fireDisConnectionState();
        }
    }

    /**
     * The simulated unit restarts: the connection is lost and cannot be connected again before
     * the given time has passed.
     */
    void disconnected(long timeToDisconnect) {
        reconnectNotBefore = System.currentTimeMillis() + timeToDisconnect;
        disconnect();
    }

    AbstractConnection.CONNECTION_STATE getConnectionState() {
        return state;
    }

    long getLastReceivedMessageTS() {
        return lastReceivedTs;
    }

    long getLastSentMessageTS() {
        return lastSentTs;
    }

    /**
     * @return the node number of the Parameters section, 0 without one
     */
    short getNodeNumber() {
        synchronized (dataLock) {
            if (simulatedData != null && simulatedData.getParameters() != null && simulatedData.getParameters().getNodeNumber() != null) {
                return simulatedData.getParameters().getNodeNumber().shortValue();
            }
        }
        return 0;
    }

    TerminalMessage sendTriggerTCHMessage(TerminalMessage message, boolean acknowledge) throws CommunicationException {
        return sendSimulatedMessage(message, acknowledge);
    }

    TerminalMessage sendTCHMessage(TerminalMessage message, int timeoutForFirstPacket, int timeoutForWholePacket, boolean acknowledge,
            ITCHListener listener) throws CommunicationException {
        return sendSimulatedMessage(message, acknowledge);
    }

    TerminalMessage sendTCHMessage(TerminalMessage message, boolean acknowledge, int timeout, ITCHListener listener) throws CommunicationException {
        return sendSimulatedMessage(message, acknowledge);
    }

    TerminalMessage sendTCHMessage(TerminalMessage message, boolean acknowledge, ITCHListener listener) throws CommunicationException {
        return sendSimulatedMessage(message, acknowledge);
    }

    TerminalMessage sendTCHMessage(TerminalMessage message, TerminalMessage answer, boolean acknowledge) throws CommunicationException {
        return sendSimulatedMessage(message, acknowledge);
    }

    TerminalMessage sendTCHMessage(TerminalMessage message, boolean acknowledge, boolean checkAnswer) throws CommunicationException {
        return sendSimulatedMessage(message, acknowledge);
    }

    TerminalMessage sendTCHMessage(TerminalMessage message, TerminalMessage expected, int timeoutForFirstPacket, int timeoutForWholePacket,
            boolean acknowledge, ITCHListener listener) throws CommunicationException {
        return sendSimulatedMessage(message, acknowledge);
    }

    /**
     * Without acknowledge the message is only logged and null returned.
     */
    private TerminalMessage sendSimulatedMessage(TerminalMessage message, boolean acknowledge) throws CommunicationException {
        if (state != AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            throw new DisconnectedException("Simulator is not connected: " + filePath);
        }
        TERMINAL_LOGGER.notifySentTerminalMessage(message);
        lastSentTs = System.currentTimeMillis();
        Answer answer = findResponse(message);
        if (!acknowledge) {
            return null;
        }
        long timeout = TimeOut.getTimeoutForService(message.getServiceId());
        if (answer == null) {
            sleep(timeout);
            throw new TimeoutException("Timeout, request is not defined in Simulator data: " + message);
        }
        sleep(answer.delay != null ? answer.delay : Math.max(10, timeout / 3));
        answer.message.setTimeStamp(System.currentTimeMillis());
        lastReceivedTs = System.currentTimeMillis();
        TERMINAL_LOGGER.notifyReceiveAnswer(answer.message);
        return answer.message;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** An answer and how long it takes. */
    private static final class Answer {
        final TerminalMessage message;
        final Integer delay;

        Answer(TerminalMessage message, Integer delay) {
            this.message = message;
            this.delay = delay;
        }
    }

    /**
     * @return the answer, or null when the request has none
     */
    private Answer findResponse(TerminalMessage message) {
        synchronized (dataLock) {
            if (simulatedData == null) {
                return null;
            }
            SimulatorResponseMessage simulated = null;
            if (message.getServiceId() == FILE_SYSTEM_SERVICE && simulatedData.getFST() != null) {
                simulated = fstSimulator.processRequest(message);
            } else if (message.getServiceId() == DOWNLOAD_SERVICE && simulatedData.getSTE() != null) {
                simulated = downloadController.handleMessage(message);
            }
            if (simulated != null) {
                return simulated.isNoResponse() ? null : new Answer(simulated, null);
            }
            byte[] request = message.toBytes();
            String requestText = NumberUtils.dumpByteArray(request).trim();
            for (XMLMessages entry : simulatedData.getMessages()) {
                boolean matches;
                if (entry.getRequest() != null) {
                    matches = requestText.equalsIgnoreCase(entry.getRequest().getData().trim());
                } else if (entry.getRequestPattern() != null) {
                    matches = matchesPattern(entry, entry.getRequestPattern(), request);
                } else {
                    matches = false;
                }
                if (!matches || entry.getResponse().isEmpty()) {
                    continue;
                }
                XMLResponse response = entry.getResponse().get(nextResponseIndex(entry, entry.getResponse().size(), entry.getResponse()));
                if (response.isSkipRule()) {
                    continue;
                }
                if (response.isNoResponse()) {
                    return null;
                }
                return new Answer(buildAnswer(response, request), response.getDelayInMs());
            }
            return null;
        }
    }

    /**
     * Each RequestData must stand at its byte position; numberOfMessage limits the matches,
     * everyXMessage lets only every x-th of them match.
     */
    private boolean matchesPattern(Object key, XMLRequestPattern pattern, byte[] request) {
        for (XMLRequestData data : pattern.getRequestData()) {
            if (!bytesAt(request, data.getBytePos(), NumberUtils.parseBytes(data.getData().trim()))) {
                return false;
            }
        }
        int count = increment(matchCounters, key);
        if (pattern.getNumberOfMessage() != null && count > pattern.getNumberOfMessage()) {
            return false;
        }
        return pattern.getEveryXMessage() == null || pattern.getEveryXMessage() <= 1 || count % pattern.getEveryXMessage() == 0;
    }

    private static boolean bytesAt(byte[] message, int position, byte[] expected) {
        if (position < 0 || position + expected.length > message.length) {
            return false;
        }
        return Arrays.equals(Arrays.copyOfRange(message, position, position + expected.length), expected);
    }

    private static int increment(Map<Object, Integer> counters, Object key) {
        Integer count = counters.get(key);
        int next = count == null ? 1 : count + 1;
        counters.put(key, next);
        return next;
    }

    /**
     * The responses are handed out in turn, each as often as its numberOfUsage says.
     */
    private int nextResponseIndex(Object key, int responses, List<?> list) {
        int used = increment(usageCounters, key) - 1;
        int total = 0;
        for (Object response : list) {
            total += Math.max(1, usageOf(response));
        }
        int position = used % total;
        for (int i = 0; i < responses; i++) {
            position -= Math.max(1, usageOf(list.get(i)));
            if (position < 0) {
                return i;
            }
        }
        return responses - 1;
    }

    private static int usageOf(Object response) {
        return response instanceof XMLResponse ? ((XMLResponse) response).getNumberOfUsage() : ((XMLCANResponse) response).getNumberOfUsage();
    }

    /**
     * The answer is the response's data (node, service, command, payload as hex bytes), or the
     * request's node, service and command; ResponseData values are written at their byte
     * positions, or appended.
     */
    private static TerminalMessage buildAnswer(XMLResponse response, byte[] request) {
        byte[] bytes = response.getData() != null ? NumberUtils.parseBytes(response.getData().trim()) : Arrays.copyOf(request, 3);
        for (XMLResponseData data : response.getResponseData()) {
            byte[] value = NumberUtils.parseBytes(data.getValue().trim());
            int position = data.getBytePosition() != null ? data.getBytePosition() : bytes.length;
            if (position + value.length > bytes.length) {
                bytes = Arrays.copyOf(bytes, position + value.length);
            }
            System.arraycopy(value, 0, bytes, position, value.length);
        }
        return TerminalMessage.fromBytes(bytes, 0, bytes.length);
    }

    void addCANListener(CanID canId, int size, ICANListener listener) throws CommunicationException {
        if (listener == null) {
            throw new CommunicationException("No listener given");
        }
        synchronized (canListeners) {
            List<ICANListener> listeners = canListeners.get(canId.intValue());
            if (listeners == null) {
                listeners = new ArrayList<ICANListener>();
                canListeners.put(canId.intValue(), listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    void removeCANListener(CanID canId, ICANListener listener) {
        synchronized (canListeners) {
            List<ICANListener> listeners = canListeners.get(canId.intValue());
            if (listeners != null) {
                listeners.remove(listener);
                if (listeners.isEmpty()) {
                    canListeners.remove(canId.intValue());
                }
            }
        }
    }

    /**
     * The replayed net variables go to this listener too, each as a direct CAN measurement packet
     * of an Ethernet unit.
     */
    void setMeasurementListener(ICANListener listener) {
        measurementListener = listener;
    }

    /**
     * A net variable in the packet of a direct CAN measurement over Ethernet (STE service 0x13,
     * command 0x42 at bytes 13 and 14 after the header): one entry of time stamp (4 bytes), CAN id
     * shifted by 4 (2 bytes), size (1 byte) and data, big endian.
     */
    static byte[] directCanPacket(NetVarMessage message) {
        int size = message.getLength();
        byte[] packet = new byte[23 + size];
        packet[13] = 0x13;
        packet[14] = 0x42;
        packet[15] = 1;
        long ts = message.getTimeStamp();
        for (int i = 0; i < 4; i++) {
            packet[16 + i] = (byte) (ts >> (8 * (3 - i)));
        }
        int id = message.getCanID().intValue() << 4;
        packet[20] = (byte) (id >> 8);
        packet[21] = (byte) id;
        packet[22] = (byte) size;
        for (int i = 0; i < size; i++) {
            packet[23 + i] = (byte) message.getData()[i];
        }
        return packet;
    }

    /**
     * Hands a net variable of the simulated unit to the listeners of its CAN id and to the data
     * flow of a CAN device.
     */
    private void deliver(NetVarMessage message) {
        List<ICANListener> listeners = new ArrayList<ICANListener>();
        synchronized (canListeners) {
            List<ICANListener> registered = canListeners.get(message.getCanID().intValue());
            if (registered != null) {
                listeners.addAll(registered);
            }
        }
        lastReceivedTs = System.currentTimeMillis();
        for (ICANListener listener : listeners) {
            listener.receive(message);
        }
        IDevice device = hooks.getDevice();
        if (device instanceof EsraDevice) {
            ((EsraDevice) device).messageReceived(message);
        }
    }

    /**
     * A net variable sent to the simulated unit: the first CAN rule of the BSL section whose
     * pattern matches answers it, after the rule set's and the response's delay.
     */
    void processNetVarMessage(NetVarMessage message) {
        lastSentTs = System.currentTimeMillis();
        final List<NetVarMessage> answers = new ArrayList<NetVarMessage>();
        long delay;
        synchronized (dataLock) {
            if (simulatedData == null || simulatedData.getBSL() == null) {
                return;
            }
            delay = simulatedData.getBSL().getDelay();
            for (XMLCANRule rule : simulatedData.getBSL().getCANRule()) {
                if (rule.getCANRequestPattern() == null || rule.getCANResponse().isEmpty()
                        || !matchesCanPattern(rule.getCANRequestPattern(), message)) {
                    continue;
                }
                XMLCANResponse response = rule.getCANResponse().get(nextResponseIndex(rule, rule.getCANResponse().size(), rule.getCANResponse()));
                if (response.isSkipRule()) {
                    continue;
                }
                if (!response.isNoResponse()) {
                    answers.add(buildCanAnswer(response, message.getCanID()));
                    delay += response.getDelayInMs();
                }
                break;
            }
        }
        if (answers.isEmpty()) {
            return;
        }
        final long wait = delay;
        Thread sender = new Thread("Simulator CAN answer") {
            @Override
            public void run() {
                SimulatorConnectionCore.sleep(wait);
                for (NetVarMessage answer : answers) {
                    deliver(answer);
                }
            }
        };
        sender.setDaemon(true);
        sender.start();
    }

    private static boolean matchesCanPattern(XMLCANRequestPattern pattern, NetVarMessage message) {
        CanID id = message.getCanID();
        if ((pattern.getNode() != null && pattern.getNode() != id.getNode()) || (pattern.getNetvar() != null && pattern.getNetvar() != id.getNetvar())
                || pattern.getScope() != id.getScope()) {
            return false;
        }
        byte[] data = new byte[message.getData().length];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) message.getData()[i];
        }
        for (XMLCANRequestData requestData : pattern.getCANRequestData()) {
            if (!bytesAt(data, requestData.getBytePos(), NumberUtils.parseBytes(requestData.getData().trim()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Node, scope and net variable default to those of the request; the data (hex bytes) is set to
     * the response's length, CANResponseData values are written at their byte positions.
     */
    private static NetVarMessage buildCanAnswer(XMLCANResponse response, CanID request) {
        CanID id = CanID.create(response.getNode() != null ? response.getNode() : request.getNode(),
                response.getScope() != null ? response.getScope() : request.getScope(),
                response.getNetvar() != null ? response.getNetvar() : request.getNetvar());
        byte[] bytes = response.getData() != null ? NumberUtils.parseBytes(response.getData().trim()) : new byte[0];
        bytes = Arrays.copyOf(bytes, response.getLength());
        for (XMLCANResponseData data : response.getCANResponseData()) {
            byte[] value = NumberUtils.parseBytes(data.getData().trim());
            System.arraycopy(value, 0, bytes, data.getBytePos(), Math.min(value.length, bytes.length - data.getBytePos()));
        }
        return new NetVarMessage(System.currentTimeMillis(), id, toShorts(bytes), (short) bytes.length);
    }

    private static short[] toShorts(byte[] bytes) {
        short[] values = new short[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            values[i] = (short) (bytes[i] & 0xFF);
        }
        return values;
    }

    /**
     * Replays the CAN section again and again while running: each CANMessage as one net variable,
     * each MeasurementMessages group as net variables 27, 28 ... of its node (scope 1), each with
     * a message counter in front of its data. Without listeners for an id, or a measurement
     * listener, nothing is sent for it.
     */
    private class Replayer implements Runnable {

        volatile boolean running = true;

        private final List<Object> messages;

        private final Map<Integer, Integer> measurementCounters = new HashMap<Integer, Integer>();

        Replayer(List<Object> messages) {
            this.messages = messages;
        }

        @Override
        public void run() {
            while (running) {
                boolean sent = false;
                for (Object message : messages) {
                    if (!running) {
                        break;
                    }
                    if (message instanceof XMLCANMessage) {
                        XMLCANMessage can = (XMLCANMessage) message;
                        CanID id = CanID.create(can.getNodeNumber(), can.getScope() == null ? 1 : can.getScope(), can.getNetvarId());
                        sent |= replay(new NetVarMessage(System.currentTimeMillis(), id, toShorts(NumberUtils.parseBytes(can.getData().trim())),
                                (short) ((can.getData().trim().length() + 1) / 3)), can.getDelayAfter());
                    } else if (message instanceof XMLMeasurementMessages) {
                        XMLMeasurementMessages group = (XMLMeasurementMessages) message;
                        int counter = (measurementCounters.getOrDefault(group.getNodeNumber(), 0) + 1) % 256;
                        measurementCounters.put(group.getNodeNumber(), counter);
                        int netvar = 27;
                        for (XMLMeasurementMessage measurement : group.getMeasurementMessage()) {
                            byte[] data = NumberUtils.parseBytes(String.format("%02X ", counter) + measurement.getData().trim());
                            sent |= replay(new NetVarMessage(System.currentTimeMillis(), CanID.create(group.getNodeNumber(), 1, netvar++),
                                    toShorts(data), (short) data.length), measurement.getDelayAfter());
                        }
                    }
                }
                if (!sent) {
                    sleep(100);
                }
            }
        }

        /**
         * @return whether someone listened
         */
        private boolean replay(NetVarMessage message, Integer delayAfter) {
            ICANListener measurement = measurementListener;
            boolean listened;
            synchronized (canListeners) {
                listened = canListeners.containsKey(message.getCanID().intValue());
            }
            if (!listened && measurement == null) {
                return false;
            }
            if (listened) {
                deliver(message);
            }
            if (measurement != null) {
                measurement.receive(directCanPacket(message));
            }
            if (delayAfter != null && delayAfter > 0) {
                sleep(delayAfter);
            }
            return true;
        }
    }
}
