/*
 * Represents a CB-12 drive root as a Cb12File whose path is built from a two-byte drive code. The
 * top two bits of the high byte give the drive type, its low six bits give a letter index, and the
 * low byte is an index that is printed only for non-physical drives. DriveDescriptor decodes the
 * code in the constructor, and its string form becomes the path.
 */
package com.dradara.esra.service.fst;

import com.dradara.util.NumberUtils;

public class Cb12Drive extends Cb12File implements IDrive {

    private DriveDescriptor descriptor;

    /**
     * These are fallback codes: RC00 (msb 192) decodes to physical drive A with path "A:\", and
     * RC01 (msb 193) decodes to physical drive B.
     */
    public enum DefaultDrives {
        RC00(173, 192),
        RC01(173, 193);

        private int lsb;
        private int msb;

        DefaultDrives(int lsb, int msb) {
            this.lsb = lsb;
            this.msb = msb;
        }

        public int getLsb() {
            return lsb;
        }

        public int getMsb() {
            return msb;
        }

        ;
    }

    /**
     * Constructor
     *
     * @param parent parent CB12
     * @param lsb    low byte of the drive code (drive index)
     * @param msb    high byte of the drive code (drive type and letter)
     */
    public Cb12Drive(FstHandler parent, int lsb, int msb) {
        super(parent);
        descriptor = new DriveDescriptor(lsb, msb);
        // The descriptor string ends with the separator, so setPath stores it whole as the name,
        // leaves no parent and marks it as a directory.
        setPath(descriptor.toString());
    }

    public DriveDescriptor getDescriptor() {
        return descriptor;
    }

    private enum DriveType {
        REMOVABLE(0, "r"),
        NONVOLATILE(64, "n"),
        TEMPORARY(128, "t"),
        PHYSICAL(192, "");

        int code;
        String prefix;

        private DriveType(int code, String prefix) {
            this.code = code;
            this.prefix = prefix;
        }

        static DriveType parse(int code) throws IllegalArgumentException {
            for (DriveType v : values()) {
                if (v.code == code) {
                    return v;
                }
            }
            throw new IllegalArgumentException("" + code);
        }

        @Override
        public String toString() {
            return prefix;
        }
    }

    public static class DriveDescriptor {
        DriveType driveType;
        char letter;
        int index;
        private int lsb;
        private int msb;

        DriveDescriptor(int lsb, int msb) {
            this.lsb = lsb;
            this.msb = msb;
            // Masking with 0xC0 yields only 0, 64, 128 or 192, and each of these matches a
            // DriveType, so parse cannot throw here.
            int code = (msb & 0xC0);
            this.driveType = DriveType.parse(code);
            int nLetter = msb & 0x3f;
            // Letter indexes 0 to 25 map to 'A' through 'Z'; values 26 to 63 are printed and kept
            // as their raw char.
            if (nLetter < 26) {
                letter = (char) (65 + nLetter);
            } else {
                System.out.println("drive code: " + nLetter);
                letter = (char) nLetter;
            }
            index = lsb;
        }

        @Override
        public String toString() {
            return driveType.toString() + letter
                    + (driveType == DriveType.PHYSICAL ? "" : NumberUtils.toHexString((short) index))
                    + ":\\";
        }

        public int getLsb() {
            return lsb;
        }

        public int getMsb() {
            return msb;
        }

        ;
    }

    /**
     * Returns the enum constant name, such as PHYSICAL, not the one-letter path prefix.
     */
    @Override
    public String getDriveTypeDescription() {
        return descriptor.driveType.name();
    }
}
