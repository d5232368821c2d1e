/*
 * Represents one digital channel of a GTM data source. It keeps the folder it was created in and
 * reports channel type 2, not analog and not transformed. Calling clone throws, while
 * cloneIDSChannel returns this same instance.
 */
package com.dradara.gtm.configurationdata.datasource;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;

/**
 * Type of objects used in generated configurations. The channels are assumed
 * unique by their names.
 */
public class GtmDigitalChannel extends GtmChannel {

    private final GtmDigitalFolder folder;

    public GtmDigitalChannel(GtmDataSource ds, GtmDigitalFolder folder, String name) {
        // The digital folder returns a localized name, so the channel path stores whatever text
        // the bundle gave at construction time.
        super(ds, folder.getName(), name, 2);
        this.folder = folder;
        this.setDescription(description);
    }

    public GtmDigitalFolder getFolder() {
        return this.folder;
    }

    @Override
    public IChannel clone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isManuallySelectable() {
        return false;
    }

    @Override
    public boolean isAnalog() {
        return false;
    }

    @Override
    public int getChannelType() {
        return 2;
    }

    @Override
    public boolean isTransform() {
        return false;
    }

    public IDSChannel cloneIDSChannel() {
        return this;
    }
}
