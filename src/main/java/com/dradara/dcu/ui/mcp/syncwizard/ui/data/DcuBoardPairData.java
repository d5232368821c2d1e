package com.dradara.dcu.ui.mcp.syncwizard.ui.data;

import com.dradara.dcu.configurationdata.sync.DcuBoardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper used to store the Board information of both the choosen source and choosen destination,
 * that will undergo synchronisation.
 */
public class DcuBoardPairData extends DcuStatusData{
	
	/**
	 * Holds the chosen source and target boards; only the target decides whether the pair counts
	 * as set.
	 */
	private DcuBoardInfo sourceBoardInfo;
	private DcuBoardInfo targetBoardInfo;
	
    /**
     * Starts empty rather than null. The getter returns this list itself, so callers add channel
     * pairs to it directly, and the setter replaces it outright.
     */
    private List<DcuChannelPairData> cpdList = new ArrayList<DcuChannelPairData>();
	/**
	 * Link back to the owning project pair; setting it does not set that pair's board link.
	 */
	private DcuProjectPairData ppd;
    
	/**
	 * @return the sourceBoardInfo
	 */
	public DcuBoardInfo getSourceBoardInfo() {
		return sourceBoardInfo;
	}
	/**
	 * @param sourceBoardInfo the sourceBoardInfo to set
	 */
	public void setSourceBoardInfo(DcuBoardInfo sourceBoardInfo) {
		this.sourceBoardInfo = sourceBoardInfo;
	}
	/**
	 * @return the targetBoardInfo
	 */
	public DcuBoardInfo getTargetBoardInfo() {
		return targetBoardInfo;
	}
	/**
	 * @param targetBoardInfo the targetBoardInfo to set
	 */
	public void setTargetBoardInfo(DcuBoardInfo targetBoardInfo) {
		this.targetBoardInfo = targetBoardInfo;
	}
	/**
	 * @return the cpdList
	 */
	public List<DcuChannelPairData> getChannelPairDataList() {
		return cpdList;
	}
	/**
	 * @param cpdList the cpdList to set
	 */
	public void setChannelPairDataList(List<DcuChannelPairData> cpdList) {
		this.cpdList = cpdList;
	}
	/**
	 * @return the ppd
	 */
	public DcuProjectPairData getProjectPairData() {
		return ppd;
	}
	/**
	 * @param ppd the ppd to set
	 */
	public void setProjectPairData(DcuProjectPairData ppd) {
		this.ppd = ppd;
	}
	/**
	 * Set once a target board is chosen or the user marked it by hand.
	 */
	@Override
	public boolean isSet() {
		return targetBoardInfo != null || isSetByHand();
	}
	
}
