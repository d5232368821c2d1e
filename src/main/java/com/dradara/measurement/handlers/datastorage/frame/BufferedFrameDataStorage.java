/*
 * Stores fixed-length frames in an IDataStorage, with an in-memory buffer holding the most recent
 * frames. The frame length is either given up front or fixed by the first frame written. It sizes
 * the buffer to maxMemoryUsage / frameLength records and sets the flush thresholds. Writes go to
 * memory and are copied to storage in batches once the count of unwritten frames reaches a
 * threshold. Reads serve recent frames from memory and older ones from storage through a one-block
 * read cache, and restore rebuilds the count and buffer from data already in storage.
 */
package com.dradara.measurement.handlers.datastorage.frame;

import com.dradara.measurement.handlers.datastorage.IDataStorage;

import java.io.IOException;
import java.security.InvalidParameterException;

public class BufferedFrameDataStorage implements IFrameDataStorage {

    /**
     * The memory budget must hold at least this many frames, otherwise initDataBuffer throws.
     */
    private static int MINIMUM_MEMORY_BUFFER_FACTORY = 10;
    /**
     * Marks that the frame length is still unknown until the first write.
     */
    private static int NON_DEFINED_FRAME_LENGTH = -1;
    /**
     * Total frames written or restored, which is also the index the next frame gets.
     */
    private long recordNumber = 0;
    private long maxMemoryUsage;
    private int frameLength = NON_DEFINED_FRAME_LENGTH;
    private IDataStorage dataStorage;
    private Object flushLock = new Object();
    private IMemoryFrameData memData = null;
    /**
     * Frames at the tail of memData that have not yet been copied to dataStorage.
     */
    private int mem_nonWrittenRecordNumber = 0;
    private double memData_FlushConditionInPercent = 0.8;
    private int memData_FlushConditionInRecords;
    private double memData_FlushSizeInPercent = 0.2;
    private int memData_FlushSizeInRecord;
    /**
     * The read cache holds one storage block. lastRead_SeekPosition is where it starts in storage,
     * and lastRead_ByteNumber is how many bytes it holds.
     */
    private byte[] lastRead_DataBuffer = null;
    private long lastRead_SeekPosition = 0;
    private long lastRead_ByteNumber = 0;
    private boolean isClosed = false;

    public BufferedFrameDataStorage(IDataStorage dataStorage, long maxMemoryUsage, double memData_FlushConditionInPercent, double memData_FlushSizeInPercent) throws InvalidParameterException {
        this(dataStorage, NON_DEFINED_FRAME_LENGTH, maxMemoryUsage, memData_FlushConditionInPercent, memData_FlushSizeInPercent);
    }

    public BufferedFrameDataStorage(IDataStorage dataStorage, int frameLength, long maxMemoryUsage, double memData_FlushConditionInPercent, double memData_FlushSizeInPercent) throws InvalidParameterException {
        this.dataStorage = dataStorage;
        this.frameLength = frameLength;
        this.maxMemoryUsage = maxMemoryUsage;
        this.memData_FlushConditionInPercent = memData_FlushConditionInPercent;
        this.memData_FlushSizeInPercent = memData_FlushSizeInPercent;

        // With a known length, an oversized frame makes the constructor throw; otherwise the check
        // happens on the first write.
        if (frameLength != NON_DEFINED_FRAME_LENGTH) {
            initDataBuffer();
        }

        lastRead_DataBuffer = new byte[dataStorage.getBlockSize()];
    }

    int getMemData_FlushConditionInRecords() {
        return memData_FlushConditionInRecords;
    }

    int getMemData_FlushSizeInRecord() {
        return memData_FlushSizeInRecord;
    }

    int getMemDataCapacity() {
        return memData.getCapacity();
    }

    public int getFrameLength() {
        return frameLength;
    }

    @Override
    public synchronized void writeFrame(byte[] data) throws IOException {
        // Null frames and writes after close are ignored without error.
        if (!isClosed) {
            if (data != null) {
                if (frameLength == NON_DEFINED_FRAME_LENGTH) {
                    frameLength = data.length;
                    initDataBuffer();
                }

                // After the first frame, every frame must have that same length.
                if (frameLength != data.length) {
                    throw new IOException("Invalid data was receive. "
                            + "The expected data length: " + frameLength + ", but received: " + data.length);
                }

                // The flush happens before the write so the unwritten count never reaches the
                // threshold. With 100 records, a condition of 0.8 and a size of 0.2: writing the
                // 80th unwritten frame first flushes 20, leaving 59, then the write makes 60.
                if (mem_nonWrittenRecordNumber + 1 == memData_FlushConditionInRecords) {
                    flush(memData_FlushSizeInRecord);
                }

                recordNumber++;
                mem_nonWrittenRecordNumber++;
                memData.write(data);
            }
        }
    }

    private void initDataBuffer() throws InvalidParameterException {
        if ((MINIMUM_MEMORY_BUFFER_FACTORY * frameLength) > maxMemoryUsage) {
            throw new InvalidParameterException("The frame is larger then the available memory.");
        }

        // For example, a budget of 1000 bytes and a frame length of 10 give 100 records, a flush
        // threshold of 80 and a batch of 20. The casts truncate.
        int memoryRecordNumber = (int) (maxMemoryUsage / frameLength);
        memData = new SimpleMemoryFrameData(memoryRecordNumber, frameLength);
        memData_FlushConditionInRecords = (int) (memoryRecordNumber * memData_FlushConditionInPercent);
        memData_FlushSizeInRecord = (int) (memoryRecordNumber * memData_FlushSizeInPercent);
    }

