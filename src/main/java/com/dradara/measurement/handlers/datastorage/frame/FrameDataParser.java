package com.dradara.measurement.handlers.datastorage.frame;

import com.dradara.measurement.handlers.datastorage.IDataTransformer;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.util.DecimalToByteArray;
import com.dradara.util.NumberUtils;
import com.dradara.util.ui.chart.data.Value;

/**
 * A FrameDataParser is a parser which is responsible for extracting a value from a recorded raw frame.
 * It stores the value type, the position in the raw frame and other parameters of a signal value inside an IParserInfo and has an IDataTransformer
 * to cache the extracted value.
 * 
 *
 */
public class FrameDataParser {

	private IParserInfo pi;
	private IDataTransformer dt;
	
	public FrameDataParser(IParserInfo signalInfo, IDataTransformer transformer) {
		this.pi = signalInfo;
		this.dt = transformer;
	}
		
	public void setDt(IDataTransformer dt) {
		this.dt = dt;
	}

	/**
	 * Returns the value of a signal as long (value) of a given value type.
	 * @param rawFrame the raw frame
	 * @return the long value
	 */
	public synchronized long getLongValue(byte[] rawFrame) {
		// The value passes from parse to the getter through dt, so both steps run under this
		// parser's lock; otherwise another call on this parser could overwrite dt in between.
		parse(rawFrame);
		return dt.getLong();
	}
	
	/**
	 * Returns the value of a signal as boolean (value) of a given value type.
	 * @param rawFrame the raw frame
	 * @return the boolean value
	 */
	public synchronized boolean getBooleanValue(byte[] rawFrame) {
		parse(rawFrame);
		return dt.getBoolean();
	}
	
	/**
	 * Returns the value as double (value) of a given value type.
	 * @param rawFrame the raw frame
	 * @return the double value
	 */
	public synchronized double getDoubleValue(byte[] rawFrame) {
		parse(rawFrame);
		return dt.getDouble();
	}
	
	/**
	 * Returns the value of a signal as long (raw) of a given value type.
	 * @param rawFrame the raw frame
	 * @return the raw long value
	 */
	public synchronized long getRawLongValue(byte[] rawFrame) {
		parse(rawFrame);
		return dt.getRawLong();
	}
	
	/**
	 * Returns the value of a signal as boolean (raw) of a given value type.
	 * @param rawFrame the raw frame
	 * @return the raw boolean value
	 */
	public synchronized boolean getRawBooleanValue(byte[] rawFrame) {
		parse(rawFrame);
		return dt.getRawBoolean();
	}
	
	/**
	 * Returns the value as double (raw) of a given value type.
	 * @param rawFrame the raw frame
	 * @return the raw double value
	 */
	public synchronized double getRawDoubleValue(byte[] rawFrame) {
		parse(rawFrame);
		return dt.getRawDouble();
	}
	
	/**
	 * Decodes an IEEE 754 half-precision value: bit 15 is the sign, bits 10-14 the exponent (bias
	 * 15) and bits 0-9 the fraction. For example, 0x3C00 gives p=0, e=15, sb=0 and so returns 1.0.
	 */
	private double getFloat16(byte[] rawFrame, int offset, boolean littleEndian)
	{
		int val = littleEndian ? DecimalToByteArray.getUInt2LE(rawFrame, offset) : DecimalToByteArray.getUInt2(rawFrame, offset);
		
		long p = val >> 15;
		double e = (val >> 10) % Math.pow(2, 5);
		double sb = (val & 0x3ff) * Math.pow(2, -10);
		
		// Exponent 0 is subnormal: there is no implicit leading 1 and the scale is fixed at 2^-14.
		// Exponent 31 returns signed infinity for a zero fraction and NaN otherwise.
		if(e == 0)
			return Math.pow(-1, p) * Math.pow(2, -14) * sb;
		else if(e == 0x1F)
			return sb == 0 ? Math.pow(-1, p) * Double.POSITIVE_INFINITY : Double.NaN;
		else
			return Math.pow(-1, p) * Math.pow(2, e-15) * (1 + sb);
	}
	
