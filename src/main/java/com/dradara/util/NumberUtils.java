package com.dradara.util;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Locale;

public class NumberUtils {

    /**
     * Decodes packed BCD: the high nibble is tens and the low nibble units, so 0x42 gives 42.
     * Nibbles above 9 are not checked.
     */
    public static int getBCDFromByte(byte value) {
        return 10 * ((value >> 4) & 0x0F) + (value & 0x0F);
    }

    /**
     *
     * @param value value to convert to bytes
     * @param len output size
     * @param bigEndian order of bytes MSB (big endian) -> result[0] is most significant LSB (little endian)-> result[0]
     * is least significant
     * @return the bytes
     */
    public static byte[] getBytes(long value, int len, boolean bigEndian) {
        // Bits of value beyond len bytes are dropped. For len over 8 the arithmetic shift fills
        // the extra bytes with the sign, which is 0xFF for negative values. Example 0x1234 with
        // len 2: big endian gives {0x12, 0x34}, little endian gives {0x34, 0x12}.
        byte[] result = new byte[len];
        if (bigEndian) {
            for (int i = len; i > 0;) {
                --i;
                result[i] = (byte) (value & 0xFF);
                value >>= 8;
            }
        } else {
            for (int i = 0; i < len; i++) {
                result[i] = (byte) (value & 0xFF);
                value >>= 8;
            }
        }
        return result;
    }

    public static byte[] getBytes(long value, boolean bigEndian) {
        return getBytes(value, 8, bigEndian);
    }

    public static byte[] getBytes(long value) {
        return getBytes(value, false);
    }

    public static byte[] getBytes(int value, int len, boolean bigEndian) {
        // The int is sign extended, so -1 with len 8 yields eight 0xFF bytes.
        return getBytes((long) value, len, bigEndian);
    }

    public static byte[] getBytes(int value, boolean bigEndian) {
        return getBytes(value, 4, bigEndian);
    }

    public static byte[] getBytes(int value) {
        return getBytes(value, 4, false);
    }

    /**
     *
     * @param value value to convert to shorts
     * @param len output size
     * @param bigEndian order of bytes MSB (big endian) -> result[0] is most significant LSB (little endian)-> result[0]
     * is least significant
     * @return the short array
     */
    public static short[] getShorts(long value, int len, boolean bigEndian) {
        // Each element holds one byte (0..255), not 16 bits: 0x1234 with len 2, big endian, gives
        // {0x12, 0x34}.
        short[] result = new short[len];
        if (bigEndian) {
            for (int i = len; i > 0;) {
                --i;
                result[i] = (short) (value & 0xFF);
                value >>= 8;
            }
        } else {
            for (int i = 0; i < len; i++) {
                result[i] = (short) (value & 0xFF);
                value >>= 8;
            }
        }
        return result;
    }

    public static short[] getShorts(long value, boolean bigEndian) {
        return getShorts(value, 8, bigEndian);
    }

    public static short[] getShorts(long value) {
        return getShorts(value, false);
    }

    public static short[] getShorts(int value, int len, boolean bigEndian) {
        return getShorts((long) value, len, bigEndian);
    }

    public static short[] getShorts(int value, boolean bigEndian) {
        return getShorts(value, 4, bigEndian);
    }

    public static short[] getShorts(int value) {
        return getShorts(value, false);
    }

    /**
     *
     * @param dest target value of bytes
     * @param offset target index of dest where value should be inserted
     * @param value value to insert
     * @param len num of bytes to insert starting from offset
     * @param bigEndian order of bytes MSB (big endian) -> result[0] is most significant LSB (little endian)-> result[0]
     * is least significant
     * @return the target bytes
     */
    public static byte[] toBytes(byte[] dest, int offset, long value, int len, boolean bigEndian) {
        // Bytes that would fall past the end of dest are silently dropped.
        return insertBytes(dest, offset, getBytes(value, len, bigEndian));
    }

