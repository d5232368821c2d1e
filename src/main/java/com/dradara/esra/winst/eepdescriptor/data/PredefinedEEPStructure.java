/*
 * Structure that carries its own name and a variable name. getName returns this stored name, not
 * the structure type's name that the parent returns.
 */
package com.dradara.esra.winst.eepdescriptor.data;

public class PredefinedEEPStructure extends EEPStructure {

	private String name;
	private String variableName;

	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the variableName.
	 */
	public String getVariableName() {
		return variableName;
	}

	/**
	 * @param variableName The variableName to set.
	 */
	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	/**
	 * super.print prints the structure type, so a structure type must be set before print is
	 * called.
	 */
	@Override
	public void print() {
		super.print();
		System.out.println("-----PredefinedEEPStructure-----");
		System.out.println("name: " + name);
		System.out.println("variableName: " + variableName);
	}
}
