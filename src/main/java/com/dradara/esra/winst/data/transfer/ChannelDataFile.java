package com.dradara.esra.winst.data.transfer;

import com.dradara.data.Data;
import com.dradara.esra.winst.data.DataList;
import com.dradara.measurement.data.NoData;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.io.TempFile;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import com.dradara.util.ILogView;

/**
 * This class handles a channel data file.
 */
public abstract class ChannelDataFile {

    /**
     * The channel data types.
     */
    public static enum TYPE {

	/** A long data type. */
	LONG,
	/** A double data type. */
	DOUBLE,
	/** A boolean data type. */
	BOOLEAN,
	/** A trigger data type. */
	TRIGGER
    }

    /** The file. */
    private File tempFile;

    /** The temp file 1. */
    protected RandomAccessFile readFile;

    /** The temp file 2. */
    protected RandomAccessFile rangeReadFile;

    /** The write temp file. */
    protected RandomAccessFile writeFile;

    /** The cache size. */
    private final int cacheSize = 256;

    /** The cache. */
    private Data[] cache = new Data[cacheSize];

    /** The cache pos. */
    private int cachePos = 0;

    /** The cached count. */
    private int cachedCount = 0;

    /** The cache lock. */
    private Object cacheLock = new Object();

    /** The Constant timeStampSize. */
    protected final int timeStampSize = 8;

    /** The data size. */
    protected int dataSize = 8;

    /** The record size. */
    protected int recordSize = timeStampSize + dataSize;

    /** The last time stamp. */
    protected long lastTimeStamp = 0;

    /** The result cache. */
    private LinkedList<Data> resultCache = new LinkedList<Data>();

    /** The lastStep value. */
    private double lastStep = 1;

    /** The last buffer size. */
    private long lastBufferSize = -1;

    /** The last range value. */
    private long lastRange = -1;

    /** The last From time value . */
    private long lastFromTime = -1;

    /** The last To time value. */
    private long lastToTime = -1;

    /** The fileLock. */
    private Object fileLock = new Object();

    /** The size of the blocks read from the file at once. */
    private static final int BLOCK_SIZE = 4096;

    /** The log. */
    protected static final LogViewTransmitter log = LogViewTransmitter.create();

    /**
     * Instantiates a new st03 a channel data file.
     * 
     * @throws IOException Signals that an I/O exception has occurred.
     */
    ChannelDataFile() throws IOException {
	initFiles();
    }

    /**
     * Instantiates a new st03 a channel data file.
     * 
     * @param fileObject The temp file object.
     * @param file The channel data file.
     * @throws IOException Signals that an I/O exception has occurred.
     */
    ChannelDataFile(File fileObject, RandomAccessFile file) throws IOException {
	tempFile = fileObject;
	writeFile = file;
	// The loaders write the entry's bytes through file after this returns. flushCache appends
	// after that content because it seeks to the end first.
	readFile = new RandomAccessFile(tempFile, "r");
	rangeReadFile = new RandomAccessFile(tempFile, "r");
	tempFile.deleteOnExit();
    }

    /**
     * Inits the temp files.
     * 
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void initFiles() throws IOException {
	// getClass().toString() is "class " followed by the qualified name, so substring(6) keeps just
	// the name for loadFromZip to find between the markers.
	tempFile = TempFile.createTempFile(
		"ST03A" + getClass().toString().substring(6) + "ST03A" + Long.toHexString(System.currentTimeMillis()),
		".tmp");
	tempFile.createNewFile();
	tempFile.deleteOnExit();
	readFile = new RandomAccessFile(tempFile, "r");
	rangeReadFile = new RandomAccessFile(tempFile, "r");
	writeFile = new RandomAccessFile(tempFile, "rw");
    }

    /**
     * Gets the file name.
     * 
     * @return The file name or an empty string if no file was created.
     */
    public String getFileName() {
	if (tempFile == null) {
	    return "";
	}
	return tempFile.getPath();
    }

    /**
     * Write data into the channel file.
     * 
     * @param data The channel data to write.
     * @throws IOException The input / output problems.
     * @throws IllegalArgumentException For wrong timestamp order.
     */
    public void writeData(Data data) throws IOException, IllegalArgumentException {
	long timestamp = data.getTimeStamp().getTime();
	if (timestamp < lastTimeStamp) {
	    throw new IllegalArgumentException(
		    "Newer data are stored than this one. (" + timestamp + " < " + lastTimeStamp + ")");
	}
	// A NoData directly after another NoData is not stored, so a gap is kept as one marker. After
	// a flush the previous slot wraps to index 255, so runs are merged across flushes too.
	// lastTimeStamp still advances when a marker is skipped.
	if (!((data instanceof NoData) && (cachedCount > 0) && (cache[(cacheSize + cachePos - 1) % cacheSize] instanceof NoData))) {
	    cache[cachePos++] = data;
	    if (cachedCount < cacheSize) {
		cachedCount++;
	    }
	    if (cachePos >= cacheSize) {
		flushCache();
	    }
	}
	lastTimeStamp = timestamp;
    }

