package com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "su06ADigitalChannel" })
public class XMLV2Su06ADigitalChannels {

	// Repeated su06aDigitalChannel elements are collected in document order.
	@XmlElement(name = "su06aDigitalChannel")
	protected List<XMLV2Su06ADigitalChannel> su06ADigitalChannel;
	// comparisonLevel is optional and is kept as an unparsed string. It is null when absent and
	// then omitted on writing.
	@XmlAttribute(name = "comparisonLevel")
	protected String comparisonLevel;

	/**
	 * Gets the value of the su06ADigitalChannel property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the su06ADigitalChannel property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSu06ADigitalChannel().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLV2Su06ADigitalChannel }
	 * 
	 * 
	 */
	public List<XMLV2Su06ADigitalChannel> getSu06ADigitalChannel() {
		// Never returns null. The first call on an object without channels stores an empty list,
		// which writes no elements. Changes to the returned list are what the marshaller writes.
		if (su06ADigitalChannel == null) {
			su06ADigitalChannel = new ArrayList<XMLV2Su06ADigitalChannel>();
		}
		return this.su06ADigitalChannel;
	}

	/**
	 * Gets the value of the comparisonLevel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getComparisonLevel() {
		return comparisonLevel;
	}

	/**
	 * Sets the value of the comparisonLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setComparisonLevel(String value) {
		this.comparisonLevel = value;
	}

}
