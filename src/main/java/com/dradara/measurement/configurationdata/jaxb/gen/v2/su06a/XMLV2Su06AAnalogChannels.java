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
@XmlType(name = "", propOrder = { "su06AAcceleratorChannel", "su06AAnalogChannel" })
public class XMLV2Su06AAnalogChannels {

	// propOrder lists field names, not XML names. Renaming a field without updating propOrder
	// makes JAXBContext creation fail. The accelerator channel is written before the analog
	// channels and is null when absent.
	@XmlElement(name = "su06aAcceleratorChannel")
	protected XMLV2Su06AAcceleratorChannel su06AAcceleratorChannel;
	@XmlElement(name = "su06aAnalogChannel")
	protected List<XMLV2Su06AAnalogChannel> su06AAnalogChannel;
	// groupId reads 0 when missing. inputRange is kept as an unparsed string and is null when
	// absent.
	@XmlAttribute(name = "groupId", required = true)
	protected int groupId;
	@XmlAttribute(name = "inputRange", required = true)
	protected String inputRange;

	/**
	 * Gets the value of the su06AAcceleratorChannel property.
	 * 
	 * @return possible object is {@link XMLV2Su06AAcceleratorChannel }
	 * 
	 */
	public XMLV2Su06AAcceleratorChannel getSu06AAcceleratorChannel() {
		return su06AAcceleratorChannel;
	}

	/**
	 * Sets the value of the su06AAcceleratorChannel property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLV2Su06AAcceleratorChannel }
	 * 
	 */
	public void setSu06AAcceleratorChannel(XMLV2Su06AAcceleratorChannel value) {
		this.su06AAcceleratorChannel = value;
	}

	/**
	 * Gets the value of the su06AAnalogChannel property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the su06AAnalogChannel property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSu06AAnalogChannel().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLV2Su06AAnalogChannel }
	 * 
	 * 
	 */
	public List<XMLV2Su06AAnalogChannel> getSu06AAnalogChannel() {
		// Never returns null. A missing list is created empty here, and an empty list writes no
		// elements, so null and empty marshal the same.
		if (su06AAnalogChannel == null) {
			su06AAnalogChannel = new ArrayList<XMLV2Su06AAnalogChannel>();
		}
		return this.su06AAnalogChannel;
	}

	/**
	 * Gets the value of the groupId property.
	 * 
	 */
	public int getGroupId() {
		return groupId;
	}

	/**
	 * Sets the value of the groupId property.
	 * 
	 */
	public void setGroupId(int value) {
		this.groupId = value;
	}

	/**
	 * Gets the value of the inputRange property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInputRange() {
		return inputRange;
	}

	/**
	 * Sets the value of the inputRange property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInputRange(String value) {
		this.inputRange = value;
	}

}
