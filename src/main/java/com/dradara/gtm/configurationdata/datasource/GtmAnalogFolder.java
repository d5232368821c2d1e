/*
 * Holds one data source's analog channels in insertion order, with no duplicate check, under a
 * plain name that defaults to "Analog channels".
 */
package com.dradara.gtm.configurationdata.datasource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents Gtm analog channels folder.
 */
public class GtmAnalogFolder implements Serializable {
    List<GtmAnalogChannel> channels = new ArrayList<>();
    private String name = "Analog channels";

    /**
     * Each GtmAnalogChannel copies the folder name when it is built, so a later setName leaves
     * existing channel paths unchanged.
     */
    public void addChannel(GtmAnalogChannel channel) {
        channels.add(channel);
    }

    public List<GtmAnalogChannel> getChannels() {
        return channels;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