    /**
     * Gets the oldest timestamp of the channel data in the cache.
     * 
     * @return The oldest timestamp or <code>Long.MAX_VALUE</code> if no data in the cache.
     */
    protected long getOldestCachedTime() {
	synchronized (cacheLock) {
	    if (cachedCount >= cacheSize) {
		// When the ring is full, cachePos points at the slot to be overwritten next, which holds
		// the oldest entry.
		return cache[cachePos].getTimeStamp().getTime();
	    } else if (cachedCount > 0) {
		return cache[0].getTimeStamp().getTime();
	    } else {
		return Long.MAX_VALUE;
	    }
	}
    }

    /**
     * Flush the cache into the temp file.
     * 
     * @throws IOException The input / output problems.
     */
    public synchronized void flushCache() throws IOException {
	synchronized (fileLock) {
	    int end = cachePos;
	    if (end > cacheSize) {
		end = cacheSize;
	    }
	    Data data = null;
	    writeFile.seek(writeFile.length());
	    KBByteArrayOutputStream out = new KBByteArrayOutputStream(256);
	    for (int i = 0; i < end; i++) {
		data = cache[i];
		if (data instanceof NoData) {
		    // NoData is stored as the negative timestamp -t-1 with an 8-byte zero payload. For
		    // example, t = 0 gives -1 and t = 5 gives -6, so even a gap at time 0 is negative.
		    // Every reader tests for time < 0 and undoes this with -time-1.
		    out.write(NumberUtils.getBytes(-data.getTimeStamp().getTime() - 1, true));
		    out.write(NumberUtils.getBytes(0L, true));
		} else {
		    out.write(NumberUtils.getBytes(data.getTimeStamp().getTime(), true));
		    serializeData(out, data);
		}
	    }
	    // The stream writes through writeFile's descriptor, so the bytes land where the seek above
	    // placed it, at the end of the file.
	    out.getBuffer().dump(new FileOutputStream(writeFile.getFD()));
	    synchronized (cacheLock) {
		// After a full flush cachedCount stays at cacheSize, so the 256 records just written stay
		// readable from the array, and new writes overwrite it as a ring. A partial flush empties
		// the cache, and later reads of those records go to disk.
		if (end != cacheSize) {
		    cachedCount = 0;
		}
		cachePos = 0;
	    }
	}
    }

    /**
     * Returns the channel data at the given timestamp.
     * 
     * @param file The used file.
     * @param timeStamp The timestamp.
     * @return The channel data.
     * @throws IOException The input / output problems.
     */
    public Data getDataAt(RandomAccessFile file, long timeStamp) throws IOException {
	// Find index
	long seekPos = findStartPos(file, timeStamp);
	return readDataAtPos(file, seekPos);
    }

    /**
     * Returns the channel data at the time stamp given in ms.
     * 
     * @param timeStamp The time stamp of the data to read.
     * @return The channel data.
     * @throws IOException The input / output problems.
     */
    public Data getData(long timeStamp) throws IOException {
	// Find index
	long seekPos = findStartPos(readFile, timeStamp);
	return readDataAtPos(readFile, seekPos);
    }

    /**
     * Read the next data of the channel file (based on the current position in the file).
     * 
     * @return The read channel data.
     * @throws IOException If no more data available or if there is an unknown error during file reading.
     */
    public Data readNext() throws IOException {
	// Read timestamp
	long time = readFile.readLong();
	// Reads only from disk, sequentially from readFile's current position. Records still held only
	// in the cache are not returned.
	if (time < 0) {
	    readFile.readLong();
	    return new NoData(-time - 1);
	}
	return readDataAt(readFile, time);
    }

    /**
     * Reads the data at a specific position.
     * 
     * @param file The used file.
     * @param seekPosition The position to read from.
     * @return The read Data.
     * @throws IOException The input / output problems.
     * 
     */
    protected Data readDataAtPos(RandomAccessFile file, long seekPosition) throws IOException {
	// Positions are byte offsets over flushed plus unflushed records, and currentPos is where the
	// next record would go. Offsets before oldestCachedPos are read from disk, the last
	// cachedCount records come from the array, and anything from currentPos on is past the end.
	long currentPos = file.length() + (cachePos * recordSize);
	long oldestCachedPos = currentPos - (cachedCount * recordSize);
	if (seekPosition < oldestCachedPos) {
	    file.seek(seekPosition);
	    long time = file.readLong();
	    if (time < 0) {
		file.readLong();
		return new NoData(-time - 1);
	    }
	    return readDataAt(file, time);
	}
	if (seekPosition <= (currentPos - recordSize)) {
	    synchronized (cacheLock) {
		// The cache acts as a ring holding the newest cachedCount records, whether or not they are
		// already on disk. Example with recordSize 16, a full ring and cachePos 10: the last
		// flushed record lies 11 records before currentPos, so its slot is (256 + 10 - 11) % 256 =
		// 255.
		int index = ((cacheSize + cachePos - (int) ((currentPos - seekPosition) / recordSize)) % cacheSize);
		return cache[index];
	    }
	}
	throw new EOFException("Too big seekPosition (=" + seekPosition + ") for file " + toString());
    }

