/*
 * JAXB registry for the filter-file binding, giving the runtime a plain constructor call for each
 * of its three element classes.
 */
package com.dradara.measurement.configurationdata.jaxb.filterfile;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
	}

	public XMLFilterFile createXMLFilterFile() {
		return new XMLFilterFile();
	}

	public XMLVariable createXMLVariable() {
		return new XMLVariable();
	}

	public XMLSimpleVariable createXMLSimpleVariable() {
		return new XMLSimpleVariable();
	}

}
