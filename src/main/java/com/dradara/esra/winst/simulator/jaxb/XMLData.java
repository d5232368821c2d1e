package com.dradara.esra.winst.simulator.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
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
 *         &lt;element ref="{}Parameters" minOccurs="0"/>
 *         &lt;element ref="{}FST" minOccurs="0"/>
 *         &lt;element ref="{}Messages" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}CAN" minOccurs="0"/>
 *         &lt;element ref="{}STE" minOccurs="0"/>
 *         &lt;element ref="{}BSL" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="comment" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "parameters", "fst", "messages", "can", "ste", "bsl" })
@XmlRootElement(name = "Data")
public class XMLData {

	// propOrder fixes the marshalled order as Parameters, FST, Messages, CAN, STE, BSL. A new
	// element field must also be listed there, or JAXB rejects the class when the context is
	// built.
	@XmlElement(name = "Parameters")
	protected XMLParameters parameters;

	@XmlElement(name = "FST")
	protected XMLFST fst;

	// Messages is the only repeatable child. All other children are single optional elements and
	// stay null when absent.
	@XmlElement(name = "Messages")
	protected List<XMLMessages> messages;

	// The getters for single children return null when their element is missing. Callers must
	// check before chaining, for example getCAN().getCANMessageOrMeasurementMessages().
	@XmlElement(name = "CAN")
	protected XMLCAN can;

	@XmlElement(name = "STE")
	protected XMLSTE ste;

	@XmlElement(name = "BSL")
	protected XMLBSL bsl;

	// comment is an attribute of Data and is left out of propOrder, which lists only elements.
	@XmlAttribute(name = "comment")
	protected String comment;

	/**
	 * Gets the value of the parameters property.
	 * 
	 * @return possible object is {@link XMLParameters }
	 */
	public XMLParameters getParameters() {
		return parameters;
	}

	/**
	 * Sets the value of the parameters property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLParameters }
	 */
	public void setParameters(XMLParameters value) {
		this.parameters = value;
	}

	/**
	 * Gets the value of the fst property.
	 * 
	 * @return possible object is {@link XMLFST }
	 */
	public XMLFST getFST() {
		return fst;
	}

	/**
	 * Sets the value of the fst property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLFST }
	 */
	public void setFST(XMLFST value) {
		this.fst = value;
	}

	/**
	 * Gets the value of the messages property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the messages property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMessages().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLMessages }
	 * 
	 * 
	 * @return The getter method returns a live reference to the <CODE>List</CODE> that was returned.
	 *         This is an "all permitted" mode of operation (in other words its
	 *         the caller's responsibility to do the modifications necessary,
	 *         including removing elements, adding elements).
	 */
	public List<XMLMessages> getMessages() {
		// Created on first access. Data with no Messages elements yields an empty list rather than
		// null.
		if (messages == null) {
			messages = new ArrayList<XMLMessages>();
		}
		return this.messages;
	}

	/**
	 * Gets the value of the can property.
	 * 
	 * @return possible object is {@link XMLCAN }
	 */
	public XMLCAN getCAN() {
		return can;
	}

	/**
	 * Sets the value of the can property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLCAN }
	 */
	public void setCAN(XMLCAN value) {
		this.can = value;
	}

	/**
	 * Gets the value of the ste property.
	 * 
	 * @return possible object is {@link XMLSTE }
	 */
	public XMLSTE getSTE() {
		return ste;
	}

	/**
	 * Sets the value of the ste property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLSTE }
	 */
	public void setSTE(XMLSTE value) {
		this.ste = value;
	}

	/**
	 * Gets the value of the bsl property.
	 * 
	 * @return possible object is {@link XMLBSL }
	 */
	public XMLBSL getBSL() {
		return bsl;
	}

	/**
	 * Sets the value of the bsl property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLBSL }
	 */
	public void setBSL(XMLBSL value) {
		this.bsl = value;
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
