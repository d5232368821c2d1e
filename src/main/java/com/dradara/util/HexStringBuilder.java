package com.dradara.util;

import java.util.Locale;

/**
 * Utility functions to generate a hex string of different data formats
 *
 */
public class HexStringBuilder {

    /**
     * Returns a hexadecimal representation of <code>value</code> in the little endian
     * format, using <code>length</code> bytes.
     *
     * @param value
     *            the long value to be converted to hex string
     * @param length
     *            the number of bytes to use for the hex string
     * @param bigEndian
     *            swap the byte order to that of native Java (big endian)
     * @return the little endian representation in hex string
     */
    public static String buildLong(long value, int length, boolean bigEndian) {
        // Emits the lowest byte first, so the plain result is little endian; each step adds
        // exactly two hex digits.
        String result = "";
        for (int i = 0; i < length; i++) {
            result += buildByte(value);
            // The arithmetic shift keeps the sign, so a negative value fills extra bytes with FF:
            // buildLong(-1, 3) gives "FFFFFF". A positive value fills them with 00:
            // buildLong(0x1234, 4) gives "34120000".
            value = value >> 8;
        }
        if (bigEndian) {
            // Reversing the two-digit pairs turns little endian into big endian: 0x0102 with
            // length 2 goes from "0201" to "0102".
            result = HexStringParser.swapByteOrder(result);
        }
        return result;
    }
    
    /**
     * Returns a hexadecimal representation of <code>value</code> in the little endian
     * format, using <code>length</code> bytes.
     * 
     * @param value
     *            the long value to be converted to hex string
     * @param length
     *            the number of bytes to use for the hex string
     * @return the little endian representation in hex string
     */
    public static String buildLong(long value, int length) {
        return buildLong(value, length, false);
    }
    
    /**
     * Returns a hexadecimal representation of <code>value</code> in the little endian
     * format, using <code>length</code> bytes.
     * 
     * @param value
     *            the long value to be converted to hex string
     * @param length
     *            the number of bytes to use for the hex string
     * @param bigEndian
     *            set the byte order as big endian, otherwise as little endian
     * @return the representation in hex string
     */
    public static String buildLong(long value, int length, int bigEndian) {
        // Any non-zero flag selects big endian.
        return buildLong(value, length, bigEndian != 0);
    }
    
    /**
     * Builds the data representation of a single float 32 value.
     *
     * @param value
     * @param bigEndian
     *            swap the byte order to that of the native Java (big endian)
     * @return the big endian representation of the float 32 value in hex string
     */
    public static String buildFloat(float value, boolean bigEndian) {
        String result = "";
        // The raw bit pattern keeps NaN payloads unchanged. For 1f it is 0x3F800000, written
        // little endian as "0000803F".
        int mask = Float.floatToRawIntBits(value);
        for (int i = 0; i < 4; i++) {
            // Only the low byte of each step is kept, so sign extension from int to long has no
            // effect.
            result += buildByte(mask);
            mask = mask >> 8;
        }
        if (bigEndian) {
            result = HexStringParser.swapByteOrder(result);
        }
        return result;
    }
   
    /**
     * Builds the data representation of a single float 32 value.
     * 
     * @param value
     * @param bigEndian
     *            set the byte order as big endian, otherwise as little endian
     * @return the big endian representation of the float 32 value in hex string
     */
    public static String buildFloat(float value, int bigEndian) {
        return buildFloat(value, bigEndian != 0);
    }
    
    /**
     * Builds the data representation of a single float 32 value.
     *
     * @param value
     * @return the little endian representation of the float 32 value in hex string
     */
    public static String buildFloat(float value) {
        return buildFloat(value, false);
    }
    
    /**
     * Converts a character string to its data representation.
     */
    public static String buildString(String value) {
        // Each character becomes one byte from the low 8 bits of its code, so "382A" gives
        // "33383241". Characters above 0xFF lose their upper bits.
        String result = "";
        for (int i = 0, len = value.length(); i < len; i++) {
            result += buildByte(value.charAt(i));
        }
        return result;
    }
    
    /**
     * Generates the BCD representation from the given decimal string.
     * The BCD output is left filled with 0 to ensure the result has whole number of Bytes.
     *
     * @param value     the input decimal number in strings
     * @return          the BCD representation
     * @throws NumberFormatException    if the input string contains non decimal digits
     */
    public static String buildBCD(String value) throws NumberFormatException {
        String result = "";

        // Every character must be an ASCII digit, so signs, spaces and separators raise
        // NumberFormatException. Digits keep their order, and an empty string yields "".
        for (int i = value.length() - 1; i >= 0; --i) {
            char ch = value.charAt(i);
            if (ch > '9' || ch < '0') {
                throw new NumberFormatException("The given number is not a valid non negative decimal number: " + value);
            } else {
                result = ch + result;
            }
        }
        int len = result.length();
        // Each digit fills one nibble, so an odd count gets a leading zero to make whole bytes:
        // "123" gives "0123".
        if (len % 2 != 0) {
            result = "0" + result;
        }

        return result;
    }

