package com.dradara.comm.su06a;

import com.dradara.esra.comm.ftdi.IFTDIDeviceNotificationListener;
import com.dradara.util.KBResourceBundle;

import hu.minel.su06a.ISu06aSampleListener;
import hu.minel.su06a.Su06a;
import hu.minel.su06a.Su06aCollection;

import java.io.IOException;
import java.util.Vector;

/**
 * Wraps the first connected Su06a for the whole JVM. Callers register themselves with open() and
 * release with close(). Listeners added here are recorded so they can be detached from the device
 * when it is removed.
 */
public class SU06ADevice implements IFTDIDeviceNotificationListener {

    /**
     * Created on the first get() call and never replaced afterwards.
     */
    private static SU06ADevice           myObject       = null;
    /**
     * Holds each opening user at most once, so opening twice with the same object counts once and
     * a single close releases it.
     */
    private Vector<Object>               users          = new Vector<Object>();
    /**
     * Stays null until getSU06A() picks a device. clear() resets it to null, so the next open()
     * looks the device up again after a reconnect.
     */
    private Su06a                        currentSU06A   = null;
    /**
     * Guards currentSU06A and listeners in the device and listener methods. open, close and
     * isInUse synchronize on the instance monitor instead.
     */
    private final Object                 lock           = new Object();
    /**
     * Kept so clear() can detach every listener from the device it was added to.
     */
    private Vector<ISu06aSampleListener> listeners      = new Vector<ISu06aSampleListener>();

    private SU06ADevice() {
        // Registering here makes the collection call ftdiNotification(); a REMOVED event leads to
        // clear().
        Su06aCollection.get().addListener(this);
    }

    /**
     * Singleton getter function.
     * 
     * @return singleton object of class SU06ADevice.
     */
    public static synchronized SU06ADevice get() {
        if (myObject == null) {
            myObject = new SU06ADevice();
        }
        return myObject;
    }

