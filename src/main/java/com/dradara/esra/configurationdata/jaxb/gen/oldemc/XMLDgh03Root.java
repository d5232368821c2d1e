/*
 * JAXB folder node holding the DGH03 analog and digital channel lists, written in that element
 * order, plus a required cycleTime attribute. The lists have no setters, so callers fill them
 * through the getters.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dgh03AnalogChannel",
    "dgh03DigitalChannel"
})
public class XMLDgh03Root extends XMLFolderInfo
{


	    protected List<XMLDgh03AnalogChannel> dgh03AnalogChannel;
	    protected List<XMLDgh03DigitalChannel> dgh03DigitalChannel;
	    @XmlAttribute(name = "cycleTime", required = true)
	    protected long cycleTime;
		/**
		 * @return the dgh03AnalogChannel
		 */
		public List<XMLDgh03AnalogChannel> getDgh03AnalogChannel()
		{
			// Created on first access so the getter never returns null. The field itself is
			// returned, so items added to it change this object.
			if (dgh03AnalogChannel == null)
	        {
				dgh03AnalogChannel = new ArrayList<XMLDgh03AnalogChannel>();
	        }
			return dgh03AnalogChannel;
		}
		/**
		 * @return the dgh03DigitalChannel
		 */
		public List<XMLDgh03DigitalChannel> getDgh03DigitalChannel()
		{
			if (dgh03DigitalChannel == null)
	        {
				dgh03DigitalChannel = new ArrayList<XMLDgh03DigitalChannel>();
	        }
	        return this.dgh03DigitalChannel;
		}
		/**
		 * @return the cycleTime
		 */
		public long getCycleTime()
		{
			return cycleTime;
		}
		/**
		 * @param cycleTime the cycleTime to set
		 */
		public void setCycleTime(long cycleTime)
		{
			this.cycleTime = cycleTime;
		}
	    

}
