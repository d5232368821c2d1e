/*
 * Encodes one computed expression value into a byte frame laid out by a FrameParserInfo. The
 * timestamp comes first, sized by the timestamp parser. The value follows, encoded according to
 * its parser's raw value type, bit length and endianness.
 */
package com.dradara.measurement.service.expression;

import com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider;
import com.dradara.measurement.handlers.datastorage.frame.FrameParserInfo;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.util.DecimalToByteArray;
import com.dradara.util.NumberUtils;

class ExpressionDataProviderConverter {

	byte[] convert(IExpressionDataProvider edp, long timestamp, int chId,
			FrameParserInfo fpi) {
		byte[] result = null;
		
		if (edp != null && fpi != null) {
			// Size is the timestamp bytes plus the bytes of the first listed channel's parser. For
			// example, a 64-bit timestamp and a 32-bit value give 8 + 4 = 12 bytes. A null edp or
			// fpi yields null.
			result = new byte[getSizeInByte(fpi.getTimestampParser().getPi().getLength()) +
			                  getSizeInByte(fpi.getParser(fpi.getChannelIds().iterator().next()).getPi().getLength())];

			// A 32-bit timestamp parser gets the timestamp cast to int; any other length writes 8
			// bytes.
			if (fpi.getTimestampParser().getPi().getLength() == 32) {
				DecimalToByteArray.putSInt4((int) timestamp, result, 0);
			} else {
				DecimalToByteArray.putSLong(timestamp, result, 0);
			}

			writeData(result, 
					getSizeInByte(fpi.getTimestampParser().getPi().getLength()),
					fpi.getParser(chId).getPi(), 
					edp);
		}

		return result;
	}
	
	/**
	 * Rounds bits up to whole bytes: 1 to 8 give 1, 12 gives 2, 33 gives 5.
	 */
	int getSizeInByte(int sizeInBits) {
		return (sizeInBits + 7) / 8;
	}
	
	void writeData(byte[] result, int startBytePos, IParserInfo pi, IExpressionDataProvider edp) {
		if (pi.getRawValueType() == IParserInfo.RawValueType.BOOLEAN) {
			// Booleans take one byte, 1 or 0, whatever the parser length.
			result[startBytePos++] = (byte) (edp.getBooleanValue() ? 1 : 0);
		} else if (pi.getRawValueType() == IParserInfo.RawValueType.DOUBLE) {
			// Doubles always take 8 bytes and ignore endianness; the NumberUtils array is copied
			// in reverse order.
			byte[] longBytes = NumberUtils.getBytes(Double.doubleToLongBits(edp.getDoubleValue()), 8, false);
			for (int i = longBytes.length - 1; i >= 0; i--) {
				result[startBytePos++] = longBytes[i];
			}
		} else {
			// Integer types choose an encoder by byte width. Other widths, such as a 24-bit parser
			// giving 3, write nothing and leave zero bytes.
			switch(getSizeInByte(pi.getLength())) {
			case 1:
				DecimalToByteArray.putUByte((int) edp.getLongValue(), result, startBytePos);
				break;
			case 2:
				if (pi.isLittleEndian()) {
					DecimalToByteArray.putUInt2LE((int) edp.getLongValue(), result, startBytePos);
				} else {
					DecimalToByteArray.putUInt2((int) edp.getLongValue(), result, startBytePos);
				}
				break;
			case 4:
				if (pi.isLittleEndian()) {
					DecimalToByteArray.putUInt4LE((int) edp.getLongValue(), result, startBytePos);
				} else {
					DecimalToByteArray.putUInt4((int) edp.getLongValue(), result, startBytePos);
				}
				break;
			case 8:
				if (pi.isLittleEndian()) {
					DecimalToByteArray.putSLongLE(edp.getLongValue(), result, startBytePos);
				} else {
					DecimalToByteArray.putSLong(edp.getLongValue(), result, startBytePos);
				}
				break;
			}
		}
	}	
}
