package com.dradara.data;

import java.util.zip.CRC32;

/**
 * CRC-32 over the contents of a DCU application file.
 */
public class DcuCrc32 {

    public long calculate(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, data.length);
        return crc.getValue();
    }
}
