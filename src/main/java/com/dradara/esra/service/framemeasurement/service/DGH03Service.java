/*
 * Reads measurement packets from a DGH03 device through Dgh03Native, turns each into a timestamped
 * frame of the selected analog and digital channels, and writes it, together with a periodic
 * error-status frame, to the property's data handler. start() creates the watchdog and a
 * configurator queued with node 1; measurementConfigured then marks the service started and
 * launches the MeasurementReader thread, which buffers raw bytes, finds CR LF-terminated packets
 * with a valid checksum and parses them. getServiceDataDescriptor must run before any packet is
 * parsed, because it assigns the frame IDs and allocates the byte arrays the reader fills. On a
 * read failure the reader stops itself, and measurementRestarted re-queues the node and marks the
 * next timestamp as a resync point.
 */
package com.dradara.esra.service.framemeasurement.service;

import com.dradara.comm.dgh03.Dgh03Exception;
import com.dradara.comm.dgh03.Dgh03Native;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.service.framemeasurement.handler.DGHConfigurator;
import com.dradara.esra.service.framemeasurement.properties.DGH03MeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.service.mock.IDGH03Channel;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.service.AbstractMeasurementService;
import com.dradara.measurement.service.FrameDataDescriptor;
import com.dradara.measurement.service.IFrameIdHandler;
import com.dradara.measurement.service.IFrameMeasurementService;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.measurement.service.ParseInfo;
import com.dradara.measurement.service.ServiceDataDescriptor;
import com.dradara.measurement.service.TimeException;
import com.dradara.measurement.service.TimeManager;
import com.dradara.measurement.service.handlers.AbstractConfiguratorHandler;
import com.dradara.measurement.service.handlers.AbstractTriggerHandler;
import com.dradara.measurement.service.handlers.IConfiguratorListener;
import com.dradara.measurement.service.handlers.IWatchDogListener;
import com.dradara.measurement.service.handlers.WatchDog;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.DecimalToByteArray;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.util.Vector;
import com.dradara.util.ILogView;

public class DGH03Service extends AbstractMeasurementService implements IWatchDogListener, IFrameMeasurementService, IConfiguratorListener {

    public static final int NUMBER_OF_DIGITAL_CHANNELS = 16;
    public static final int NUMBER_OF_ANALOG_CHANNELS = 15;
    private RangedVector<Byte> buffer = new RangedVector<Byte>();
    /**
     * Shared between the service and the reader thread: setting it ends the reader loop, and the
     * reader sets it back to false when it exits.
     */
    private volatile boolean stop = false;
    /**
     * Sample period taken from the property's sample time; parsePacket multiplies the device's
     * packet counter by it to get a timestamp.
     */
    private int speed = 10;
    private boolean isStarted = false;
    private int frameId;
    private int errorFrameId;
    private int frameSize;
    private ServiceDataDescriptor sdd;
    private transient byte[] frameData;
    private transient byte[] errorFrameData;
    private WatchDog watchDog;
    private DGHConfigurator configurator;
    private static final String DGH03CONNECTION_NAME = "DGH03";
    private boolean connectionLost = false;
    /**
     * Stays -1 until the first packet is parsed, so measurementRestarted only writes an error
     * frame when at least one sample exists.
     */
    private long lastSampleTime = -1;
    private long lastErroSampleTime = -1;
    private MeasurementReader reader;
    private long startTime = System.nanoTime();
    private DGH03MeasurementServicePropertyHandler property;
    private AbstractConnection connection;
    private String connectionIdentifier;

    public DGH03Service(DGH03MeasurementServicePropertyHandler property, AbstractConnection connection, String connectionIdentifier) {
        this.property = property;
        this.speed = property.getSampleTime().getSampleTime();
        this.connectionIdentifier = connectionIdentifier;
        this.connection = connection;

    }

    public boolean isStopped() {
        return !this.isStarted;
    }

    public String getDescription() {
        return getName() + ", " + this.property.getDetailedDescription();
    }

    public void measurementConfigured(int node) {

        // isStarted gates the native stopMeasurement call in stop(), so it is set only once the
        // configuration has been applied.
        this.isStarted = true;
        this.reader = new MeasurementReader();
        this.reader.start();
        if (this.watchDog != null) {
            this.watchDog.addNode(node);
        }

    }

