/*
 * Wraps a managed channel together with the channel group and DBC data source given to the
 * superclass. Path and name lookups pass straight through to that managed channel, and getType
 * always reports CHANNEL.
 */
package com.dradara.dbc.configurationdata.datasource.dbc;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;

/**
 * Represents an sniffed variable in the measurement configuration tool.
 */
public class DBCSniffedVariableSO extends DBCDataSourceSO {
    private ManagedChannel mc;
    
    public DBCSniffedVariableSO(ChannelGroup chg, DBCDataSource ds, ManagedChannel mc){
        super(chg, ds);
        this.mc = mc;
    }

    /**
     * Casts the managed channel's channel. A ClassCastException follows if that channel is not a
     * DBCSniffedVariableChannel.
     */
    public DBCSniffedVariableChannel getSniffedVariableChannel(){
        return (DBCSniffedVariableChannel) this.mc.getChannel();
    }
    
    @Override
    public ManagedChannel getManagedChannel(){
        return this.mc;
    }
    
    @Override
    public String[] getPath(){
        return mc.getPath();
    }
    
    public String getName(){
        return mc.getName();
    }
    
    @Override
    public DBCDataSourceSO.Type getType(){
        return DBCDataSourceSO.Type.CHANNEL;
    }
}
