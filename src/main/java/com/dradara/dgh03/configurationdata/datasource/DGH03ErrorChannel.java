/*
 * The single error channel of a DGH03DataSource, named "ErrDGH03" and described by a localized
 * text. It is not manually selectable and has no channel id. Its unit is always empty and cannot
 * be set.
 */
package com.dradara.dgh03.configurationdata.datasource;

import com.dradara.esra.service.framemeasurement.service.mock.IDGH03Channel;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.util.KBResourceBundle;

public class DGH03ErrorChannel extends DSChannel implements IDGH03Channel 
{
    private final DGH03DataSource ds;
    
    // no need for error channel id
    
    public DGH03ErrorChannel(DGH03DataSource ds) {
        super("ErrDGH03");
        this.ds = ds;
        setDescription(KBResourceBundle.getBundle("com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceMLS").getString("Error_channel_description"));
    }

    @Override
    public IChannel clone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isManuallySelectable() {
        return false;
    }

    /**
     * The path uses the raw "#Error_channel_folder" key, the same form that
     * convertDGH03UnlocalizedTexts writes into expressions.
     */
    public String[] getPath() {
        return new String[]{"DGH03", "#Error_channel_folder", getName()};
    }

    public String[] getOriginalPath() {
        return new String[]{"DGH03", "#Error_channel_folder", getOriginalName()};
    }

    @Override
    public IDataSource getDataSource() {
        return ds;
    }

    @Override
    public int getChannelType() {
        return 2;
    }

    public String getUnit() {
        return "";
    }

    /**
     * Always throws, so callers that read channel ids must treat this channel separately.
     */
    public int getChannelId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setUnit(String unit) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isAnalog() {
        return true;
    }

    /**
     * Returns this instance itself, so the result shares all state with the original channel.
     */
    public IDSChannel cloneIDSChannel() {
        return this;
    }

}