    /**
     * Error frame layout matches the descriptor built below: a 4-byte timestamp followed by one
     * byte that is 1 on error and 0 otherwise.
     */
    private void writeErrorChannel(long timeStamp, boolean hasError) {
        DecimalToByteArray.putSInt4((int) timeStamp, errorFrameData, 0);
        errorFrameData[4] = hasError ? (byte) 0x01 : (byte) 0x00;
        this.property.getDataHandler().writeFrameData(timeStamp, errorFrameId, errorFrameData);
    }

    @Override
    public void forwardNonExpectedErrorMessage(String message) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void stop() {
        // watchDog is created in start(), so stop() assumes start() has already run.
        this.watchDog.stopThread();
        if (this.reader != null) {
            this.reader.stopThread();
            try {
                // Waits at most 3 seconds for the reader to leave its loop before the native
                // measurement is stopped.
                this.reader.join(3000);
            } catch (InterruptedException ex) {
            }
        }
        if (this.isStarted) {
            Dgh03Native.get().stopMeasurement();
        }
        if (this.configurator != null) {
            this.configurator.stopThread();
        }
        this.isStarted = false;
    }

    public void start() {
        this.stop = false;
        this.watchDog = new WatchDog(this, 2000);
        this.watchDog.start();
        // Resets the time base before the reader asks TimeManager for its start time.
        TimeManager.get().reset(property);
        this.configurator = new DGHConfigurator(this.property, this.connection, connectionIdentifier, this);
        // Queues node 1 for configuration; once configured, measurementConfigured starts the
        // reader for that node.
        this.configurator.add(1);
        this.configurator.start();
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    public boolean addMeasurementServicePropertyHandler(AbstractMeasurementServicePropertyHandler propetyHandler) {
        return false;
    }

    public WatchDog getWatchDog() {

        return null;
    }

    public AbstractConfiguratorHandler getConfigurator() {

        return null;
    }

    public AbstractTriggerHandler getTriggerHandler() {

        return null;
    }

    private class MeasurementReader extends Thread {

        //Inner class used to read and parse the data coming from the DGH03
        private long counter = 0;

        public MeasurementReader() {
            super("DGH03 measurement reader");
        }

        @Override
        public void run() {
            long triggerTime = System.currentTimeMillis();
            try {
                // Keeps the previous startTime (initially System.nanoTime from construction) if
                // TimeManager throws.
                startTime = TimeManager.get().getTime(property, TimeManager.get().getSystemTime());
            } catch (TimeException ex) {
                ex.printStackTrace();
            }
            byte[] dataArray = new byte[Dgh03Native.MEASUREMENT_PACKET_SIZE];
            this.counter = 0;
            while (stop == false) {
                //Add new portion of data to stored list
                try {
                    dataArray = Dgh03Native.get().getPacket();

                    // An empty packet is treated as a lost device and routed into the same failure
                    // path as a native read error.
                    if (dataArray.length == 0) {
                        throw new Dgh03Exception(KBResourceBundle.getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("Device_not_found"));
                    }

                    for (int i = 0; i < dataArray.length; i++) {
                        buffer.add(dataArray[i]);
                    }
                } catch (Dgh03Exception e) {
                    // Only the first failure requests a restart; the continue that follows
                    // re-checks stop, which is now true, so the loop ends.
                    if (!stop) {
                        stop = true;
                        measurementRestarted(1);
                    }
                    property.getDataHandler().forwardErrorMessage(new ErrorData(e.getMessage(), DGH03CONNECTION_NAME));
                    continue;
                }
                //Parse received data once the buffer can hold a full packet
                if (buffer.size() >= Dgh03Native.MEASUREMENT_PACKET_SIZE) {
                    //Find the end of a packet in buffer
                    for (int i = 1; i < buffer.size(); i++) {
                        // Requiring i >= packet size ensures a full packet ends at the LF byte; a
                        // packet that fails the checksum is skipped and scanning goes on to the
                        // next CR LF pair.
                        if (buffer.get(i - 1) == 0x0D && buffer.get(i) == 0x0A && i >= Dgh03Native.MEASUREMENT_PACKET_SIZE) {
                            //Packet-ending sequence found, copy packet to dataArray and parse
                            dataArray = new byte[Dgh03Native.MEASUREMENT_PACKET_SIZE];
                            int a = 0;
                            // Copies the packet-size bytes ending at the LF, for example indices
                            // i-(size-1) through i.
                            for (int j = i - (Dgh03Native.MEASUREMENT_PACKET_SIZE - 1); j <= i; j++) {
                                dataArray[a] = buffer.get(j);
                                a++;
                            }
                            if (isChecksumOk(dataArray)) {
                            	connection.setLastReceivedMessageTS(System.currentTimeMillis());
                                parsePacket(dataArray);
                                // Drops the consumed bytes in front of index i and stops after one
                                // parsed packet per loop pass.
                                buffer.removeRange(0, i);
                                break;
                            }
                        }
                    }

                } else {
                    //buffer is still (almost) empty, wait a moment and again check buffer/read the channel
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        // don't care about it
                    }
                }

                // Every 1.5 seconds a trigger is sent to the device and the send time is recorded
                // on the connection.
                if ((System.currentTimeMillis() - triggerTime) > 1500) {
                	connection.setLastSentMessageTS(System.currentTimeMillis());
                    Dgh03Native.get().sendTrigger();
                    triggerTime = System.currentTimeMillis();
                }
            }
            // Clearing the buffer and resetting stop lets a new reader start from an empty state.
            buffer.clear();
            stop = false;
        }

        private void parsePacket(byte[] dataArray) {
            long timeStamp = 0;
            boolean error = false;
            // The first four bytes hold a big-endian 32-bit packet counter; for bytes 00 01 00 02,
            // high is 1, low is 2 and pc is 65538.
            long low = (dataArray[2] & 0xFF) << 8 | (dataArray[3] & 0xFF);
            long high = (dataArray[0] & 0xFF) << 8 | (dataArray[1] & 0xFF);
            long pc = (high << 16) | low;

            // parse analog channels
            int fdByteIndex = 4;
            for (IDGH03Channel ch : property.getSelectedAnalogChannels()) {
                // Frame bytes start at 4, after the timestamp; channel c's raw value sits at
                // packet bytes 4+2c and 5+2c and is copied with the two bytes swapped, so channel
                // 3 takes byte 11 then byte 10.
                frameData[fdByteIndex++] = dataArray[4 + ch.getChannelId() * 2 + 1];
                frameData[fdByteIndex++] = dataArray[4 + ch.getChannelId() * 2];
            }

            //parse digital channels
            int fdBitIndex = 0;
            for (IDGH03Channel ch : property.getSelectedDigitalChannels()) {
                if (fdBitIndex == 0) {
                    // frameData is reused between packets, so each new digital byte is cleared
                    // before bits are ORed into it.
                    frameData[fdByteIndex] = (byte) 0;
                }
                // Raw digital bits are stored MSB-first from byte 34; channel 9 is byte 35, mask
                // 1<<6. They are packed LSB-first into the frame, eight per byte.
                if ((dataArray[34 + ch.getChannelId() / 8] & (1 << (7 - ch.getChannelId() % 8))) > 0) {
                    frameData[fdByteIndex] |= (1 << fdBitIndex);
                }
                fdBitIndex++;
                if (fdBitIndex == 8) {
                    fdBitIndex = 0;
                    fdByteIndex++;
                }
            }

            //error handling
            long dif = pc - this.counter;
            // A jump of 2 to 49 counts after the first packet means missed packets and flags an
            // error but keeps the device counter.
            if (dif > 1 && dif < 50 && this.counter != 0) {
                error = true;
            }
            // A jump of 50 or more is treated as invalid: with counter 10 and pc 100, pc becomes
            // 11 and an error is flagged. A negative jump is accepted without an error.
            if (dif >= 50) {
                pc = this.counter + 1;
                error = true;
            }

            this.counter = pc;

            // For example, startTime 1000, pc 5 and speed 10 give timestamp 1050.
            timeStamp = startTime + pc * speed;
            lastSampleTime = timeStamp;
            watchDog.dataReceived(1, timeStamp);
            if (connectionLost) {
                connectionLost = false;
                //Mark as sync
                timeStamp = -timeStamp;
            }
            DecimalToByteArray.putUInt4((int) timeStamp, frameData, 0);

            property.getDataHandler().writeFrameData(timeStamp, frameId, frameData);
            // The error frame is written on every error, and otherwise once more than 500 time
            // units have passed since the last one; the initial -1 makes the first packet write
            // one.
            if (error || (timeStamp - lastErroSampleTime) > 500) {
                writeErrorChannel(timeStamp, error);
                lastErroSampleTime = timeStamp;
            }
        }

        private boolean isChecksumOk(byte[] dataArray) {
            if (dataArray.length == Dgh03Native.MEASUREMENT_PACKET_SIZE) {
                // The checksum byte is read from index 37 and must equal the sum, modulo 256, of
                // every byte except the last three.
                int checksum = dataArray[37] & 0xFF;
                int check = 0;
                for (int i = 0; i < dataArray.length - 3; i++) {
                    check = (check & 0xFF) + (dataArray[i] & 0xFF);
                    check = check & 0xFF;
                }
                return checksum == check;
            } else {
                return false;
            }
        }

        public void stopThread() {
            stop = true;
        }
    }

