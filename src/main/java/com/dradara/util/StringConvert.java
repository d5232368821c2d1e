package com.dradara.util;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Convert-Tools
 **/
public class StringConvert {

    /**
     * Encodes any string in USC-String (2 byte per char)
     */
    public static String encode(String unCoded) {
        // Each UTF-16 char becomes four uppercase hex digits, so "Aé" gives "004100E9". A
        // surrogate pair gives two groups.
        char[] charArray = unCoded.toCharArray();
        String codedString = "";

        for (int index = 0; index < charArray.length; index++) {
            int c = charArray[index];

            String prefixChar = Integer.toHexString(c).toUpperCase(Locale.ENGLISH);
            while (prefixChar.length() < 4) {
                prefixChar = "0" + prefixChar;
            }
            codedString += prefixChar;
        }

        return codedString;
    }

    /**
     * Decodes coded string
     */
    public static String decode(String encodedString) {
        String decodedRow = "";

        try {
            // The input length must be a multiple of 4 and contain only hex digits. Otherwise the
            // exception handler returns null. Empty input gives "".
            for (int index = 0; index < encodedString.length(); index = index + 4) {
                String strHex;
                strHex = encodedString.substring(index, index + 4);

                int charValue = Integer.parseInt(strHex, 16);

                decodedRow += (char) charValue;
            }
        } catch (Exception e) {
            decodedRow = null;
        }
        return decodedRow;
    }

    /**
     * Remove all charakters from 'src' which are not present in 'allowedChars'
     */
    public static String clearString(String src, String allowedChars) {
        // A null source becomes "", so null and "" compare equal in equals() and compare().
        if (src == null)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if (allowedChars.indexOf(c) >= 0) sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Compare two Strings. Ignoring charakters which are not present in 'allowedChars'
     */
    public static boolean equals(String a, String b, String allowedChars) {
        return clearString(a,allowedChars).equals(clearString(b,allowedChars));
    }

    /**
     * Compare two Strings. Ignoring charakters which are not present in 'allowedChars'
     */
    public static boolean equalsIgnoreCase(String a, String b, String allowedChars) {
        // Locale.ENGLISH keeps case mapping independent of the default locale, for example Turkish
        // dotted i.
        String ua = a!=null?a.toUpperCase(Locale.ENGLISH):null;
        String ub = b!=null?b.toUpperCase(Locale.ENGLISH):null;
        return equals(ua,ub,allowedChars.toUpperCase(Locale.ENGLISH));
    }

    /**
     * Compare two Strings. Ignoring charakters which are not present in 'allowedChars'
     */
    public static int compare(String a, String b, String allowedChars) {
        return clearString(a,allowedChars).compareTo(clearString(b,allowedChars));
    }

    /**
     * Return ASCII String->String (standard set)
     */
    public static String getString(byte[] src, int pos, int len) {
        int n;
        // Scans for at most len bytes, stopping at the first zero byte or the array end. The loop
        // has an empty body.
        for (n = 0; pos + n < src.length && src[pos + n] != 0 && n < len; n++);
        return new String(src, pos, n);
    }

    /**
     * Return USC String->String
     */
    public static String getString(byte[] src, int pos, int len, String charSetName) throws UnsupportedEncodingException {
        int n;
        for (n = 0; pos + n < src.length && src[pos + n] != 0 && n < len; n++);
        return new String(src,pos,n,charSetName);
    }


    /**
     * Set ASCII String->byte[]
     */
    public static void putString(String src, byte[] target, int pos, int len) {
        // Uses the platform default charset. Bytes beyond len are dropped, which can split a
        // multibyte character. target must have room for them from pos.
        byte[] b = src.getBytes();
        int i = 0;
        while (i < b.length && i < len) {
            target[pos++] = b[i++];
        }
        // pad the remaining field with zeros
        while (i < len && pos < target.length) {
            target[pos++] = 0;
            i++;
        }
    }

    /**
     * Set USC String->byte[]
     */
    public static void putString(String src, byte[] target, int pos, int len, String charSetName) throws UnsupportedEncodingException {
        byte[] b = src.getBytes(charSetName);
        int i = 0;
        while (i < b.length && i < len) {
            target[pos++] = b[i++];
        }
        // pad the remaining field with zeros
        while (i < len && pos < target.length) {
            target[pos++] = 0;
            i++;
        }
    }

    /**
     * Return ASCII String->short[]
     */
    public static String getString(short[] src, int pos, int len) {
        // Only the low byte of each short is kept: 0x0141 becomes 0x41.
        byte[] b = new byte[len];
        int n = 0;
        while (pos < src.length && src[pos] != 0 && n < len) {
            b[n++] = (byte) src[pos++];
        }
        return new String(b, 0, n);
    }

    /**
     * Return USC String->
     */
    public static String getString(short[] src, int pos, int len, String charSetName) throws UnsupportedEncodingException {
        byte[] b = new byte[len];
        int n = 0;
        while (pos < src.length && src[pos] != 0 && n < len) {
            b[n++] = (byte) src[pos++];
        }
        return new String (b,0,n, charSetName);
    }

    /**
     * Converts a string to array of 16-bit Char (e.g. for mass storage access)
     */
    public static short[] getShortArrFromString(String str) {
        // trim() first removes leading and trailing chars up to U+0020, including control chars.
        str = str.trim();
        char[] chars = str.toCharArray();
        short[] result = new short[chars.length];

        for (int i = 0; i < result.length; i++) {
            // Every 16 bits are kept. Chars above 0x7FFF become negative shorts but convert back
            // unchanged.
            result[i] = (short) chars[i];
        }
        return result;
    }


    /**
     * Converts array of 16-bit Char to string (e.g. after mass storage access)
     */
    public static String getStringFromShort(short[] binary) {
        char[] chars = new char[binary.length];
        for (int i = 0; i < binary.length; i++) {
            chars[i] = (char) binary[i];
        }
        String result = new String(chars);
        // trim() also strips the trailing U+0000 padding of fixed-size buffers.
        result = result.trim();
        return result;
    }

}
