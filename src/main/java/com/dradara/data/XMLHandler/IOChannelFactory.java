/*
 * Builds an IOChannel from an "ioChannel" DOM element: it reads the name, byte and bit position
 * and id, then links the channel to a connector and to its signal, ground and power pins, each
 * looked up by name. The connector map comes from the constructor and is used by reference, so
 * connectors must be in it before buildChannel runs. A missing connectorRef, or one naming no map
 * entry, leaves the channel without connector or pins. Any other element name yields null.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.Channel;
import com.dradara.data.Connector;
import com.dradara.data.IOChannel;
import com.dradara.util.DOMUtil;
import com.dradara.util.MlsString;

import java.util.HashMap;

import org.w3c.dom.Node;

public class IOChannelFactory implements IChannelFactory {

	/**
	 * Connector name to Connector; entries the map's owner adds after construction are still seen
	 * here.
	 */
	private HashMap keyMapToConnectors;
	
	public IOChannelFactory (HashMap keyMapToConnectors) {
		this.keyMapToConnectors = keyMapToConnectors;
	}

	public Channel buidChannel(Node childNode) throws NumberFormatException {

		String channelName;
		int byte_Position,bit_Position,id;
		IOChannel ioChannel=null;

		if (childNode.getNodeName().equals("ioChannel")) {

			channelName = childNode.getAttributes().getNamedItem("name").getNodeValue();

			// A missing required attribute makes getNamedItem return null and throws
			// NullPointerException; non-numeric text throws NumberFormatException.
			byte_Position = new Integer(childNode.getAttributes().getNamedItem("bytePosition").getNodeValue()).intValue();
			bit_Position = new Integer(childNode.getAttributes().getNamedItem("bitPosition").getNodeValue()).intValue();
			id = Integer.parseInt(childNode.getAttributes().getNamedItem("id").getNodeValue());
			ioChannel = new IOChannel(channelName,byte_Position,bit_Position,id);

			Connector connector;

			String pinRef;				

			if ((connector = getConnector(childNode)) != null) {
				ioChannel.setConnector(connector);
				// Pin references are read only once a connector resolves; without one they are
				// ignored.
				if ((pinRef = getPinRef("signalPinRef",childNode)) != null) {
					ioChannel.setSignalPin(connector.getPinByName(pinRef));
				}

				if ((pinRef = getPinRef("groundPinRef",childNode)) != null) {
					ioChannel.setGroundPin(connector.getPinByName(pinRef));
				}

				if ((pinRef = getPinRef("powerPinRef",childNode)) != null) {
					ioChannel.setPowerPin(connector.getPinByName(pinRef));
				}
			}

			Node n;
			if ((n = childNode.getAttributes().getNamedItem("description")) != null) {
				// The description is keyed by this element's XPath with "/@description" appended.
				String xpath = DOMUtil.getXPath(childNode);
				MlsString descr = new MlsString(xpath+"/@description",n.getNodeValue());
				ioChannel.setDescription(descr);
			}
			ioChannel.setPermission(new PermissionFactory().buildPermission(childNode, 0L));

		} 
		return ioChannel;
	}

	private String getPinRef(String pinRefName,Node node) {
		String ret=null;
		Node tmp;
		if ((tmp = node.getAttributes().getNamedItem(pinRefName)) != null) {
			ret = tmp.getNodeValue();
		}
		return ret;

	}

	/**
	 * Returns null when the attribute is absent or its value is not a key in the map.
	 */
	private Connector getConnector(Node node) {

		Connector conn=null;
		Node connectorRef = node.getAttributes().getNamedItem("connectorRef");


		if (connectorRef != null) {
			conn = (Connector) keyMapToConnectors.get(connectorRef.getNodeValue());
		}
		return conn;
	}
}
