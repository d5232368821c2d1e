/*
 * JAXB folder element that extends XMLFolderInfo with a single required timeChannel child element.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "timeChannel" })
public class XMLStandardRoot extends XMLFolderInfo {
	// The time channel is the folder's only element of its own, so it has plain get and set
	// accessors.
	@XmlElement(required = true)
	protected XMLTimeChannel timeChannel;

	public XMLTimeChannel getTimeChannel() {
		return timeChannel;
	}

	public void setTimeChannel(XMLTimeChannel value) {
		this.timeChannel = value;
	}

}
