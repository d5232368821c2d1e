package com.dradara.util;

/**
 * Utility functions to parse hex string for different data formats
 *
 */
public class HexStringParser {
    
    /**
     * Extracts a substring from the <code>hex</code> beginning at byte position <code>bytePosition</code>,
     * having <code>length</code> number of bytes, and generates a signed long value in the little endian format.
     *
     * @param hex
     * @param bytePosition
     * @param length
     * @return the long value
     */
    public static long parseLong(String hex, int bytePosition, int length) throws NumberFormatException {
        // Each byte position counts two hex digits. The slice is reversed because the input is
        // little endian: "FF0001FF" at 1 for 2 gives "0001", swapped to "0100" = 256.
        String src = swapByteOrder(hex.substring(bytePosition * 2, (bytePosition + length) * 2));
        return parseLong(src);
    }
    /**
     * Extracts a substring from the <code>hex</code> beginning at byte position <code>bytePosition</code>,
     * having <code>length</code> number of bytes, and generates a signed long value.
     *
     * @param hex
     * @param bytePosition
     * @param length
     * @param bigEndian
     *            swap the byte order to that of native Java (big endian)
     * @return the long value of the hex substring
     */
    public static long parseLong(String hex, int bytePosition, int length, boolean bigEndian) throws NumberFormatException {
        long result = 0;
        if (bigEndian) {
            // Big endian slices are already in Java order and are parsed without swapping.
            result = parseLong(hex.substring(bytePosition * 2, (bytePosition + length) * 2));
        } else {
            result = parseLong(hex, bytePosition, length);
        }
        return result;
    }
    
    /**
     * Extracts a substring from the <code>hex</code> beginning at byte position <code>bytePosition</code>,
     * having <code>length</code> number of bytes, and generates a signed long value.
     * 
     * @param hex
     * @param bytePosition
     * @param length
     * @param bigEndian
     *            set the byte order as big endian, otherwise as little endian
     * @return the long value of the hex substring
     */
    public static long parseLong(String hex, int bytePosition, int length, int bigEndian) throws NumberFormatException {
        // Any non-zero flag selects big endian.
        return parseLong(hex, bytePosition, length, bigEndian != 0);
    }
    
    /**
     * Returns a signed long value converted from <code>hex</code> substring, using native Java byte order (big endian) implicitly.
     * 
     * @param hex
     * @return
     * @throws NumberFormatException
     */
    private static long parseLong(String hex) throws NumberFormatException {
        long result = 0;
        int length = hex.length();
        // An empty slice or any non-hex digit makes Long.parseUnsignedLong throw NumberFormatException.
        result = Long.parseUnsignedLong(hex, 16);
        // The top bit of the parsed width (four bits per digit) is the sign; when set, all higher
        // bits are filled with ones. "FFFE" has bit 15 set and gives -2.
        if ((result & (1L << (length * 4 - 1))) > 0) {
            result = result | (0xFFFFFFFFFFFFFFFFL << (length * 4));
        }
        return result;
    }
  
    /**
     * Extracts a substring from the <code>hex</code> beginning at byte position <code>bytePosition</code>,
     * having <code>length</code> number of bytes, and generates an unsigned long value.
     *
     * @param hex
     * @param bytePosition
     * @param length
     * @return the long value
     */
    public static long parseULong(String hex, int bytePosition, int length) throws NumberFormatException {
        // Same slicing and swap as parseLong, without sign extension: "FEFF" swaps to "FFFE" =
        // 65534.
        String src = swapByteOrder(hex.substring(bytePosition * 2, (bytePosition + length) * 2));
        return Long.parseUnsignedLong(src, 16);
    }
    /**
     * Extracts a substring from the <code>hex</code> beginning at byte position <code>bytePosition</code>,
     * having <code>length</code> number of bytes, and generates an unsigned long value.
     *
     * @param hex
     * @param bytePosition
     * @param length
     * @param bigEndian
     *            swap the byte order to that of native Java (big endian)
     * @return the long value of the hex substring
     */
    public static long parseULong(String hex, int bytePosition, int length, boolean bigEndian) throws NumberFormatException {
        long result = 0;
        if (bigEndian) {
            // Parsed as written, so "FEFF" stays 0xFEFF = 65279.
            result = Long.parseUnsignedLong(hex.substring(bytePosition * 2, (bytePosition + length) * 2), 16);
        } else {
            result = parseULong(hex, bytePosition, length);
        }
        return result;
    }
    
