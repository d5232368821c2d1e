/*
 * JAXB wrapper, bound by field, for a list of display window property elements.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "displayWindowProperties"
})
public class XMLDisplaySettings
{

	    @XmlElement(required = true)
	    protected List<XMLDisplayWindowProperties> displayWindowProperties;
		/**
		 * @return the displayWindowProperties
		 */
		public List<XMLDisplayWindowProperties> getDisplayWindowProperties()
		{
			// Created on first access so the getter never returns null. Callers add windows to the
			// returned list, which is the stored field itself.
			if (displayWindowProperties == null)
	        {
				displayWindowProperties = new ArrayList<XMLDisplayWindowProperties>();
	        }
			return displayWindowProperties;
		}
	
}
