package com.dradara.project.importproject.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A multi project: the PRZ projects it holds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "prz" })
public class MPZ {

	@XmlElement(name = "PRZ")
	protected List<PRZ> prz;

	/**
	 * Gets the value of the prz property.
	 * 
	 * @return the live list, created on first access
	 */
	public List<PRZ> getPRZ() {
		if (prz == null) {
			prz = new ArrayList<PRZ>();
		}
		return this.prz;
	}
}
