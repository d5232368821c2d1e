/*
 * Creates an empty dataSources element through the handler's shared document when saving. When
 * loading, it ignores the element it is given, because nothing is stored on it.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DataSourcesXml implements XmlSerializable {

	public static final String DATA_SOURCES_ELEMENT = "dataSources";
	
	@Override
	public Node save() {
		return MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(DATA_SOURCES_ELEMENT);
	}

	@Override
	public void load(Element element) throws AbstractConfigurationException {
		// the element carries no data to load
	}

}