	/**
	 * Parse the raw value of the signal included in the raw data and store it inside the data transformer object.
	 * @param rawFrame the raw frame
	 */
	private void parse(byte[] rawFrame) {

		// Only BOOLEAN and LONG use bl; DOUBLE writes to dt directly.
		long bl;

		switch (pi.getRawValueType()) {

		case BOOLEAN:
			// check if we can just copy the raw frame and use it directly
			// ajust the position so it starts at bit 0
			bl = 0;
			// A byte-aligned start lets lengths of 8, 16 or 32 bits be read as whole bytes. Any
			// other length uses the bit-by-bit path.
			if (pi.getStartBit() % Byte.SIZE == 0) {
				int offset = (pi.getStartBit() / Byte.SIZE);
				
				if(pi.getLength() == Byte.SIZE)
					bl = DecimalToByteArray.getUByte(rawFrame, offset);
				else if(pi.getLength() == Short.SIZE)
					bl = pi.isLittleEndian() ? DecimalToByteArray.getUInt2LE(rawFrame, offset) : DecimalToByteArray.getUInt2(rawFrame, offset);
				else if(pi.getLength() == Integer.SIZE)
					bl = pi.isLittleEndian() ? DecimalToByteArray.getUInt4LE(rawFrame, offset) : DecimalToByteArray.getUInt4(rawFrame, offset);
				else if (pi.isReverseBitOrder()) {
					bl = getReverseBitOrderValue(pi.getStartBit(), pi.getLength(), pi.isSigned(), rawFrame);
				} else {
					bl = NumberUtils
							.bytesToLong(parseSignal(pi.getStartBit(), pi.getLength(), rawFrame), !pi.isLittleEndian());					
				}
			} 
			else {
				// if reverse bit order flag is set use special conversion method
				if (pi.isReverseBitOrder()) {
					bl = getReverseBitOrderValue(pi.getStartBit(), pi.getLength(), pi.isSigned(), rawFrame);
				} else {					
					bl = NumberUtils.bytesToLong(parseSignal(pi.getStartBit(),
									pi.getLength(), rawFrame), !pi.isLittleEndian());
				}
			}
			
			// Any non-zero bit pattern counts as true, whatever the signal length.
			dt.setBooleanValue(bl == 0 ? false : true);
			break;
		case DOUBLE:
			// More than 32 bits is read as a 64-bit double, 17 to 32 bits as a float, and 16 or
			// fewer as a half float. The start bit is divided by 8, so a bit offset inside the
			// byte is dropped.
			if(pi.getLength() > Integer.SIZE)
				dt.setDoubleValue(Double.longBitsToDouble(NumberUtils.bytesToLong(rawFrame,  pi.getStartBit() / Byte.SIZE, pi.getLength() / Byte.SIZE, !pi.isLittleEndian())));
			else if(pi.getLength() > Short.SIZE)
				dt.setDoubleValue(Float.intBitsToFloat((int)(pi.isLittleEndian() ? DecimalToByteArray.getUInt4LE(rawFrame, pi.getStartBit() / Byte.SIZE) : DecimalToByteArray.getUInt4(rawFrame, pi.getStartBit() / Byte.SIZE))));
			else
				dt.setDoubleValue(getFloat16(rawFrame, pi.getStartBit() / Byte.SIZE, pi.isLittleEndian()));
			break;
		case LONG:
			// check if we can just copy the raw frame and use it directly
			// adjust the position so it starts at bit 0
			bl = 0;
			if (pi.getStartBit() % Byte.SIZE == 0) {
				int offset = (pi.getStartBit() / Byte.SIZE);
				
				if (pi.isSigned()) {
					if(pi.getLength() == Byte.SIZE)
						bl = rawFrame[offset];
					else if(pi.getLength() == Short.SIZE)
						bl = pi.isLittleEndian() ? DecimalToByteArray.getSInt2LE(rawFrame, offset) : DecimalToByteArray.getSInt2(rawFrame, offset);
					else if(pi.getLength() == Integer.SIZE)
						bl = pi.isLittleEndian() ? DecimalToByteArray.getSInt4LE(rawFrame, offset) : DecimalToByteArray.getSInt4(rawFrame, offset);
					else if (pi.getLength() == Long.SIZE)
						bl = pi.isLittleEndian() ? DecimalToByteArray.getSLongLE(rawFrame, offset) : DecimalToByteArray.getSLong(rawFrame, offset);
					else if (pi.isReverseBitOrder()) {
						bl = getReverseBitOrderValue(pi.getStartBit(), pi.getLength(), pi.isSigned(), rawFrame);
					} else {
						bl = NumberUtils
								.bytesToLong(parseSignal(pi.getStartBit(), pi.getLength(), rawFrame), !pi.isLittleEndian());
						// Sign-extends a len-bit two's complement value by subtracting 2^len when
						// its top bit is set. For example, len 12 and bl 0xFFF give 0xFFF - 0x1000
						// = -1.
						bl -= (bl & (1L << (pi.getLength() - 1))) << 1;						
					}
				} else {
					if(pi.getLength() == Byte.SIZE)
						bl = DecimalToByteArray.getUByte(rawFrame, offset);
					else if(pi.getLength() == Short.SIZE)
						bl = pi.isLittleEndian() ? DecimalToByteArray.getUInt2LE(rawFrame, offset) : DecimalToByteArray.getUInt2(rawFrame, offset);
					else if(pi.getLength() == Integer.SIZE)
						bl = pi.isLittleEndian() ? DecimalToByteArray.getUInt4LE(rawFrame, offset) : DecimalToByteArray.getUInt4(rawFrame, offset);
					else if (pi.isReverseBitOrder()) {
						bl = getReverseBitOrderValue(pi.getStartBit(), pi.getLength(), pi.isSigned(), rawFrame);
					} else
						bl = NumberUtils
								.bytesToLong(parseSignal(pi.getStartBit(), pi.getLength(), rawFrame), !pi.isLittleEndian());					
				}
			} else {
				// if reverse bit order flag is set use special conversion method
				if (pi.isReverseBitOrder()) {
					bl = getReverseBitOrderValue(pi.getStartBit(), pi.getLength(), pi.isSigned(), rawFrame);
				} 
				else {					
					bl = NumberUtils.bytesToLong(parseSignal(pi.getStartBit(), pi.getLength(), rawFrame), !pi.isLittleEndian());
					if (pi.isSigned())
						bl -= (bl & (1L << (pi.getLength() - 1))) << 1;
				}
			}
			
			dt.setLongValue(bl);
			break;
		// Other value types leave dt unchanged, so the getters return whatever dt held before.
		default:
			break;
		}
	}

