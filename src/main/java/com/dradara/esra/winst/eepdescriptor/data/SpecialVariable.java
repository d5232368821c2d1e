/*
 * Describes a variable stored as several values in one memory block. EEPArea.readValue reads
 * allocatedMemorySize bytes, decodes them as values of the base type, and keeps the largest for
 * FIND_MAX or the smallest for FIND_MIN.
 */
package com.dradara.esra.winst.eepdescriptor.data;

public class SpecialVariable {

	public static final String MIN_ALGORITHM = "FIND_MIN";
	public static final String MAX_ALGORITHM = "FIND_MAX";

	private String algorithmType = null;

	private int allocatedMemorySize;
	
	
	/**
	 * The size arrives as text and is parsed with Integer.parseInt; algorithmType stays null until
	 * setAlgorithmType is called.
	 */
	public SpecialVariable(String allocatedMemorySize) {
		this.allocatedMemorySize = Integer.parseInt(allocatedMemorySize);
	}

	/**
	 * @return Returns the allocatedMemorySize.
	 */
	public int getAllocatedMemorySize() {
		return allocatedMemorySize;
	}

	/**
	 * @return Returns the algorithmType.
	 */
	public String getAlgorithmType() {
		return algorithmType;
	}

	/**
	 * @param algorithmType The algorithmType to set.
	 */
	public void setAlgorithmType(String algorithmType) {
		this.algorithmType = algorithmType;
	}

	public void print() {
		System.out.println("-----SpecialVariable-----");
		System.out.println("allocatedMemorySize: " + allocatedMemorySize);
		System.out.println("algorithmType: " + algorithmType);
	}
}
