package com.dradara.esra.service.measurement.service;

import com.dradara.comm.dgh03.Dgh03Exception;
import com.dradara.comm.dgh03.Dgh03Native;
import com.dradara.esra.service.measurement.TimeException;
import com.dradara.esra.service.measurement.TimeManager;
import com.dradara.esra.service.measurement.handler.AbstractConfiguratorHandler;
import com.dradara.esra.service.measurement.handler.AbstractTriggerHandler;
import com.dradara.esra.service.measurement.handler.WatchDog;
import com.dradara.esra.service.measurement.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.DGH03MeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.service.mock.IDGH03AnalogChannel;
import com.dradara.esra.service.measurement.service.mock.IDGH03Channel;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.LongData;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.dradara.util.ILogView;

/**
 * This class manages the connection with the DGH03 device by using its native
 * library.
 *
 */
public class DGH03Device extends AbstractMeasurementService {

    /*
     * NOTE: RangedVector is based on Vector, so the buffer shared between
     * the buffer reader and the measurement reader is synchronized
     */
    private RangedVector<Byte> buffer = new RangedVector<Byte>();
    /**
     * Loop flag of MeasurementReader, set by the buffer thread on error or user stop. It is
     * volatile so the reader thread sees the change.
     */
    private volatile boolean stopMeas = false;
    private int sampleTime = 10;
    /**
     * Static, so it is shared by all instances; isStopped() reports this class-wide flag.
     */
    private static boolean isStarted = false;

    @Override
    public boolean isStopped() {
        return !isStarted;
    }

    @Override
    public String getDescription() {
        return getName() + ", "+property.getDetailedDescription();
    }

    private enum DGH03MeasState {

        RUN, STOP_ERROR, STOP_USER,
    }
    /**
     * Read by the buffer thread's loop. Only MeasurementReader.stop() moves RUN to STOP_USER; the
     * buffer thread sets STOP_ERROR.
     */
    private volatile DGH03MeasState state = DGH03MeasState.RUN;
    private static DGH03Device self = null;
    private Thread deviceReader;
    private MeasurementReader reader = new MeasurementReader();
    private long correctionTime = System.nanoTime();
    /**
     * These counts match the packet layout: 15 analog values of 2 bytes in bytes 4..33, and 16
     * digital bits in bytes 34 and 35.
     */
    public static final int NUMBER_OF_DIGITAL_CHANNELS = 16;
    public static final int NUMBER_OF_ANALOG_CHANNELS = 15;
    protected DGH03MeasurementServicePropertyHandler property;

    public DGH03Device(DGH03MeasurementServicePropertyHandler property) {
        this.property = property;
        // Milliseconds per packet, used to turn the packet counter into a time stamp.
        sampleTime = property.getSampleTimes().getSampleTime();
        //Only starting up the library
        Dgh03Native.get();
    }

    @Override
    public void stop() {
        // Replaces the base stop(), because this service has no watchdog, configurator or trigger
        // handler to stop.
        stopMeasurement();
    }