    /**
     * Generates the BCD representation from the given decimal string.
     * 
     *
     * @param value     the input decimal number in strings
     * @return          the BCD representation
     * @throws NumberFormatException    if the input string contains non decimal digits
     */
    public static String checkBCD(String value) throws NumberFormatException {
        String result = "";

        // Same validation as buildBCD, but the digits come back without padding, so the length may
        // be odd.
        for (int i = value.length() - 1; i >= 0; --i) {
            char ch = value.charAt(i);
            if (ch > '9' || ch < '0') {
                throw new NumberFormatException("The given number is not a valid non negative decimal number: " + value);
            } else {
                result = ch + result;
            }
        }
        int len = result.length();

        return result;
    }
   
    
    /**
     * Builds a Hex representation of the input <code>value</code>, where the bits in the Bit String
     * matching with the <code>trueCodes</code> are TRUE.
     *
     * @param value
     *              Input bit string
     * @param trueCodes
     *              Possible TRUE characters
     * @return
     *              the bitstream in Hex
     */
    public static String buildBitstream(String value, String trueCodes) {
        String result = "";
        // Reads from the rightmost character. Each run of up to eight characters becomes one byte,
        // with the rightmost character as bit 0. An empty value gives "".
        int i = value.length() - 1;

        while (i >= 0) {
            int j = 0;
            int temp = 0;

            while (j < 8 && i >= 0) {
               // Shifting before setting 0x80 moves earlier characters down, so after eight steps
               // the first character read sits in bit 0.
               temp = temp >> 1;
                // A character counts as 1 if it appears anywhere in trueCodes; matching is case
                // sensitive.
                if (trueCodes.indexOf(value.charAt(i)) >= 0)
                    temp = temp | 0x80;

                ++j;
                --i;
            }

            // Aligns a short leftmost group to the low bits: "1101" leaves 0xD0 after four steps,
            // shifted by 4 to 0x0D.
            temp = temp >> (8 - j);
            // Prepending keeps the leftmost group as the first byte, so "001111110000" gives
            // "03F0".
            result = buildByte(temp) + result;
        }

        return result;
    }

    /**
     * Generates a hexadecimal representation of the lower byte of <code>value</code>.
     *
     * @param value     the long value for conversion.
     * @return          the Hex representation of the lower one byte with padded 0.
     */
    private static String buildByte(long value) {
        // The leading "0" pads values below 16 to two digits. The last two digits are the low byte
        // even for negatives: 5 gives "05", -1 gives "FF". Locale.ENGLISH keeps the upper-casing
        // independent of the default locale.
        String result = "0" + Long.toHexString(value).toUpperCase(Locale.ENGLISH);
        int len = result.length();
        result = result.substring(len - 2, len);
        return result;
    }
    
    /**
     * Prints each expected result left of the equals sign for visual comparison.
     */
    public static void main(String[] args) {

        System.out.println("Test case: buildLong(value, length, bigEndian)");
        System.out.println("      0000 = " + HexStringBuilder.buildLong(0, 2, true));
        System.out.println("      0102 = " + HexStringBuilder.buildLong(0x0102, 2, true));
        System.out.println("      0201 = " + HexStringBuilder.buildLong(0x0102, 2, false));
        System.out.println("        FF = " + HexStringBuilder.buildLong(0xFF, 1, false));
        System.out.println("  34120000 = " + HexStringBuilder.buildLong(0x1234, 4, false));
        System.out.println("  00001234 = " + HexStringBuilder.buildLong(0x1234, 4, true));
        System.out.println("  12340000 = " + HexStringBuilder.buildLong(0x12340000, 4, true));
        System.out.println("  00003412 = " + HexStringBuilder.buildLong(0x12340000, 4, false));

        System.out.println("Test case: buildString(value)");
        System.out.println("  33383241 = " + HexStringBuilder.buildString("382A"));

        System.out.println("Test case: buildFloat(value, bigEndian)");
        System.out.println("  3F800000 = " + HexStringBuilder.buildFloat(1f, true));
        System.out.println("  BB800000 = " + HexStringBuilder.buildFloat(-1/256f, true));
        System.out.println("  000080BB = " + HexStringBuilder.buildFloat(-1/256f, false));
        System.out.println("  CDCCCCBD = " + HexStringBuilder.buildFloat(-0.1f, false));

        System.out.println("Test case: buildBitstream(value, trueCodes)");
        System.out.println("        0D = " + HexStringBuilder.buildBitstream("1101", "1"));
        System.out.println("        05 = " + HexStringBuilder.buildBitstream("0y0y", "Yy"));
        System.out.println("      FACE = " + HexStringBuilder.buildBitstream("111110101100tT10", "t1T"));
        System.out.println("        12 = " + HexStringBuilder.buildBitstream("FFFTFFTF", "T"));
        System.out.println("      03F0 = " + HexStringBuilder.buildBitstream("001111110000", "1"));
        System.out.println("      001F = " + HexStringBuilder.buildBitstream("FFFFFFFFFFFTTTTT", "T"));

        System.out.println("Test case: buildBCD(value)");
        System.out.println("                        0123 = " + HexStringBuilder.buildBCD("123"));
        System.out.println("                        1234 = " + HexStringBuilder.buildBCD("1234"));
        System.out.println("  00123456789012345678901234 = " + HexStringBuilder.buildBCD("0123456789012345678901234"));
        try {
            System.out.println("                     invalid = " + HexStringBuilder.buildBCD("1a3"));
        } catch (NumberFormatException e) {
            // noop
        }
    }

}
