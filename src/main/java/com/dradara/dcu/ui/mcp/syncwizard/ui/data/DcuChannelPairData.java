package com.dradara.dcu.ui.mcp.syncwizard.ui.data;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;

/**
 * Wrapper used to keep pair between source channel and target channel (selected by the user).
 *
 */
public class DcuChannelPairData extends DcuStatusData{
	
	private DcuChannel sourceDSChannel;
	private DcuChannel targetDSChannel;
	/**
	 * Stays null until setSearchEngineContainer is called.
	 */
	private DcuSyncSearchEngineDataContainer searchEngineContainer;
	
	/**
	 * @return the sourceDSChannel
	 */
	public DcuChannel getSourceDSChannel() {
		return sourceDSChannel;
	}
	
	/**
	 * @param sourceDSChannel the sourceDSChannel to set
	 */
	public void setSourceDSChannel(DcuChannel sourceDSChannel) {
		this.sourceDSChannel = sourceDSChannel;
	}
	
	/**
	 * @return the targetDSChannel
	 */
	public DcuChannel getTargetDSChannel() {
		return targetDSChannel;
	}
	
	/**
	 * @param targetDSChannel the targetDSChannel to set
	 */
	public void setTargetDSChannel(DcuChannel targetDSChannel) {
		this.targetDSChannel = targetDSChannel;
	}
	
	/**
	 * @return the searchEngineContainer
	 */
	public DcuSyncSearchEngineDataContainer getSearchEngineContainer() {
		return searchEngineContainer;
	}
	
	public void setSearchEngineContainer(DcuSyncSearchEngineDataContainer searchEngine) {
		this.searchEngineContainer = searchEngine;
	}
	/**
	 * Set once a target channel is chosen or the pair is marked by hand; the source channel plays
	 * no part.
	 */
	@Override
	public boolean isSet() {
		return targetDSChannel != null || isSetByHand();
	}
	
}
