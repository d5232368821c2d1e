package com.dradara.dgh03.configurationdata.datasource;

import com.dradara.esra.service.framemeasurement.service.mock.IDGH03AnalogChannel;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;

/**
 * Implementation of one analog channel for a datasource of type {@link DGH03DataSource}.
 */
public class DGH03AnalogChannel extends DGH03Channel implements IDGH03AnalogChannel 
{

    private final DGH03AnalogFolder folder;
    /**
     * These flags are raised only by setTransformation(double, double) or the setIs... setters of
     * this class.
     */
    private boolean factorSet = false;
    private boolean offsetSet = false;

    /**
     * Initializes a DGH03 channel based on the given parameters. The unit is set
     * to the default unit.
     * @param ds The datasource of the channel
     * @param folder The folder where the channel is assigned
     * @param channelId The id/index of the channel
     * @param name The name of the channel
     * @param description The description of the channel
     * @param originalChannelType The data source channel type
     */
    public DGH03AnalogChannel(DGH03DataSource ds, DGH03AnalogFolder folder, int channelId, String name, String description, int originalChannelType) {
        // The folder key, not its localized name, becomes the folder part of getPath(), so paths
        // do not depend on the language.
        super(ds, folder.getKey(), channelId, name, description, originalChannelType);
        this.folder = folder;
        // The default unit is chosen by channel id, and ids above 14 get an empty unit.
        // Transformation is on by default.
        setUnit(DefaultDGH03ChannelUnits.getUnit(channelId));
        setTransform(true);
    }

    public DGH03AnalogFolder getFolder() {
        return folder;
    }

    @Override
    public IChannel clone() 
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isManuallySelectable() {
        return true;
    }

    public boolean isFactorSet() {
        return factorSet;
    }

    public boolean isOffsetSet() {
        return offsetSet;
    }

    @Override
    public int getChannelType() {
        // Type 1 marks analog. The data store type passed to the constructor is a separate value,
        // which DGH03DataSource passes as 0.
        return 1; //analog
    }

    public void setTransformation(boolean hasTransformation) {
        setTransform(hasTransformation);
    }

    public void setTransformation(double factor, double offset) {
        setFactor(factor);
        setOffset(offset);
        setIsFactorSet(true);
        setIsOffsetSet(true);
    }

    public void setIsFactorSet(boolean isSet) {
        factorSet = isSet;
    }

    public void setIsOffsetSet(boolean isSet) {
        offsetSet = isSet;
    }

    public boolean isAnalog() {
        return true;
    }

    public IDSChannel cloneIDSChannel() 
    {
        // The copy gets id -1. Factor, offset, transform flag and unit are copied, but factorSet
        // and offsetSet start false again.
        DGH03AnalogChannel aCh = new DGH03AnalogChannel((DGH03DataSource)getDataSource(), this.getFolder(), getChannelId(), getName(), getDescription(), getChannelTypeForDataStore());
        aCh.setOriginalName(this.getOriginalName());
        aCh.setId(-1);
        aCh.setFactor(getFactor());
        aCh.setOffset(getOffset());
        aCh.setTransformation(isTransform());
        
        // The unit is copied after construction so that it replaces the default unit the
        // constructor chose by id.
        aCh.setUnit(getUnit());
        
        return aCh;
        
    }
 
}
