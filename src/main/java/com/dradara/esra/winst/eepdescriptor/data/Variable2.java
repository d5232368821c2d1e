package com.dradara.esra.winst.eepdescriptor.data;

/**
 * A variable at an offset relative to its structure's start position.
 */
public class Variable2 {

	private int offset = 0;

	private VariableType variableType;

	private String key;
	
	public Variable2() {
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		// The name is taken from the variable type and is null when no type is set.
		String retVal = null;
		if(variableType != null) {
			retVal = variableType.getTypeName();
		}
		return retVal;
	}

	/**
	 * @return Returns the offset.
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * @param offset
	 *            The offset to set.
	 */
	public void setOffset(String offset) {
		// Parsed from text; a non-numeric value throws NumberFormatException. The offset stays 0
		// if this is never called.
		this.offset = Integer.parseInt(offset);
	}

	/**
	 * @return Returns the variableType.
	 */
	public VariableType getVariableType() {
		return variableType;
	}

	/**
	 * @param variableType
	 *            The variableType to set.
	 */
	public void setVariableType(VariableType variableType) {
		this.variableType = variableType;
	}

	public void print() {
		System.out.println("-----Variable-----");
		System.out.println("offset: " + offset);
		System.out.println("key: " + key);
		if (variableType != null) {
			variableType.print();
		}
		
	}

	/**
	 * @return Returns the key.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key The key to set.
	 */
	public void setKey(String key) {
		this.key = key;
	}
}
