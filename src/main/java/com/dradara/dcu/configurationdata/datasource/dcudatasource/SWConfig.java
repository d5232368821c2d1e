/*
 * Serializable bean describing one software configuration: id, application name and STN,
 * generation, version, a filter file and the DCU channels. The constructor sets generation to
 * UNKNOWN instead of leaving it null. The channel list and the loaded-filter flag are transient,
 * so a deserialized copy has a null list and the flag set to false. On such a copy, the channels
 * must be set again before use.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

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
     * Transient, so Java serialization skips it, and the field initializer does not run on
     * deserialization, which leaves this null.
     */
    private transient List<IDSChannel> dcuChannels = new ArrayList<>();
    private BSWGeneration generation;
    private Version version;
    private File filterFile;
    /**
     * Transient flag recording whether the filter file has been read; a deserialized copy always
     * reports false.
     */
    private transient boolean loadedFilter = false;

    public SWConfig() {
        generation = BSWGeneration.UNKNOWN;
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

    public List<IDSChannel> getDcuChannels() {
        return dcuChannels;
    }

    public void setDcuChannels(List<IDSChannel> dcuChannels) {
        // Stores the given reference as is, so the caller's list is shared and a null argument is
        // kept.
        this.dcuChannels = dcuChannels;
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

    @Override
    public String toString() {
        // Prints the whole channel list, so the string grows with the number of channels.
        return "SWConfig{" + "id=" + id + ", applicationName=" + applicationName + ", applicationSTN=" + applicationSTN + ", dcuChannels=" + dcuChannels + ", generation=" + generation + ", version=" + version + ", filterFile=" + filterFile + ", loadedFilter=" + loadedFilter + '}';
    }
}
