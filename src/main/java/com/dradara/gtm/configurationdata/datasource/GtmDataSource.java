/*
 * Models one GTM data source that owns exactly one analog and one digital folder, both created
 * empty by the constructor. Callers add channels through the folder getters, and the source keeps
 * no index of its own, so each lookup walks the folder lists. The id, folder id, source file and
 * date are plain attributes that callers set.
 */
package com.dradara.gtm.configurationdata.datasource;

import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents an object containing Gtm specific structure.
 */
public class GtmDataSource implements IDataSource {

    public static final String GTM_EXTENSION = ".gtm";
    private static final String GTM_PREFIX = "GTM_";
    private final static KBResourceBundle GTM_BUNDLE = KBResourceBundle.getBundle("com.dradara.gtm.handlers.configurationdatahandlers.gtm.GTMDataSourceMLS");
    private String name;
    private GtmAnalogFolder analogFolder;
    private GtmDigitalFolder digitalFolder;
    private SampleTimes sampleTime = SampleTimes.SAMPLE_10MS;
    private int folderId;
    private File gtmFile;
    private String date;

    /**
     * Stays -1 until setId is called.
     */
    private int id = -1;

    public GtmDataSource() {
        analogFolder = new GtmAnalogFolder();
        digitalFolder = new GtmDigitalFolder();
    }

    /**
     * Runs a linear search over the analog folder first, and the found flag skips the digital
     * folder once a match is made. If an analog and a digital channel share a name, the analog one
     * is returned. Returns null when nothing matches.
     */
    public GtmChannel getChannelByName(String channelName)
    {
        boolean found = false;
        GtmChannel ret = null;
        for (GtmAnalogChannel channel : analogFolder.getChannels()) {
            if (channel.getName().equals(channelName)) {
                ret = channel;
                found = true;
                break;
            }
        }
        if (!found)
        {
            for (GtmDigitalChannel channel : digitalFolder.getChannels()) {
                if (channel.getName().equals(channelName)) {
                    ret = channel;
                    break;
                }
            }
        }
        return ret;
    }

    public List<IDSChannel> getChannels() {
        // Builds a new list on each call, analog channels before digital. Adding to or removing
        // from this list does not change the folders, though the channel objects themselves are
        // shared.
        List<IDSChannel> channels = new ArrayList<>();

        channels.addAll(analogFolder.getChannels());
        channels.addAll(digitalFolder.getChannels());

        return channels;
    }

    public GtmDigitalFolder getGtmDigitalFolder() {
        return digitalFolder;
    }

    public List<File> getFiles() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return "";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public GtmAnalogFolder getGtmAnalogFolder() {
        return analogFolder;
    }

    public boolean isGlobal() {
        return false;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int id) {
        this.folderId = id;
    }

    public File getGtmFile() {
        return gtmFile;
    }

    public void setGtmFile(File gtmFile) {
        this.gtmFile = gtmFile;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
