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
 *         &lt;element name="CANResponseData" type="{}CANResponseData" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="noResponse" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="skipRule" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="delayInMs" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="data" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="numberOfUsage" type="{http://www.w3.org/2001/XMLSchema}integer" default="1" />
 *       &lt;attribute name="length" type="{http://www.w3.org/2001/XMLSchema}integer" default="8" />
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
@XmlType(name = "", propOrder = { "canResponseData" })
public class XMLCANResponse {

	// Null until first accessed. Responses without CANResponseData children give an empty list.
	@XmlElement(name = "CANResponseData")
	protected List<XMLCANResponseData> canResponseData;

	// Boolean wrappers let an absent attribute stay null and be omitted on output. isNoResponse()
	// and isSkipRule() read null as false.
	@XmlAttribute(name = "noResponse")
	protected Boolean noResponse;

	@XmlAttribute(name = "skipRule")
	protected Boolean skipRule;

	@XmlAttribute(name = "delayInMs")
	protected Integer delayInMs;

	// data is optional and returns null when absent. It gets no default, unlike length or
	// numberOfUsage.
	@XmlAttribute(name = "data")
	protected String data;

	// The schema default of 1 for numberOfUsage and 8 for length is never stored in the field.
	// Only the getters apply it, so a response that never set them marshals without either
	// attribute.
	@XmlAttribute(name = "numberOfUsage")
	protected Integer numberOfUsage;

	@XmlAttribute(name = "length")
	protected Integer length;

	@XmlAttribute(name = "node")
	protected Integer node;

	@XmlAttribute(name = "netvar")
	protected Integer netvar;

	@XmlAttribute(name = "scope")
	protected Integer scope;

	@XmlAttribute(name = "name")
	@XmlSchemaType(name = "anySimpleType")
	protected String name;

	/**
	 * Gets the value of the canResponseData property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the canResponseData property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCANResponseData().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLCANResponseData }
	 * 
	 * 
	 * @return The getter method returns a live reference to the <CODE>List</CODE> that was returned.
	 *         This is an "all permitted" mode of operation (in other words its
	 *         the caller's responsibility to do the modifications necessary,
	 *         including removing elements, adding elements).
	 */
	public List<XMLCANResponseData> getCANResponseData() {
		if (canResponseData == null) {
			canResponseData = new ArrayList<XMLCANResponseData>();
		}
		return this.canResponseData;
	}

	/**
	 * @return can no response, default = false
	 */
	public boolean isNoResponse() {
		// Only an explicit noResponse="true" yields true. A missing attribute and "false" behave
		// the same.
		if (this.noResponse == null) {
			return false;
		}

		return noResponse;
	}

	/**
	 * Sets the value of the noResponse property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 */
	public void setNoResponse(Boolean value) {
		this.noResponse = value;
	}

	/**
	 * @return can skip rule, default = false
	 */
	public boolean isSkipRule() {
		if (this.skipRule == null) {
			return false;
		}

		return skipRule;
	}

	/**
	 * Sets the value of the skipRule property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 */
	public void setSkipRule(Boolean value) {
		this.skipRule = value;
	}

	/**
	 * @return can response delay in ms, default = 0
	 */
	public int getDelayInMs() {
		// Only absence is replaced by 0. Negative values pass through unchanged.
		if (this.delayInMs == null) {
			return 0;
		}

		return delayInMs;
	}

	/**
	 * Sets the value of the delayInMs property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setDelayInMs(Integer value) {
		this.delayInMs = value;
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
	 * @return can number of usage default = 1
	 */
	public int getNumberOfUsage() {
		// Zero or negative counts are returned as given. This getter enforces no lower bound.
		if (this.numberOfUsage == null) {
			return 1;
		}

		return numberOfUsage;
	}

	/**
	 * Sets the value of the numberOfUsage property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setNumberOfUsage(Integer value) {
		this.numberOfUsage = value;
	}

	/**
	 * @return
	 * 			can message length, default = 8
	 */
	public int getLength() {
		// Example: a CANResponse without length reads as 8, and length="4" reads as 4. Nothing
		// here checks length against the size of data.
		if (this.length == null) {
			return 8;
		}

		return length;
	}

	/**
	 * Sets the value of the length property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setLength(Integer value) {
		this.length = value;
	}

	/**
	 * Gets the value of the node property.
	 * 
	 * @return possible object is {@link Integer }
	 */
	public Integer getNode() {
		return this.node;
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
		return this.netvar;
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
	 * @return response scope, default = null
	 */
	public Integer getScope() {
		// Unlike getScope() on XMLCANRequestPattern, absence returns null here, so callers can
		// tell an unset scope from any number.
		return this.scope;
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