    /**
     * Reads a range of data from the channel. If the buffer size is not greater than 0 then no buffering is used.
     * 
     * @param fromTime From time.
     * @param toTime To time.
     * @param bufferSize The buffer size or a non-positive value for no buffering.
     * @return The list of the channel data.
     * @throws IOException The input / output problems.
     */
    protected synchronized List getDataList(long fromTime, long toTime, long bufferSize) throws IOException {
	List ret = null;
	// A non-positive bufferSize reads every record in the range unsampled. Otherwise results are
	// sampled and kept for reuse.
	if (bufferSize > 0) {
	    ret = readRangeWithCache(fromTime, toTime, bufferSize);
	} else {
	    ret = readRange(fromTime, toTime, bufferSize);
	}
	return ret;
    }

    /**
     * Read range.
     * 
     * @param fromTime the from time
     * @param toTime the to time
     * @param bufferSize the buffer size
     * @return a new List with the read data
     * @throws IOException Signals that an I/O exception has occurred.
     */
    protected synchronized List readRange(final long fromTime, final long toTime, final long bufferSize)
	    throws IOException {
	DataList result = null;

	synchronized (fileLock) {

	    long requestedRange = toTime - fromTime;
	    long lastSeekPos = findEndPos(rangeReadFile, toTime);
	    long firstPos = findStartPos(rangeReadFile, fromTime);
	    long seekPos = firstPos;
	    double step = 1;
	    long counter = 1;
	    result = new DataList(DataList.MODE_FIRST, step);
	    Data data = null;

	    byte[] readData = new byte[BLOCK_SIZE];
	    // Blocks are aligned to 4096 bytes. Because 4096 is a multiple of recordSize 16, a record
	    // never crosses a block, which holds only while recordSize divides 4096.
	    long readSeekPos = (seekPos / BLOCK_SIZE) * BLOCK_SIZE;
	    long fileSize = rangeReadFile.length();
	    int size = -1;
	    int bufferStartPos = 0;
	    long ts = 0;
	    do {
		// Records not fully on disk, i.e. still only in the cache, are taken through
		// readDataAtPos.
		if ((rangeReadFile.length() <= 0) || (seekPos > (rangeReadFile.length() - recordSize))) {
		    data = readDataAtPos(rangeReadFile, seekPos);
		} else {
		    // Read in bigger buffer chunks
		    if ((seekPos >= (readSeekPos + BLOCK_SIZE)) || (size == -1)) {
			readSeekPos = (seekPos / BLOCK_SIZE) * BLOCK_SIZE;
			size = (int) Math.min(BLOCK_SIZE, fileSize - readSeekPos);
			if (readSeekPos + size > rangeReadFile.length()) {
			    size = (int) (rangeReadFile.length() - readSeekPos);
			}
			rangeReadFile.seek(readSeekPos);
			try {
			    rangeReadFile.readFully(readData, 0, size);
			} catch (EOFException e) {
			    e.printStackTrace();
			}
		    }
		    bufferStartPos = (int) (seekPos % BLOCK_SIZE);
		    ts = 0L;
		    for (int i = 0; i < 8; i++) {
			// The timestamp is assembled most significant byte first and must match the byte order
			// flushCache writes with NumberUtils.getBytes.
			ts = ts | (((long) readData[bufferStartPos + i] & 255L) << ((7 - i) * 8));
		    }
		    if (ts < 0) {
			data = new NoData(-ts - 1);
		    } else {
			data = parseData(ts, readData, bufferStartPos + 8);
		    }
		}
		result.add(data);
		seekPos = firstPos + ((long) (counter * step) * recordSize);
		counter++;
	    } while (seekPos <= lastSeekPos);

	}
	return result;
    }

    /*
     * Parse the Data from a byte buffer.
     */
    protected abstract Data parseData(long timestamp, byte[] buffer, int offset);

    /*
     * Serialize a single Data object to an output stream.
     */
    protected abstract void serializeData(OutputStream out, Data data) throws IOException, IllegalArgumentException;

    /*
     * Read the Data at a given timestamp counter from a file.
     */
    protected abstract Data readDataAt(RandomAccessFile file, long time) throws IOException;

