package com.dradara.esra.winst.simulator.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *       &lt;attribute name="comment" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="netvarId" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="nodeNumber" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="data" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="delayAfter" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="scope" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="eCutData" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLCANMessage {

	@XmlAttribute(name = "comment")
	protected String comment;

	/**
	 * netvarId and nodeNumber are primitive ints. A missing attribute leaves 0, which cannot be
	 * told apart from an explicit 0, and both are always written when marshalled.
	 */
	@XmlAttribute(name = "netvarId", required = true)
	protected int netvarId;

	@XmlAttribute(name = "nodeNumber", required = true)
	protected int nodeNumber;

	/**
	 * required=true only shapes the schema. Without a schema set on the unmarshaller, a missing
	 * data attribute leaves this null.
	 */
	@XmlAttribute(name = "data", required = true)
	protected String data;

	/**
	 * The three optional Integer attributes get no default in their getters. Callers receive null
	 * when one is absent, and auto-unboxing that null throws NullPointerException.
	 */
	@XmlAttribute(name = "delayAfter")
	protected Integer delayAfter;

	/**
	 * scope here returns null when absent, while XMLCANRequestPattern.getScope() returns 1, so the
	 * same missing attribute means different things in the two places.
	 */
	@XmlAttribute(name = "scope")
	protected Integer scope;

	@XmlAttribute(name = "eCutData")
	protected Integer eCutData;

	/**
	 * Gets the value of the comment property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * Sets the value of the comment property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setComment(String value) {
		this.comment = value;
	}

	/**
	 * Gets the value of the netvarId property.
	 * 
	 */
	public int getNetvarId() {
		return netvarId;
	}

	/**
	 * Sets the value of the netvarId property.
	 * 
	 */
	public void setNetvarId(int value) {
		this.netvarId = value;
	}

	/**
	 * Gets the value of the nodeNumber property.
	 * 
	 */
	public int getNodeNumber() {
		return nodeNumber;
	}

	/**
	 * Sets the value of the nodeNumber property.
	 * 
	 */
	public void setNodeNumber(int value) {
		this.nodeNumber = value;
	}

	/**
	 * Gets the value of the data property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getData() {
		return data;
	}

	/**
	 * Sets the value of the data property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setData(String value) {
		this.data = value;
	}

	/**
	 * @return can delay after message, default = null
	 */
	public Integer getDelayAfter() {
		return delayAfter;
	}

	/**
	 * Sets the value of the delayAfter property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setDelayAfter(Integer value) {
		this.delayAfter = value;
	}

	/**
	 * @return can scope, default = null
	 */
	public Integer getScope() {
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
	 * @return can eCut data instead of data, default null
	 */
	public Integer getECutData() {
		return eCutData;
	}

	/**
	 * Sets the value of the eCutData property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setECutData(Integer value) {
		this.eCutData = value;
	}

}
