package com.dradara.esra.winst.simulator.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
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
 *         &lt;element ref="{}CANRequestData" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="node" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="netvar" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="scope" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "canRequestData" })
public class XMLCANRequestPattern {

	// Null until first accessed. A pattern with no CANRequestData children yields an empty list.
	@XmlElement(name = "CANRequestData")
	protected List<XMLCANRequestData> canRequestData;

	// node and netvar return null when absent. Callers must treat null as "not set" before
	// unboxing.
	@XmlAttribute(name = "node")
	protected Integer node;

	@XmlAttribute(name = "netvar")
	protected Integer netvar;

	// The default scope is 1 here, while XMLCANResponse and XMLCANMessage return null for a
	// missing scope. Changing either side changes how absent scopes are matched.
	@XmlAttribute(name = "scope")
	protected Integer scope;

	@XmlAttribute(name = "name")
	@XmlSchemaType(name = "anySimpleType")
	protected String name;

	/**
	 * Gets the value of the canRequestData property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the canRequestData property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCANRequestData().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLCANRequestData }
	 * 
	 * 
	 * @return The getter method returns a live reference to the <CODE>List</CODE> that was returned.
	 *         This is an "all permitted" mode of operation (in other words its
	 *         the caller's responsibility to do the modifications necessary,
	 *         including removing elements, adding elements).
	 */
	public List<XMLCANRequestData> getCANRequestData() {
		// Created on first access, so callers can iterate without a null check.
		if (canRequestData == null) {
			canRequestData = new ArrayList<XMLCANRequestData>();
		}
		return this.canRequestData;
	}

	/**
	 * Gets the value of the node property.
	 * 
	 * @return possible object is {@link Integer }
	 */
	public Integer getNode() {
		return node;
	}

	/**
	 * Sets the value of the node property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setNode(Integer value) {
		this.node = value;
	}

	/**
	 * Gets the value of the netvar property.
	 * 
	 * @return possible object is {@link Integer }
	 */
	public Integer getNetvar() {
		return netvar;
	}

	/**
	 * Sets the value of the netvar property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setNetvar(Integer value) {
		this.netvar = value;
	}

	/**
	 * @return scope, default = 1
	 */
	public int getScope() {
		// The default is applied only on read. The field stays null, so marshalling still omits
		// scope and a round trip keeps it absent.
		if (this.scope == null) {
			return 1;
		}
		return scope;
	}

	/**
	 * Sets the value of the scope property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setScope(Integer value) {
		this.scope = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setName(String value) {
		this.name = value;
	}

}
