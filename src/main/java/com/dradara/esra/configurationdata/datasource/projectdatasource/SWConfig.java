/*
 * Describes one software configuration: id, application name and stn, generation, version, filter
 * file, optional IPS data, an edlg flag and three lists of data source channels. It is
 * Serializable, but the channel lists and loadedFilter are transient. Because a deserialized
 * instance skips this constructor, its lists are null rather than empty and loadedFilter is false.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.data.BSWGeneration;
import com.dradara.data.Version;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SWConfig implements Serializable {

    private int id;
    private String applicationName;
    private String applicationSTN;
    /**
     * Transient like the other two channel lists; the constructor creates all three empty, and the
     * setters replace them by reference.
     */
    private transient List<IDSChannel> applicationChannels;
    private transient List<IDSChannel> ioChannels;
    private transient List<IDSChannel> eventChannels;
    private BSWGeneration generation;
    private Version version;
    /**
     * ProjectDataSource.getFiles collects this file when it is non-null.
     */
    private File filterFile;
    /**
     * Stays null until setIpsData.
     */
    private IpsData ipsData = null;
    private boolean edlg = false;

    /**
     * Changed only through setLoadedFilter.
     */
    private transient boolean loadedFilter = false;

    public SWConfig() {
        applicationChannels = new ArrayList<>();
        ioChannels = new ArrayList<>();
        eventChannels = new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationSTN() {
        return applicationSTN;
    }

    public void setApplicationSTN(String applicationSTN) {
        this.applicationSTN = applicationSTN;
    }

    public List<IDSChannel> getIoChannels() {
        return ioChannels;
    }

    public void setIoChannels(List<IDSChannel> ioChannels) {
        this.ioChannels = ioChannels;
    }

    public List<IDSChannel> getEventChannels() {
        return eventChannels;
    }

    public void setEventChannels(List<IDSChannel> eventChannels) {
        this.eventChannels = eventChannels;
    }

    public List<IDSChannel> getApplicationChannels() {
        return applicationChannels;
    }

    public void setApplicationChannels(List<IDSChannel> applicationChannels) {
        this.applicationChannels = applicationChannels;
    }

    public BSWGeneration getGeneration() {
        return generation;
    }

    public void setGeneration(BSWGeneration generation) {
        this.generation = generation;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setFilterFile(File filterFile) {
        this.filterFile = filterFile;
    }

    public File getFilterFile() {
        return filterFile;
    }

    public boolean isLoadedFilter() {
        return loadedFilter;
    }

    public void setLoadedFilter(boolean value) {
        this.loadedFilter = value;
    }

    public boolean isEdlg() {
        return edlg;
    }

    public void setEdlg(boolean edlg) {
        this.edlg = edlg;
    }

    public IpsData getIpsData() {
        return ipsData;
    }

    public void setIpsData(IpsData ipsData) {
        this.ipsData = ipsData;
    }

    /**
     * Each channel list is printed through its own toString, and a null generation prints as a
     * dash. IPS data is not included.
     */
    @Override
    public String toString() {
        return "SWConfig{"
                + "id=" + id
                + ", applicationName=" + applicationName
                + ", applicationSTN=" + applicationSTN
                + ", applicationChannels=" + applicationChannels
                + ", ioChannels=" + ioChannels
                + ", eventChannels=" + eventChannels
                + ", generation=" + ((generation != null) ? generation.toXMLString() : "-")
                + ", version=" + version
                + ", filterFile=" + filterFile
                + ", edlg=" + edlg
                + "}";
    }

}
