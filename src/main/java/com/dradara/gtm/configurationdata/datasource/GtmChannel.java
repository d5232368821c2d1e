package com.dradara.gtm.configurationdata.datasource;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;

import java.awt.Color;

/**
 * Common representation for digital and analog channels.
 */
public abstract class GtmChannel extends TransformedDSChannel {

    /**
     * Copied at construction, so renaming the folder later leaves existing channel paths
     * unchanged.
     */
    protected String folderName;
    protected GtmDataSource ds;
    /**
     * Null means no colour has been set.
     */
    protected Color color = null;

    /**
     * Creates a GTM channel object
     * @param ds - Gtm Data Source
     * @param folderName - name of the GTM folder (i.e. analog channels, digital folder etc.)
     * @param name - name of the channel
     * @param originalChannelType original channel type
     */
    public GtmChannel(GtmDataSource ds, String folderName, String name, int originalChannelType) {
        super(name, originalChannelType);
        this.folderName = folderName;
        this.ds = ds;
    }

    @Override
    public IChannel clone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Three levels, "GTM", folder, current name, e.g. {"GTM", "Analog channels", "Speed"}.
     * getOriginalPath differs only in using the original name.
     */
    public String[] getPath() {
        return new String[]{"GTM", this.folderName, this.getName()};
    }

    public String[] getOriginalPath() {
        return new String[]{"GTM", this.folderName, this.getOriginalName()};
    }

    public String getFolderName() {
        return this.folderName;
    }

    public IDataSource getDataSource() {
        return this.ds;
    }

    /**
     * Tells which of the two folders the channel belongs to.
     */
    public abstract boolean isAnalog();
}