    @Override
    public synchronized byte[] readFrame(long recordIndex) throws IOException {
        if (recordIndex >= recordNumber) {
            throw new IOException("The recordIndex (" + recordIndex + ") "
                    + "is out of range (0 - " + recordNumber + ")");
        }

        // read from the data for the buffer
        if ((recordNumber - memData.size()) <= recordIndex) {
            return memData.read((int) (recordIndex - (recordNumber - memData.size())));
        }

        // This is the frame's byte offset relative to the start of the cached block. If the frame
        // does not lie inside the cached bytes, the cache is reloaded.
        int startRecordIndexInLastBuffer = (int) ((recordIndex * frameLength) - lastRead_SeekPosition);
        if (startRecordIndexInLastBuffer < 0 || (startRecordIndexInLastBuffer + frameLength) >= lastRead_ByteNumber) {
            // Integer division rounds the frame's byte position down to a block boundary.
            lastRead_SeekPosition = recordIndex * frameLength / dataStorage.getBlockSize() * dataStorage.getBlockSize();
            startRecordIndexInLastBuffer = (int) ((recordIndex * frameLength) - lastRead_SeekPosition);

            // A frame that would cross the block end is read from its own start instead. With a
            // 4096-byte block and 100-byte frames, index 40 starts at byte 4000, so the read
            // starts at 4000.
            if ((startRecordIndexInLastBuffer + frameLength) > dataStorage.getBlockSize()) {
                lastRead_SeekPosition = recordIndex * frameLength;
                startRecordIndexInLastBuffer = 0;
            }

            dataStorage.seek(lastRead_SeekPosition);
            lastRead_ByteNumber = dataStorage.read(lastRead_DataBuffer);
        }

        // The storage returned fewer bytes than the frame needs.
        if ((startRecordIndexInLastBuffer + frameLength) > lastRead_ByteNumber) {
            throw new IOException("Data on " + recordIndex + " index could not be restored. "
                    + "startRecordIndexInLastBuffer=" + startRecordIndexInLastBuffer
                    + ", frameLength=" + frameLength
                    + ", lastRead_ByteNumber=" + lastRead_ByteNumber);
        }

        byte[] ret = new byte[frameLength];
        System.arraycopy(lastRead_DataBuffer, startRecordIndexInLastBuffer, ret, 0, frameLength);
        return ret;
    }

    @Override
    public long getFrameCount() {
        return recordNumber;
    }

    @Override
    public synchronized void flush() throws IOException {
        // Writes out every unwritten frame. Lock order is the instance monitor, then flushLock,
        // matching close.
        synchronized (flushLock) {
            flushSynch(mem_nonWrittenRecordNumber);
        }
    }

    private void flush(int recordNumber) throws IOException {
        synchronized (flushLock) {
            flushSynch(recordNumber);
        }
    }

    private void flushSynch(int recordNumber) throws IOException {
        // Nothing happens before the first frame has created memData, or after close.
        if (!isClosed && memData != null) {
            // flush mem
            recordNumber = Math.min(mem_nonWrittenRecordNumber, recordNumber);
            // The oldest unwritten frame sits at this buffer index. With 100 buffered and 60
            // unwritten, a flush of 20 writes slots 40 to 59.
            int offset = memData.size() - mem_nonWrittenRecordNumber;
            for (int i = 0; i < recordNumber; i++) {
                dataStorage.write(memData.read(offset + i));
            }
            mem_nonWrittenRecordNumber -= recordNumber;
        }
    }

    @Override
    public synchronized void close() {
        synchronized (flushLock) {
            if (!isClosed) {
                try {
                    // An IOException from this final flush is dropped so that the storage is still
                    // closed.
                    flush();
                } catch (IOException ex) {
                }

                dataStorage.close();

                isClosed = true;
            }
        }
    }

    @Override
    public void restore() throws IOException {
        // Uses the current frame length; trailing bytes that are not a whole frame are not
        // counted.
        recordNumber = dataStorage.getLength() / frameLength;
        // At most as many frames as the memory budget allows are loaded. For example, 5000 bytes
        // with 10-byte frames and a 1000-byte budget give 500 frames, of which the last 100 are
        // buffered.
        int bufferRecordNumber = (int) Math.min(recordNumber, maxMemoryUsage / frameLength);

        byte[] data = new byte[bufferRecordNumber * frameLength];

        dataStorage.seek(dataStorage.getLength() - data.length);
        int readDataNumber = dataStorage.read(data);
        // After a short read, the buffer keeps only the bytes actually read.
        if (readDataNumber != data.length) {
            byte[] tempData = new byte[readDataNumber];
            System.arraycopy(data, 0, tempData, 0, readDataNumber);
            data = tempData;
        }

        // mem_nonWrittenRecordNumber is left unchanged, so the reloaded frames are not written
        // back to storage.
        memData = new SimpleMemoryFrameData(bufferRecordNumber, frameLength, 0, data);
    }

}
