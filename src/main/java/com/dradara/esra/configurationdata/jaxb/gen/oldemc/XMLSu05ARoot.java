/*
 * Folder element for this data source's root. It holds one ordered list that mixes analog and
 * digital channels, plus required cycleTime and port attributes.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "su05AAnalogChannelOrSu05ADigitalChannel" })
public class XMLSu05ARoot extends XMLFolderInfo {
	// The element name is chosen by each item's runtime class (analog items become
	// su05aAnalogChannel, digital items su05aDigitalChannel), and the list keeps their interleaved
	// order.
	@XmlElements({
			@XmlElement(name = "su05aAnalogChannel", type = XMLSu05AAnalogChannel.class),
					@XmlElement(name = "su05aDigitalChannel", type = XMLSu05ADigitalChannel.class)
	})
	protected List<XMLChannel> su05AAnalogChannelOrSu05ADigitalChannel;
	@XmlAttribute(name = "cycleTime", required = true)
	protected long cycleTime;
	@XmlAttribute(name = "port", required = true)
	protected String port;

	// Created lazily on first call; callers add channels through this live list, because there is
	// no setter.
	public List<XMLChannel> getSu05AAnalogChannelOrSu05ADigitalChannel() {
		if (su05AAnalogChannelOrSu05ADigitalChannel == null) {
			su05AAnalogChannelOrSu05ADigitalChannel = new ArrayList<>();
		}
		return this.su05AAnalogChannelOrSu05ADigitalChannel;
	}

	public long getCycleTime() {
		return cycleTime;
	}

	public void setCycleTime(long value) {
		this.cycleTime = value;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String value) {
		this.port = value;
	}

}