    /**
     * Vector.removeRange is protected; overriding it as public and synchronized lets the reader
     * trim consumed bytes from the buffer.
     */
    private class RangedVector<E> extends Vector<E> {

        @Override
        public synchronized void removeRange(int fromIndex, int toIndex) {
            super.removeRange(fromIndex, toIndex);
        }

        public synchronized void copyRange(Object[] anyArry, int fromIndex) {
            System.arraycopy(elementData, fromIndex, anyArry, 0, anyArry.length);
        }
    }

    public void measurementRestarted(int node) {
        LogViewTransmitter.create().println(ILogView.DEVELOPER, "Measurement restarted (" + this.getClass().getName() + "): " + property.getDetailedDescription());
        // Closes the error channel just after the last good sample so the gap is visible as an
        // error.
        if (this.lastSampleTime > 0) {
            this.writeErrorChannel(this.lastSampleTime + 1, true);
        }
        this.reader.stopThread();
        // Makes parsePacket negate the next timestamp as a resync marker.
        this.connectionLost = true;
        this.watchDog.removeAllNodes();
        if (this.configurator != null) {
            this.configurator.add(node);
        }
    }

    public ServiceDataDescriptor getServiceDataDescriptor(IFrameIdHandler frameIdHandler) {
        // Built once and cached, so the frameIdHandler passed on the first call decides the frame
        // IDs for the service's lifetime.
        if (this.sdd == null) {
            this.sdd = this.createServiceDataDescriptor(this.property, frameIdHandler);
        }
        return this.sdd;
    }