    /**
     * Read range with cache.
     * 
     * @param fromTime the from time
     * @param toTime the to time
     * @param bufferSize the buffer size
     * @return a new List with the read data
     * @throws IOException Signals that an I/O exception has occurred.
     */
    protected synchronized List readRangeWithCache(final long fromTime, final long toTime, final long bufferSize)
	    throws IOException {
	synchronized (fileLock) {
	    if ((readFile.length() == 0) && (cachePos == 0)) {
		return new DataList(DataList.MODE_FIRST, 1.0);
	    }
	    long requestedRange = toTime - fromTime;
	    long lastSeekPos = findEndPos(readFile, toTime);
	    long firstPos = findStartPos(readFile, fromTime);
	    long seekPos = firstPos;
	    // step is how many records each returned point stands for, and it is never below 1. The
	    // record count is floored before dividing. Example: 10000 records and bufferSize 1000 give
	    // step 10.
	    double step = Math.max(1d, bufferSize > 0 ? ((double) ((lastSeekPos - firstPos) / recordSize) / bufferSize)
		    : 1);
	    // Steps from 2 up to below 50 keep the minimum and maximum of each group so peaks survive.
	    // Other steps above 1 take plain samples.
	    boolean searchingMinMax = step < 50 && step >= 2;
	    long counter = 1;
	    DataList result = new DataList(step <= 1 ? DataList.MODE_FIRST
		    : (searchingMinMax ? DataList.MODE_SECOND : DataList.MODE_THIRD), step);
	    int writeReadCacheIndex = 0;
	    long lastTS = -1;
	    boolean skipLastPos = false;
	    // The previous result is reused only when the step is within 0.5 of the last one and the
	    // new window overlaps one end of the previous window. Otherwise the cache is rebuilt from
	    // scratch.
	    if ((resultCache.size() > 0) && (Math.abs(lastStep - step) < 0.5) &&
		    ((fromTime <= lastFromTime) && (lastFromTime <= toTime) && (lastToTime > toTime)
			    || (fromTime <= lastToTime) && (lastToTime <= toTime) && (lastFromTime < fromTime))) {
		if ((fromTime == lastFromTime) && (toTime == lastToTime)) {
		    // Just copy the result cache item to enable
		    // i.e. colum sampling
		    result.addAll(resultCache);
		    return result;
		}
		// The new window starts earlier. Cached points at or after toTime are dropped except the
		// earliest of them, which stays as a boundary. Only the span up to the first cached point
		// is read, and those points are inserted from index 0 onward, ahead of the cached ones.
		if ((fromTime <= lastFromTime) && (lastFromTime <= toTime)) {
		    // Cut the end
		    Data lastData = null;
		    long ts;
		    int size = resultCache.size();
		    int i = size - 1;
		    while (i >= 0) {
			ts = resultCache.getLast().getTimeStamp().getTime();
			if (ts >= toTime) {
			    lastData = resultCache.removeLast();
			    i--;
			} else {
			    if (lastData != null) {
				resultCache.add(lastData);
			    }
			    break;
			}
		    }

		    writeReadCacheIndex = 0;
		    if (resultCache.size() > 0) {
			lastSeekPos = findStartPos(readFile, resultCache.getFirst().getTimeStamp().getTime());
			skipLastPos = true;
			result.addAll(resultCache);
		    }
		    lastTS = -1;
		} else if ((fromTime <= lastToTime) && (lastToTime <= toTime)) {
		    // Cut the begin
		    Data firstData = null;
		    long ts;
		    int size = resultCache.size();
		    int i = 0;
		    while (i < size) {
			ts = resultCache.getFirst().getTimeStamp().getTime();
			if (ts <= fromTime) {
			    firstData = resultCache.removeFirst();
			    i++;
			} else {
			    if (firstData != null) {
				resultCache.add(0, firstData);
			    }
			    break;
			}
		    }
		    // The new window starts later. Cached points at or before fromTime are dropped except
		    // the last of them, which stays as a boundary. Reading resumes after the last cached
		    // point and appends, and lastTS keeps cached points from being added twice.
		    writeReadCacheIndex = resultCache.size();
		    if (resultCache.size() > 0) {
			seekPos = findEndPos(readFile, resultCache.getLast().getTimeStamp().getTime());
			firstPos = seekPos;
			result.addAll(resultCache);
		    }
		    lastTS = result.size() > 0 ? result.get(result.size() - 1).getTimeStamp().getTime() : 0;
		} else {
		    lastTS = -1;
		    resultCache.clear();
		}
	    } else {
		resultCache.clear();
		lastTS = -1;
	    }
	    lastToTime = toTime;
	    lastFromTime = fromTime;
	    lastRange = requestedRange;
	    lastStep = step;
	    lastBufferSize = bufferSize;
	    Data data = null;

	    byte[] readData = new byte[BLOCK_SIZE];
	    long readSeekPos = (seekPos / BLOCK_SIZE) * BLOCK_SIZE;
	    long fileSize = readFile.length();
	    int size = -1;
	    long minMaxDataCounter = 0;
	    // At most 10, so a group inspects about 11 records however large the step is.
	    long minMaxDataLimit = Math.min((long) step, 10);
	    Data minData = null, maxData = null;
	    int bufferStartPos = 0;
	    long ts = 0L;
	    do {
		if ((readFile.length() <= 0) || (seekPos > (readFile.length() - recordSize))) {
		    data = readDataAtPos(readFile, seekPos);
		} else {
		    // Read in bigger buffer chunks
		    if ((seekPos >= (readSeekPos + BLOCK_SIZE)) || (size == -1)) {
			readSeekPos = (seekPos / BLOCK_SIZE) * BLOCK_SIZE;
			size = (int) Math.min(BLOCK_SIZE, fileSize - readSeekPos);
			if (readSeekPos + size > readFile.length()) {
			    size = (int) (readFile.length() - readSeekPos);
			}
			readFile.seek(readSeekPos);
			try {
			    readFile.readFully(readData, 0, size);
			} catch (EOFException e) {
			    e.printStackTrace();
			}
		    }
		    bufferStartPos = (int) (seekPos % BLOCK_SIZE);
		    ts = 0L;
		    for (int i = 0; i < 8; i++) {
			ts = ts | (((long) readData[bufferStartPos + i] & 255L) << ((7 - i) * 8));
		    }
		    if (ts < 0) {
			data = new NoData(-ts - 1);
		    } else {
			data = parseData(ts, readData, bufferStartPos + 8);
		    }
		}
		if (searchingMinMax) {
		    // The first and last records of the range are emitted as they are, so the ends of the
		    // window are exact, provided they are later than lastTS.
		    if ((counter == 1) || (seekPos == lastSeekPos)) {
			if ((lastTS < data.getTimeStamp().getTime()) && !(skipLastPos && (seekPos == lastSeekPos))) {
			    result.add(writeReadCacheIndex, data);
			    resultCache.add(writeReadCacheIndex++, data);
			    lastTS = data.getTimeStamp().getTime();
			    minMaxDataCounter = 0;
			    counter++;
			}
		    } else {
			if (lastTS < data.getTimeStamp().getTime()) {
			    try {
				if ((minData == null) || (minData instanceof NoData)) {
				    minData = data;
				} else if (compareData(data, minData) < 0) {
				    minData = data;
				}
				if ((maxData == null) || (maxData instanceof NoData)) {
				    maxData = data;
				} else if (compareData(data, maxData) > 0) {
				    maxData = data;
				}
			    } catch (IllegalArgumentException e) {
				if (minData == null) {
				    minData = data;
				}
			    }
			}
			// A group is closed once more than minMaxDataLimit records have been seen. Its minimum
			// and maximum are added in time order, or only once when they share a timestamp.
			if (minMaxDataCounter > minMaxDataLimit) {
			    minMaxDataCounter = 0;
			    if ((minData != null) && (maxData != null)) {
				if (minData.getTimeStamp().getTime() < maxData.getTimeStamp().getTime()) {
				    result.add(writeReadCacheIndex, minData);
				    resultCache.add(writeReadCacheIndex++, minData);
				    result.add(writeReadCacheIndex, maxData);
				    resultCache.add(writeReadCacheIndex++, maxData);
				    lastTS = maxData.getTimeStamp().getTime();
				} else if (minData.getTimeStamp().getTime() == maxData.getTimeStamp().getTime()) {
				    result.add(writeReadCacheIndex, minData);
				    resultCache.add(writeReadCacheIndex++, minData);
				    lastTS = minData.getTimeStamp().getTime();
				} else {
				    result.add(writeReadCacheIndex, maxData);
				    resultCache.add(writeReadCacheIndex++, maxData);
				    result.add(writeReadCacheIndex, minData);
				    resultCache.add(writeReadCacheIndex++, minData);
				    lastTS = minData.getTimeStamp().getTime();
				}
			    } else if (minData != null) {
				result.add(writeReadCacheIndex, minData);
				resultCache.add(writeReadCacheIndex++, minData);
				lastTS = minData.getTimeStamp().getTime();
			    } else if (maxData != null) {
				result.add(writeReadCacheIndex, maxData);
				resultCache.add(writeReadCacheIndex++, maxData);
				lastTS = maxData.getTimeStamp().getTime();
			    }
			    minData = null;
			    maxData = null;
			    counter++;
			}
			minMaxDataCounter++;
		    }
		    // Stepping one past lastSeekPos ends the loop after the last record has been read
		    // once.
		    if (seekPos == lastSeekPos) {
			seekPos = lastSeekPos + 1;
		    } else {
			// Each group starts near counter*step and advances one record at a time. With step 20
			// and limit 10, roughly 11 of each 20 records are inspected and the rest are skipped.
			// Capping at lastSeekPos makes sure the last record is read.
			seekPos = Math.min(firstPos + ((long) (counter * step + minMaxDataCounter) * recordSize), lastSeekPos);
		    }
		} else {
		    // Only strictly later timestamps are added. This drops repeats caused by flooring
		    // counter*step or by the resumed cached part.
		    if ((lastTS < data.getTimeStamp().getTime()) && !(skipLastPos && (seekPos == lastSeekPos))) {
			result.add(writeReadCacheIndex, data);
			resultCache.add(writeReadCacheIndex++, data);
			lastTS = data.getTimeStamp().getTime();
		    }
		    if (seekPos == lastSeekPos) {
			seekPos = lastSeekPos + 1;
		    } else {
			seekPos = Math.min(firstPos + ((long) (counter * step) * recordSize), lastSeekPos);
		    }
		    counter++;
		}
	    } while (seekPos <= lastSeekPos);
	    return result;
	}
    }

