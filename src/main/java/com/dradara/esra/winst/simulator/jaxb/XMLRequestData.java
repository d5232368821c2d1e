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
 *       &lt;attribute name="bytePos" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="data" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLRequestData {

	/**
	 * bytePos is a required primitive int here, while XMLCANRequestData keeps it optional. A
	 * missing value reads as 0 in both, but here it is always written back as bytePos="0".
	 */
	@XmlAttribute(name = "bytePos", required = true)
	protected int bytePos;

	/**
	 * A missing data attribute leaves null, because required=true is only enforced when a schema
	 * is set on the unmarshaller.
	 */
	@XmlAttribute(name = "data", required = true)
	protected String data;

	/**
	 * Gets the value of the bytePos property.
	 * 
	 */
	public int getBytePos() {
		return bytePos;
	}

	/**
	 * Sets the value of the bytePos property.
	 * 
	 */
	public void setBytePos(int value) {
		this.bytePos = value;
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

}
