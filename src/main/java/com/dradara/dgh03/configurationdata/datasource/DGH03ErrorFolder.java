/*
 * Holds digital channels in insertion order under a settable name that starts out as
 * "#Error_channel_folder".
 */
package com.dradara.dgh03.configurationdata.datasource;

import com.dradara.util.KBResourceBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DGH03ErrorFolder implements Serializable {
    List<DGH03DigitalChannel> channels = new ArrayList<>();
    private String name ="#Error_channel_folder";

    public void addChannel(DGH03DigitalChannel channel) {
        channels.add(channel);
    }

    public List<DGH03DigitalChannel> getChannels() {
        return channels;
    }

    public String getName() 
    {
        // The first character is dropped to build the bundle key, so "#Error_channel_folder" reads
        // "Error_channel_folder". An empty name throws StringIndexOutOfBoundsException.
        return KBResourceBundle.getBundle("com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceMLS").getString(name.substring(1));
    }

    /**
     * The new name needs one leading character before its bundle key, because getName removes the
     * first character.
     */
    public void setName(String name) {
        this.name = name;
    }
}
