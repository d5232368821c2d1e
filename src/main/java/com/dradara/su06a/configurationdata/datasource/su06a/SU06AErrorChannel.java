/*
 * Represents the SU06A error channel, a digital-type channel named ErrSU06A that is not manually
 * selectable and has no channel id. Its path places it under the fixed "#Error_channel_folder"
 * key, the same key that convertSU06AUnlocalizedTexts produces for translated error folder names.
 * SU06ADataSource creates one per createChannels call and exposes it through getErrorChannel
 * rather than through getChannels.
 */
package com.dradara.su06a.configurationdata.datasource.su06a;

import com.dradara.esra.service.framemeasurement.service.ISU06ADigitalChannel;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.util.KBResourceBundle;

public class SU06AErrorChannel extends DSChannel implements ISU06ADigitalChannel{
    
    private final SU06ADataSource ds;
    
    public SU06AErrorChannel(SU06ADataSource ds) {
        super("ErrSU06A");
        this.ds = ds;
        setDescription(KBResourceBundle.getBundle("com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS").getString("Error_channel_description")); 
    }

    @Override
    public IChannel clone() {
         throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isManuallySelectable() {
        return false;
    }

    public String[] getPath() {
       return new String[] {"SU06A", "#Error_channel_folder", getName()};
    }

    public String[] getOriginalPath() {
       return new String[] {"SU06A", "#Error_channel_folder", getOriginalName()};
    }

    @Override
    public IDataSource getDataSource() {
       return ds;
    }

    public int getChannelType(){
        // Uses the same type value 2 as the digital channels.
        return 2;
    }
    
    public String getUnit() {
        return "";
    }

    @Override
    public int getChannelId() {
      throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public int getSizeInBits() {
        return 8;
    }
    
    public boolean isAnalog() {
        return false;
    }

    public IDSChannel cloneIDSChannel() {
      // Returns this instance, so the caller shares it rather than getting a copy.
      return this;
    }
}
