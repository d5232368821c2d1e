/*
 * Reads an application image stored as text hex lines, reports its size, and extracts its
 * identification fields. findAndReadInfo finds the first line that holds a hex-encoded marker and
 * decodes 123 characters from that column onward, running across the following lines. It then cuts
 * fixed ranges into description, name, number, version and creation date. Malformed hex, a short
 * line or a bad date raises IOException; when no marker is found, only name changes, to empty.
 */
package com.dradara.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Vector;

import org.apache.xerces.util.XMLChar;

public class HexAppFile extends ApplicationFile {

    private static final int IDENT_BLOCK_LENGTH = 123;
    
    public HexAppFile(String name) {
        super(name);
        setType(AppFileType.HexFile);
    }

    @Override
    protected int calcSize() throws IOException {
        int s = 0;
        Vector<String> appLines = getAppLines();
        for (String appLine : appLines) {
            // Each line counts its characters plus two for the CR LF that readLine strips, e.g.
            // three lines of 43 characters give 135.
            s += appLine.length() + 2; // + CRLF
        }
        return s;
    }

    @Override
    public void findAndReadInfo() throws IOException {
        name = "";
        BufferedReader br = new BufferedReader(new InputStreamReader(getInputStream()));
        Vector<String> hexLines = new Vector<String>();
        String line;
        while ((line = br.readLine()) != null) {
            hexLines.add(line);
        }
        // Index of the first line holding the marker; stays -1 if none is found.
        int infoPosition = -1;
        String hexLine = "";
        String copyrightString = "436F7079726967687420286329206279"; //$NON-NLS-1$
        int copyrighStringPos = 0;
        // Only the first match is used; hexLine and copyrighStringPos are left at that line and
        // column, and the decoding below starts there.
        for(int i=0; i < hexLines.size(); i++) {
            hexLine = hexLines.elementAt(i);
            copyrighStringPos = hexLine.indexOf(copyrightString);
            if (copyrighStringPos != -1) {
                infoPosition = i;
                break;
            }
        }
        if (infoPosition != -1) {
            StringBuilder sb = new StringBuilder(IDENT_BLOCK_LENGTH);
            int linePos = copyrighStringPos;
            // Each pass turns two hex digits into one char, so the 123 passes use 246 digits.
            for (int j = 0;j < IDENT_BLOCK_LENGTH;j++) {
                // Once fewer than two digits remain before the last two characters, decoding moves
                // to the next line at column 9; a 43-character line gives digits 9 through 40,
                // which is 16 chars, and a line under 11 characters holds none and is rejected.
                if (linePos >= hexLine.length() - 2) { // 2 == remove control char at the end
                    linePos = 9;
                    if (infoPosition+1 >= hexLines.size()) {
                        throw new IOException();
                    }
                    hexLine = hexLines.elementAt(++infoPosition);
                    if (hexLine.length() < 11) {
                        throw new IOException();
                    }
                }
                try {
                    sb.append(String.valueOf((char) Integer.parseInt(hexLine.substring(linePos, linePos+2), 16)));
                    linePos = linePos + 2;
                } catch (NumberFormatException e) {
                    throw new IOException();
                } catch (StringIndexOutOfBoundsException e) {
                    throw new IOException();
                }
            }
            // Offsets count decoded chars: 39–79 description, 80–88 name, 89–104 number, 105–113
            // version, 114–122 date, each cut at its first zero byte.
            description = trimToNull(sb.substring(39, 80)).trim();
            name = trimToNull(sb.substring(80, 89)).trim();
            stnNumber = trimToNull(sb.substring(89, 105));
            version = trimToNull(sb.substring(105, 114));
            // check if string is correct
            if (!checkString(description) || !checkString(name) || !checkString(stnNumber) || !checkString(version)) {
                throw new IOException("Invalid char in the hex file!"); //$NON-NLS-1$
            }
            String data = trimToNull(sb.substring(114, IDENT_BLOCK_LENGTH));
            try {
                // Day, month and two-digit year sit at offsets 0, 3 and 6 of the date text; month
                // becomes zero-based for Calendar, and years above 70 map to 19xx, else 20xx, so
                // 85 gives 1985 while 70 and 15 give 2070 and 2015.
                int month = Integer.parseInt(data.substring(3,5));
                int day = Integer.parseInt(data.substring(0,2));
                int year = Integer.parseInt(data.substring(6,8));
                Calendar creation = Calendar.getInstance();
                creation.set(Calendar.MILLISECOND, 0); // remove milliseconds
                if (month > 0) {
                    month--;
                }
                if (year > 70) {
                    creation.set(1900 + year, month, day, 0,0,0);
                } else {
                    creation.set(2000 + year, month, day, 0,0,0);
                }
                creationDate = creation.getTime();
            } catch (NumberFormatException e) {
                throw new IOException("Invalid date"); //$NON-NLS-1$
            } catch (StringIndexOutOfBoundsException e) {
                throw new IOException("Invalid date"); //$NON-NLS-1$
            }
            valid = getName() != null &&
                    getStnNumber() != null &&
                    getVersion() != null &&
                    getCreationDate() != null;
        }
    }
    
    @Override
    public Vector<String> getAppLines() throws IOException {
        // ISO-8859-1 maps each byte to exactly one char; calcSize sums the lengths of these lines.
        BufferedReader br = new BufferedReader(new InputStreamReader(getInputStream(), "ISO-8859-1")); //$NON-NLS-1$
        Vector<String> hexLines = new Vector<String>();
        String line = null;
        while ((line = br.readLine()) != null) {
            hexLines.add(line);
        }
        return hexLines;
    }
    
    /**
     * Checks that given string contains only valid
     * XML characters
     * 
     * @param str
     * @return
     */
    private boolean checkString(String str) {
        boolean result = true;
        if (str != null) {
            for (int i = 0; i < str.length();i++) {
                if (XMLChar.isInvalid(str.charAt(i))) {
                    result = false;
                    break;
                }
            }
        } else {
            result = false;
        }
        return result;
    }
    
    /**
     * Trims given string to first zero char.
     * If there is no zero char in given string then
     * returns same string.
     * @param str
     * @return
     */
    private String trimToNull(String str) {
        // Encodes with the platform default charset and keeps the bytes before the first zero
        // byte, e.g. "AB\0CD" gives "AB"; with no zero byte the input comes back unchanged.
        byte[] bytes = str.getBytes();
        int nullPos = -1;
        for (int i = 0; i < bytes.length;i++) {
            if (bytes[i] == 0) {
                nullPos = i;
                break;
            }
        }
        String result;
        if (nullPos == -1) {
            result = str;
        } else {
            result = new String(bytes, 0, nullPos);
        }
        return result;
    }
}
