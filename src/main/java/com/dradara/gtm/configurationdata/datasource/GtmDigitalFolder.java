package com.dradara.gtm.configurationdata.datasource;

import com.dradara.util.KBResourceBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents Gtm digital channels folder.
 */
public class GtmDigitalFolder implements Serializable {
    /**
     * Handed out directly by getChannels, so callers change this list. Names are not checked for
     * duplicates.
     */
    List<GtmDigitalChannel> channels = new ArrayList<>();
    private String name = "Digital_channels";

    public void addChannel(GtmDigitalChannel channel) {
        channels.add(channel);
    }

    public List<GtmDigitalChannel> getChannels() {
        return channels;
    }

    // the stored name is a resource key; the localized text is returned
    public String getName() {
        KBResourceBundle bdl = KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS");
        return bdl.getString(name);
    }

    /**
     * Must be given a key from the GTMMLS bundle, not display text, because getName looks it up on
     * every call.
     */
    public void setName(String name) {
        this.name = name;
    }
}