    public static byte[] toBytes(byte[] dest, int offset, long value, boolean bigEndian) {
        return toBytes(dest, offset, value, 8, bigEndian);
    }

    public static byte[] toBytes(byte[] dest, int offset, long value) {
        return toBytes(dest, offset, value, false);
    }

    public static byte[] toBytes(byte[] dest, int offset, int value, int len, boolean bigEndian) {
        return toBytes(dest, offset, (long) value, len, bigEndian);
    }

    public static byte[] toBytes(byte[] dest, int offset, int value, boolean bigEndian) {
        return toBytes(dest, offset, value, 4, bigEndian);
    }

    public static byte[] toBytes(byte[] dest, int offset, int value) {
        return toBytes(dest, offset, value, 4, false);
    }

    public static short[] toShorts(short[] dest, int offset, long value, int len, boolean bigEndian) {
        return insertShorts(dest, offset, getShorts(value, len, bigEndian));
    }

    public static short[] toShorts(short[] dest, int offset, long value, boolean bigEndian) {
        return toShorts(dest, offset, value, 8, bigEndian);
    }

    public static short[] toShorts(short[] dest, int offset, long value) {
        // Writes 4 elements, so only the low 32 bits of value are stored.
        return toShorts(dest, offset, value, 4, false);
    }

    public static short[] toShorts(short[] dest, int offset, int value, int len, boolean bigEndian) {
        return toShorts(dest, offset, (long) value, len, bigEndian);
    }

    public static short[] toShorts(short[] dest, int offset, int value, boolean bigEndian) {
        return toShorts(dest, offset, value, 4, bigEndian);
    }

    public static short[] toShorts(short[] dest, int offset, int value) {
        return toShorts(dest, offset, value, 4, false);
    }

    /**
     * converts <b>data</b> from MSB to LSB <b>data[start]</b> is most significant <b>data[start+len-1]</b> is least
     * significant
     *
     * @param data source
     * @param start start position in source data
     * @param len len of bytes to convert
     * @param bigEndian order of bytes MSB (big endian) -> result[0] is most significant LSB (little endian)-> result[0]
     * is least significant
     * @return the result
     */
    public static long bytesToLong(byte[] data, int start, int len, boolean bigEndian) {

        // Big endian reads data[start] as most significant; little endian reads backwards from
        // data[start+len-1]. Bytes are masked, so the result is unsigned for len below 8, and with
        // len above 8 the earliest bytes are shifted out. Example {0x12, 0x34}: big endian gives
        // 0x1234, little endian 0x3412.
        long result = 0;
        int j = 0;

        if (bigEndian) {
            // Stops at the end of data, so fewer than len bytes may be read.
            for (int i = start; i < data.length && j < len; i++, j++) {
                result = (result << 8) + (data[i] & 0xFF);
            }
        } else {
            // If start+len-1 lies past the end of data, the loop does not run and 0 is returned.
            for (int i = start + len - 1; i < data.length && j < len; i--, j++) {
                result = (result << 8) + (data[i] & 0xFF);
            }
        }


        return result;

    }

    public static long bytesToLong(byte[] data, int start, int len) {
        return bytesToLong(data, start, len, false);
    }

    public static long bytesToLong(byte[] data) {
        return bytesToLong(data, 0, data.length, false);
    }

    public static long bytesToLong(byte[] data, boolean bigEndian) {
        return bytesToLong(data, 0, data.length, bigEndian);
    }

    public static int bytesToInt(byte[] data, int start, int len, boolean bigEndian) {
        // The cast keeps the low 32 bits, so four 0xFF bytes give -1.
        return (int) bytesToLong(data, start, len, bigEndian);
    }

    public static int bytesToInt(byte[] data, int start, int len) {
        return bytesToInt(data, start, len, false);
    }

    public static int bytesToInt(byte[] data) {
        return bytesToInt(data, 0, data.length, false);
    }

    public static int bytesToInt(byte[] data, boolean bigEndian) {
        return bytesToInt(data, 0, data.length, bigEndian);
    }

