package com.dradara.esra.comm.dcu;

/**
 * Checksum of the DCU serial frames {@code FF | length | data | checksum}: the XOR of the length
 * and data bytes, seeded with {@link #SEED}. The alive frame {@code FF 00 DA} fixes the seed.
 */
public final class ChecksumUtil {

    public static final int SEED = 0xDA;

    private ChecksumUtil() {
    }

    /**
     * @param frame a whole frame; its last byte is the checksum and is not included
     */
    public static byte calculate(byte[] frame) {
        int checksum = SEED;
        for (int i = 1; i < frame.length - 1; i++) {
            checksum ^= frame[i] & 0xFF;
        }
        return (byte) checksum;
    }

    /**
     * Writes the checksum into the last byte of the frame.
     */
    public static void attachCheckSum(byte[] frame) {
        frame[frame.length - 1] = calculate(frame);
    }

    public static boolean isChecksumOk(byte[] frame) {
        return frame.length >= 3 && frame[frame.length - 1] == calculate(frame);
    }
}
