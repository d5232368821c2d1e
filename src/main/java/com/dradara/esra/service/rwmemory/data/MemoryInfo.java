package com.dradara.esra.service.rwmemory.data;

import java.io.Serializable;

/**
 * Representation of memory addresses inside ESRA. Contains valid address ranges and the node number of the master. 
 * When performing reading operation, the container contains the partial order information, which will be executed at 
 * the next read request. 
 * <p class="pre">
 * MemoryInfo format: Offset
 o Start address; Word address in Input / Output-Mapper (16 bit) 
 o Size; Memory size from address offset on
 * EEpromMemory -1b (AND with 0xFFFE)   example: offset: 0xA, size: 0x5 wird 0x1 mit offset: 0xA, size: 0x5
 o Byte address in EEPROM 
 o Size; Memory size from address offset on 
 * </p>
 * 
 *
 */
public class MemoryInfo implements Serializable
{
	/**
	 * No range check is done here; EEpromService aligns odd addresses down itself, e.g. 0xB to
	 * 0xA.
	 */
	private int startAddress;
	private int size;
	private short node;
	/**
	 * Stays 0 unless given by the four-argument constructor or setArea.
	 */
	private short					area				= 0;

	/**
	 * Constructs a meta data container with the specified address ranges and node number.
	 * @param newStartAddress 16 bit address.
	 * @param newSize max allowed size from address.
	 */
	public MemoryInfo(int newStartAddress, int newSize, short newNode)
	{
		startAddress = newStartAddress;
		size = newSize;
		node = newNode;
	}

	/**
	 * Constructs a meta data container with the specified address ranges and node number.
	 * @param newStartAddress 16 bit address.
	 * @param newSize max allowed size from address.
	 * @param newNode the ESRA node ID.
	 * @param newArea the internal memoery area area on site id (used for some read services).
	 */
	public MemoryInfo(int newStartAddress, int newSize, short newNode, short newArea)
	{
		// Chains to the three-argument constructor so only the area is set here.
		this( newStartAddress, newSize, newNode );
		area = newArea;
	}

	/**
	 * Sets the start address.
	 * @param newStartAddress the new start address to set.
	 */
	public void setStartAddress(int newStartAddress)
	{
		startAddress = newStartAddress;
	}

	/**
	 * Sets the size from the start address.
	 * @param newSize the new size to set.
	 */
	public void setSize(int newSize)
	{
		size = newSize;
	}

	/**
	 * Sets the ESRA node ID.
	 * @param newNode the new ESRA node ID.
	 */
	public void setNode(short newNode)
	{
		node = newNode;
	}

	public void setArea(short newArea)
	{
		area = newArea;
	}

	/**
	 * Returns the start address.
	 * @return the start address.
	 */
	public int getStartAddress()
	{
		return startAddress;
	}

	/**
	 * Returns the size.
	 * @return the size.
	 */
	public int getSize()
	{
		return size;
	}

	/**
	 * Returns the ESRA node ID.
	 * @return the ESRA node ID.
	 */
	public short getNode()
	{
		return node;
	}

	/**
	 * Returns the internal memory area on site ID. Defaults to "0" if not explicitly set.
	 */
	public short getArea()
	{
		return area;
	}

	/**
	 * Equal only when area, node, size and start address all match; a Memory's values take no
	 * part, so two Memory objects with different contents can be equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean retVal = false;
		if( obj instanceof MemoryInfo )
		{
			MemoryInfo o = (MemoryInfo) obj;
			if( area == o.area && node == o.node && size == o.size && startAddress == o.startAddress )
			{
				retVal = true;
			}
		}

		return retVal;
	}

	@Override
	public int hashCode()
	{
		int result = area;
		result = 31 * result + node;
		result = 31 * result + size;
		result = 31 * result + startAddress;
		return result;
	}

}
