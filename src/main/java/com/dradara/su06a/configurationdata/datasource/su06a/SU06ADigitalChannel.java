/*
 * Represents one 8-bit SU06A digital input channel in the digital folder. It keeps its own name
 * field, which getName, setName and getPath use, while getOriginalPath uses the inherited original
 * name. Renaming therefore changes the path but not the original path. cloneIDSChannel returns
 * this same instance, so any change made through the result also changes this channel.
 */
package com.dradara.su06a.configurationdata.datasource.su06a;

import com.dradara.esra.service.framemeasurement.service.ISU06ADigitalChannel;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;

public class SU06ADigitalChannel extends TransformedDSChannel implements ISU06ADigitalChannel {

    private SU06ADataSource ds;//parent
    private final int channelId;
    private String name;
    private String folderName;
    
    
    public SU06ADigitalChannel(SU06ADataSource ds, String folderName,int channelId, String name, String description, int originalChannelType) {
        super(name, originalChannelType);
        // Forces channel type 2 whatever type is passed in; SU06ADataSource passes 2 as well.
        setChannelType(2);
        this.ds = ds;
        this.channelId = channelId;
        this.name = name;
        this.folderName = folderName;
        setDescription(description);        
    }

    @Override
    public IChannel clone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isManuallySelectable() {
        return true;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String[] getPath() {
        // The folder part is the raw '#'-prefixed folder key, not the translated folder name.
        return new String[]{"SU06A", folderName, name};
    }

    public String[] getOriginalPath() {
        return new String[]{"SU06A", folderName, getOriginalName()};
    }

    public String getFolderName() {
        return folderName;
    }

    @Override
    public IDataSource getDataSource() {
        return ds;
    }

    @Override
    public int getChannelId() {
        return channelId;
    }

    @Override
    public int getSizeInBits() {
        return 8;
    }

   

    public boolean isAnalog() {
        return false;
    }

    public IDSChannel cloneIDSChannel() {
        return this;
    }

}
