/*
 * Stores double channel values as 8-byte records for the buffered channel file. serializeData
 * writes a value's IEEE bit pattern. parseData decodes a value from a byte buffer and readDataAt
 * reads one straight from the file, each pairing it with the supplied timestamp. compareData
 * orders two DoubleData by value.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.data.Data;
import com.dradara.measurement.data.DoubleData;
import com.dradara.util.NumberUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * buffered file for doubles
 */
public class DoubleChannelDataFile extends BufferedChannelDataFile {

    /**
     * Eight-byte encoding of 0.0, written in place of unsupported data.
     */
    private static final byte[] zeroBytes = NumberUtils.getBytes(Double.doubleToLongBits(0), 8, true);

    public DoubleChannelDataFile() throws IOException {}

    /**
     * @param file The related buffered file.
     * @param raf  access to the internal file.
     * @throws IOException
     */
    public DoubleChannelDataFile(File file, RandomAccessFile raf) throws IOException {
        super(file, raf);
    }

    @Override
    protected Data parseData(long timeStamp, byte[] bytes, int offset) {
        // parse double value
        long longValue = 0;
        for (int i = 0; i < 8; i++) {
            // Bytes from offset are combined most significant first, the same order
            // RandomAccessFile.readDouble uses; e.g. 3F F0 00 00 00 00 00 00 gives 1.0. Masking
            // with 0xff stops negative bytes from sign-extending into higher bits.
            longValue |= (long)(bytes[offset + i] & 0xff) << ((7 - i) * 8);
        }
        return new DoubleData(Double.longBitsToDouble(longValue), timeStamp);
    }

    @Override
    protected Data readDataAt(RandomAccessFile raf, long timeStamp) throws IOException {
        return new DoubleData(raf.readDouble(), timeStamp);
    }

    @Override
    protected void serializeData(OutputStream out, Data data) throws IOException, IllegalArgumentException {
        if (data instanceof DoubleData) {
            byte[] buffer = NumberUtils.getBytes(Double.doubleToLongBits(((DoubleData)data).getDoubleValue()), 8, true);
            out.write(buffer);
        } else {
            // The zero record is written before the exception, so the output still grows by one
            // 8-byte record.
            out.write(zeroBytes);
            throw new IllegalArgumentException("Only DoubleData objects are supported.");
        }
    }

    @Override
    protected int compareData(Data data0, Data data1) throws IllegalArgumentException {
        if ((data0 instanceof DoubleData) && (data1 instanceof DoubleData)) {
            double diff = ((DoubleData)data0).getDoubleValue() - ((DoubleData)data1).getDoubleValue();
            // Only the sign of the difference is used; if either value is NaN, the difference is
            // NaN, fails both tests and yields -1.
            if (diff > 0) {
                return 1;
            } else {
                if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        } else {
            throw new IllegalArgumentException(
                    "Only the comparision of DoubleData objects are supported. Current parameter types were: "
                            + data0.getClass() + ", " + data1.getClass());
        }
    }
}
