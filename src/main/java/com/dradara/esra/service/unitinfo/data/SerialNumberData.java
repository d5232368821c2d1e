/*
 * Pairs a node number with a serial number, which is given either as text or decoded from a raw
 * short array.
 */
package com.dradara.esra.service.unitinfo.data;

import com.dradara.data.Data;

public class SerialNumberData extends Data {

	private int nodeNumber;
	private String serialNumber;

	public SerialNumberData(int nodeNumber, String serialNumber) {
		this.nodeNumber = nodeNumber;
		this.serialNumber = serialNumber;
	}

	/**
	 * Each short keeps its low byte, and any byte below 0x20 (including 0x80 to 0xFF, which are
	 * negative as bytes) becomes '.'. A null or empty array leaves the serial number null.
	 */
	public SerialNumberData(int nodeNumber, short[] serialArray) {
		this.nodeNumber = nodeNumber;
		if (serialArray != null && serialArray.length > 0) {
			byte[] serialBytes = new byte[serialArray.length];
			for (int i = 0; i < serialArray.length; i++) {
				serialBytes[i] = (byte) serialArray[i];
				if (serialBytes[i] < 0x20) {
					serialBytes[i] = (byte) '.';
				}
			}
			serialNumber = new String(serialBytes);
		}
	}

	public int getNodeNumber() {
		return nodeNumber;
	}

	public void setNodeNumber(int nodeNumber) {
		this.nodeNumber = nodeNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
