package com.dradara.esra.winst.su06aoutputs;

import com.dradara.comm.su06a.SU06ADevice;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.Container;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import com.dradara.util.ILogView;

/**
 * Sets the outputs of the SU06A unit: the two analog outputs, in volts, and the relay. The values
 * are sent on request or, while cyclic setting is on, once a second.
 */
public class SU06AOutputsController {

    /**
     * Device steps per volt of an analog output.
     */
    static final double STEPS_PER_VOLT = 409.5;

    static final double MAX_VOLTS = 10.0;

    /**
     * Channel ids of the analog outputs.
     */
    static final int[] ANALOG_CHANNELS = { 1, 2 };

    /**
     * Relay states of the device.
     */
    static final char RELAY_ON = 'A';
    static final char RELAY_OFF = 'B';

    static final long CYCLE_MS = 1000;

    private static SU06AOutputsController instance = null;

    private final double[] analogVolts = new double[ANALOG_CHANNELS.length];
    private boolean relayOn = false;
    private Timer cyclicTimer = null;
    private boolean deviceOpen = false;

    private SU06AOutputsController() {
    }

    public static synchronized SU06AOutputsController getInstance() {
        if (instance == null) {
            instance = new SU06AOutputsController();
        }
        return instance;
    }

    /**
     * Sets the voltage of an analog output for the next sending; it is kept within 0 to 10 V.
     *
     * @param index 0 for the first, 1 for the second output
     */
    public synchronized void setAnalogOutput(int index, double volts) {
        analogVolts[index] = Math.max(0, Math.min(MAX_VOLTS, volts));
    }

    public synchronized double getAnalogOutput(int index) {
        return analogVolts[index];
    }

    public synchronized void setRelayOutput(boolean on) {
        relayOn = on;
    }

    public synchronized boolean isRelayOutput() {
        return relayOn;
    }

    /**
     * Sends the output values to the unit.
     *
     * @return true if the unit took them
     */
    public synchronized boolean sendOutputs() {
        SU06ADevice device = SU06ADevice.get();
        if (!deviceOpen) {
            deviceOpen = device.open(this);
        }
        try {
            for (int i = 0; i < ANALOG_CHANNELS.length; i++) {
                device.setAnalogOutput(ANALOG_CHANNELS[i], (int) Math.round(analogVolts[i] * STEPS_PER_VOLT));
            }
            device.setRelayOutput(relayOn ? RELAY_ON : RELAY_OFF);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            LogViewTransmitter.create().println(ILogView.CUSTOMER, "SU06A outputs: " + e.getMessage());
            // the user is told, e.g. that no unit is connected
            KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle")
                    .getString("SU06A_outputs"), e.getMessage(), (Container) null);
            return false;
        }
    }

    /**
     * Switches the cyclic sending of the outputs on or off.
     */
    public synchronized void setCyclic(boolean cyclic) {
        if (cyclicTimer != null) {
            cyclicTimer.cancel();
            cyclicTimer = null;
        }
        if (cyclic) {
            cyclicTimer = new Timer("SU06A outputs", true);
            cyclicTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!sendOutputs()) {
                        // a unit that is gone ends the cyclic setting
                        setCyclic(false);
                        SU06AOutputsCreateAction.setCyclicEnabled(false);
                    }
                }
            }, 0, CYCLE_MS);
        }
    }

    /**
     * Ends the cyclic sending and releases the unit.
     */
    public synchronized void stop() {
        setCyclic(false);
        if (deviceOpen) {
            SU06ADevice.get().close(this);
            deviceOpen = false;
        }
    }
}
