/*
 * Describes where a raw value sits in frame bytes: start bit, bit length, value type, sign, byte
 * order and bit order.
 */
package com.dradara.measurement.service;

public interface IParserInfo {

	int getStartBit();

	int getLength();

	RawValueType getRawValueType();

	boolean isSigned();

	boolean isLittleEndian();
	
	boolean isReverseBitOrder();

	public static enum RawValueType {
		LONG, BOOLEAN, DOUBLE
	}

}
