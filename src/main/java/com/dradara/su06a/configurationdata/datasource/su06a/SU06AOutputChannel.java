/*
 * Represents one SU06A output channel that sits in a named folder and can be linked to a measured
 * channel, either by an attached MeasuredChannel or by a stored id. getMeasuredChannelId prefers
 * the attached MeasuredChannel's id, so a channel set with setMeasuredChannel overrides any id
 * given to setMeasuredChannelId. Paths are built from the data source, the folder name and the
 * channel name.
 */
package com.dradara.su06a.configurationdata.datasource.su06a;

import com.dradara.esra.service.framemeasurement.service.ISU06AOutputChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class SU06AOutputChannel extends DSChannel implements ISU06AOutputChannel {
	protected SU06ADataSource su06ADS;
	protected String folderName;
	/**
	 * Stays -1 until setMeasuredChannelId is called, and is read only while no MeasuredChannel is
	 * attached.
	 */
	protected int measuredChannelId = -1;
	protected int channelId;
	/**
	 * Defaults to 1; SU06ARelayOutputChannel overrides getChannelType and always reports 2
	 * whatever is stored here.
	 */
	protected int channelType = 1; 
	protected MeasuredChannel measuredChannel;
	
	public SU06AOutputChannel(String name, String folderName, SU06ADataSource su06ADS, int channelId){
		super(name);
		this.folderName = folderName;
		this.su06ADS = su06ADS;
		this.channelId = channelId;
	}

	@Override
	public IDataSource getDataSource() {
		return su06ADS;
	}
	
	public MeasuredChannel getMeasuredChannel(){
		return measuredChannel;
	}
	public void setMeasuredChannel(MeasuredChannel measuredChannel){
		this.measuredChannel = measuredChannel;
	}
	public void setMeasuredChannelId(int measuredExpressionChannelId){
		measuredChannelId = measuredExpressionChannelId;
	}
	@Override
	public int getMeasuredChannelId(){
		if(measuredChannel != null)
			return measuredChannel.getId();
		return measuredChannelId;
	}
	public String[] getPath(){
		// The display path uses the data source's current name and getName(), for example {dsName,
		// folderName, channelName}, while getOriginalPath uses the fixed "SU06A" and
		// getOriginalName().
		return new String[] { su06ADS.getName(), folderName, getName()};
	}
	public void setChannelType(int channelType){
		this.channelType = channelType;
	}
	public int getChannelType(){
		return channelType;
	}
	public String[] getOriginalPath(){
		return new String[] { "SU06A", folderName, getOriginalName()};
	}
	public String getUnit() {
		return "";
	}
	@Override
	public int getChannelId() {
		return channelId;
	}

	/**
	 * Every plain output channel reports 64 bits; the relay subclass reports 8.
	 */
	public int getSizeInBits() {
		return 64;
	}

	@Override
	public boolean isAnalog() {
		return false;
	}
	public IDSChannel cloneIDSChannel() {
		// the channel itself is returned instead of a copy
		return this;
	}
}
