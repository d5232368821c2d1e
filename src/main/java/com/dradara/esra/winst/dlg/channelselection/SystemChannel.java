/*
 * Abstract base for system channels, which carry a fixed data type and can never be measured. The
 * two-argument constructor registers the new channel in the current configuration's alias table,
 * and a duplicate registration is ignored. setMeasuredBy always throws, whatever mode is
 * requested, so both selecting and deselecting fail with a localized message naming the alias.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.service.measurement.properties.IMeasurementChannel;
import com.dradara.util.KBResourceBundle;

/**
 * Characterizes all system channels.
 */
public abstract class SystemChannel extends Channel implements IMeasurementChannel{

    private int dataType;
    
    static final long serialVersionUID = 110L;

    /**
     * Constructs a new SystemChannel object
     */
    
    public SystemChannel(String name, int dataType){
        // Defaults to registering the alias, which needs a current configuration from
        // MeasurementTransmitter.
        this(name, dataType, true);
    }
    
    public SystemChannel(String name, int dataType, boolean assignAlias){
        super(name);
        this.dataType = dataType;
            if (assignAlias){
	        try{
	            MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().addChannel(this);
	        } catch (ChannelExistsException e) {}
    	}
    }

    @Override
    public int getDataType(){

        return dataType;
    }
    
    @Override
    public void setMeasuredBy(boolean bModus, Channel canSetTheFlagIfNotThis)throws ChannelCannotBeMeasuredException{

        throw new ChannelCannotBeMeasuredException(getAliasName() + KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("_error_channel_cannot_be_used_in_expression."));
    }

}
