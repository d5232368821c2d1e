package com.dradara.measurement.service;

import com.dradara.util.NumberUtils;

/**
 * Writes a long into a frame's bytes at the place a parse info describes.
 */
public class ParseInfoUtils {

	/**
	 * @return true if the value was successfully written into the target array.
	 */
	public static boolean writeLong(byte[] target, IParserInfo pi, long lvalue) {
		boolean success = false;
		// Writes only if the type matches and the field fits. An 8-byte target holds 64 bits, so
		// startBit 60 with length 8 needs 68 and is rejected, leaving the array unchanged. A null
		// raw value type throws NullPointerException.
		if (pi.getRawValueType().equals(IParserInfo.RawValueType.LONG)
				&& (target.length * 8 >= pi.getStartBit() + pi.getLength())) {
			// The last argument is the negation of isLittleEndian.
			NumberUtils.longToByteArrayBits2(lvalue, target, pi.getStartBit(), pi.isSigned(), pi.getLength(),
					!pi.isLittleEndian());
			success = true;
		}
		return success;
	}

	/**
	 * @return true if the value was successfully written into the target array.
	 */
	public static boolean writeBoolean(byte[] target, IParserInfo pi, long lvalue) {
		boolean success = false;
		// Same as writeLong, but only for BOOLEAN fields. The value is still passed as a long.
		if (pi.getRawValueType().equals(IParserInfo.RawValueType.BOOLEAN)
				&& (target.length * 8 >= pi.getStartBit() + pi.getLength())) {
			NumberUtils.longToByteArrayBits2(lvalue, target, pi.getStartBit(), pi.isSigned(), pi.getLength(),
					!pi.isLittleEndian());
			success = true;
		}
		return success;
	}

}
