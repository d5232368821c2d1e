/*
 * Runs one SU06A measurement session, carrying input samples, output values and an error flag as
 * timestamped frames to the property handlers' data handlers. start builds the watchdog and the
 * configurator and passes this service to the configurator as its listener. measurementConfigured
 * then attaches the data listener and starts an output setter thread for forced outputs, and
 * measurementRestarted undoes both. getServiceDataDescriptor has to run before forcing begins,
 * because it assigns the frame ids and the frameLength that the write methods and
 * SU06AOutputSetter use.
 */
package com.dradara.esra.service.framemeasurement.service;

import com.dradara.comm.su06a.SU06ADevice;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.service.framemeasurement.handler.SU06AConfigurator;
import com.dradara.esra.service.framemeasurement.handler.SU06ADataListener;
import com.dradara.esra.service.framemeasurement.properties.SU06AInputMeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.SU06AOutputMeasurementServicePropertyHandler;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.service.AbstractMeasurementService;
import com.dradara.measurement.service.FrameDataDescriptor;
import com.dradara.measurement.service.IFrameIdHandler;
import com.dradara.measurement.service.IFrameMeasurementService;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.measurement.service.ParseInfo;
import com.dradara.measurement.service.ServiceDataDescriptor;
import com.dradara.measurement.service.handlers.AbstractConfiguratorHandler;
import com.dradara.measurement.service.handlers.AbstractTriggerHandler;
import com.dradara.measurement.service.handlers.IConfiguratorListener;
import com.dradara.measurement.service.handlers.IMeasurementHandler;
import com.dradara.measurement.service.handlers.IWatchDogListener;
import com.dradara.measurement.service.handlers.WatchDog;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.DecimalToByteArray;
import com.dradara.util.LogViewTransmitter;

import hu.minel.su06a.Su06aCollection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;
import com.dradara.util.ILogView;

/**
 * Acts as the watchdog and configurator listener for its own handlers, and as the frame service
 * that describes and writes input, output and error frames.
 */
