/*
 * Fills the drive space figures from a raw response.
 */
package com.dradara.esra.service.fst;

import com.dradara.util.DecimalToByteArray;

/**
 * functions and info about the drives
 *
 */
public class CB12ADriveInfo extends DriveInfo {

    /**
     * Skips byte 0 and reads total, free, used and bad space as consecutive 8-byte fields at
     * offsets 1, 9, 17 and 25, so the response needs at least 33 bytes.
     */
    public void parse(byte[] response) {
        int pos = 1;
        totalSpace = DecimalToByteArray.getSLongLE(response, pos);
        pos += 8;
        freeSpace = DecimalToByteArray.getSLongLE(response, pos);
        pos += 8;
        usedSpace = DecimalToByteArray.getSLongLE(response, pos);
        pos += 8;
        badSpace = DecimalToByteArray.getSLongLE(response, pos);
    }

}
