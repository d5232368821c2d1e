/*
 * Holds one board's log data as a serializable bean: node, state, board, firmware and application
 * identifiers, dates and optional position info. Values are stored as given, with no checks,
 * trimming or conversion.
 */
package com.dradara.esra.service.ste;

import com.dradara.data.PositionInfoDataContainer;

import java.io.Serializable;

/**
 * Equality and hashing are those of Object, since neither is overridden here.
 */
public class SysLogBoardInfo implements Serializable {
	private int node;
	private int boardState;
	private String boardRevision;
	private String boardStn;
	private String firmwareType;
	private String firmwareStn;
	private String firmwareVersion;
	/**
	 * Dates are kept as strings in whatever form the caller supplies.
	 */
	private String firmwareCreationDate;
	private String applicationName;
	private String applicationStn;
	private String applicationVersion;
	private String applicationCreationDate;
	/**
	 * Null when the object was built without position info or before setPositionInfo is called.
	 */
	private PositionInfoDataContainer positionInfo;
	
	/**
	 * Leaves the ints at 0 and all references null, to be filled through the setters.
	 */
	public SysLogBoardInfo(){
	}

	/**
	 * Sets every field, including position info.
	 */
	public SysLogBoardInfo(int node, int boardState, String boardRevision,
			String boardStn, String firmwareType, String firmwareStn,
			String firmwareVersion, String firmwareCreationDate,
			String applicationName, String applicationStn,
			String applicationVersion, String applicationCreationDate,
			PositionInfoDataContainer positionInfo) {
		super();
		this.node = node;
		this.boardState = boardState;
		this.boardRevision = boardRevision;
		this.boardStn = boardStn;
		this.firmwareType = firmwareType;
		this.firmwareStn = firmwareStn;
		this.firmwareVersion = firmwareVersion;
		this.firmwareCreationDate = firmwareCreationDate;
		this.applicationName = applicationName;
		this.applicationStn = applicationStn;
		this.applicationVersion = applicationVersion;
		this.applicationCreationDate = applicationCreationDate;
		this.positionInfo = positionInfo;
	}
	
	/**
	 * Same as the full constructor but leaves positionInfo null, so callers of getPositionInfo
	 * must allow for null.
	 */
	public SysLogBoardInfo(int node, int boardState, String boardRevision,
			String boardStn, String firmwareType, String firmwareStn,
			String firmwareVersion, String firmwareCreationDate,
			String applicationName, String applicationStn,
			String applicationVersion, String applicationCreationDate) {
		super();
		this.node = node;
		this.boardState = boardState;
		this.boardRevision = boardRevision;
		this.boardStn = boardStn;
		this.firmwareType = firmwareType;
		this.firmwareStn = firmwareStn;
		this.firmwareVersion = firmwareVersion;
		this.firmwareCreationDate = firmwareCreationDate;
		this.applicationName = applicationName;
		this.applicationStn = applicationStn;
		this.applicationVersion = applicationVersion;
		this.applicationCreationDate = applicationCreationDate;
	}
	
	public String getApplicationCreationDate() {
		return applicationCreationDate;
	}
	/**
	 * Setters accept null for any string field.
	 */
	public void setApplicationCreationDate(String applicationCreationDate) {
		this.applicationCreationDate = applicationCreationDate;
	}
	public String getApplicationName() {
		return applicationName;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	public String getApplicationStn() {
		return applicationStn;
	}
	
	public void setApplicationStn(String applicationStn) {
		this.applicationStn = applicationStn;
	}
	public String getApplicationVersion() {
		return applicationVersion;
	}
	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}
	public String getBoardRevision() {
		return boardRevision;
	}
	public void setBoardRevision(String boardRevision) {
		this.boardRevision = boardRevision;
	}
	/**
	 * Board state is a plain int with no defined values in this class.
	 */
	public int getBoardState() {
		return boardState;
	}
	public void setBoardState(int boardState) {
		this.boardState = boardState;
	}
	public String getBoardStn() {
		return boardStn;
	}
	public void setBoardStn(String boardStn) {
		this.boardStn = boardStn;
	}
	public String getFirmwareCreationDate() {
		return firmwareCreationDate;
	}
	public void setFirmwareCreationDate(String firmwareCreationDate) {
		this.firmwareCreationDate = firmwareCreationDate;
	}
	public String getFirmwareStn() {
		return firmwareStn;
	}
	public void setFirmwareStn(String firmwareStn) {
		this.firmwareStn = firmwareStn;
	}
	public String getFirmwareType() {
		return firmwareType;
	}
	public void setFirmwareType(String firmwareType) {
		this.firmwareType = firmwareType;
	}
	public String getFirmwareVersion() {
		return firmwareVersion;
	}
	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}
	public int getNode() {
		return node;
	}
	public void setNode(int node) {
		this.node = node;
	}
	public PositionInfoDataContainer getPositionInfo() {
		return positionInfo;
	}
	/**
	 * Stores the reference itself, so later changes to the container show through this object.
	 */
	public void setPositionInfo(PositionInfoDataContainer positionInfo) {
		this.positionInfo = positionInfo;
	}
}
