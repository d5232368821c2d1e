package com.dradara.esra.winst.simulator.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}FileMap" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "fileMap" })
public class XMLFST {

	// The schema needs at least one FileMap. An FST read without any still yields an empty list
	// rather than an error, unless schema validation is on.
	@XmlElement(name = "FileMap", required = true)
	protected List<XMLFileMap> fileMap;

	/**
	 * Gets the value of the fileMap property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the fileMap property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getFileMap().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLFileMap }
	 * 
	 * 
	 * @return The getter method returns a live reference to the <CODE>List</CODE> that was returned.
	 *         This is an "all permitted" mode of operation (in other words its
	 *         the caller's responsibility to do the modifications necessary,
	 *         including removing elements, adding elements).
	 */
	public List<XMLFileMap> getFileMap() {
		// Created on first access. The returned list is the stored one, so additions appear when
		// the object is marshalled.
		if (fileMap == null) {
			fileMap = new ArrayList<XMLFileMap>();
		}
		return this.fileMap;
	}

}