    /**
     * converts <b>data</b> from MSB to LSB <b>data[start]</b> is most significant <b>data[start+len-1]</b> is least
     * significant
     *
     * @param data source
     * @param start start position in source data
     * @param len len of shorts to convert
     * @param bigEndian order of shorts MSB (big endian) -> result[0] is most significant LSB (little endian)-> result[0]
     * is least significant
     * @return the result
     */
    public static long shortsToLong(short[] data, int start, int len, boolean bigEndian) {

        // Elements are treated as single bytes, shifted 8 bits apart and added unmasked. A
        // negative element, or one above 0xFF, carries into the neighbouring bytes.
        long result = 0;
        int j = 0;

        if (bigEndian) {
            for (int i = start; i < data.length && j < len; i++, j++) {
                result = (result << 8) + data[i];
            }
        } else {
            for (int i = start + len - 1; i < data.length && j < len; i--, j++) {
                result = (result << 8) + data[i];
            }
        }


        return result;

    }

    public static long shortsToLong(short[] data, int start, int len) {
        return shortsToLong(data, start, len, false);
    }

    public static long shortsToLong(short[] data) {
        return shortsToLong(data, 0, data.length, false);
    }

    public static long shortsToLong(short[] data, boolean bigEndian) {
        return shortsToLong(data, 0, data.length, bigEndian);
    }

    public static int shortsToInt(short[] data, int start, int len, boolean bigEndian) {
        return (int) shortsToLong(data, start, len, bigEndian);
    }

    public static int shortsToInt(short[] data, int start, int len) {
        return shortsToInt(data, start, len, false);
    }

    public static int shortsToInt(short[] data) {
        return shortsToInt(data, 0, data.length, false);
    }

    public static int shortsToInt(short[] data, boolean bigEndian) {
        return shortsToInt(data, 0, data.length, bigEndian);
    }

    public static String toHexString(byte b) {
        // The mask yields 0..255. Prefixing "0" and keeping the last two characters pads to two
        // digits: 0x05 gives "05".
        String s = "0" + Integer.toHexString(b & 0xFF);
        return s.substring(s.length() - 2);
    }

    public static String toHexString(short b) {
        // The value is not masked, but only the last two hex digits are kept: 0x1234 gives "34",
        // -1 gives "ff".
        String s = "0" + Integer.toHexString(b);
        return s.substring(s.length() - 2);
    }

    /**
     * Lower-case pairs separated by one space; an empty array gives "".
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            if (i > 0) {
                sb.append(" ");
            }
            sb.append(toHexString(b[i]));
        }
        return sb.toString();
    }

    public static String toHexString(short[] b) {
        return toHexString(b, 0, b.length, " ");
    }

    public static String toHexString(short[] b, int offset, int length, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + length; i++) {
            if (i > offset && !separator.isEmpty()) {
                sb.append(separator);
            }
            sb.append(toHexString(b[i]));
        }
        return sb.toString();
    }

    /**
     * copies src into dest from position offset. on success, returns a reference to dest
     *
     * @param dest the array that is modified
     * @param offset offset of dest to insert bytes
     * @param src the value to insert
     * @return the new value of dest
     */
    public static byte[] insertBytes(byte[] dest, int offset, byte[] src) {
        // Copying stops at the end of dest, and the rest of src is dropped without error.
        for (int i = 0; i < src.length && offset < dest.length; i++, offset++) {
            dest[offset] = src[i];
        }
        return dest;
    }

