/*
 * Stores and reads long-valued channel samples as fixed eight-byte big-endian records, through
 * four overrides of the buffered channel file base. parseData decodes a record from a byte buffer
 * and readDataAt reads one straight from the file, and both pair the value with a supplied
 * timestamp. serializeData writes a value back, and compareData orders two samples.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.data.Data;
import com.dradara.measurement.data.LongData;
import com.dradara.util.NumberUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class LongChannelDataFile extends BufferedChannelDataFile {

    /**
     * Eight-byte encoding of zero, made with the same helper and flag that serializeData uses for
     * real values.
     */
    private static final byte[] zeroBytes = NumberUtils.getBytes(0, 8, true);

    /**
     * Konstruktor a fájl létrehozása, megnyitása nélkül. 
     * @throws IOException ha a fájl megnyitása nem sikerült.
     */
    public LongChannelDataFile() throws IOException {

    }

    public LongChannelDataFile(File fileObject, RandomAccessFile file)
            throws IOException {
        super(fileObject, file);
    }

    @Override
    protected Data parseData(long ts, byte[] data, int startPos) {
        long v = 0;
        // Builds the value from the eight bytes at startPos, most significant first, so bytes 00
        // 00 00 00 00 00 01 02 give 258. Masking with 0xff stops negative bytes from
        // sign-extending into the higher bits.
        for (int i = 0; i < 8; i++) {
            v |= ((long) (data[startPos + i] & 0xff) << ((7 - i) * 8));
        }
        return new LongData(v, ts);
    }

    @Override
    protected Data readDataAt(RandomAccessFile file, long time)
            throws IOException {
        // RandomAccessFile.readLong also reads eight big-endian bytes, so this matches the layout
        // that parseData decodes.
        return new LongData(file.readLong(), time);
    }

    @Override
    protected void serializeData(OutputStream out, Data data)
            throws IOException, IllegalArgumentException {
        if (data instanceof LongData) {
            out.write(NumberUtils.getBytes(((LongData) data).getLongValue(), 8,
                    true));
        } else {
            // The zero record is written before the exception propagates, so the stream advances
            // eight bytes in either branch.
            out.write(zeroBytes);
            throw new IllegalArgumentException(
                    "Only LongData objects are supported.");
        }
    }

    @Override
    protected int compareData(Data data1, Data data2)
            throws IllegalArgumentException {
        if (data1 instanceof LongData && data2 instanceof LongData) {
            long diff = Long.compare(((LongData) data1).getLongValue(),
                    ((LongData) data2).getLongValue());
            if (diff > 0)
                return 1;
            else if (diff == 0)
                return 0;
            else
                return -1;

        } else {
            // Rejects mixed or non-long arguments and puts both runtime classes in the message.
            throw new IllegalArgumentException(
                    "Only the comparision of LongData objects "
                            + "are supported. "
                            + "Current parameter types were: "
                            + data1.getClass() + ", " + data2.getClass());
        }
    }
}
