/*
 * JAXB wrapper around the single required root element of this data source.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "su05ARoot" })
public class XMLSu05ADataSource {
	// The name maps the field to the lower-case element name su05aRoot, which differs from the
	// field's capitalization.
	@XmlElement(name = "su05aRoot", required = true)
	protected XMLSu05ARoot su05ARoot;

	public XMLSu05ARoot getSu05ARoot() {
		return su05ARoot;
	}

	public void setSu05ARoot(XMLSu05ARoot value) {
		this.su05ARoot = value;
	}

}
