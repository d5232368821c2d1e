/*
 * Holds the parse description of one value and has no setters. The five-argument constructor sets
 * position, length, type, sign and byte order. The six-argument constructor also sets reverse bit
 * order, which otherwise stays false. Values are stored without validation, so a zero or negative
 * length is kept as given. toString leaves out the bit-order flag.
 */
package com.dradara.measurement.service;

/**
 * Is used to describe the parsing information of a bus data.
 */
public class ParseInfo implements IParserInfo {

	private int startBit;
	private int length;
	private RawValueType rawValueType;
	private boolean signed;
	private boolean littleEndian;
	private boolean reverseBitOrder = false;

	public ParseInfo(int startBit, int length, RawValueType rawValueType, boolean signed, boolean littleEndian) {
		this.startBit = startBit;
		this.length = length;
		this.rawValueType = rawValueType;
		this.signed = signed;
		this.littleEndian = littleEndian;
	}

	public ParseInfo(int startBit, int length, RawValueType rawValueType, boolean signed, boolean littleEndian,
			boolean reverseBitOrder) {
		// Delegates so both constructors set the shared fields the same way before the bit-order
		// flag is applied.
		this(startBit, length, rawValueType, signed, littleEndian);
		this.reverseBitOrder = reverseBitOrder;
	}

	@Override
	public int getStartBit() {
		return startBit;
	}

	@Override
	public int getLength() {
		return length;
	}

	@Override
	public RawValueType getRawValueType() {
		return rawValueType;
	}

	@Override
	public boolean isSigned() {
		return signed;
	}

	@Override
	public boolean isLittleEndian() {
		return littleEndian;
	}

	@Override
	public String toString() {
		return "ParseInfo{" +
				"startBit=" + startBit +
				", length=" + length +
				", rawValueType=" + rawValueType +
				", signed=" + signed +
				", littleEndian=" + littleEndian +
				'}';
	}

	@Override
	public boolean isReverseBitOrder() {
		return reverseBitOrder;
	}
}