    /**
     * Extracts a substring from the <code>hex</code> beginning at byte position <code>bytePosition</code>,
     * having <code>length</code> number of bytes, and generates an unsigned long value.
     * 
     * @param hex
     * @param bytePosition
     * @param length
     * @param bigEndian
     *            non-zero for big endian byte order, otherwise little endian
     * @return the long value of the hex substring
     */
    public static long parseULong(String hex, int bytePosition, int length, int bigEndian) throws NumberFormatException {
        return parseULong(hex, bytePosition, length, (bigEndian != 0));
    }
    
    /**
     * Returns a float value converted from a 4 bytes string. Assuming the byte order as <em>little endian</em>.
     *
     * @param hex
     * @param bytePosition
     * @return the float value
     */
    public static float parseFloat(String hex, int bytePosition) throws NumberFormatException {
        return parseFloat(hex, bytePosition, false);
    }

    /**
     * Returns a float value converted from a 4 bytes string.
     *
     * @param hex
     * @param bytePosition
     * @param bigEndian
     * @return the float value
     */
    public static float parseFloat(String hex, int bytePosition, boolean bigEndian) throws NumberFormatException {
        float result = 0;
        // The four bytes are read unsigned, and the int cast keeps the low 32 bits as the float
        // bit pattern. "0000803F" becomes 0x3F800000 = 1.0f.
        long src = parseULong(hex, bytePosition, 4, bigEndian);
        result = Float.intBitsToFloat((int) src);
        return result;
    }
    
    /**
     * Returns a float value converted from a 4 bytes string.
     * 
     * @param hex
     * @param bytePosition
     * @param bigEndian
     *            set the byte order as big endian, otherwise as little endian
     * @return the float value
     */
    public static float parseFloat(String hex, int bytePosition, int bigEndian) throws NumberFormatException {
        return parseFloat(hex, bytePosition, (bigEndian != 0));
    }
    
    /**
     * Generates a character string from bytes having ASCII values.
     *
     * @param hex
     * @param bytePosition
     * @param length
     * @return string
     */
    public static String parseString(String hex, int bytePosition, int length) {
        byte[] result = new byte[length];
        int b = bytePosition;
        for (int i = 0; i < length; i++, b++) {
            // Each byte is parsed on its own; values of 0x80 and above become negative bytes.
            result[i] = (byte) parseULong(hex, b, 1);
        }
        // Decoding uses the platform default charset, so bytes outside ASCII may decode
        // differently between machines.
        return new String(result);
    }
    
    /**
     * Generates the decimal string represented by the substring in BCD of the incoming hex string.
     *
     * @param hex
     * @param bytePosition
     * @param length
     * @return the decimal string
     * @throws NumberFormatException    if non BCD digit is found in the substring
     */
    public static String parseBCD(String hex, int bytePosition, int length) throws NumberFormatException {
        // The slice is cut first, so an out-of-range position raises
        // StringIndexOutOfBoundsException before any digit is checked.
        String result = hex.substring(bytePosition * 2, (bytePosition + length) * 2);

        int lastPosition = (bytePosition + length) * 2;
        // Every hex digit must be 0-9, so nibbles A-F are rejected. Digits come back unchanged:
        // "FA3613829969CE" at 1 for 5 yields "3613829969".
        for (int i = bytePosition * 2; i < lastPosition; ++i) {
            char ch = hex.charAt(i);
            if (ch < '0' || ch > '9') {
                throw new NumberFormatException("Invalid BCD substring: " + result);
            }
        }

        return result;
    }
    
    /**
     * Builds a Bit String length of (8 x <code>length</code>) from the Hex string.
     * This method assumes the most significant bit is at the left hand side.
     *
     * @param hex
     * @param bytePosition
     * @param length
     * @param chTrue
     * @param chFalse
     * @throws NumberFormatException    if input string is not in valid Hex format
     * @return                          the Bit String
     */
    public static String parseBitstream(String hex, int bytePosition, int length, char chTrue, char chFalse) throws NumberFormatException {
        String result = "";
        int mask;
        int currByte;

        // Bytes are taken in string order and bits most significant first, so "03" gives
        // "00000011". A length of zero or less gives "".
        for (int i = bytePosition; i < (bytePosition + length); ++i) {
            // Non-hex input such as "AZ" makes this throw NumberFormatException.
            currByte = (int) parseULong(hex, i, 1);
            for (mask = 0x80; mask > 0; mask = mask >> 1) {
                if ((currByte & mask) > 0) {
                    result += chTrue;
                } else {
                    result += chFalse;
                }
            }
        }

        return result;
    }

