package com.dradara.esra.winst.eepdescriptor.data;

/**
 * Places a structure type at a start position in an area; variable offsets are relative to this
 * position.
 */
public class EEPStructure{

private int startPosition;

private String key;

private EEPStructureType structureType;


public EEPStructure(){
}

/**
 * @return Returns the name.
 */
public String getName() {
	// The name comes from the structure type and is null until a type is set.
	if(structureType != null) {
	return structureType.getName();
	}
	return null;
}

/**
 * @return Returns the startPosition.
 */
public int getStartPosition() {
	return startPosition;
}

/**
 * Parsed from text; a non-numeric value throws NumberFormatException.
 */
public void setStartPosition(String startPosition) {
	this.startPosition = Integer.parseInt(startPosition);
}

/**
 * @return Returns the structureType.
 */
public EEPStructureType getStructureType() {
	return structureType;
}

/**
 * @param eepStructureType
 */
public void setStructureType(EEPStructureType eepStructureType) {
	this.structureType = eepStructureType;
}

/**
 * Requires structureType to be set.
 */
public void print() {
	System.out.println("-----EEPStructure-----");
	System.out.println("startPosition: " + startPosition);
	System.out.println("key: " + key);
	this.structureType.print();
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
