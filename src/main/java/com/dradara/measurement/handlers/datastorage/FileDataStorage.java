/*
 * Stores bytes in a temporary file through two handles: one writes sequentially and one reads at
 * positions set by seek. Because each handle has its own file pointer, seeking for reads never
 * moves the write position. Closing releases both handles and deletes the file.
 */
package com.dradara.measurement.handlers.datastorage;

import com.dradara.util.io.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileDataStorage implements IDataStorage {

    private RandomAccessFile fileForWrite;
    private RandomAccessFile fileForRead;
    private File file;
    /**
     * Only stored and reported by getBlockSize; reads and writes do not use it.
     */
    private int blockSize;

    public FileDataStorage(File file, int blockSize) throws FileNotFoundException {
        this.blockSize = blockSize;
        this.file = file;
        // Opening in "rw" mode creates the file if it is missing, which the read-only handle
        // needs, so the write handle must be opened first.
        fileForWrite = new RandomAccessFile(file, "rw");
        fileForRead = new RandomAccessFile(file, "r");
    }

    @Override
    public int read(byte[] b) throws IOException {
        return IOUtils.readAll(fileForRead, b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        fileForWrite.write(b);
    }

    /**
     * Moves only the read pointer; writes keep appending after the last byte written.
     */
    @Override
    public void seek(long pos) throws IOException {
        fileForRead.seek(pos);
    }

    @Override
    public long getLength() throws IOException {
        // Reports the file's length, so it includes bytes written through the other handle.
        return fileForRead.length();
    }

    @Override
    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public void close() {
        // If closing the read handle throws, the write handle is not closed, but deletion is still
        // attempted.
        try {
            fileForRead.close();
            fileForWrite.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        file.delete();
    }

    @Override
    public String toString() {
        return "FileDataStorage{" +
               "file=" + file.getPath() +
               '}';
    }
}