    /**
     * Compare two data.
     * 
     * @param data1 the data1
     * @param data2 the data2
     * @return the int
     * @throws IllegalArgumentException comparing different data type
     */
    protected abstract int compareData(Data data1, Data data2) throws IllegalArgumentException;

    /**
     * Finds the start position in the file for the given timestamp.
     * 
     * @param file The used file.
     * @param timestamp The searched timestamp.
     * @return The start seekPosition in the temp file.
     * @throws IOException The input / output problems.
     */
    long findStartPos(RandomAccessFile file, long timestamp) throws IOException {
	// Record indices span flushed and cached records, and absmax is the last one (-1 when nothing
	// is stored). When timestamp is not older than the oldest cached record, the search is limited
	// to the cached records, which are served from the array.
	long absmax = (file.length() / recordSize) + cachePos - 1;
	long maxindex = absmax;
	long minindex = 0;
	long index = 0;
	long stamp = 0;
	if (timestamp >= getOldestCachedTime()) {
	    minindex = absmax - cachedCount + 1;
	}
	index = minindex;
	for (; minindex < maxindex;) {
	    index = (maxindex + minindex) / 2;
	    Data data = readDataAtPos(file, index * recordSize);
	    stamp = data.getTimeStamp().getTime();
	    if (minindex == index) {
		break;
	    }
	    if (stamp > timestamp) {
		maxindex = index;
	    } else {
		minindex = index;
	    }
	}
	// The midpoint never reaches maxindex, so the last record is checked separately. For example,
	// with records 0..5 all stamped no later than timestamp, the loop stops at 4 and index becomes
	// 5.
	if (index == absmax - 1) {
	    long laststamp = readDataAtPos(file, absmax * recordSize).getTimeStamp().getTime();
	    if (laststamp <= timestamp) {
		index++;
	    }
	}
	return index * recordSize;
    }

