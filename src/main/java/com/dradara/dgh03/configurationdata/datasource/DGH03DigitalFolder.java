/*
 * Holds digital channels in insertion order under the key "#Digital_channels". That key is used in
 * channel paths, and the name shown to the user is looked up from it.
 */
package com.dradara.dgh03.configurationdata.datasource;

import com.dradara.util.KBResourceBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DGH03DigitalFolder implements Serializable {
    List<DGH03DigitalChannel> channels = new ArrayList<>();
    private String name ="#Digital_channels";

    public void addChannel(DGH03DigitalChannel channel) {
        channels.add(channel);
    }

    public List<DGH03DigitalChannel> getChannels() {
        return channels;
    }

    public String getName() 
    {
        // Drops the leading "#" to get the bundle key "Digital_channels".
        return KBResourceBundle.getBundle("com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceMLS").getString(name.substring(1));
    }
    
    public String getKey()
    {
        return name;
    }
}
