package com.dradara.esra.service.rwmemory.data;

import java.io.Serializable;

/**
 * Representation of ESRA memories. Contains values and address information inside. 
 *  
 *
 */
public class Memory extends MemoryInfo	implements Serializable
{
	/**
	 * Held by reference; neither constructor copies the array or checks its length against the
	 * size.
	 */
	private short[] memoryContent   	;

	/**
	 * Creates a new representation. 
	 * @param newValues the values. See {@link MemoryInfo} for format.
	 * @param newStartAddress the start address. See {@link MemoryInfo} for format.
	 * @param newSize the size of the values. See {@link MemoryInfo} for format.
	 * @param newNode the node number. See {@link MemoryInfo} for format.
	 */
	public Memory(short[] newValues, int newStartAddress, int newSize, short newNode)
	{
		super( newStartAddress, newSize, newNode );
		memoryContent = newValues;
	}

	/**
	 * Creates a new representation. 
	 * @param newValues the values. See {@link MemoryInfo} for format.
	 * @param newStartAddress the start address. See {@link MemoryInfo} for format.
	 * @param newSize the size of the values. See {@link MemoryInfo} for format.
	 * @param newNode the node number. See {@link MemoryInfo} for format.
	 * @param newArea the internal memory area on site id. See {@link MemoryInfo} for format.
	 */
	public Memory(short[] newValues, int newStartAddress, int newSize, short newNode, short newArea)
	{
		super( newStartAddress, newSize, newNode, newArea );
		memoryContent = newValues;
	}

	/**
	 * Creates a new representation.
	 * @param newData the values. See {@link MemoryInfo} for format.
	 * @param newMemory the meta data {@link MemoryInfo}.
	 */
	public Memory(short[] newData, MemoryInfo newMemory )
	{
		// Takes address, size, node and area from newMemory, so the new object equals it under
		// MemoryInfo.equals.
		super( newMemory.getStartAddress(), newMemory.getSize(), newMemory.getNode(), newMemory.getArea() );
		memoryContent = newData;
	}

	/**
	 * Returns all values in the {@link Memory} container.
	 * @return the memory array, containing all values in the {@link Memory} container. 
	 * 
	 */
	public short[] getAllValues(){ return memoryContent; }
}
