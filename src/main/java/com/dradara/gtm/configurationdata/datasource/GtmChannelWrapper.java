/*
 * Wraps either an analog or a digital channel together with its own numeric id, so both kinds can
 * be handled through one channel interface. The constructor used decides the kind, and only that
 * field is set.
 */
package com.dradara.gtm.configurationdata.datasource;

import com.dradara.esra.service.framemeasurement.service.mock.IGtmAnalogChannel;
import com.dradara.esra.service.framemeasurement.service.mock.IGtmChannel;

public class GtmChannelWrapper implements IGtmChannel {

    private int id;
    private IGtmAnalogChannel analogChannel;
    private IGtmChannel digitalChannel;

    public GtmChannelWrapper(IGtmAnalogChannel analogChannel, int id) {
        this.analogChannel = analogChannel;
        this.id = id;
    }

    public GtmChannelWrapper(IGtmChannel digitalChan, int id) {
        this.digitalChannel = digitalChan;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public int getChannelId() {
        // Delegates to the analog channel when present, otherwise to the digital one; this id
        // belongs to the wrapped channel, not the wrapper's id.
        return analogChannel != null ? analogChannel.getChannelId() : digitalChannel.getChannelId();
    }

    public void setUnit(String unit) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The kind is inferred from which constructor filled its field.
     */
    public boolean isAnalog() {
        return analogChannel != null;
    }
}
