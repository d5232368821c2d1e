/*
 * Variable that takes its name in the constructor and returns it from getName, instead of the
 * variable type's name used by Variable2. variableName is set separately and printed after the
 * parent's fields.
 */
package com.dradara.esra.winst.eepdescriptor.data;

public class PredefinedVariable extends Variable2 {

	private String name;
	private String variableName;

	public PredefinedVariable(String name) {
		this.name = name;
	}
	
	@Override
	public String getName() {
		return name;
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

	@Override
	public void print() {
		super.print();
		System.out.println("-----PredefinedVariable-----");
		System.out.println("name: " + name);
		System.out.println("variableName: " + variableName);
	}

	

}
