package com.dradara.measurement.handlers.datastorage.frame;

/**
 * This class implements a simple memory data implementation for data with known length. It is intended to read and write memory blocks. 
 * The data are stored in a big block space in memory.
 * The difference, to {@link MemoryFrameData}, it does not manage a entry byte list. Instead it uses one byte space and arrayCopy methods. 
 */
class SimpleMemoryFrameData implements IMemoryFrameData {
	private byte[] memData = null; // Memory space
	private int readIndexWithoutOffset = 0; // Read index 
	private int writeIndexWithoutOffset = 0; // Write index 
	private int numberOfData = 0; // Size 
	private int frameLength; // The frame length
	private int offset; // An offset for the internal memory
	private int capacity; // The capacity in entries

	/**
	 * Create a simple byte based memory data 
	 * @param capacity The capacity of the memory data in frames
	 * @param frameLength The frame length in byte
	 */
	SimpleMemoryFrameData(int capacity, int frameLength) {
		this(capacity, frameLength, 0, null);
	}

	/**
	 * Create a simple byte based memory data 
	 * @param capacity The capacity of the memory data in frames
	 * @param frameLength The frame length in byte
	 * @param offset An offset for the internal memory. All sizes and access will be calculated without this offset.
	 * @param data an optional byte array as memory. If not null it must have the data compliant with the given capacity and frame length. The size will be calculated
	 */
	SimpleMemoryFrameData(int capacity, int frameLength, int offset, byte[] data) {	
		this.frameLength = frameLength;
		this.offset = offset;
		this.capacity = capacity;
		memData = data;

		if (data != null) {
			// The entry count comes from the supplied array. With length 100, offset 4 and frame
			// length 8, that is 12 frames. Both indices start at 0, so the next write overwrites
			// the first frame.
			this.numberOfData = (data.length - offset) / frameLength;
			readIndexWithoutOffset = 0;
			writeIndexWithoutOffset = 0;
		} else {
			memData = new byte[Math.max(0, capacity * frameLength)];
		}
	}

	@Override
	public void write(byte[] data) {
		// Writes data.length bytes but always advances by frameLength, so slots stay aligned only
		// for frames of exactly frameLength bytes.
		System.arraycopy(data, 0, memData, offset + writeIndexWithoutOffset, data.length);

		// Writes wrap at memData.length - offset while reads wrap at capacity * frameLength. These
		// agree only when the space past the offset holds exactly capacity frames.
		writeIndexWithoutOffset = (writeIndexWithoutOffset + frameLength) % (memData.length - offset);
		if (numberOfData == getCapacity()) {			
			readIndexWithoutOffset = (readIndexWithoutOffset + frameLength) % (memData.length - offset);
		} else {
			numberOfData++;
		}
	}


	/**
	 * Extracts the data from byte array 
	 * @param index The index of the entry
	 * @return The data byte array
	 */		
	@Override
	public byte[] read(int index) {
		if (index >= 0 && index < numberOfData) {
			byte[] ret = new byte[frameLength];
			// With capacity 4, frame length 8, read start 24 and index 2, the position is (24 +
			// 16) % 32 = 8, plus offset.
			System.arraycopy(memData, offset + (readIndexWithoutOffset + index * frameLength) % (getCapacity() * frameLength), ret, 0, frameLength);
			return ret;
		}

		return null;
	}

	@Override
	public int size() {
		return numberOfData;
	}


	@Override
	public int getCapacity() {
		return this.capacity;
	}
}