    /**
     * copies src into dest from src[0] to src[bitLength-1] to dest[bitOffset] to dest[bitOffset+bitlength-1]
     * on success, returns a reference to dest
     *
     * @param dest the array that is modified
     * @param bitOffset bit offset of dest to insert bits
     * @param src the value to insert
     * @param bitLength number of bits to copy
     * @return the new value of dest
     */
    public static byte[] insertBytes(byte[] dest, int bitOffset, byte[] src, int bitLength) {

        // Bit n of an array is bit n%8, counted from the LSB, of byte n/8, in both src and dest.
        // Bits of dest outside bitOffset..bitOffset+bitLength-1 keep their value. Example:
        // bitOffset 3, bitLength 4 and src {0x0F} set bits 3..6 of dest[0].
        int actSourceBitPos;
        int actSourceBytePos;
        int actTargetBitPos = bitOffset;
        int actTargetBitPosInCurrentByte;
        int actTargetBytePos;
        int value;

        for (int lengthCounter = 0; lengthCounter < bitLength; lengthCounter++, actTargetBitPos++) {
            actSourceBitPos = lengthCounter % 8;
            actSourceBytePos = lengthCounter / 8;

            actTargetBytePos = actTargetBitPos / 8;
            actTargetBitPosInCurrentByte = actTargetBitPos % 8;

            // The byte is promoted to int with sign extension, but masking a single bit still
            // leaves a non-negative value, so a set bit 7 reads as 128.
            value = src[actSourceBytePos] & (1 << actSourceBitPos);
            // Clearing subtracts the bit only when it is set. The compound assignment narrows back
            // to byte, so 0x80 - 0x80 wraps to 0x00.
            if (value > 0) {
                // set the target bit
                dest[actTargetBytePos] = (byte) (dest[actTargetBytePos] | (1 << actTargetBitPosInCurrentByte));
            }
            else {
                // clear the target bit
                dest[actTargetBytePos] -= (dest[actTargetBytePos] & (1 << actTargetBitPosInCurrentByte));
            }
        }

        return dest;
    }

    /**
     * copies src into dest from position offset. on success, returns a reference to dest
     *
     * @param dest the array that is modified
     * @param offset offset of dest to insert shorts
     * @param src the value to insert
     * @return the new value of dest
     */
    public static short[] insertShorts(short[] dest, int offset, short[] src) {
        for (int i = 0; i < src.length && offset < dest.length; i++, offset++) {
            dest[offset] = src[i];
        }
        return dest;
    }

    /**
     * Given a double value, return the formatted value in the local format. If the value is NaN, blank
     * is returned.
     */
    public static String toLocalString(double d) {
        return toLocalString(d, 0);
    }

    public static String toLocalString(double d, int fraction) {

        if (Double.isNaN(d)) {
            return "";
        }
        String ret = "";
        // Uses the default locale, so the decimal separator follows it. Grouping is off, so 1234.5
        // with fraction 0 becomes "1234.5" or "1234,5". The default maximum of three fraction
        // digits applies unless fraction is larger.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        // Integer parts longer than 10 digits lose their leading digits.
        nf.setMaximumIntegerDigits(10);
        nf.setMinimumFractionDigits(fraction);
        ret = nf.format(d);
        return ret;

    }