    /**
     * Find end pos.
     * 
     * @param file The used file.
     * @param timestamp the timestamp
     * @return a new long with the calculated end
     * @throws IOException Signals that an I/O exception has occurred.
     */
    long findEndPos(RandomAccessFile file, long timestamp) throws IOException {
	// Returns the offset of the first record stamped later than timestamp. When no record is
	// later, the search ends on the last record of the range.
	long index = 0;
	long maxindex = (file.length() / recordSize) + cachePos - 1;
	long minindex = 0;
	long stamp = 0;
	if (timestamp >= getOldestCachedTime()) {
	    minindex = (maxindex - cachedCount + 1);
	}
	index = minindex;
	for (; minindex < maxindex;) {
	    index = (maxindex + minindex) / 2;
	    if (index == maxindex) {
		break;
	    }
	    Data data = readDataAtPos(file, index * recordSize);
	    stamp = data.getTimeStamp().getTime();
	    if (stamp > timestamp) {
		maxindex = index;
	    } else {
		minindex = ++index;
	    }
	}
	return index * recordSize;
    }

    /**
     * Reset the channel data and all loaded caches.
     * 
     * @throws IOException The input / output problems.
     */
    public void reset() throws IOException {
	closeFile();
	// Clearing lastTimeStamp lets the reset channel accept earlier timestamps again.
	lastTimeStamp = 0;
	cachePos = 0;
	cachedCount = 0;
	if (resultCache != null) {
	    resultCache.clear();
	}
	initFiles();
    }

    /**
     * Close the channel file.
     * 
     * @throws IOException The input / output problems.
     */
    public void closeFile() throws IOException {
	writeFile.close();
	readFile.close();
	rangeReadFile.close();
	if (resultCache != null) {
	    resultCache.clear();
	}
	tempFile.delete();
    }

    @Override
    public String toString() {
	String result = "File name: " + tempFile.getPath() + ", Size: ";
	try {
	    // The size counts only flushed bytes, not records held in the cache.
	    result += Long.toString(readFile.length());
	} catch (IOException e) {
	    result += "unknown";
	}
	return result;
    }

