package com.dradara.esra.winst.eepdescriptor.data;

public class VariableType {
/**
 * readValue uses this to choose how the bytes are decoded.
 */
enum TypeOfVariable { REGULAR_VARIABLE, SPECIAL_VARIABLE, USERDEFINED_VARIABLE };


private String unit;
private String typeName;
private String comment;


/**
 * All fields stay null until set.
 */
public VariableType() {
}

/**
 * @param name The name to set.
 */
public VariableType(String name) {
	this.typeName = name;
}


/**
 * @return Returns the name.
 */
public String getTypeName() {
	return typeName;
}


public String getComment() {
	return comment;
}

/**
 * @param comment The comment to set.
 */
public void setComment(String comment) {
	this.comment = comment;
}

public void setTypeName(String name) {
	this.typeName = name;
}


/**
 * The name is always printed; unit and comment only when set.
 */
public void print() {
	System.out.println("-----VariableType-----");
	System.out.println("name: " + typeName);
	if(getUnit()!=null) {
		System.out.println("unit: " + getUnit());
	}
	if(comment!=null) {
		System.out.println("comment: " + comment);
	}

}
/**
 * @return Returns the unit.
 */
public String getUnit() {
	return unit;
}
/**
 * @param unit The unit to set.
 */
public void setUnit(String unit) {
	this.unit = unit;
}
}