    /**
     * Convert number string into a double. If the format is incorrect, a NumberFormatException is thrown.
     */
    public static double parseDouble(String s) throws NumberFormatException {

        // null and blank input return NaN instead of throwing.
        if (s == null) {
            return Double.NaN;
        }
        // A decimal comma is accepted by turning it into a dot. Input that uses both marks, such
        // as "1.234,5", then fails to parse.
        s = s.replace(",", ".");
        s = s.trim();

        if (s.length() == 0) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * Reverses the order of the lowest 8 bits; higher bits are ignored. Example: 0x01 gives 0x80,
     * 0x06 gives 0x60.
     */
    public static int swapBits(int lsb) {
        int msb = 0;
        int flag1 = 1;
        int flag2 = 128;
        for (; flag2 > 0; flag2 >>= 1) {
            if ((lsb & flag1) == flag1) {
                msb |= flag2;
            }
            flag1 <<= 1;
        }
        return msb;
    }

    /**
     * The first bit delivered ends up most significant, and beyond 64 bits the earliest are
     * shifted out. With {0x12, 0x34}, offset 0 and 16 bits, big endian gives 0x1234 and little
     * endian the bit-reversed 0x2C48.
     */
    public static long bitsOfByteArrayToLong(byte[] array, int bitOffset, int sizeInBit, boolean bigendian) {
        long result = 0;
        ByteArrayBitIterable test = new ByteArrayBitIterable(array, bitOffset, sizeInBit, bigendian);
        for (boolean b : test) {
            result = (result << 1) ^ (b ? 1L : 0L);
        }
        return result;
    }

    /**
     * Positions count from the MSB of each byte. Bits are only ORed in, so the target field must
     * already be zero. Example: startBit 0, length 4, big endian and value 0b1010 give data[0] |=
     * 0xA0.
     */
    public static void longToByteArrayBits(long value, byte[] data, int startBit, boolean signed, int length, boolean bigendian) {
        int bytePos, bitPosInByte;
        long bitVal;
        for (int i = 0; i < length; i++) {
            bitVal = (value >> i) & 1L;

            if (bigendian) {
                bytePos = (startBit + length - 1 - i) / 8;
                bitPosInByte = (startBit + length - 1 - i) % 8;
            }
            else {
                bytePos = (startBit + i) / 8;
                bitPosInByte = (startBit + i) % 8;
            }


            data[bytePos] |= (byte) (bitVal << (7 - bitPosInByte));

        }
    }

    /**
     * Positions count from the LSB of each byte, and only the byte index depends on the order, so
     * within one byte both orders write the same bits. Bits are only ORed in. Example: startBit 0,
     * length 4 and value 0b1010 give data[0] |= 0x0A.
     */
    public static void longToByteArrayBits2(long value, byte[] data, int startBit, boolean signed, int length, boolean bigendian) {
        int bytePos, bitPosInByte;
        long bitVal;
        for (int i = 0; i < length; i++) {
            bitVal = (value >> i) & 1L;

            if (bigendian) {
                bytePos = (startBit + length - 1 - i) / 8;
            }
            else {
                bytePos = (startBit + i) / 8;
            }
            bitPosInByte = (startBit + i) % 8;

            data[bytePos] |= (byte) (bitVal << bitPosInByte);

        }
    }

    public static int getBits(int data, int from, int to) {
        // Extracts bits from..to inclusive, with bit 0 as the LSB: getBits(0xB4, 2, 5) = 13.
        int bitmask = (int) Math.pow(2, to - from + 1) - 1;

        return (data & (bitmask << from)) >>> from;
    }

    /**
     * Iteration state lives in the iterable, not in the iterator, so a later iterator continues
     * where the previous one stopped. Positions count from the MSB of array[0] in both orders. Big
     * endian reads bitOffset up to bitOffset+sizeInBit-1; little endian reads the same positions
     * from the last down to the first.
     */
    public static class ByteArrayBitIterable implements Iterable<Boolean> {

        private final byte[] array;
        private int sizeInBit;
        private int bitOffset;
        private int bitIndex;
        private int arrayIndex;
        private int lastByte;
        private boolean bigendian;

        public ByteArrayBitIterable(byte[] array, int bitOffset, int sizeInBit, boolean bigendian) {
            this.array = array;
            this.bitOffset = bitOffset;
            this.sizeInBit = sizeInBit;
            this.bigendian = bigendian;
            if (this.bigendian) {
                this.bitIndex = this.bitOffset % 8;
                this.arrayIndex = this.bitOffset / 8;
                // One past the last byte touched: bitOffset 4 with 12 bits ends at bit 16, giving
                // lastByte 2.
                this.lastByte = ((bitOffset + sizeInBit) / 8) + (((bitOffset + sizeInBit) % 8 > 0) ? 1 : 0);
            }
            else {
                // The start is the bit at position end-1, expressed as an index from the LSB: 7 -
                // (end-1)%8, which equals 8 - end%8 when end is not byte aligned.
                this.bitIndex =
                        (((bitOffset + sizeInBit) % 8 == 0) ? 0 : 8 - ((bitOffset + sizeInBit) % 8));
                this.arrayIndex =
                        ((bitOffset + sizeInBit) % 8 == 0) ? ((bitOffset + sizeInBit) / 8) - 1
                        : (bitOffset + sizeInBit) / 8;
                this.lastByte = bitOffset / 8;
            }

        }

        @Override
        public Iterator<Boolean> iterator() {
            return new Iterator<Boolean>() {
                @Override
                public boolean hasNext() {
                    if (bigendian) {
                        if (arrayIndex < lastByte - 1) {
                            return true;
                        }
                        // In the last byte, iteration ends when bitIndex reaches the end position,
                        // which is 8 for a byte-aligned end.
                        return bitIndex != (((bitOffset + sizeInBit) % 8 == 0) ? 8 : (bitOffset + sizeInBit) % 8);
                    }
                    if (arrayIndex > lastByte) {
                        return true;
                    }
                    // One past the LSB index of position bitOffset, which is 7 - bitOffset%8.
                    return bitIndex != 8 - bitOffset % 8;
                }

                public Boolean next() {
                    boolean val;
                    if (bigendian) {
                        val = ((array[arrayIndex] >> (7 - bitIndex)) & 1) == 1;
                        bitIndex++;
                        // In the last byte, bitIndex is left at 8 so hasNext can compare it with
                        // the end position.
                        if (bitIndex == 8 && arrayIndex != lastByte - 1) {
                            bitIndex = 0;
                            arrayIndex++;
                        }
                    }
                    else {
                        val = ((array[arrayIndex] >> bitIndex) & 1) == 1;
                        bitIndex++;
                        if (bitIndex == 8 && arrayIndex != lastByte) {
                            bitIndex = 0;
                            arrayIndex--;
                        }
                    }
                    return val;
                }

                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }
    }

    /**
     * True only for a finite number; null, blank, "NaN" or unparsable text give false.
     */
    public static boolean checkDoubleValue(String t) {
        double value;
        boolean ret = true;
        try {
            if (t != null) {
                value = NumberUtils.parseDouble(t);
                if (Double.isInfinite(value) || Double.isNaN(value)) {
                    ret = false;
                }
            }
            else {
                ret = false;
            }
        } catch (NumberFormatException e) {
            ret = false;
        }
        return ret;
    }

    /**
     *
     * @param data source
     * @param startBit where to start looking for
     * @param size number of bits to read
     * @param isSigned whether the value is interpreted as signed
     * @param bigEndian order of shorts MSB (big endian) -> result[0] is most significant LSB (little endian)-> result[0]
     * is least significant
     * @return the extracted value
     */
    public static long getLongBits(short[] data, int startBit, int size, boolean isSigned, boolean bigEndian) {

        long result = 0;
        long value = 0;

        if (bigEndian) {

            int i = size - 1;
            // Converts a startBit counted from the LSB into a position counted from the MSB.
            // Example: startBit 3 gives actPos 4, so the first and most significant bit read is
            // bit 3 of data[0], followed by bits 2..0 and then bit 7 of data[1].
            int actPos = startBit / 8 * 8 - (startBit - (startBit / 8) * 8 - 7);
            int actBit;

            while (i >= 0) {
                actBit = 7 - (actPos % 8);

                value = (data[actPos / 8] & (1 << actBit));
                value >>= actBit;
                value <<= i;
                result += value;

                //------ Next Bit
                --i;
                ++actPos;
            }
        } else {
            // Reads forward from bit startBit%8 of data[startBit/8], each byte from its LSB; the
            // first bit read is the least significant.
            int i = 0;
            int actPos = startBit;
            int actBit;

            while (i < size) {
                actBit = actPos % 8;

                value = (data[actPos / 8] & (1 << actBit));
                value >>= actBit;
                value <<= i;
                result += value;

                //------ Next Bit
                ++i;
                ++actPos;
            }
        }
        // The top bit at position size-1 is taken from result. Doubling it
        // and subtracting applies two's complement, so the 4 bits 1111 give 15 - 16 = -1.
        if (isSigned) {
            value = result & (1L << (size - 1));
            value <<= 1;

            result -= value;

        }


        return result;

    }

    public static long getLongBits(short[] data, int startBit, int size, boolean isSigned) {
        return getLongBits(data, startBit, size, isSigned, false);
    }

    /**
     * Same bit order as the little-endian short[] variant.
     */
    public static long getLongBits(byte[] data, int startBit, int size, boolean isSigned) {

        long result = 0;
        long value = 0;

        int i = 0;
        int actPos = startBit;
        int actBit;

        while (i < size) {
            actBit = actPos % 8;

            value = (data[actPos / 8] & 0xFF) & (1 << actBit);
            value >>= actBit;
            value <<= i;
            result += value;

            //------ Next Bit
            ++i;
            ++actPos;
        }
        if (isSigned) {
            value <<= 1;

            result -= value;

        }

        return result;

    }

    public static String dumpByteArray(byte[] arr) {
        return dumpByteArray(arr, 0, arr.length);
    }

    public static String dumpByteArray(byte[] arr, int st, int l) {
        String ret = "";
        for (int i = st; i < st + l; i++) {
            // Adding 256 maps negative bytes to 0..255. The fixed locale keeps the upper-casing
            // independent of the default locale.
            String bval = Integer.toHexString(arr[i] < 0 ? arr[i] + 256 : arr[i]).toUpperCase(Locale.ENGLISH);

            if (bval.length() < 2) {
                bval = "0" + bval;
            }
            if (i > st) {
                bval = " " + bval;
            }
            ret += bval;
        }

        return ret;
    }

    public static String dumpShortArray(short[] arr) {
        return dumpShortArray(arr, 0, arr.length);
    }

    public static String dumpShortArray(short[] arr, int st, int l) {
        String ret = "";
        for (int i = st; i < st + l; i++) {
            // Only the low byte of each element is shown.
            String bval = Integer.toHexString(arr[i] & 0xFF).toUpperCase(Locale.ENGLISH);

            if (bval.length() < 2) {
                bval = "0" + bval;
            }
            if (i > st) {
                bval = ",0x" + bval;
            }
            else {
                bval = "0x" + bval;
            }
            ret += bval;
            // Line breaks follow the absolute index, so when st is not a multiple of 16 the first
            // line has fewer than 16 entries.
            if (i % 16 == 15) {
                ret += "\n";
            }

        }

        return ret;
    }

    public static byte[] getByteFromShortArray(short[] shortArray) {
        byte[] byteArray = new byte[shortArray.length];
        for (int i = 0; i < shortArray.length; i++) {
            // Narrowing keeps the low 8 bits: 0x01FF becomes -1.
            byteArray[i] = (byte) shortArray[i];
        }
        return byteArray;
    }

    public static char[] getCharFromShortArray(short[] shortArray) {
        char[] charArray = new char[shortArray.length];
        for (int i = 0; i < shortArray.length; i++) {
            charArray[i] = (char) shortArray[i];
        }
        return charArray;
    }

    public static byte[] parseBytes(String dump) {
        // Expects two hex digits per byte with one separator character between them, as
        // toHexString(byte[]) produces. "0A FF" has length 5 and yields 2 bytes. The separator
        // character itself is not checked.
        byte[] result = new byte[(dump.length() + 1) / 3];

        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(dump.substring(3*i, 3*i + 2), 16);
        }

        return result;
    }

    /**
     * Copies elements at given indexes from src array to target array at indexes 0..n.
     */
    public static void copyByteArrayElements(byte[] src, byte[] target, int... indexes) {
        // target needs at least indexes.length elements, and an index outside src throws.
        for (int i = 0; i < indexes.length; i++) {
            target[i] = src[indexes[i]];
        }
    }
}
