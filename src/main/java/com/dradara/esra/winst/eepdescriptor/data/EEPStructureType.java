package com.dradara.esra.winst.eepdescriptor.data;

import java.util.Iterator;
import java.util.Vector;

/**
 * Named layout of variables with optional access right and comment.
 */
public class EEPStructureType{

	private String name;
	private String accessRight;
	private String comment;	
		
	private Vector<Variable2> variables;

	public EEPStructureType(Vector<Variable2> variables){
		// The Vector is kept as given, and print iterates it, so it must not be null.
		this.variables = variables;
	}
	
	/**
	 * @return Returns the variables.
	 */
	public Vector<Variable2> getVariables() {
		return variables;
	}
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the accessRight.
	 */
	public String getAccessRight() {
		return accessRight;
	}

	/**
	 * @param accessRight The accessRight to set.
	 */
	public void setAccessRight(String accessRight) {
		this.accessRight = accessRight;
	}
	/**
	 * @return Returns the comment.
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param comment The comment to set.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public void print() {
		System.out.println("-----EEPStructureType-----");
		System.out.println("name: " + name);
		// accessRight and comment are optional and printed only when set.
		if(accessRight != null) {
			System.out.println("accessRight: " + accessRight);
		}
		if(comment != null) {
			System.out.println("comment: " + comment);
		}
		for (Iterator iter = variables.iterator(); iter.hasNext();) {
			Variable2 element = (Variable2) iter.next();
			element.print();
		}
	}
}
