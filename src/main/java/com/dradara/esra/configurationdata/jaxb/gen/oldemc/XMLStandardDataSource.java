/*
 * JAXB wrapper around a single required standardRoot element, which is the folder that carries the
 * time channel.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "standardRoot" })
public class XMLStandardDataSource {
	// The only child element; it is written under the field's name, standardRoot.
	@XmlElement(required = true)
	protected XMLStandardRoot standardRoot;

	public XMLStandardRoot getStandardRoot() {
		return standardRoot;
	}

	public void setStandardRoot(XMLStandardRoot value) {
		this.standardRoot = value;
	}

}
