/*
 * A plain serializable holder for the version fields of a DCU v3 device: program info, car type
 * number, local network address, identifier, and software number with version. Each field has a
 * getter and a setter, with no checks or conversion.
 */
package com.dradara.esra.service.unitinfo.data;

import com.dradara.data.IData;

import java.io.Serializable;

/**
 * Version info of DCU v3 devices
 * 
 */
public class DcuV3Info implements IData, Serializable {

	/**
	 * Program info string
	 */
	private String programInfo;

	/**
	 * Car type number
	 */
	private int carTypeNumber;

	/**
	 * Local network address
	 */
	private int localNetworkAddress;

	/**
	 * DCU identifier
	 */
	private String dcuIdentifier;

	/**
	 * SW number and version string
	 */
	private String swNumberAndVersion;

	/**
	 * No constructor sets these fields, so the strings stay null and the ints stay 0 until their
	 * setters are called.
	 */
	public String getProgramInfo() {
		return programInfo;
	}

	public void setProgramInfo(String programInfo) {
		this.programInfo = programInfo;
	}

	public int getCarTypeNumber() {
		return carTypeNumber;
	}

	public void setCarTypeNumber(int carTypeNumber) {
		this.carTypeNumber = carTypeNumber;
	}

	public int getLocalNetworkAddress() {
		return localNetworkAddress;
	}

	public void setLocalNetworkAddress(int localNetworkAddress) {
		this.localNetworkAddress = localNetworkAddress;
	}

	public String getDcuIdentifier() {
		return dcuIdentifier;
	}

	public void setDcuIdentifier(String dcuIdentifier) {
		this.dcuIdentifier = dcuIdentifier;
	}

	public String getSwNumberAndVersion() {
		return swNumberAndVersion;
	}

	public void setSwNumberAndVersion(String swNumberAndVersion) {
		this.swNumberAndVersion = swNumberAndVersion;
	}

}
