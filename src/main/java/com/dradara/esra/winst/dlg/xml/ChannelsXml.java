/*
 * Writes an empty channels element through the handler's shared document; load reads nothing from
 * it.
 */
package com.dradara.esra.winst.dlg.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ChannelsXml implements XmlSerializable {

	public static final String CHANNELS_ELEMENT = "channels";
	
	@Override
	public void load(Element element) {
		// the element carries no data to load
	}

	@Override
	public Node save() {
		return MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(CHANNELS_ELEMENT);
	}

}
