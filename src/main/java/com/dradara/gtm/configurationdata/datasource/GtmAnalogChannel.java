package com.dradara.gtm.configurationdata.datasource;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;

/**
 * Type of objects used in generated configurations. The channels are assumed
 * unique by their names.
 */
public class GtmAnalogChannel extends GtmChannel {
    private final GtmAnalogFolder folder;

    /**
     * Factor 1.0 and offset 0.0 make the transform an identity, so raw values pass through
     * unscaled. The folder's name at construction time becomes this channel's path segment.
     */
    public GtmAnalogChannel(GtmDataSource ds, GtmAnalogFolder folder, String name) {
        // analog channels use original channel type 1
        super(ds, folder.getName(), name, 1);
        this.folder = folder;
        this.setFactor(1.0);
        this.setOffset(0.0);
    }

    public GtmAnalogFolder getFolder() {
        return folder;
    }

    @Override
    public IChannel clone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isManuallySelectable() {
        return false;
    }

    /**
     * Must stay equal to the type 1 passed to the super constructor.
     */
    @Override
    public int getChannelType() {
        return 1;
    }

    @Override
    public boolean isAnalog() {
        return true;
    }

    /**
     * Returns this instance, not a copy.
     */
    public IDSChannel cloneIDSChannel() {
        return this;
    }
}
