package com.dradara.dgh03.configurationdata.datasource;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;

/**
 * Implementation of basic members and functionality of all DGH03 channels.
 * This channels are defined internal within an IDataSource of type {@link DGH03DataSource}.
 */
public abstract class DGH03Channel extends TransformedDSChannel
{   
    
    /**
     * Holds the folder key, such as '#Analog_channels', not the localized folder name.
     */
    protected String folderName;
    protected DGH03DataSource ds;
    /**
     * The id/index of this channel.
     */
    protected final int channelId;
    
    public DGH03Channel(DGH03DataSource ds, String folderName, int channelId, String name, String description, int originalChannelType)
    {
        super(name, originalChannelType);
        this.folderName = folderName;
        this.channelId = channelId;
        this.ds = ds;
        setDescription(description);
    }
    
    @Override
    public IChannel clone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String[] getPath() {
        // The path is data source label, folder key, channel name, for example DGH03 /
        // #Analog_channels / the channel name.
        return new String[]{"DGH03", folderName, this.getName()};
    }

    public String[] getOriginalPath() {
        return new String[]{"DGH03", folderName, this.getOriginalName()};
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * Returns the channel id as internal index.
     * @return The channel ID/index
     */
    public int getChannelId() {
        // The id is zero-based. DGH03DataSource uses 0-14 for analog and 0-15 for digital
        // channels, so the same id appears in both kinds.
        return channelId;
    }

    @Override
    public IDataSource getDataSource() {
        return ds;
    }
}