    /**
     * Builds a Bit String length of (8 x <code>length</code>) from the Hex string.
     *
     * @param hex
     * @param bytePosition
     * @param length
     * @param chTrue
     * @param chFalse
     * @param reverse       if true, the bit string is reversed, so the most significant bit is at the right hand side
     * @throws NumberFormatException    if input string is not in valid Hex format
     * @return                          the Bit String
     */
    public static String parseBitstream(String hex, int bytePosition, int length, char chTrue, char chFalse, boolean reverse) throws NumberFormatException {
        String result = "";
        int mask;
        int currByte;

        if (reverse) {
            // Prepending every bit yields the exact reverse of the unreversed string, including
            // byte order: "03" gives "11000000".
            for (int i = bytePosition; i < (bytePosition + length); ++i) {
                currByte = (int) parseULong(hex, i, 1);
                for (mask = 0x80; mask > 0; mask = mask >> 1) {
                    if ((currByte & mask) > 0) {
                        result = chTrue + result;
                    } else {
                        result = chFalse + result;
                    }
                }
            }
        } else {
        	result = parseBitstream(hex, bytePosition, length, chTrue, chFalse);
        }

        return result;
    }

    /**
     * Swap the byte order of the hex string <code>hex</code>
     * @param hex
     * @return the swapped hex string
     * @throws IllegalArgumentException
     *             if the length of <code>hex</code> not even
     */
    public static String swapByteOrder(String hex) throws IllegalArgumentException {
        int i = hex.length();
        String result = "";
        // Odd length cannot be split into bytes and raises IllegalArgumentException without a
        // message. Empty input gives "", and hex digits are not validated here.
        if (i % 2 != 0) {
            throw new IllegalArgumentException();
        }
        // Copies pairs from the end, so "0102" becomes "0201"; applying it twice restores the
        // input.
        while (i >= 2) {
            i -= 2;
            result += hex.substring(i, i + 2);
        }
        return result;
    }
    