    /**
     * Save the channel file into a ZIP stream.
     * 
     * @param zip The ZIP stream.
     * @throws IOException The input / output problems.
     * @throws ZipException If ZIP compression failed.
     */
    public void saveToZip(ZipOutputStream zip) throws IOException, ZipException {
	saveToZipEntry(zip, tempFile.getName());
    }

    /**
     * Save the channel file into a ZIP stream.
     * 
     * @param zip The ZIP stream.
     * @param fileName Your choice about the target filename on the ZIP.
     * @throws IOException The input / output problems.
     * @throws ZipException If ZIP compression failed.
     */
    public void saveToZipEntry(ZipOutputStream zip, String fileName) throws IOException, ZipException {
	byte[] buffer = new byte[100 * 1024]; // 100kB
	ZipEntry ze = new ZipEntry(fileName == null ? tempFile.getName() : fileName);
	zip.putNextEntry(ze);
	// before saving flush the cache list to the file
	flushCache();
	// Save the read file
	RandomAccessFile raToBeSaved = new RandomAccessFile(tempFile, "r");
	try {
	    // A separate handle is used so that readFile's position, which readNext relies on, is not
	    // moved.
	    raToBeSaved.seek(0);
	    int blockSize = raToBeSaved.read(buffer);
	    while (blockSize > 0) {
		zip.write(buffer, 0, blockSize);
		blockSize = raToBeSaved.read(buffer);
	    }
	} finally {
	    raToBeSaved.close();
	    zip.closeEntry();
	}
    }

    /**
     * Load the channel file from a ZIP stream.
     * 
     * @param zip The ZIP stream.
     * @param ze The ZIP entry (channel binary file).
     * @return The loaded channel file.
     * @throws IOException The input / output problems.
     * @throws ZipException If ZIP compression failed.
     */
    public static ChannelDataFile loadFromZip(ZipInputStream zip, ZipEntry ze)
	    throws IOException, ZipException {

	if (ze == null) {
	    throw new IOException("No valid zip entry");
	}

	String className = ze.getName();
	// The class name is taken from between the 5-character ST03A marker at the start of the entry
	// name and the next ST03A, as initFiles builds it. If the second marker is missing, indexOf
	// gives -1 and substring throws.
	className = className.substring(5, className.indexOf("ST03A", 5));
	File fileObject = TempFile.createTempFile(
		"ST03A" + className + "ST03A" + Long.toHexString(System.currentTimeMillis()), ".tmp");
	fileObject.deleteOnExit();

	// Open the temporary file
	byte[] buffer = new byte[100 * 1024]; // 100kB
	RandomAccessFile file = new RandomAccessFile(fileObject, "rw");
	boolean loaded = false;
	try {
	    // Store the temp file from the zip stream
	    int bytesRead;
	    while ((bytesRead = zip.read(buffer)) > 0) {
		file.write(buffer, 0, bytesRead);
	    }
	    // Close the entry
	    zip.closeEntry();
	    // return the loaded channel data file
	    // Only ChannelDataFile subclasses with a (File, RandomAccessFile) constructor can be
	    // restored, and the class is checked before it is instantiated.
	    Class channelClass = Class.forName(className, false, ChannelDataFile.class.getClassLoader());
	    if (!ChannelDataFile.class.isAssignableFrom(channelClass)) {
		throw new ZipException("Unknown measured channel type found: " + className);
	    }
	    Constructor con = channelClass.getDeclaredConstructor(new Class[] { File.class, RandomAccessFile.class });
	    ChannelDataFile loadedFile = (ChannelDataFile) con.newInstance(fileObject, file);
	    loaded = true;
	    return loadedFile;
	} catch (ClassNotFoundException e) {
	    throw new ZipException("Unknown measured channel type found: " + e.getMessage());
	} catch (NoSuchMethodException e) {
	    throw new ZipException("Channel data reuse not supported for " + ze.getName() + " by " + className);
	} catch (InstantiationException e) {
	    throw new ZipException("Restore operation failed of " + ze.getComment() + ". Message: " + e.getMessage());
	} catch (IllegalAccessException e) {
	    throw new ZipException(e.getMessage());
	} catch (InvocationTargetException e) {
	    throw new ZipException(e.getMessage());
	} finally {
	    if (!loaded) {
		file.close();
		fileObject.delete();
	    }
	}
    }

