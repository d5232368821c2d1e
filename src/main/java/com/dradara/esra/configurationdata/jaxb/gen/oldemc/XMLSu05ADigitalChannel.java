/*
 * JAXB binding for a digital channel element: XMLChannel plus one required integer channelId
 * attribute, which is written as 0 when never set.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLSu05ADigitalChannel extends XMLChannel {
	@XmlAttribute(name = "channelId", required = true)
	protected int channelId;

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int value) {
		this.channelId = value;
	}

}