public class SU06AMeasurementService extends AbstractMeasurementService
        implements IWatchDogListener, IConfiguratorListener, IFrameMeasurementService {

    // adattal kapcsolatos konstansok
    public static final int GROUP_CH1_CH4 = 1;
    public static final int GROUP_CH5_CH8 = 2;
    public static final int GROUP_CH9_CH12 = 3;
    public static final int INPUT_RANGE_15V = 15;
    public static final int INPUT_RANGE_150V = 150;
    public static final char COMPARISON_LEVEL_10V = 'A';
    public static final char COMPARISON_LEVEL_37V = 'B'; // max.: 3.7V
    public static final int MIN_CYCLE_TIME = 1; // [ms] -> 1000Hz
    public static final int MAX_CYCLE_TIME = 1000; // [ms] -> 1Hz
    public static final int NUMBER_OF_DIGITAL_CHANNEL = 16;
    public static final int NUMBER_OF_ANALOG_CHANNEL = 12;

    /**
     * Passed to SU06ADevice.close when the service stops.
     */
    public final String DEVICE_NAME = "Measurement_Device";

    private SU06AInputMeasurementServicePropertyHandler inputProperty;
    private SU06AOutputMeasurementServicePropertyHandler outputProperty;
    private WatchDog watchDog; // figyeli a bejovo adatokat
    private boolean isRunning = false; // fut-e a szolgaltatas
    private SU06AConfigurator configurator; // a meres konfiguratora
    private SU06ADataListener dataListener;
    /**
     * Holds the watchdog and the configurator once start has run, and isStopped checks each of
     * them.
     */
    protected List<IMeasurementHandler> handlers = new ArrayList<>();
    /**
     * Built on the first getServiceDataDescriptor call and returned as is afterwards, so later
     * frameIdHandler arguments generate no new ids.
     */
    private ServiceDataDescriptor sdd;
    /**
     * Set by measurementRestarted and cleared by the next writeInputData or writeOutputData call,
     * which marks that frame with a negated timestamp.
     */
    private boolean connectionLost = false;
    private int errorFrameId; // hibaadat frame id-ja
    /**
     * Stays -1 until getServiceDataDescriptor lays out the output frame, and SU06AOutputSetter
     * sizes its frame array from it.
     */
    private int frameLength = -1; // byth-okban
    private int inputFrameId; // bemeno adat frame id-ja
    private int outputFrameId; // kimeno adat frame id-ja
    private SU06AOutputSetter outputSetter = null; // ez allitja az SU06A outputokat es kuldi az adatokat vissza
    private AbstractConnection connection;
    private String connectionIdentifier;
    Timer timer; // 2 masodpercenkent hamis hibauzenetet kuldene, nincs elinditva

    public SU06AMeasurementService(AbstractConnection connection, String connectionIdentifier) {
        this.connection = connection;
        this.connectionIdentifier = connectionIdentifier;
    }

    public AbstractConnection getConnection() {
        return connection;
    }

    public String getConnectionIdentifier() {
        return connectionIdentifier;
    }

    /**
     * Detaches the listener from both data sources and stops forcing, so nothing is read or driven
     * while the node is set up again. Then it hands the node back to the configurator, which was
     * given this service as its listener.
     */
    public void measurementRestarted(int node) {
        LogViewTransmitter
                .create().println(ILogView.DEVELOPER,
                        "Measurement restarted (" + this.getClass().getName() + ") on " + connectionIdentifier);

        Su06aCollection.get().removeListener(dataListener);
        SU06ADevice.get().removeListener(dataListener);

        if (outputProperty != null)
            // ha van forzolt output, leallitja
            stopForcing();
        connectionLost = true;
        if (configurator != null)
            configurator.add(node);
    }

    /**
     * Error frame layout is a 4-byte signed timestamp followed by one byte of 1 or 0, matching the
     * 32-bit field and the 8-bit boolean at bit 32 in the error descriptor. It always writes
     * through inputProperty's data handler and needs start to have created the watchdog.
     */
    public void writeErrorChannel(long timeStamp, boolean hasError) {
        watchDog.dataReceived(1, timeStamp);
        // adat 4 byte timestamp, 1 byte adat
        byte[] errorData = new byte[5];
        DecimalToByteArray.putSInt4((int) timeStamp, errorData, 0);
        errorData[4] = hasError ? (byte) 1 : (byte) 0;
        inputProperty.getDataHandler().writeFrameData(timeStamp, errorFrameId, errorData);
    }

    /**
     * Prepends a 4-byte timestamp to the frame. For example, a 3-byte frame becomes 7 bytes, with
     * the timestamp in bytes 0-3 and the frame in bytes 4-6. The first frame after a restart
     * stores the timestamp negated and signed, so 1500 is stored as -1500.
     */
    public void writeInputData(long timeStamp, byte[] frame) {
        watchDog.dataReceived(1, timeStamp);
        // Uses the wall-clock time, not the sample timestamp.
        connection.setLastSentMessageTS(System.currentTimeMillis());
        byte[] newData = new byte[4 + frame.length];
        if (connectionLost) {
            DecimalToByteArray.putSInt4((int) -timeStamp, newData, 0);
            connectionLost = false;
        } else
            DecimalToByteArray.putUInt4((int) timeStamp, newData, 0);
        System.arraycopy(frame, 0, newData, 4, frame.length);
        inputProperty.getDataHandler().writeFrameData(timeStamp, inputFrameId, newData);
    }

    /**
     * Same layout as writeInputData but tagged with the output frame id. SU06AOutputSetter calls
     * it once per cycle.
     */
    public void writeOutputData(long timeStamp, byte[] frame) {
        watchDog.dataReceived(1, timeStamp);
        connection.setLastSentMessageTS(System.currentTimeMillis());
        byte[] newData = new byte[4 + frame.length];
        // The flag is shared with writeInputData, so only the first of the two writers to run
        // after a restart emits the negated timestamp.
        if (connectionLost) {
            DecimalToByteArray.putSInt4((int) -timeStamp, newData, 0);
            connectionLost = false;
        } else
            DecimalToByteArray.putUInt4((int) timeStamp, newData, 0);
        System.arraycopy(frame, 0, newData, 4, frame.length);
        outputProperty.getDataHandler().writeFrameData(timeStamp, outputFrameId, newData);
    }

    @Override
    public void forwardNonExpectedErrorMessage(String name) {
    }

    @Override
    public void measurementConfigured(int node) {
        // dataListener stays null when start ran without an input property.
        if (dataListener != null) {
            Su06aCollection.get().addListener(dataListener);
            SU06ADevice.get().addListener(dataListener);
        }

        if (outputProperty != null)
            // ha van forzolt output, allitja
            startForcing();
        // watchDog is null until start has run.
        if (watchDog != null)
            watchDog.addNode(node);
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void start() {
        isRunning = true;
        // The watchdog timeout is three sample times but never below 1000. For example, a sample
        // time of 500 gives 1500 and 200 gives 1000.
        watchDog = new WatchDog(this, Math.max(1000, inputProperty != null ? inputProperty.getSampleTime() * 3 : 0));
        handlers.add(watchDog);

        timer = new Timer(2000, e -> inputProperty.getDataHandler()
                .forwardErrorMessage(new ErrorData("Fake error event", "SU06A"))); 
            
        if (inputProperty != null)
            dataListener = new SU06ADataListener(this, inputProperty);
        if (outputProperty != null)
            outputProperty.getDataProvider().init();
        // The configurator receives both property handlers and this service as listener. Node 1 is
        // queued before its thread starts, and the watchdog is started last.
        configurator = new SU06AConfigurator(connection, connectionIdentifier, inputProperty, outputProperty, this);
        handlers.add(configurator);
        configurator.add(1); // az 1-es node felvetele
        configurator.start(); // elinditjuk a konfiguratort
        watchDog.start(); // figyeli a bejovo adatokat
    }

    /**
     * Any output channel that is not a relay is cast to an analog channel, and if several relays
     * are present the last one wins. Synchronized with stopForcing so that starting and killing
     * the setter never interleave.
     */
    private synchronized void startForcing() {
        if (outputProperty.hasChannelsForForcing()) {
            // Rele
            ISU06ARelayOutputChannel relayChannel = null;
            // Analog
            List<ISU06AAnalogOutputChannel> analogOutputChannels = new ArrayList<>();
            for (ISU06AOutputChannel oc : outputProperty.getOutputChannels()) {
                if (oc instanceof ISU06ARelayOutputChannel)
                    relayChannel = (ISU06ARelayOutputChannel) oc;
                else
                    analogOutputChannels.add((ISU06AAnalogOutputChannel) oc);
            }
            // frameLength comes from getServiceDataDescriptor. While it is still -1, creating the
            // setter's frame array throws.
            outputSetter = new SU06AOutputSetter(outputProperty, this, relayChannel, analogOutputChannels,
                    outputProperty.getDataProvider(), frameLength);
            outputSetter.start();
        }
    }

    /**
     * kill blocks for up to a second while the setter zeroes the device outputs.
     */
    private synchronized void stopForcing() {
        if (outputProperty != null && outputProperty.hasChannelsForForcing() && outputSetter != null) {
            outputSetter.kill();
            outputSetter = null;
        }
    }

    /**
     * Forcing stops first so that the setter can reset the outputs while the device is still open.
     * Next the listeners are detached and the threads are stopped, then the measurement is stopped
     * and the device is closed. Because an IOException from stopMeasurement is swallowed, close
     * still runs.
     */
    @Override
    public synchronized void stop() {
        if (isRunning) {
            stopForcing();
            if (dataListener != null) {
                Su06aCollection.get().removeListener(dataListener);
                SU06ADevice.get().removeListener(dataListener);
            }

            watchDog.stopThread();
            configurator.stopThread();
            if (inputProperty != null && inputProperty.hasChannelsForMeasurement())
                try {
                    SU06ADevice.get().stopMeasurement(); // a meres megallitasa
                } catch (IOException ioe) {

                }
            SU06ADevice.get().close(DEVICE_NAME, true); // SU06A megallitasa

        }
        // Cleared even when the service was not running, which makes repeated calls harmless.
        isRunning = false;
    }

    @Override
    public String getName() {
        return "SU06AMeasurementService";
    }

    /**
     * Always returns false, because the property handlers arrive only through setInputProperty and
     * setOutputProperty.
     */
    public boolean addMeasurementServicePropertyHandler(AbstractMeasurementServicePropertyHandler propetyHandler) {
        return false;
    }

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
    public String getDescription() {
        // The two detailed descriptions are joined without a separator, and a missing side
        // contributes an empty string.
        return getName() + ", " + (inputProperty != null ? inputProperty.getDetailedDescription() : "")
                + (outputProperty != null ? outputProperty.getDetailedDescription() : "");
    }

    @Override
    public boolean isStopped() {
        // With an empty handler list, the result depends only on isRunning.
        boolean isStopped = true;
        for (IMeasurementHandler mh : handlers)
            isStopped = isStopped && mh.isStopped();
        return isStopped && !isRunning;
    }

    @Override
    public ServiceDataDescriptor getServiceDataDescriptor(IFrameIdHandler frameIdHandler) {
        if (sdd == null) {
            sdd = new ServiceDataDescriptor();

            if (inputProperty != null) {
                inputFrameId = frameIdHandler.generateId();
                // The input frame holds a 32-bit timestamp at bit 0, followed by the measured
                // channels packed back to back from bit 32 in list order. For example, a 16-bit
                // analog channel takes bits 32-47 and a following 1-bit digital channel takes bit
                // 48.
                FrameDataDescriptor fdd = new FrameDataDescriptor(
                        new ParseInfo(0, 32, IParserInfo.RawValueType.LONG, true, false));
                int nextChStartPos = 32;
                // csak azok a csatornak, amiket le is mer
                for (ISU06AChannel mc : inputProperty.getMeasuredChannels()) {
                    if (mc.isAnalog())
                        fdd.addParseInfo(mc.getId(), new ParseInfo(nextChStartPos, mc.getSizeInBits(),
                                IParserInfo.RawValueType.LONG, false, false));
                    else
                        fdd.addParseInfo(mc.getId(), new ParseInfo(nextChStartPos, mc.getSizeInBits(),
                                IParserInfo.RawValueType.BOOLEAN, false, false));
                    nextChStartPos += mc.getSizeInBits();
                }
                sdd.getFrameIdToIParseInfo().put(inputFrameId, fdd);

                // hiba uzenet
                FrameDataDescriptor fd = new FrameDataDescriptor(
                        new ParseInfo(0, 32, IParserInfo.RawValueType.LONG, false, false));
                fd.addParseInfo(inputProperty.getErrorChannel().getId(),
                        new ParseInfo(32, 8, IParserInfo.RawValueType.BOOLEAN, false, false));
                int frameId = frameIdHandler.generateId();
                sdd.getFrameIdToIParseInfo().put(frameId, fd);
                errorFrameId = frameId;
            }

            if (outputProperty != null) {
                outputFrameId = frameIdHandler.generateId();

                FrameDataDescriptor fdd = new FrameDataDescriptor(
                        new ParseInfo(0, 32, IParserInfo.RawValueType.LONG, true, false));
                int nextChStartPos = 32;

                // rele
                for (ISU06AOutputChannel mc : outputProperty.getOutputChannels()) {
                    if (mc instanceof ISU06ARelayOutputChannel) {
                        fdd.addParseInfo(mc.getId(), new ParseInfo(nextChStartPos, mc.getSizeInBits(),
                                IParserInfo.RawValueType.BOOLEAN, false, false));
                        nextChStartPos += mc.getSizeInBits();
                    }
                }
                // analog
                for (ISU06AOutputChannel mc : outputProperty.getOutputChannels()) {
                    if (mc instanceof ISU06AAnalogOutputChannel) {
                        // Channel type 1 is parsed as DOUBLE and type 2 as LONG. Other types get
                        // no parse info but still advance the bit position.
                        switch (mc.getChannelType()) {
                            case 1:
                                fdd.addParseInfo(mc.getId(), new ParseInfo(nextChStartPos, mc.getSizeInBits(),
                                        IParserInfo.RawValueType.DOUBLE, false, false));
                                break;
                            case 2:
                                fdd.addParseInfo(mc.getId(), new ParseInfo(nextChStartPos, mc.getSizeInBits(),
                                        IParserInfo.RawValueType.LONG, false, false));
                                break;
                            default:
                                break;
                        }
                        nextChStartPos += mc.getSizeInBits();
                    }
                }
                // Output payload length in bytes, without the timestamp and rounded up. For
                // example, an 8-bit relay and two 64-bit analogs end at bit 168, and (168 - 32 +
                // 7) / 8 gives 17.
                frameLength = (nextChStartPos - 32 + 7) / 8;
                sdd.getFrameIdToIParseInfo().put(outputFrameId, fdd);
                // hiba uzenet
                if (inputProperty == null) {
                    FrameDataDescriptor fd = new FrameDataDescriptor(
                            new ParseInfo(0, 32, IParserInfo.RawValueType.LONG, false, false));
                    fd.addParseInfo(outputProperty.getErrorChannel().getId(),
                            new ParseInfo(32, 8, IParserInfo.RawValueType.BOOLEAN, false, false));
                    int frameId = frameIdHandler.generateId();
                    sdd.getFrameIdToIParseInfo().put(frameId, fd);
                    errorFrameId = frameId;
                }
            }
        }
        return sdd;
    }

    /**
     * A null handler leaves that direction unused. Both setters have to be called before
     * getServiceDataDescriptor and start.
     */
    public void setInputProperty(SU06AInputMeasurementServicePropertyHandler inputProperty) {
        this.inputProperty = inputProperty;
    }

    public void setOutputProperty(SU06AOutputMeasurementServicePropertyHandler outputProperty) {
        this.outputProperty = outputProperty;
    }

}
