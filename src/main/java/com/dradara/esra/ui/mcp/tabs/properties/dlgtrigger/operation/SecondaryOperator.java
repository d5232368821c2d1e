/*
 * Maps CHANNEL and SELF to fixed one-byte sequences returned by getValue; the stored id has no
 * getter.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation;

public enum SecondaryOperator {
	CHANNEL(0, new byte[]{ (byte)0xFF }), SELF(1, new byte[]{ (byte)0xFC });

	SecondaryOperator(int id, byte[] value) {
		this.id = id;
		this.value = value;
	}

	private int id;
	private byte[] value;

	public byte[] getValue() {
		return value;
	}

}
