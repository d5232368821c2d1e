package com.dradara.measurement.configurationdata.jaxb.gen.v2.su06a;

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
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "su06AOutputChannel" })
public class XMLV2Su06AOutputChannels {

	// This wrapper holds only elements and no attributes. The field name must stay in step with
	// propOrder.
	@XmlElement(name = "su06aOutputChannel")
	protected List<XMLV2Su06AOutputChannel> su06AOutputChannel;

	/**
	 * Gets the value of the su06AOutputChannel property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the su06AOutputChannel property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSu06AOutputChannel().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLV2Su06AOutputChannel }
	 * 
	 * 
	 */
	public List<XMLV2Su06AOutputChannel> getSu06AOutputChannel() {
		// Never returns null. An empty list is created on first use, and the returned list itself,
		// not a copy, is what gets marshalled.
		if (su06AOutputChannel == null) {
			su06AOutputChannel = new ArrayList<XMLV2Su06AOutputChannel>();
		}
		return this.su06AOutputChannel;
	}

}