    /**
     * Main function for demonstrating and testing methods in this module.
     * 
     *
     * @param args
     */
    public static void main(String[] args) {

        // Each line prints the expected result left of the equals sign; the invalid cases are
        // expected to throw.
        System.out.println("Test case: parseLong(hex, bytePosition, length)");
        System.out.println("     256 = " + parseLong("FF0001FF", 1, 2));
        System.out.println("      -2 = " + parseLong("00FEFF00", 1, 2));

        System.out.println("Test case: parseLong(hex, bytePosition, length, bigEndian)");
        System.out.println("     256 = " + parseLong("FF0001FF", 1, 2, false));
        System.out.println("      -2 = " + parseLong("00FEFF00", 1, 2, false));
        System.out.println("       1 = " + parseLong("FF0001FF", 1, 2, true));
        System.out.println("    -257 = " + parseLong("00FEFF00", 1, 2, true));

        System.out.println("Test case: parseULong(hex, bytePosition, length)");
        System.out.println("     256 = " + parseULong("FF0001FF", 1, 2));
        System.out.println("   65534 = " + parseULong("00FEFF00", 1, 2));

        System.out.println("Test case: parseULong(hex, bytePosition, length, bigEndian)");
        System.out.println("     256 = " + parseULong("FF0001FF", 1, 2, false));
        System.out.println("   65534 = " + parseULong("00FEFF00", 1, 2, false));
        System.out.println("       1 = " + parseULong("FF0001FF", 1, 2, true));
        System.out.println("   65279 = " + parseULong("00FEFF00", 1, 2, true));

        System.out.println("Test case: parseString(hex, bytePosition, length)");
        System.out.println("     ABC = " + parseString("3041424344", 1, 3));

        System.out.println("Test case: parseFloat(hex, bytePosition)");
        System.out.println("           0 = " + parseFloat("00000000", 0));
        System.out.println("          -0 = " + parseFloat("00000080", 0));
        System.out.println("           1 = " + parseFloat("0000803F", 0));
        System.out.println("          -1 = " + parseFloat("000080BF", 0));
        System.out.println("         256 = " + parseFloat("00008043", 0));
        System.out.println("        -256 = " + parseFloat("000080C3", 0));
        System.out.println("         255 = " + parseFloat("00007F43", 0));
        System.out.println("        -255 = " + parseFloat("00007FC3", 0));
        System.out.println("    0.003906 = " + parseFloat("0000803B", 0));
        System.out.println("   -0.003906 = " + parseFloat("000080BB", 0));
        System.out.println("         0.1 = " + parseFloat("CDCCCC3D", 0));
        System.out.println("        -0.1 = " + parseFloat("CDCCCCBD", 0));
        System.out.println("    Infinity = " + parseFloat("0000807F", 0));
        System.out.println("   -Infinity = " + parseFloat("000080FF", 0));
        System.out.println("         NaN = " + parseFloat("0100807F", 0));
        System.out.println("         NaN = " + parseFloat("FFFFFFFF", 0));

        System.out.println("Test case: parseFloat(hex, bytePosition, bigEndian)");
        System.out.println("           0 = " + parseFloat("00000000", 0, true));
        System.out.println("          -0 = " + parseFloat("80000000", 0, true));
        System.out.println("           1 = " + parseFloat("3F800000", 0, true));
        System.out.println("          -1 = " + parseFloat("BF800000", 0, true));
        System.out.println("         256 = " + parseFloat("43800000", 0, true));
        System.out.println("        -256 = " + parseFloat("C3800000", 0, true));
        System.out.println("         255 = " + parseFloat("437F0000", 0, true));
        System.out.println("        -255 = " + parseFloat("C37F0000", 0, true));
        System.out.println("    0.003906 = " + parseFloat("3B800000", 0, true));
        System.out.println("   -0.003906 = " + parseFloat("BB800000", 0, true));
        System.out.println("         0.1 = " + parseFloat("3DCCCCCD", 0, true));
        System.out.println("        -0.1 = " + parseFloat("BDCCCCCD", 0, true));
        System.out.println("    Infinity = " + parseFloat("7F800000", 0, true));
        System.out.println("   -Infinity = " + parseFloat("FF800000", 0, true));
        System.out.println("         NaN = " + parseFloat("7F800001", 0, true));
        System.out.println("         NaN = " + parseFloat("FFFFFFFF", 0, true));

        System.out.println("Test case: parseBCD(hex, bytePosition, length)");
        System.out.println("  3613829969 = " + parseBCD("FA3613829969CE", 1, 5));
        try {
            System.out.print("     invalid = " + parseBCD("FA36138a9969CE", 1, 5));
            // Printed only if parseBCD accepts the non-decimal digit.
            System.out.println("  !!! ERROR !!!");
        } catch (NumberFormatException e) {
            // noop
        }

        System.out.println("Test case: parseBitstream(hex, bytePosition, length, chTrue, chFalse)");
        System.out.println("TTTTTFTFTTFFTTTF = " + parseBitstream("AAFACE55", 1, 2, 'T', 'F'));
        System.out.println("        00000011 = " + parseBitstream("03", 0, 1, '1', '0'));
        try {
            System.out.println("         invalid = " + parseBitstream("AZ", 0, 1, '1', '0'));
        } catch (NumberFormatException e) {
            // noop
        }

        System.out.println("Test case: parseBitstream(hex, bytePosition, length, chTrue, chFalse, boolean)");
        System.out.println("TTTTTFTFTTFFTTTF = " + parseBitstream("AAFACE55", 1, 2, 'T', 'F', false));
        System.out.println("        00000011 = " + parseBitstream("03", 0, 1, '1', '0', false));
        try {
            System.out.println("         invalid = " + parseBitstream("AZ", 0, 1, '1', '0', false));
        } catch (NumberFormatException e) {
            // noop
        }
        System.out.println("FTTTFFTTFTFTTTTT = " + parseBitstream("AAFACE55", 1, 2, 'T', 'F', true));
        System.out.println("        11000000 = " + parseBitstream("03", 0, 1, '1', '0', true));
        try {
            System.out.println("         invalid = " + parseBitstream("AZ", 0, 1, '1', '0', true));
        } catch (NumberFormatException e) {
            // noop
        }
    }
}
