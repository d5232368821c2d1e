package com.dradara.dcu.ui.mcp.syncwizard.ui.data;

import com.dradara.dcu.configurationdata.sync.DcuProjectInfo;

import java.util.List;

/**
 * Wrapper used to store the Project information of both the choosen source and choosen destination,
 * that will undergo synchronisation.
 */
public class DcuProjectPairData extends DcuStatusData{
	
	private DcuProjectInfo sourceProjectInfo;
	private DcuProjectInfo targetProjectInfo;
	/**
	 * setBpd does not set the board pair's link back, so both sides have to be set separately.
	 */
	private DcuBoardPairData bpd;
	/**
	 * Null until setAvailableProjectInfo is called; the list is stored as passed.
	 */
	private List<DcuProjectInfo> availableProjectInfo;
	
	/**
	 * @return the sourceProjectInfo
	 */
	public DcuProjectInfo getSourceProjectInfo() {
		return sourceProjectInfo;
	}
	/**
	 * @param sourceProjectInfo the sourceProjectInfo to set
	 */
	public void setSourceProjectInfo(DcuProjectInfo sourceProjectInfo) {
		this.sourceProjectInfo = sourceProjectInfo;
	}
	/**
	 * @return the targetProjectInfo
	 */
	public DcuProjectInfo getTargetProjectInfo() {
		return targetProjectInfo;
	}
	/**
	 * @param targetProjectInfo the targetProjectInfo to set
	 */
	public void setTargetProjectInfo(DcuProjectInfo targetProjectInfo) {
		this.targetProjectInfo = targetProjectInfo;
	}
	/**
	 * @return the availableProjectInfo
	 */
	public List<DcuProjectInfo> getAvailableProjectInfo() {
		return availableProjectInfo;
	}
	/**
	 * @param availableProjectInfo the availableProjectInfo to set
	 */
	public void setAvailableProjectInfo(List<DcuProjectInfo> availableProjectInfo) {
		this.availableProjectInfo = availableProjectInfo;
	}
	/**
	 * @return the bpd
	 */
	public DcuBoardPairData getBpd() {
		return bpd;
	}
	/**
	 * @param bpd the bpd to set
	 */
	public void setBpd(DcuBoardPairData bpd) {
		this.bpd = bpd;
	}
	
	/**
	 * Set once a target project is chosen or the pair is marked by hand.
	 */
	@Override
	public boolean isSet() {
		return targetProjectInfo != null || isSetByHand();
	}
}
