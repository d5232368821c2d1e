package com.dradara.measurement.handlers.datastorage.frame;

/**
 * This class implements a memory data storage for data with known length. 
 * It is intended to read and write memory blocks. 
 * The data are stored in a ring buffer of byte arrays; when full, the oldest entry is overwritten.
 *  @Note Writing from and to different threads is not possible  
 */
class MemoryFrameData implements IMemoryFrameData {
	/** Memory space */
	private byte[][] memData = null;

	/** Read index */
	private int readIndex = 0;

	/** Write index */
	private int writeIndex = 0;

	/** Size */
	private int size = 0;

	/**
	 *  Create a memory data storage with a given memory capacity for {@link #write(byte[]) write} and {@link #read(int) read} of byte arrays
	 * @param size The memory capacity in counts of possible array writes before old data are overwritten 
	 */
	MemoryFrameData(int size) {
		// A negative size gives capacity 0.
		memData = new byte[Math.max(0, size)][];	
	}

	@Override
	public void write(byte[] data) {
		memData[writeIndex] = data;
		writeIndex = (writeIndex + 1) % memData.length;

		// When full, the read start moves with the write, so index 0 is always the oldest kept
		// entry. With capacity 3 and four writes, read(0) returns the second array written.
		if (size == getCapacity()) {			
			readIndex = (readIndex + 1) % memData.length;
		} else {
			size++;
		}
	}


	/**
	 * Reads the entry at the given index, or null if the index is out of range 
	 */		
	@Override
	public byte[] read(int index) {
		if (index >= 0 && index < size) {
			// The stored array itself is returned, not a copy.
			return memData[(readIndex + index) % getCapacity()];
		}

		return null;
	}

	@Override
	public int size() {
		return size;
	}


	@Override
	public int getCapacity() {
		return memData.length;
	}
}
