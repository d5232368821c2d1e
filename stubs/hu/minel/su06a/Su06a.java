/*
 * Stand-in for one attached SU06A unit of the SU06A device library (hu.minel.su06a), which no
 * package registry serves. Units are only found through the FTDI USB driver, which these machines
 * lack, so Su06aCollection never lists one; the stand-in keeps the settings written to it.
 */
package hu.minel.su06a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Su06a {

    private final List<ISu06aSampleListener> listeners = new CopyOnWriteArrayList<ISu06aSampleListener>();
    private final int[] analogFullScale = new int[8];
    private final int[] analogOutput = new int[8];
    private final boolean[] currentInput = new boolean[16];
    private final int hwVersion;
    private final int swVersion;
    private final int ifVersion;
    private char comparisonLevel;
    private int filterConfiguration;
    private char relayOutput;
    private int sampleTime;
    private boolean portOpen;

    Su06a(int hwVersion, int swVersion, int ifVersion) {
        this.hwVersion = hwVersion;
        this.swVersion = swVersion;
        this.ifVersion = ifVersion;
    }

    public void addListener(ISu06aSampleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ISu06aSampleListener listener) {
        listeners.remove(listener);
    }

    public synchronized void openPort() {
        portOpen = true;
    }

    public synchronized void closePort() {
        portOpen = false;
    }

    public synchronized boolean isConnected() {
        return portOpen;
    }

    public int getHwVersion() {
        return hwVersion;
    }

    public int getSwVersion() {
        return swVersion;
    }

    public int getIfVersion() {
        return ifVersion;
    }

    public synchronized int getAnalogFullScale(int group) {
        return analogFullScale[group];
    }

    public synchronized void setAnalogFullScale(int group, int fullScale) {
        analogFullScale[group] = fullScale;
    }

    public synchronized int getAnalogOutput(int channel) {
        return analogOutput[channel];
    }

    public synchronized void setAnalogOutput(int channel, int value) {
        analogOutput[channel] = value;
    }

    public synchronized boolean isCurrentInput(int channel) {
        return currentInput[channel];
    }

    public synchronized char getComparisonLevel() {
        return comparisonLevel;
    }

    public synchronized void setComparisonLevel(char comparisonLevel) {
        this.comparisonLevel = comparisonLevel;
    }

    public synchronized int getFilterConfiguration() {
        return filterConfiguration;
    }

    public synchronized void setFilterConfiguration(int filterConfiguration) {
        this.filterConfiguration = filterConfiguration;
    }

    public synchronized char getRelayOutput() {
        return relayOutput;
    }

    public synchronized void setRelayOutput(char relayOutput) {
        this.relayOutput = relayOutput;
    }

    public synchronized int getSampleTime() {
        return sampleTime;
    }

    public synchronized void setSampleTime(int sampleTime) {
        this.sampleTime = sampleTime;
    }

    /**
     * The unit would start sending samples; the stand-in has no unit.
     */
    public synchronized void startMeasurement() {
        // no unit to start
    }

    public synchronized void stopMeasurement() {
        // no unit to stop
    }

    /**
     * Samples would be read from the unit while measuring; the stand-in has no unit to read.
     */
    public synchronized void startMeasurementReaderThread() {
        // no unit, no samples: the listeners get none
    }

    /**
     * Sets the unit's clock; the stand-in has no unit clock.
     */
    public synchronized void synchronize() {
        // no unit clock to set
    }
}