    protected ServiceDataDescriptor createServiceDataDescriptor(DGH03MeasurementServicePropertyHandler sph, IFrameIdHandler frameIdHandler) {
        ServiceDataDescriptor sdd = new ServiceDataDescriptor();
        // With a null handler the descriptor stays empty and the frame arrays are never allocated.
        if (frameIdHandler != null) {
            this.frameId = frameIdHandler.generateId();
            // Bits 0 to 31 hold the timestamp. The analog channels follow at 16 bits each, then
            // the digital channels at one bit each, the same order parsePacket writes them.
            FrameDataDescriptor fd = new FrameDataDescriptor(new ParseInfo(0, 32, IParserInfo.RawValueType.LONG, true, false));
            int dataIndex = 32;
            int dataLength = 16;
            for (IDGH03Channel mc : property.getMeasuredChannels()) {
                if (mc.isAnalog()) {
                    fd.addParseInfo(mc.getId(), new ParseInfo(dataIndex, dataLength, IParserInfo.RawValueType.LONG, false, true));
                    dataIndex += dataLength;
                }
            }
            for (IDGH03Channel mc : property.getMeasuredChannels()) {
                if (!mc.isAnalog()) {
                    fd.addParseInfo(mc.getId(), new ParseInfo(dataIndex, 1, IParserInfo.RawValueType.BOOLEAN, false, true));
                    dataIndex += 1;
                }
            }
            // Rounds the bit count up to whole bytes; 2 analog and 3 digital channels give 32+32+3
            // = 67 bits, so 9 bytes.
            this.frameSize = (dataIndex + 7) / 8;
            this.frameData = new byte[frameSize];
            sdd.getFrameIdToIParseInfo().put(this.frameId, fd);
            this.errorFrameId = frameIdHandler.generateId();
            // Five bytes: a 32-bit timestamp, then an 8-bit flag that the descriptor reads as a
            // boolean at bit 32.
            this.errorFrameData = new byte[5];
            fd = new FrameDataDescriptor(new ParseInfo(0, 32, IParserInfo.RawValueType.LONG, true, false));
            fd.addParseInfo(property.getErrorChannel().getId(), new ParseInfo(32, 8, IParserInfo.RawValueType.BOOLEAN, false, true));
            sdd.getFrameIdToIParseInfo().put(this.errorFrameId, fd);
        }
        return sdd;
    }
}
