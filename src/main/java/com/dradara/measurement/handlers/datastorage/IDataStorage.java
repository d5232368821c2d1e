/*
 * Contract for byte storage with positioned reads, sequential writes, a length and a reported
 * block size.
 */
package com.dradara.measurement.handlers.datastorage;

import java.io.IOException;

public interface IDataStorage {
    int read(byte[] b) throws IOException;
    void write(byte[] b) throws IOException;
    void seek(long pos) throws IOException;
    long getLength() throws IOException;
    int getBlockSize();
    void close();
}