    /**
     * When SU06A is disconnected remove the listeners.
     */
    public void clear() {
        // Does nothing when no device is cached.
        synchronized (lock) {
            if (currentSU06A != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    currentSU06A.removeListener(listeners.get(i));
                }
                listeners.clear();
                // Dropping the reference forces getSU06A() to look up the device again on the next
                // open or close.
                currentSU06A = null;
            }
        }
    }

    /**
     * Open SU06A device. Every opened device must be closed! The function
     * close(Object) must be called with same parameter.
     * 
     * @param user Object which want to use the device like the caller instance.
     *        In case of same object call it is allowed to open more times. In
     *        this way this is the target instance.
     * @return true if a compatible device is connected otherwise false.
     */
    public synchronized boolean open(Object user) {
        // The duplicate check keeps one entry per user object.
        if (!users.contains(user)) {
            users.add(user);
        }
        // If no SU06A is connected or the controller disconnects and reconnects the
        // device currentSU06A must be set on NULL. If there is no device controller uses
        // null pointer. In this way must call the getSU06A() when open the device.
        getSU06A();
        // Reports whether any device is listed, and the user stays registered either way.
        return (Su06aCollection.get().getDevices().size() > 0) ? true : false;
    }

    /**
     * Call this function to close the device which is opened with the open
     * command before in normal case. After SU06A disconnects/reconnects the
     * device alarm message closes all instances which has opened the device
     * inside the JVM. This way it is possible that a close command comes from
     * an instance was opened before.
     * 
     * @param user Object which calls open. In case of same object call it is a
     *        target instance.
     */
    public synchronized void close(Object user) {
        // The plain close never reopens the port.
        close(user, false);
    }

    /**
     * Call this function to close the device which is opened with the open
     * command before in normal case. After SU06A disconnects/reconnects the
     * device alarm message closes all instances which has opened the device
     * inside the JVM. This way it is possible that a close command comes from
     * an instance was opened before.
     * 
     * @param user Object which calls open. In case of same object call it is a
     *        target instance.
     * @param reopenport If true then the com port will be reopened for this
     *        user. This way we prevent opening the port from other processes.
     *        Usually this parameter is true only for measurement processes.
     */
    public synchronized void close(Object user, boolean reopenport) {
        // Closing a user that is not registered is ignored, so repeated close calls change
        // nothing.
        if (users.contains(user)) {
            users.remove(user);

            // Need to reopen the SU06A port, so no other application could
            // open it and mess up use of the SU06A in the measurement
            // This will allow using the SU06A by the measurement only.
            Su06a device;
            synchronized (lock) {
                device = getSU06A();
            }
            if (device != null && reopenport) {
                // The port is closed before it is reopened, so this user holds the port again
                // afterwards.
                device.closePort();
                device.openPort();
            }
        }
    }

    /**
     * True while at least one opened user has not been closed.
     */
    public synchronized boolean isInUse() {
        return !users.isEmpty();
    }

    /**
     * Getter function of SU06A object.
     * 
     * @return SU06A device instance. Can be null if no device is connected.
     */
    private Su06a getSU06A() {
        // The device is looked up only when nothing is cached, so the same Su06a is kept until
        // clear() runs.
        if (this.currentSU06A == null) {
            // If no device is connected do not start a new one otherwise if the SU06A
            // reconnects it will not be found because the singleton instance of Su06a class.
            Vector<Su06a> devces = Su06aCollection.get().getDevices();
            // A null or empty device list leaves currentSU06A null, and null is returned.
            if ((devces != null) && (devces.size() > 0)) {
                // When several devices are listed, the first one is always used.
                currentSU06A = devces.get(0);
            }
        }
        return currentSU06A;
    }

    /**
     * Add listener to SU06A driver to get the sent messages and replays too.
     * 
     * @param listener Listener object to register.
     */
    public void addListener(ISu06aSampleListener listener) {
        synchronized (lock) {
            // Without a cached device the listener is neither registered nor recorded, so open()
            // must come first.
            if (currentSU06A != null) {
                currentSU06A.addListener(listener);
                listeners.add(listener);
            }
        }
    }

    /**
     * Remove listener from SU06A driver.
     * 
     * @param listener Listener object to remove.
     */
    public void removeListener(ISu06aSampleListener listener) {
        synchronized(lock) {
            if (currentSU06A != null) {
                currentSU06A.removeListener(listener);
                // The listener is forgotten only while a device is cached.
                listeners.remove(listener);
            }
        }
    }

    /**
     * Get the analog full scale value which switch on error if it is exceeded.
     * 
     * @param group_id Analog group number.
     * @return Actual value of analog full scale value.
     * @throws IOException when SU06A not found.
     * @throws IllegalArgumentException when invalid analog group is called.
     */
    public int getAnalogFullScale(int group_id) throws IOException, IllegalArgumentException {
        // The getters and setters below follow one pattern: they delegate under lock, or throw
        // IOException with a localized "device not found" message.
        synchronized(lock) {
            if (currentSU06A != null) {
                return currentSU06A.getAnalogFullScale(group_id);
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * Get the last sample value of an analog channel from the SU06A driver.
     * 
     * @param channel_id the number of the analog channel.
     * @return The last read value which measured by SU06A on the wanted channel
     * @throws IOException when SU06A not found.
     */
    public int getAnalogOutput(int channel_id) throws IOException {
        synchronized(lock) {
            if (currentSU06A != null) {
                return currentSU06A.getAnalogOutput(channel_id);
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * Start the thread to read the SU06A when measurement is on. If stop
     * measurement command sent then thread will die. This thread reads the
     * sample responses from SU06A using the driver.
     */
    public void startMeasurementReaderThread() {
        // Unlike the other device commands, this one does nothing and throws nothing when no
        // device is cached.
        synchronized(lock) {
            if (currentSU06A != null) {
                currentSU06A.startMeasurementReaderThread();
            }
        }
    }

    /**
     * Get the comparison relay level. Refer to enumeration COMPARISON_LEVEL for
     * the meaning of return value.
     * 
     * @return comparison relay level
     * @throws IOException when SU06A not found.
     */
    public char getComparisonLevel() throws IOException {
        synchronized(lock) {
            if (currentSU06A != null) {
                return currentSU06A.getComparisonLevel();
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * Get the filter break point value of SU06A. The return value is [Hz]*10.
     * 
     * @return filter break point value in [Hz] multiplied by 10 which is read
     *         from SU06A device.
     * @throws IOException when SU06A not found.
     */
    public int getFilterConfiguration() throws IOException {
        // The result is in tenths of a hertz, so 505 means 50.5 Hz.
        synchronized(lock) {
            if (currentSU06A != null) {
                return currentSU06A.getFilterConfiguration();
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * Get the SU06A hardware version.
     * 
     * @return the hardware version.
     * @throws IOException when SU06A not found.
     */
    public int getHwVersion() throws IOException {
        synchronized(lock) {
            if (currentSU06A != null) {
                return currentSU06A.getHwVersion();
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * Get the SU06A interface version.
     * 
     * @return the SU06A interface version.
     * @throws IOException when SU06A not found.
     */
    public int getIfVersion() throws IOException {
        synchronized(lock) {
            if (currentSU06A != null) {
                return currentSU06A.getIfVersion();
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * Get the SU06A firmware version.
     * 
     * @return the SU06A firmware version.
     * @throws IOException when SU06A not found.
     */
    public int getSwVersion() throws IOException {
        synchronized(lock) {
            if (currentSU06A != null) {
                return currentSU06A.getSwVersion();
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * Get the SU06A relay output.
     * 
     * @return the SU06A relay output.
     * @throws IOException when SU06A not found.
     */
    public char getRelayOutput() throws IOException {
        synchronized(lock) {
            if (currentSU06A != null) {
                return currentSU06A.getRelayOutput();
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * Get currently set sampling time of SU06A.
     * 
     * @return sampling time [ms]
     * @throws IOException when SU06A not found.
     */
    public int getSampleTime() throws IOException {
        synchronized(lock) {
            if (currentSU06A != null) {
                return currentSU06A.getSampleTime();
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * Checks if com port is connected with SU06A.
     * 
     * @return true if com port is connected, otherwise false
     */
    public boolean isConnected() {
        // Returns false instead of throwing when no device is cached.
        synchronized(lock) {
            if (currentSU06A != null) {
                return currentSU06A.isConnected();
            }
            else {
                return false;
            }
        }
    }

    /**
     * Checks if analog channel in is configured as current input on SU06A.
     * 
     * @param channel the number of the analog/current channel.
     * @return true if current input
     * @throws IOException when SU06A not found.
     * @throws IllegalArgumentException when invalid channel is called.
     */
    public boolean isCurrentInput(int channel) throws IOException, IllegalArgumentException {
        synchronized(lock) {
            if (currentSU06A != null) {
                return currentSU06A.isCurrentInput(channel);
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * Set the analog full scale value.
     * 
     * @param group_id Analog group number.
     * @param full_scale If this value will be exceeded then SU06A switches on
     *        the error relay output.
     * @throws IOException when SU06A not found.
     * @throws IllegalArgumentException when invalid analog group is called.
     */
    public void setAnalogFullScale(int group_id, int full_scale) throws IOException, IllegalArgumentException {
        synchronized(lock) {
            if (currentSU06A != null) {
                currentSU06A.setAnalogFullScale(group_id, full_scale);
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * Set the comparison relay level.
     * 
     * @param comp_level_id For valid parameters refer to enumeration
     *        COMPARISON_LEVEL.
     * @throws IOException when SU06A not found.
     * @throws IllegalArgumentException when invalid comp level is called.
     */
    public void setComparisonLevel(char comp_level_id) throws IOException, IllegalArgumentException {
        synchronized(lock) {
            if (currentSU06A != null) {
                currentSU06A.setComparisonLevel(comp_level_id);
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * Set SU06A filter break point.
     * 
     * @param break_point filter break point value in 0.1[Hz].
     * @throws IOException when SU06A not found.
     * @throws IllegalArgumentException when invalid break point is called.
     */
    public void setFilterConfiguration(int break_point) throws IOException, IllegalArgumentException {
        // break_point is in 0.1 Hz steps, so 500 requests 50.0 Hz.
        synchronized(lock) {
            if (currentSU06A != null) {
                currentSU06A.setFilterConfiguration(break_point);
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * Set the relay output state on ISO8B card.
     * 
     * @param switch_state The states of switches of ISO relay board. The LSB is
     *        the switch number zero and the 2. LSB is the switch number 1. If
     *        switch number 0 must be in ON state fill this state_code with 0x01=
     *        0b00000001.
     * @throws IOException when SU06A not found.
     * @throws IllegalArgumentException when invalid switch state is called.
     */
    public void setRelayOutput(char switch_state) throws IOException, IllegalArgumentException {
        // Each bit drives one switch, starting at the LSB. For example, 0x03 turns switches 0 and
        // 1 on and all others off.
        synchronized(lock) {
            if (currentSU06A != null) {
                currentSU06A.setRelayOutput(switch_state);
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * SU06A can generate analog or current output signal on its channels.
     * 
     * @param channelId channel number.
     * @param value output value for voltage or current.
     * @throws IOException when SU06A not found.
     * @throws IllegalArgumentException when invalid channel id or value called.
     */
    public void setAnalogOutput(int channelId, int value) throws IOException, IllegalArgumentException {
        synchronized(lock) {
            if (currentSU06A != null) {
                currentSU06A.setAnalogOutput(channelId, value);
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * Set the sampling time of SU06A.
     * 
     * @param ms sample time in milliseconds.
     * @throws IOException when SU06A not found.
     * @throws IllegalArgumentException when invalid time value called
     */
    public void setSampleTime(int ms) throws IOException, IllegalArgumentException {
        synchronized(lock) {
            if (currentSU06A != null) {
                currentSU06A.setSampleTime(ms);
            }
            else {
                throw new IOException(KBResourceBundle
                        .getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU06A_device_not_found"));
            }
        }
    }

    /**
     * Start SU06A measurement to send responses with sample messages.
     * 
     * @throws IOException when SU06A not found.
     */
    public void startMeasurement() throws IOException {
        synchronized(lock) {
            if (currentSU06A != null) {
                currentSU06A.startMeasurement();
            }
            else {
                // Thrown without a message, unlike the getters and setters above.
                throw new IOException();
            }
        }
    }

    /**
     * Stop measurement of SU06A device.
     * 
     * @throws IOException when SU06A not found.
     */
    public void stopMeasurement() throws IOException {
        synchronized(lock) {
            if (currentSU06A != null) {
                currentSU06A.stopMeasurement();
            }
            else {
                throw new IOException();
            }
        }
    }
    
    /**
     * Send the synchronize command to SU06A.
     *  
     * @throws IOException when SU06A not found.
     */
    public void synchronize() throws IOException {
        synchronized(lock) {
            if (currentSU06A != null) {
                currentSU06A.synchronize();
            }
            else {
                throw new IOException();
            }
        }
    }

    @Override
    public void ftdiNotification(TYPE type) {
        // Only removal is handled here. A reconnect is picked up by the next open() or close()
        // through getSU06A().
        if (type == TYPE.REMOVED) {
            clear();
        }
    }

}
