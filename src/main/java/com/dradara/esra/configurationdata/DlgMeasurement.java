package com.dradara.esra.configurationdata;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.measurement.configurationdata.Measurement;

/**
 * This class extend the Measurement class by add the trigger channel
 *
 * @see Measurement
 * @see DlgTriggerChannel
 */
public class DlgMeasurement extends Measurement {

    /**
     * Null until setTrigger is called; nothing here fills it in.
     */
    private DlgTriggerChannel trigger;

    /**
     * Starts false for every new measurement and changes only through setTimeOutOfBounds.
     */
    private boolean timeOutOfBounds = false;

    public DlgMeasurement() {
    }

    public DlgTriggerChannel getTrigger() {
        return trigger;
    }

    public void setTrigger(DlgTriggerChannel trigger) {
        this.trigger = trigger;
    }

    /**
     * @return the timeOutOfBounds
     */
    public boolean isTimeOutOfBounds() {
        return timeOutOfBounds;
    }

    public void setTimeOutOfBounds(boolean timeOutOfBounds) {
        this.timeOutOfBounds = timeOutOfBounds;
    }

}
