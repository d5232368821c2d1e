/*
 * JAXB binding for one DGH03 digital channel. It inherits the shared channel attributes and adds
 * only a required channelId, which the builder compares by numeric value to match managed
 * channels.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLDgh03DigitalChannel extends XMLChannel {

	    @XmlAttribute(name = "channelId", required = true)
	    protected BigInteger channelId;
		/**
		 * @return the channelId
		 */
		public BigInteger getChannelId()
		{
			return channelId;
		}
		/**
		 * @param value the channelId to set
		 */
		public void setChannelId(BigInteger value)
		{
			this.channelId = value;
		}
}
