/*
 * Holds a three-character hardware revision (alpha, major, minor), built from characters, from raw
 * record bytes or from free text. toString joins the three characters, getBytes writes them as
 * offsets from 'a', and compareTo ranks major, then minor, then alpha; isZero compares against the
 * revision that four zero bytes produce.
 */
package com.dradara.esra.service.ste;

public class HwRevision {
    
    private char alpha;
    private char major;
    private char minor;

    public HwRevision(char alpha, char major, char minor) {
        this.alpha = alpha;
        this.major = major;
        this.minor = minor;
    }

    /** tries to determine if given version as leading alphapart or not */
    public HwRevision(byte[] data, int offset) {
        // A four-byte array ending in 0 is read from bytes 0 to 2 whatever offset is passed, e.g.
        // {0x41,0x42,0x43,0} gives "ABC"; otherwise bytes offset+1 to offset+3 are read.
        if((data.length == 4) && (data[3] == 0)){
            offset = -1;
        }
        alpha = (char)data[offset + 1 ];
        major = (char)data[offset + 2 ];
        minor = (char)data[offset + 3 ];
    }

    public HwRevision(String revision) {
        // Text before the first digit is skipped, then the next three letters, lowercased, fill
        // alpha, major and minor; e.g. "R1BCD" gives "bcd", and text with no digit keeps "aaa".
        this('a', 'a', 'a');
        int i = 0;
        while((i < revision.length()) && (!Character.isDigit(revision.charAt(i)))) {
            ++i;
        }
        while((i < revision.length()) && (!Character.isLetter(revision.charAt(i)))) {
            ++i;
        }
        if(i < revision.length()) {
            alpha = Character.toLowerCase(revision.charAt(i++));
        }
        while((i < revision.length()) && (!Character.isLetter(revision.charAt(i)))) {
            ++i;
        }
        if(i < revision.length()) {
            major = Character.toLowerCase(revision.charAt(i++));
        }
        while((i < revision.length()) && (!Character.isLetter(revision.charAt(i)))) {
            ++i;
        }
        if(i < revision.length()) {
            minor = Character.toLowerCase(revision.charAt(i));
        }
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "" + getAlpha() + getMajor() + getMinor();
    }

    public byte[] getBytes() {
        // Byte 0 stays 0; e.g. "bcd" becomes {0,1,2,3}.
        byte[] data = new byte[4];
        data[1] = (byte)(alpha - 'a');
        data[2] = (byte)(major - 'a');
        data[3] = (byte)(minor - 'a');
        return data;
    }
    /**
     * @return Returns the alpha.
     */
    public char getAlpha() {
        return alpha;
    }
    /**
     * @param alpha
     *            The alpha to set.
     */
    public void setAlpha(char alpha) {
        this.alpha = alpha;
    }
    /**
     * @return Returns the major.
     */
    public char getMajor() {
        return major;
    }
    /**
     * @param major
     *            The major to set.
     */
    public void setMajor(char major) {
        this.major = major;
    }
    /**
     * @return Returns the minor.
     */
    public char getMinor() {
        return minor;
    }
    /**
     * @param minor
     *            The minor to set.
     */
    public void setMinor(char minor) {
        this.minor = minor;
    }
    
    /**
     * Alpha is the least significant part, e.g. "abc" against "zbc" returns 'a' - 'z' = -25.
     */
    public int compareTo(HwRevision o) {
        if(o.major == major) {
            if(o.minor == minor) {
                return alpha - o.alpha;
            }
            return minor - o.minor;
        }
        return major - o.major;
    }
    
    public boolean isZero() {
        // Four zero bytes end in 0, so all three characters are NUL; only that revision is zero.
        HwRevision zeroRevision = new HwRevision(new byte[4], 0);
        if(this.compareTo(zeroRevision) == 0) {
            return true;
        } else {
            return false;
        }
    }
        
}
