package com.dradara.esra.comm.dcu;

import com.dradara.comm.DcuV3MessageListener;
import com.dradara.comm.message.CommMessage;
import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IDeviceCreator;
import com.dradara.esra.comm.directcan.SerialPort;
import com.dradara.esra.comm.directcan.SerialPortInformation;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DeviceFailureException;
import com.dradara.esra.comm.exception.ProtocolViolationException;

import java.util.Arrays;

/**
 * A DCU on a serial port. The port carries frames {@code FF | length | data | checksum}; a reader
 * thread cuts them from the received bytes and hands each to {@link #frameReceived(CommMessage)}.
 */
public class DcuSerialDevice implements IDevice {

    public static final int DEFAULT_BAUDRATE = 19200;

    private static final int READ_CHUNK = 64;

    private static volatile int baudrate = DEFAULT_BAUDRATE;

    protected final SerialPortInformation portInfo;

    protected final SerialPort serialPort;

    /** The connection running over this device. */
    DcuConnection connection;

    private volatile Thread reader;

    public DcuSerialDevice(SerialPortInformation portInfo, SerialPort serialPort) {
        this.portInfo = portInfo;
        this.serialPort = serialPort;
    }

    /** Baud rate of the DCU serial ports. */
    public static void setBaudrate(int newBaudrate) {
        baudrate = newBaudrate;
    }

    @Override
    public void initDevice() throws DeviceFailureException {
        if (portInfo == null || serialPort == null) {
            throw new DeviceFailureException("No serial port selected");
        }
        serialPort.open(portInfo.getPath(), baudrate);
        startReader();
    }

    private synchronized void startReader() {
        if (reader != null) {
            return;
        }
        reader = new Thread("DcuSerialDevice.reader " + portInfo) {
            @Override
            public void run() {
                read(this);
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Reads until the port is closed and cuts the frames from the bytes.
     */
    private void read(Thread self) {
        DcuV3MessageListener parser = new DcuV3MessageListener() {
            @Override
            public void onMessage(CommMessage message) {
                frameReceived(message);
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        byte[] buffer = new byte[0];
        while (reader == self && serialPort.isOpen()) {
            try {
                byte[] received = serialPort.read(READ_CHUNK);
                if (received == null || received.length == 0) {
                    continue;
                }
                byte[] joined = Arrays.copyOf(buffer, buffer.length + received.length);
                System.arraycopy(received, 0, joined, buffer.length, received.length);
                int used = parser.parseStream(joined, joined.length);
                buffer = Arrays.copyOfRange(joined, used, joined.length);
            } catch (ProtocolViolationException e) {
                // a broken frame is dropped; the parser resyncs on the next FF
                buffer = new byte[0];
            } catch (CommunicationException e) {
                break;
            }
        }
    }

    /**
     * A frame arrived; its data is a terminal message for the connection.
     */
    protected void frameReceived(CommMessage message) {
        DcuConnection c = connection;
        if (c != null) {
            c.frameReceived(message.getData());
        }
    }

    /**
     * Writes a frame to the port.
     */
    public void send(byte[] frame) throws CommunicationException {
        if (serialPort == null) {
            throw new DeviceFailureException("No serial port selected");
        }
        serialPort.write(frame);
    }

    @Override
    public boolean isInitialized() {
        return serialPort != null && serialPort.isOpen();
    }

    @Override
    public void close() {
        reader = null;
        if (serialPort != null) {
            serialPort.close();
        }
    }

    @Override
    public void createConnections() {
        EsraComm.get().getConnectionManager().addConnection(new DcuConnection(this));
    }

    @Override
    public DEVICE_ID getDeviceId() {
        return DEVICE_ID.DCU_SERIAL;
    }

    @Override
    public DEVICE_TYPE getDeviceType() {
        return DEVICE_TYPE.SERIAL;
    }

    @Override
    public boolean isDriverAvailable() {
        return SerialPort.isDriverAvailable();
    }

    @Override
    public IDeviceCreator getCreator() {
        return new IDeviceCreator() {
            @Override
            public IDevice create() {
                return new DcuSerialDevice(portInfo, new SerialPort());
            }
        };
    }

    @Override
    public String toString() {
        return "DCU (" + portInfo + ")";
    }
}
