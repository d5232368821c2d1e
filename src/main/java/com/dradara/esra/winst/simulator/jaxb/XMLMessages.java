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
 *         &lt;element ref="{}Request" minOccurs="0"/>
 *         &lt;element ref="{}RequestPattern" minOccurs="0"/>
 *         &lt;element ref="{}Response" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="comment" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "request", "requestPattern", "response" })
public class XMLMessages {

	// Request and RequestPattern are both optional and may both be set or both be null. Nothing in
	// this class makes them exclusive.
	@XmlElement(name = "Request")
	protected XMLRequest request;

	@XmlElement(name = "RequestPattern")
	protected XMLRequestPattern requestPattern;

	// The schema needs at least one Response. A Messages element read without any yields an empty
	// list, not an error, unless schema validation is on.
	@XmlElement(name = "Response", required = true)
	protected List<XMLResponse> response;

	// Bound as anySimpleType text to String, unlike XMLData's comment, which is xs:string. Both
	// are kept as written.
	@XmlAttribute(name = "comment")
	@XmlSchemaType(name = "anySimpleType")
	protected String comment;

	/**
	 * Gets the value of the request property.
	 * 
	 * @return possible object is {@link XMLRequest }
	 */
	public XMLRequest getRequest() {
		return request;
	}

	/**
	 * Sets the value of the request property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLRequest }
	 */
	public void setRequest(XMLRequest value) {
		this.request = value;
	}

	/**
	 * Gets the value of the requestPattern property.
	 * 
	 * @return possible object is {@link XMLRequestPattern }
	 */
	public XMLRequestPattern getRequestPattern() {
		return requestPattern;
	}

	/**
	 * Sets the value of the requestPattern property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLRequestPattern }
	 */
	public void setRequestPattern(XMLRequestPattern value) {
		this.requestPattern = value;
	}

	/**
	 * Gets the value of the response property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the response property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getResponse().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLResponse }
	 * 
	 * 
	 * @return The getter method returns a live reference to the <CODE>List</CODE> that was returned.
	 *         This is an "all permitted" mode of operation (in other words its
	 *         the caller's responsibility to do the modifications necessary,
	 *         including removing elements, adding elements).
	 */
	public List<XMLResponse> getResponse() {
		// Created on first access, so callers can iterate without a null check.
		if (response == null) {
			response = new ArrayList<XMLResponse>();
		}
		return this.response;
	}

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

}
