/*
 * JAXB-bound wrapper that holds one required DGH03 root element, bound by field. The builder fills
 * the root and then sets it here, so the accessors only read and write that single reference.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dgh03Root"
})
public class XMLDgh03DataSource
{
	    @XmlElement(required = true)
	    protected XMLDgh03Root dgh03Root;
		/**
		 * @return the dgh03Root
		 */
		public XMLDgh03Root getDgh03Root()
		{
			return dgh03Root;
		}
		/**
		 * @param dgh03Root the dgh03Root to set
		 */
		public void setDgh03Root(XMLDgh03Root dgh03Root)
		{
			this.dgh03Root = dgh03Root;
		}
}