	/**
	 * Computes signal value for a given reverse bit order value
	 * @param startBit            bit index at which the signal starts within the raw frame data array
	 * @param size            	  number of bits the signal value has
	 * @param signed              indicates whether the signal value is signed or not
	 * @param rawFrame            raw frame data
	 * @return the long value of the signal
	 */
	private long getReverseBitOrderValue(int startBit, int size, boolean signed, byte[] rawFrame){
		// The bits are read with the reverse-order flag set to true. A signed value is then
		// sign-extended the same way as in parse: size 4 and value 0b1000 give 8 - 16 = -8.
		long value=0;
		if(signed){
			value = NumberUtils.bitsOfByteArrayToLong(rawFrame, startBit, size, true);
			value -= (value & (1L << (size - 1))) << 1;
		}
		else{
			value = NumberUtils.bitsOfByteArrayToLong(
					rawFrame, startBit, size, true);
		}
		return value;
	}
	
	/**
	 * Extract the number of bits from the raw frame.
	 * 
	 * @param startBit
	 * @param len
	 * @param raw
	 *            the raw frame
	 * @return the extracted bits as byte array
	 */
	private byte[] parseSignal(final int startBit, final int len, final byte[] raw) {

		// Bit i of the signal is taken from bit (startBit+i)%8 of byte (startBit+i)/8, least
		// significant bit first. It is packed the same way into a result rounded up to whole
		// bytes, so len 12 needs 2 bytes.
		final byte[] result = new byte[(len + 7) / Byte.SIZE];
		for (int i = 0; i < len; i++) {
			if ((raw[(startBit + i) / Byte.SIZE] & (1 << ((startBit + i) % Byte.SIZE))) > 0) {
				result[i / Byte.SIZE] += 1 << (i % Byte.SIZE);
			}
		}
		return result;
	}

	public IDataTransformer getDt() {
		return dt;
	}
	
	public Value.TYPE getChartValueType(){
		return dt.getChartValueType();
	}

	public IParserInfo getPi() {
		return pi;
	}
	
	@Override
	public String toString() {
		return "FrameDataParser{pi=" + pi + ", dt=" + dt + '}';
	}
}
