package com.dradara.dgh03.configurationdata.datasource;

import com.dradara.util.KBResourceBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Simple class with one folder for the channels of a datasource of type {@link DGH03DataSource}
 */
public class DGH03AnalogFolder implements Serializable 
{
    List<DGH03AnalogChannel> channels = new ArrayList<>();
    /**
     * The leading '#' marks the key. getName() drops it for the bundle lookup, so
     * '#Analog_channels' looks up 'Analog_channels'.
     */
    private String name ="#Analog_channels";

    /**
     * Add a channel to the folder
     * @param channel The channel which is assigned to the folder
     */
    public void addChannel(DGH03AnalogChannel channel) 
    {
        channels.add(channel);
    }

    /**
     * Returns all channels which are assigned to the folder
     * @return The list of channels which are assigned to the folder
     */
    public List<DGH03AnalogChannel> getChannels() {
        // Returns the live list, so changes made by callers alter the folder itself.
        return channels;
    }

    /**
     * Returns the name of the folder
     * @return The name of the folder.
     */
    public String getName() 
    {
        return KBResourceBundle.getBundle(
                "com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceMLS").getString(name.substring(1));
    }
    
    /**
     * Returns the unique key of the folder
     * @return The unique key of the folder.
     */
    public String getKey()
    {
        // The key keeps the '#' and is the same in every language.
        return name;
    }
}