    /**
     * Load the channel file from a ZIP stream.
     * 
     * @param zin The internal ZIP stream for one file.
     * @param ze The ZIP entry (channel binary file).
     * @param type The channel data type.
     * @return The loaded channel file.
     * @throws IOException The input / output problems.
     * @throws ZipException If ZIP compression failed.
     */
    public static ChannelDataFile loadFromZipStream(ZipInputStream zin, ZipEntry ze, TYPE type)
	    throws IOException, ZipException {

	if (ze == null) {
	    throw new IOException("No valid zip entry");
	}

	ChannelDataFile dataFile = null;
	String tempFileName = ze.getName();

	switch (type) {
	    case DOUBLE:
	    	    tempFileName = "com.dradara.esra.winst.data.transfer.DoubleChannelDataFile";
	    	    break;
	    case LONG:
		    tempFileName = "com.dradara.esra.winst.data.transfer.LongChannelDataFile";
	    	    break;
	    case BOOLEAN:
		    tempFileName = "com.dradara.esra.winst.data.transfer.BooleanChannelDataFile";
	    	    break;
	    case TRIGGER:
		    tempFileName = "com.dradara.esra.winst.data.transfer.TriggerChannelDataFile";
	    	    break;
	    default: break;
	}

	File fileObject = TempFile.createTempFile(
		"ST03A" + tempFileName + "ST03A" + Long.toHexString(System.currentTimeMillis()), ".tmp");
	fileObject.deleteOnExit();

	// Open the temporary file
	RandomAccessFile file = new RandomAccessFile(fileObject, "rw");
	// The type, not the entry name, selects the subclass, and the stream's bytes are then copied
	// into its file.
	switch (type) {
	    case DOUBLE:
	    	    dataFile = new DoubleChannelDataFile(fileObject, file);
	    	    break;
	    case LONG:
		    dataFile = new LongChannelDataFile(fileObject, file);
	    	    break;
	    case BOOLEAN:
		    dataFile = new BooleanChannelDataFile(fileObject, file);
	    	    break;
	    case TRIGGER:
		    dataFile = new TriggerChannelDataFile(fileObject, file);
	    	    break;
	    default: break;
	}
	byte[] buffer = new byte[100 * 1024]; // 100kB
	// Store the temp file from the zip stream
	int bytesRead;
	boolean copied = false;
	try {
	    while ((bytesRead = zin.read(buffer)) > 0) {
		file.write(buffer, 0, bytesRead);
	    }
	    copied = true;
	} finally {
	    if (!copied) {
		dataFile.closeFile();
	    }
	}
	// Close the entry
	zin.closeEntry();
	// return the loaded channel data file
	return dataFile;
    }

    /**
     * Load the channel file from a ZIP file.
     * 
     * @param zip The ZIP file.
     * @param ze The ZIP entry (channel binary file).
     * @param type The channel data type.
     * @return The loaded channel file.
     * @throws IOException The input / output problems.
     * @throws ZipException If ZIP compression failed.
     */
    public static ChannelDataFile loadFromZipFile(ZipFile zip, ZipEntry ze, TYPE type)
	    throws IOException, ZipException {

	if (ze == null) {
	    throw new IOException("No valid zip entry");
	}

	ChannelDataFile dataFile = null;
	String tempFileName = ze.getName();

	switch (type) {
	    case DOUBLE:
	    	    tempFileName = "com.dradara.esra.winst.data.transfer.DoubleChannelDataFile";
	    	    break;
	    case LONG:
		    tempFileName = "com.dradara.esra.winst.data.transfer.LongChannelDataFile";
	    	    break;
	    case BOOLEAN:
		    tempFileName = "com.dradara.esra.winst.data.transfer.BooleanChannelDataFile";
	    	    break;
	    case TRIGGER:
		    tempFileName = "com.dradara.esra.winst.data.transfer.TriggerChannelDataFile";
	    	    break;
	    default: break;
	}

	File fileObject = TempFile.createTempFile(
		"ST03A" + tempFileName + "ST03A" + Long.toHexString(System.currentTimeMillis()), ".tmp");

	// Open the temporary file
	RandomAccessFile file = new RandomAccessFile(fileObject, "rw");
	switch (type) {
	    case DOUBLE:
	    	    dataFile = new DoubleChannelDataFile(fileObject, file);
	    	    break;
	    case LONG:
		    dataFile = new LongChannelDataFile(fileObject, file);
	    	    break;
	    case BOOLEAN:
		    dataFile = new BooleanChannelDataFile(fileObject, file);
	    	    break;
	    case TRIGGER:
		    dataFile = new TriggerChannelDataFile(fileObject, file);
	    	    break;
	    default: break;
	}
	byte[] buffer = new byte[100 * 1024]; // 100kB
	// Store the temp file from the zip entry
	int bytesRead;
	InputStream zin = zip.getInputStream(ze);
	boolean copied = false;
	try {
	    while ((bytesRead = zin.read(buffer)) > 0) {
		file.write(buffer, 0, bytesRead);
	    }
	    copied = true;
	} finally {
	    zin.close();
	    if (!copied) {
		dataFile.closeFile();
	    }
	}
	// return the loaded channel data file
	return dataFile;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() {
	try {
	    readFile.close();
	    writeFile.close();
	    rangeReadFile.close();
	} catch (IOException e) {
	    log.println(ILogView.PROGRAMMER,
		    "Temporary file " + tempFile.getName() + " could not be removed. Reason: " + e.getMessage());
	}
    }

}