    @Override
    public void start() {
        try {
            startMeasurement();
        } catch (Dgh03Exception ex) {
            property.getDataHandler().forwardErrorMessage(KBResourceBundle.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle").getString("Start_measurement_failed_with_DGH03_because_of_communication_problems."));
            Logger.getLogger(DGH03Device.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    @Override
    public String getName() {
        return getClass().getName();
    }

    @Override
    public boolean addMeasurementServicePropertyHandler(AbstractMeasurementServicePropertyHandler propetyHandler) {
        // This service never accepts additional property handlers.
        return false;
    }

    @Override
    public WatchDog getWatchDog() {
        return null;
    }

    @Override
    public AbstractConfiguratorHandler getConfigurator() {
        return null;
    }

    @Override
    public AbstractTriggerHandler getTriggerHandler() {
        return null;
    }

    public void startMeasurement() throws Dgh03Exception {
        // Wait for the threads of a previous stopped measurement to end.
        if (deviceReader != null && state != DGH03MeasState.RUN) {
            try {
                deviceReader.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        state = DGH03MeasState.RUN;
        stopMeas = false;

        TimeManager.get().reset(property);

        byte[] calibr = null;
        String[] units = new String[NUMBER_OF_ANALOG_CHANNELS];

        // parse units
        String unitsStr = new String(Dgh03Native.get().getUnit());
        // normalize Windows based newlines
        unitsStr = unitsStr.replace("\r\n", "\n");
        int end = 0;
        // Each unit line must end in a newline. A missing newline or an empty line (end == 0)
        // leaves units[i] null and does not advance, so all later units stay null too.
        for (int i = 0; i < NUMBER_OF_ANALOG_CHANNELS; i++) {
            end = unitsStr.indexOf('\n');
            // parse unit and cut a "\n" from unitsStr
            if (end > 0 && end < unitsStr.length()) {
                units[i] = unitsStr.substring(0, end).trim();
                unitsStr = unitsStr.substring(end + 1);
            }
        }

        // start measurement & get calibration data
        calibr = Dgh03Native.get().startMeasurement(sampleTime);

        try {
            // On TimeException, correctionTime keeps its previous value.
            correctionTime = TimeManager.get().getTime(property, TimeManager.get().getSystemTime());
        } catch (TimeException e) {
        }

        //set Calibration data - transformation and unit
        try {
            // Each calibration value is two bytes, high byte first, read as signed 16-bit. If
            // calibr is null, the first access throws, the catch below skips every channel, and no
            // reader is started.
            for (IDGH03AnalogChannel tmpAn : property.getSelectedAnalogChannels()) {
                //simpleMath: f(x) = a * x + b
                //calibration data of a channel: 8 bytes starting at channelId * 8 + 6
                int id = tmpAn.getChannelId() * 8 + 6;

                //First calibration value
                short Xo = (short) ((calibr[id] & 0xFF) << 8 | (calibr[id + 1]) & 0xFF);
                //Nominal value of Xo
                short Xok = (short) ((calibr[id + 2] & 0xFF) << 8 | (calibr[id + 3]) & 0xFF);
                //Second calibration value
                short Xm = (short) ((calibr[id + 4] & 0xFF) << 8 | (calibr[id + 5]) & 0xFF);
                //Nominal value of Xm
                short Xmk = (short) ((calibr[id + 6] & 0xFF) << 8 | (calibr[id + 7]) & 0xFF);

                String unit = units[tmpAn.getChannelId()];
                double multiplier = 1;
                try {
                    // The number before the first space selects the scale; for example, "250 bar"
                    // gives 250, which maps to 0.1. With no space or no number, the parse throws
                    // and the multiplier stays 1.
                    multiplier = Double.parseDouble(unit.substring(0, unit.indexOf(' ')).trim());
                    if (multiplier >= 1000) {
                        multiplier = 1;
                    } else if (multiplier >= 100) {
                        multiplier = 0.1;
                    } else if (multiplier >= 10) {
                        multiplier = 0.01;
                    } else if (multiplier >= 1) {
                        multiplier = 0.001;
                    } else {
                        multiplier = 0.0001;
                    }
                } catch (Exception e) {
                }
                // factor of the linear transformation
                double factor_st = multiplier * ((double) (Xmk - Xok) / (Xm - Xo));
                // offset of the linear transformation
                double offset_st = -1 * (factor_st * Xo - multiplier * Xok);

                // Raw Xo maps to multiplier*Xok and raw Xm to multiplier*Xmk. Example: Xo=0,
                // Xok=0, Xm=1000, Xmk=500, multiplier 0.01 gives factor 0.005 and offset 0, so raw
                // 1000 becomes 5.0. Xm == Xo gives an infinite or NaN factor, not an exception.
                tmpAn.setTransformation(true);
                tmpAn.setTransformation(factor_st, offset_st);
                tmpAn.setUnit(units[tmpAn.getChannelId()]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Dgh03Native.get().stopMeasurement();
            throw new Dgh03Exception(e.getMessage());
        }
        // Set only when calibration succeeded.
        isStarted = true;
        //start reader
        if (calibr != null) {
            // The reader thread launches the buffer thread itself.
            deviceReader = new Thread(reader, "DGH03 measurement reader");
            deviceReader.start();
        }
    }

    public static boolean isStarted() {
        return isStarted;
    }

    /**
     * Stops measurement.
     */
    public void stopMeasurement() {
        // Only signals the threads. The buffer thread sees STOP_USER, stops the device and sets
        // stopMeas, which ends the reader loop.
        reader.stop();
        isStarted = false;
    }

    //------------------------------------------------------------------------
    // buffer management: separated from DGH03Device.MeasurementReader
    //------------------------------------------------------------------------
    /*
     * Reads the packets from the device into the shared buffer, which is
     * processed by MeasurementReader.run()
     */
    private class MeasurementBuffer implements Runnable {

        @Override
        public void run() {
            while (state == DGH03MeasState.RUN) {
                byte[] dataArray = null;
                try {
                    // try get the packet from USB device
                    dataArray = Dgh03Native.get().getPacket();
                    // set exception if no data
                    if (dataArray.length == 0) {
                        throw new Dgh03Exception(KBResourceBundle.getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("Device_not_found"));
                    }
                    // append read data to packet buffer
                    for (int i = 0; i < dataArray.length; i++) {
                        // Each add locks the vector, so the reader never sees a half-appended
                        // element.
                        buffer.add(dataArray[i]);
                    }
                } catch (Dgh03Exception e) {
                    // in case of exception in the thread , stop measurement..
                    state = DGH03MeasState.STOP_ERROR;
                    // Set after state so the reader exits. The break skips the STOP_USER branch,
                    // so the device is stopped only once.
                    stopMeas = true;
                    LogViewTransmitter.create().println(ILogView.ERROR, e.getMessage());
                    //..and try to release its resources
                    Dgh03Native.get().stopMeasurement();
                    break;
                }
            }
            // in case of a stop by the user, stop the measurement without exception
            if (state == DGH03MeasState.STOP_USER) {
                Dgh03Native.get().stopMeasurement();
                stopMeas = true;
            }
        }
    }

    private class MeasurementReader implements Runnable {

        private long counter = 0;

        /**
         * Gets data from the device and sends it to the data handler as long as
         * the measurement is running.
         */
        @Override
        public void run() {
            long triggerTime = System.currentTimeMillis();

            try {
                // Replaces the correction taken in startMeasurement with one taken when reading
                // actually begins.
                correctionTime = TimeManager.get().getTime(property, TimeManager.get().getSystemTime());
            } catch (TimeException e1) {
                e1.printStackTrace();
            }

            // launch buffer reader
            Thread bufferThread = new Thread(new MeasurementBuffer(), "DGH03 buffer reader");
            bufferThread.start();

            // Reused for every packet; addPacket copies the values out before the next packet
            // overwrites it.
            byte[] dataArray = new byte[Dgh03Native.MEASUREMENT_PACKET_SIZE];
            // The first packet counter is compared against 0.
            counter = 0;
            while (!stopMeas) {

                // Only if there is enough data in the buffer
                if (buffer.size() >= Dgh03Native.MEASUREMENT_PACKET_SIZE) {
                    // search for the end of a packet (CR LF)
                    for (int i = 1; i < buffer.size(); i++) {
                        // A packet is the PACKET_SIZE bytes ending with CR LF at i-1, i. The check
                        // i >= PACKET_SIZE keeps the window start at index 1 or higher.
                        if ((buffer.get(i - 1) == 13 && buffer.get(i) == 10)
								&& i >= Dgh03Native.MEASUREMENT_PACKET_SIZE) {
                            //copy packet to new array
                            int index = 0;
                            for (int j = i - (Dgh03Native.MEASUREMENT_PACKET_SIZE - 1); j
									<= i; j++) {
                                dataArray[index] = buffer.get(j);
                                index++;
                            }

                            // Process packet ONLY IF check sum is valid
                            if (isChecksumOk(dataArray)) {
                                // handle the packet
                                addPacket(dataArray);
                                // remove unused data from buffer
                                buffer.removeRange(0, i);
                                // After one packet the scan restarts from the front of the trimmed
                                // buffer. removeRange excludes i, so the packet's final LF stays
                                // at index 0.
                                break;
                            }
                        }
                    }
                } else {
                    try {
                        // Less than one packet is buffered, so wait briefly before checking again.
                        Thread.sleep(5);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(DGH03Device.class.getName()).log(
                                Level.SEVERE, null, ex);
                    }
                }

                // send a trigger to the device every 1.5 seconds
                if (System.currentTimeMillis() - triggerTime > 1500) {
                    Dgh03Native.get().sendTrigger();
                    triggerTime = System.currentTimeMillis();
                }

            }
            try {
                bufferThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // clear buffer
            buffer.clear();
            // Reset so the reader of a later start does not exit at once.
            stopMeas = false;
        }

        /**
         * Processes the incoming data.
         *
         * @param dataArray Incoming data array
         */
        private void addPacket(byte[] dataArray) {
            long timeStamp = 0;
            long newCorrection = 0;
            boolean error = false;

            // Parse read Data
            // byte: 0,1,2,3 - packet counter
            long low = ((dataArray[2] & 0xFF) << 8) | (dataArray[3] & 0xFF);
            long high = ((dataArray[0] & 0xFF) << 8) | (dataArray[1] & 0xFF);
            // 32-bit counter, high word first; bytes 00 00 01 02 give 258.
            long pc = high << 16 | low;



            // byte: 4,5,6,7,...,33
            short[] analogChannels = new short[NUMBER_OF_ANALOG_CHANNELS];

            // byte: 34,35
            boolean[] digitalChannels = new boolean[NUMBER_OF_DIGITAL_CHANNELS];

            // extract channel information
            for (int i = 4; i < 34; i += 2) {
                // Signed 16-bit, high byte first; FF 38 gives -200.
                analogChannels[(i - 4) / 2] =
                        (short) ((dataArray[i] << 8) | (dataArray[i + 1] & 0xFF));
            }
            // handle digital channels
            for (int i = 0; i < 8; i++) {
                // Bit 7 of byte 34 is channel 0; bit 0 of byte 35 is channel 15.
                digitalChannels[i] = (dataArray[34] & (1 << (7 - i))) > 0;
            }
            for (int i = 0; i < 8; i++) {
                digitalChannels[i + 8] = (dataArray[35] & (1 << (7 - i))) > 0;
            }

            /*
             * if the expected packet is lost, the errorbit is set. The time
             * which was needed for sampling the lost package is added to the
             * measurement. if there are 50 or more lost packages, only the
             * error bit is set.
             */
            long dif = pc - counter;
            // With counter 10: pc 11 is normal, and pc 14 sets the error bit while keeping the
            // time gap. pc 70 (dif 60) also sets the error bit, but pc is forced to 11 so time
            // does not jump. A dif of 0 or less sets no error.
            if (dif > 1 && dif < 50) {
                error = true;
            }
            if (dif >= 50) {
                pc = counter + 1;
                error = true;
            }
            counter = pc;
            // With pc 258 and 10 ms sampling this is 2580, plus the correction below.
            timeStamp = pc * sampleTime;

            //Use the timestampcorrection to correct the slow drift of the DGH03 sample generator
            timeStamp += correctionTime - newCorrection;

            // inform the data handler when data available
            addChannels(analogChannels, digitalChannels, error, timeStamp);
        }

        /**
         * @param analogChannels values of the analog channels
         * @param digitalChannels values of the digital channels
         * @param error error bit of the packet
         * @param timeStamp time stamp of the packet
         */
        private void addChannels(short[] analogChannels, boolean[] digitalChannels, boolean error, final long timeStamp) {
            //inform PropertyHandler about error channel                                
            if (property.getErrorChannel() != null) {
                // The error channel is optional and is written only when configured.
                property.getDataHandler().writeData(property.getErrorChannel(), new BooleanData(error, timeStamp));
            }
            // add the analog channels
            for (IDGH03Channel ch : property.getSelectedAnalogChannels()) {
                // Channel ids index the packet arrays and must be 0..14 for analog and 0..15 for
                // digital.
                property.getDataHandler().writeData(ch, new LongData(analogChannels[ch.getChannelId()], timeStamp));
            }

            // add the digital channels
            for (IDGH03Channel ch : property.getSelectedDigitalChannels()) {
                property.getDataHandler().writeData(ch, new BooleanData(digitalChannels[ch.getChannelId()], timeStamp));
            }

        }

        /**
         * The checksum is the byte sum of all bytes except the last three and
         * is stored at byte 37.
         *
         * @param dataArray packet data
         * @return true if the checksum is valid
         */
        private boolean isChecksumOk(byte[] dataArray) {
            if (dataArray.length == Dgh03Native.MEASUREMENT_PACKET_SIZE) {
                // The sum is taken modulo 256; bytes summing to 300 must carry a checksum of 44.
                int checksum = dataArray[37] & 0xFF;
                int check = 0;
                for (int i = 0; i < dataArray.length - 3; i++) {
                    check = (check & 0xff) + (dataArray[i] & 0xff) & 0xff;

                }
                return checksum == check;
            } else {
                return false;
            }
        }

        /**
         * Stops the measuring.
         */
        public void stop() {
            // Only RUN changes, so a stop after an error keeps STOP_ERROR.
            if (state == DGH03MeasState.RUN) {
                //set information for reading last incomed packet correct
                state = DGH03MeasState.STOP_USER;
            }
        }
    }

    // vector used as buffer with range operations
    private class RangedVector<E> extends Vector<E> {

        // make it publically available to reach protected method
        @Override
        public synchronized void removeRange(int fromIndex, int toIndex) {
            // Vector.removeRange is protected. This override makes it callable here under the
            // vector lock; toIndex is exclusive.
            super.removeRange(fromIndex, toIndex);
        }

        /**
         * Copies data starting at the given index into the given array. Only
         * for internal usage.
         *
         * @param anyArry target array
         * @param fromIndex start index in this vector
         */
        public synchronized void copyRange(Object[] anyArry, int fromIndex) {
            // Copies exactly anyArry.length elements under the vector lock, so the caller sizes
            // the array.
            System.arraycopy(this.elementData, fromIndex, anyArry, 0, anyArry.length);
        }
    }
}
