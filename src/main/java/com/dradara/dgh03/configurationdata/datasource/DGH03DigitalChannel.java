/*
 * One digital channel of a DGH03DataSource, filed under the digital folder's key in its path. Its
 * channel type is set to 2, and it is always manually selectable.
 */
package com.dradara.dgh03.configurationdata.datasource;

import com.dradara.esra.service.framemeasurement.service.mock.IDGH03DigitalChannel;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;

public class DGH03DigitalChannel extends DGH03Channel implements IDGH03DigitalChannel 
{

    private DGH03DataSource ds;
    private String name;
    private DGH03DigitalFolder folder;
    
    public DGH03DigitalChannel(DGH03DataSource ds, DGH03DigitalFolder folder, int channelId, String name, String description, int originalChannelType) {
        super(ds, folder.getKey(), channelId, name, description, originalChannelType);
        this.folder = folder;
        setChannelType(2);
        this.name = name;
        setDescription(description);
    }

    public DGH03DigitalFolder getFolder() {
        return folder;
    }

    @Override
    public IChannel clone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isManuallySelectable() {
        return true;
    }
    
    public boolean isAnalog() {
        return false;
    }

    public IDSChannel cloneIDSChannel() 
    {
        // Returns the same instance rather than a copy, so any change made to the result also
        // changes this channel.
        return this;
    }

}
