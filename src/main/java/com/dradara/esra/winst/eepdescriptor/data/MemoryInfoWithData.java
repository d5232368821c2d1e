package com.dradara.esra.winst.eepdescriptor.data;

/**
 * A block of raw memory at startAddress for a node and area. data is null until setData is called.
 */
public class MemoryInfoWithData {

	/** Starting address of the memory pool. */
	private int startAddress;

	/** Size of the memory pool. */
	private int size;

	/** The node number. */
	private short node;
	/** The memory area. */
	private short area = 0;
	private short[] data = null;
	private String addressingMode;

	public MemoryInfoWithData(int newStartAddress, int newSize, short newNode,
			short newArea, String newAddressingMode) {
		this.startAddress = newStartAddress;
		this.size = newSize;
		this.node = newNode;
		this.area = newArea;
		this.addressingMode = newAddressingMode;

	}

	/**
	 * @return The data that the object maintains.
	 */
	public short[] getData() {
		return data;
	}

	/**
	 * Returns a new short array containing the data in if the range defined by
	 * param from and to overlap the range of this object.
	 * 
	 * @param from
	 * @param to
	 * @return The data from that is in the given range
	 */
	public short[] copyRange(int from, int to) {
		// find out start and end of the intersection between the range given by
		// param and the data maintained in the object
		int start = Math.max(from, startAddress);
		// The end is bounded by data.length, not by size.
		int end = Math.min(to, startAddress + data.length);
		
		short[] subData = new short[end-start];
		System.arraycopy(data, start-startAddress, subData, 0, end-start);
		return subData;
	}

	/**
	 * @param data
	 *            The area data.
	 */
	public void setData(short[] data) {
		this.data = data;
	}

	/**
	 * @return Returns the startAddress.
	 */
	public int getStartAddress() {
		return startAddress;
	}

	/**
	 * @return Returns the size.
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @return Returns the node.
	 */
	public short getNode() {
		return node;
	}

	/**
	 * @return Returns the area.
	 */
	public short getArea() {
		return area;
	}

	/**
	 * @return Returns the addressingMode.
	 */
	public String getAddressingMode() {
		return addressingMode;
	}

	/**
	 * @param size
	 *            The size to set.
	 */
	public void setSize(int size) {
		this.size = size;
	}

	public void print() {
		System.out.println("-----MemoryInfoWithData-----");
		System.out.println("startAddress :" + startAddress);
		System.out.println("size :" + size);
		System.out.println("node :" + node);
		System.out.println("area :" + area);
		System.out.println("addressingMode :" + addressingMode);
		System.out.println("data :" + data);
	}

}
