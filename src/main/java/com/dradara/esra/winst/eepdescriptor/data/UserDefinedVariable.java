/*
 * Variable type given only by a byte size and a free-form type name. EEPArea.readValue reads size
 * bytes for it and returns them as a hex string instead of a number.
 */
package com.dradara.esra.winst.eepdescriptor.data;

public class UserDefinedVariable  extends VariableType {

	private int size;
	private String userDefinedType;

	
	/**
	 * size is parsed from text with Integer.parseInt, so "4" gives 4 bytes, and non-numeric text
	 * throws NumberFormatException.
	 */
	public UserDefinedVariable(String size) {
		this.size = Integer.parseInt(size);
	}

	/**
	 * @return Returns the size.
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @return Returns the userDefinedType.
	 */
	public String getUserDefinedType() {
		return userDefinedType;
	}

	/**
	 * @param userDefinedType The userDefinedType to set.
	 */
	public void setUserDefinedType(String userDefinedType) {
		this.userDefinedType = userDefinedType;
	}

	@Override
	public void print() {
		super.print();
		System.out.println("-----UserDefinedVariable-----");
		System.out.println("size: " + size);
		System.out.println("userDefinedType: " + userDefinedType);
	}
}
